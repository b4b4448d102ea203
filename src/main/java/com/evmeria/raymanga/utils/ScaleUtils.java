package com.evmeria.raymanga.utils;

public class ScaleUtils {

    /**
     * To scale up/down the image length size for fit the screen size.
     * @param imageLengthToChange the image length need to change
     * @param imageOriginalLength the image original length
     * @param screenLength the screen length
     * @return the new image length display on screen
     */
    public static int calImageLengthInScreen(int imageLengthToChange, int imageOriginalLength, int screenLength) {
        // An imageOriginalLength of 0 gives infinity, which the int cast turns into
        // Integer.MAX_VALUE, or NaN and then 0 if both are 0.
        float scale = (float) imageLengthToChange / (float) imageOriginalLength;
        return (int) (scale * screenLength);
    }
}
