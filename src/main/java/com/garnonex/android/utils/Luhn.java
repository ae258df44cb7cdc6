package com.garnonex.android.utils;

/**
 * Mod-10 check of a card number.
 */
public class Luhn {

    /**
     * False when the number holds anything but digits or its digit sum is not a multiple of 10.
     */
    public static boolean isValidNumber(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
