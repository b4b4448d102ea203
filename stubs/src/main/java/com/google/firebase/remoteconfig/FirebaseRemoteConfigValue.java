// Stand-in for Firebase's FirebaseRemoteConfigValue: one config value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String mValue;

    FirebaseRemoteConfigValue(String value) {
        mValue = value;
    }

    public String asString() {
        return mValue;
    }
}
