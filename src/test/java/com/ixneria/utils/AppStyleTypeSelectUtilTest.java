/*
 * Checks that getStyleType reads appStyle from the JSON channel info in the "walle.channel.info"
 * system property. Each known name maps to its index in STYLES, the result is stored in
 * HzztSdkHelper as well as returned, and an empty or unknown name gives 0.
 */
package com.ixneria.utils;

import com.ixneria.core.HzztSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class AppStyleTypeSelectUtilTest {
    /**
     * The array order is the mapping under test: STYLES[code] must give code, so "ywAdStyle" at
     * index 12 gives 12.
     */
    private static final String[] STYLES = {"ywTribeStyle", "ywWordStyle", "ywStarStyle", "ywGameStyle",
            "ywNovelStyle", "ywVideoStyle", "ywFsStyle", "ywXyStyle", "ywMonstersStyle", "ywImmortalStyle",
            "ywOfficialStyle", "ywBeautyStyle", "ywAdStyle"};

    @After
    public void clearChannel() {
        // Clearing the property keeps a channel info set here from reaching later tests.
        System.clearProperty("walle.channel.info");
    }

    private int styleOf(String appStyle) {
        System.setProperty("walle.channel.info", "{\"appid\":\"10003\",\"appStyle\":\"" + appStyle + "\"}");
        int type = AppStyleTypeSelectUtil.getStyleType();
        // The returned type and the one kept in the helper singleton must agree.
        assertEquals(type, HzztSdkHelper.getInstance().getStyleType());
        return type;
    }

    @Test
    public void eachStyleStringGivesItsCodeAndAnEmptyOrUnknownOneGives0() {
        for (int code = 0; code < STYLES.length; code++) {
            assertEquals(STYLES[code], code, styleOf(STYLES[code]));
        }
        // This sets appStyle to "" inside otherwise valid JSON; the property itself is not empty.
        assertEquals(0, styleOf(""));
        assertEquals(12, styleOf("ywAdStyle"));
        assertEquals(0, styleOf("ywNoSuchStyle"));
    }
}
