/*
 * Logs in, then switches the app language with SPrefsUtils and changes the VIP list of the shared
 * UserInfoHelper, checking isVip after each step.
 */
package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.model.UserVip;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * VIP, which lets paid chapters be read without buying: it belongs to one app language, never to
 * the default language, needs a VIP type, and ends at its end time.
 */
public class UserInfoHelperReadingTest extends AppTestCase {

    @Test
    public void vipHoldsForItsOwnLanguageUntilItEnds() {
        TestServer.login();
        UserInfoHelper user = UserInfoHelper.getInstance();
        SPrefsUtils.setLanguageId(1);
        assertFalse(user.isVip());

        user.addUserVip(1, 30);
        assertTrue(user.isVip());
        SPrefsUtils.setLanguageId(2);
        assertFalse(user.isVip());

        SPrefsUtils.setLanguageId(0);
        user.addUserVip(0, 30);
        assertFalse(user.isVip());

        SPrefsUtils.setLanguageId(3);
        user.addUserVip(3, -2);
        assertFalse(user.isVip());

        UserVip typeless = new UserVip();
        typeless.setLanguageId(2);
        typeless.setVipType(0);
        // The end is set one day past the server time, so the zero VIP type is the only thing that
        // can make this entry fail.
        typeless.setVipEnd(ServerTimer.getInstance().getServerTime() + 24 * 60 * 60 * 1000L);
        // The new entry goes into a copy, so the list the helper returned is left unchanged until
        // setUserVip.
        List<UserVip> vips = new ArrayList<>(user.getUserVipList());
        vips.add(typeless);
        user.setUserVip(vips);
        SPrefsUtils.setLanguageId(2);
        assertFalse(user.isVip());

        // Language 1's VIP still counts after entries for other languages were added.
        SPrefsUtils.setLanguageId(1);
        assertTrue(user.isVip());
        user.logout();
        assertFalse(user.isVip());
    }
}
