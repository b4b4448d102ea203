package com.evmeria.raymanga.ads;

import com.evmeria.raymanga.utils.SPrefsUtils;

public class AdUtils {

    /**
     * True when no first-launch time is stored, or when firstLaunch + interval has passed; with
     * 1000 and 500, true after 1500.
     */
    public static boolean checkIfCanShowInterstitial(long interval) {
        return SPrefsUtils.getFirstLaunchTime() == 0
                || SPrefsUtils.getFirstLaunchTime() + interval < System.currentTimeMillis();
    }

}
