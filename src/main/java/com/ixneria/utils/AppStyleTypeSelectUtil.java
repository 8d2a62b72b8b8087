/*
 * Resolves the host app's style string into an integer style constant and records it in
 * HzztSdkHelper as well as returning it. The string is read from HzztSdk on every call. It is
 * compared exactly against a fixed set of names, and a null, empty or unmatched string resolves to
 * 0. Because the result is written back each time, later readers of the stored type see the most
 * recent resolution.
 */
package com.ixneria.utils;

import android.text.TextUtils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.HzztSdk;

public class AppStyleTypeSelectUtil {

    /**
     * Consecutive codes from 0 to 12, paired with the name strings below. These are the only
     * values getStyleType returns.
     */
    public static final int YWBL_STYLE = 0;
    public static final int YWSJ_STYLE = 1;
    public static final int YW_STAR_STYLE = 2;
    public static final int YW_GAME_STYLE = 3;
    public static final int YW_NOVEL_STYLE = 4;
    public static final int YW_VIDEO_STYLE = 5;
    public static final int YW_FS_STYLE = 6;
    public static final int YW_XY_STYLE = 7;
    public static final int YW_MONSTERS_STYLE = 8;
    public static final int YW_IMMORTAL_STYLE = 9;
    public static final int YW_OFFICIAL_STYLE = 10;
    public static final int YW_BEAUTY_STYLE = 11;
    public static final int YW_AD_STYLE = 12;

    /**
     * The default name is substituted for an empty style but is matched by no branch, so it
     * resolves through the final else to YWBL_STYLE, 0.
     */
    public static final String YW_TRIBE_STYLE = "ywTribeStyle";//默认风格
    public static final String YW_WORD_STYLE = "ywWordStyle";
    public static final String YW_STAR_STYLE_NAME = "ywStarStyle";
    public static final String YW_GAME_STYLE_NAME = "ywGameStyle";
    public static final String YW_NOVEL_STYLE_NAME = "ywNovelStyle";
    public static final String YW_VIDEO_STYLE_NAME = "ywVideoStyle";
    public static final String YW_FS_STYLE_NAME = "ywFsStyle";
    public static final String YW_XY_STYLE_NAME = "ywXyStyle";
    public static final String YW_MONSTERS_STYLE_NAME = "ywMonstersStyle";
    public static final String YW_IMMORTAL_STYLE_NAME = "ywImmortalStyle";
    public static final String YW_OFFICIAL_STYLE_NAME = "ywOfficialStyle";
    public static final String YW_BEAUTY_STYLE_NAME = "ywBeautyStyle";
    public static final String YW_AD_STYLE_NAME = "ywAdStyle";

    /**
     * 根据app风格字符串得到风格类型, 并保存到HzztSdkHelper
     * @return
     */
    public static int getStyleType(){
        // Nothing is cached, so each call re-reads the style through the helper's application
        // context.
        String appStyle = HzztSdk.getInstance().getAppStyle(HzztSdkHelper.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(appStyle)){
            appStyle = YW_TRIBE_STYLE;
        }
        int type;
        // The comparison is exact and case-sensitive; "ywFsStyle" gives 6, while "ywfsstyle" falls
        // through to 0.
        if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_WORD_STYLE)){
            type = AppStyleTypeSelectUtil.YWSJ_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_STAR_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_STAR_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_GAME_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_GAME_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_NOVEL_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_NOVEL_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_VIDEO_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_VIDEO_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_FS_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_FS_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_XY_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_XY_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_MONSTERS_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_MONSTERS_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_IMMORTAL_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_IMMORTAL_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_OFFICIAL_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_OFFICIAL_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_BEAUTY_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_BEAUTY_STYLE;
        }else if (TextUtils.equals(appStyle,AppStyleTypeSelectUtil.YW_AD_STYLE_NAME)){
            type = AppStyleTypeSelectUtil.YW_AD_STYLE;
        }else{
            type = AppStyleTypeSelectUtil.YWBL_STYLE;
        }

        // Written on every call, so calling this method also updates the style type stored in the
        // helper.
        HzztSdkHelper.getInstance().setAppStyleType(type);
        return type;
    }
}
