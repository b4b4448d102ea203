// Stand-in for Firebase's FirebaseRemoteConfigSettings: the developer-mode switch.
package com.google.firebase.remoteconfig;

/**
 * Holds only the developer-mode flag, which build copies from the Builder unchanged.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean mDeveloperModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        mDeveloperModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return mDeveloperModeEnabled;
    }

    public static class Builder {

        private boolean mDeveloperModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            mDeveloperModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mDeveloperModeEnabled);
        }
    }
}
