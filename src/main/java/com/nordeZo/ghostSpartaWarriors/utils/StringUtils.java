/*
 * True only for a non-null, non-empty string; whitespace alone still counts as valid.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

public class StringUtils {
    public static boolean valid(String str) {
        if (str != null && str.length() > 0) {
            return true;
        }
        return false;
    }
}
