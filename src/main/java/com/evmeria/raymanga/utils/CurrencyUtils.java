/*
 * Turns a micro-unit price into text with exactly two decimals after dividing by the exchange
 * ratio. For currencies whose upper-cased code contains "RP", the amount is truncated to whole
 * thousands. The currency string is prefixed as given.
 */
package com.evmeria.raymanga.utils;

import java.text.NumberFormat;

public class CurrencyUtils {
    public static final String CURRENCY_ID = "RP";

    public static String computePrice(long priceInMicro, int exchangeRatio /*exchangeRatio have a factor of 2 precision: 100 means 1:1*/, String currency) {

        float scale = (float) exchangeRatio / 100;
        // Example: 12,000,000 micro with ratio 200 gives a scale of 2.0 and a price of 6.0.
        float price = priceInMicro / scale / 1000000.0F;
        // The formatter follows the device's default locale, so grouping and decimal separators
        // vary between devices.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        if (currency.toUpperCase().contains(CURRENCY_ID)) {
            // Dividing, casting to int and multiplying truncates toward zero to a multiple of
            // 1000: 15,750 becomes 15,000, which then prints as 15,000.00 in an English locale.
            price /= 1000.0F;
            price = (int)price;
            price *= 1000.0F;
        }

        return String.format("%s%s", currency, numberFormat.format(price));
    }
}
