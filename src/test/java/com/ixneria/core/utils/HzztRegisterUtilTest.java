/*
 * Checks that app start registers the device with the test server. The first start registers
 * without an invite code. A restart with the user id cleared and a channel property carrying an
 * invite code must come back with the same user id, and the server's member must record the
 * inviter and an empty extend code.
 */
package com.ixneria.core.utils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.ywbl.app.EasyTribeApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppRunner;
import server.Member;
import server.ReplacementServer;
import server.Store;

import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class HzztRegisterUtilTest {
    private final HzztSdkHelper helper = HzztSdkHelper.getInstance();
    private final Store store = ReplacementServer.get().store;

    @After
    public void clearChannel() {
        // Clears the channel property so that later tests start without it.
        System.clearProperty("walle.channel.info");
    }

    @Test
    public void aStartWithoutUserIdRegistersTheDeviceAndStoresTheServersUserId() throws Exception {
        Member inviter;
        synchronized (store) {
            // The nanoTime suffix makes a new member, whose invite code the channel info then
            // carries.
            inviter = store.member(null, "inviter-" + System.nanoTime());
        }
        // the start already registered this device without an invite code
        waitUntil(() -> !helper.getAppUserId().isEmpty());
        String first = helper.getAppUserId();

        // Clearing the id makes onCreate register again.
        helper.setAppUserId("");
        System.setProperty("walle.channel.info", "{\"appid\":\"10003\",\"inviteCode\":\"" + inviter.inviteCode + "\"}");
        ((EasyTribeApplication) RuntimeEnvironment.getApplication()).onCreate();
        waitUntil(() -> !helper.getAppUserId().isEmpty());

        Member member;
        synchronized (store) {
            // The device uid finds the member that the server holds for this device.
            member = store.member(null, DeviceUtils.getUid());
        }
        assertEquals(member.appUserId, helper.getAppUserId());
        // Registering the same device twice yields the same id.
        assertEquals(first, helper.getAppUserId());
        assertEquals(inviter.inviteCode, member.parentInviteCode);
        // no launcher extra set an extend code, so none is sent
        assertEquals("", member.extendCode);
    }
}
