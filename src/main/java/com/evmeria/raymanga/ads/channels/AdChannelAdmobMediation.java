/*
 * Reuses every Admob loading and showing path unchanged and reports only a different channel name.
 */
package com.evmeria.raymanga.ads.channels;

public class AdChannelAdmobMediation extends AdChannelAdmob {
    public static final String TAG = "AdChannelAdmobMediation";

    @Override
    protected String getChannelName() {
        return "AdmobMediation";
    }

}
