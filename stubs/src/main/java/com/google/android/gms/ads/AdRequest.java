// Stand-in for AdMob's AdRequest: the targeting sent with an ad load (only the gender is used).
package com.google.android.gms.ads;

public class AdRequest {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final int mGender;

    private AdRequest(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }

    public static class Builder {

        private int mGender;

        public Builder setGender(int gender) {
            mGender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mGender);
        }
    }
}
