/*
 * Keeps a countdown in the app's private SharedPreferences that reports true once per run of
 * calls. After each hit, the run length is drawn again at random.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class RandomUtils {
    public static final int MAX = 200;
    public static final int MIN = 100;
    private static final String NUMBER_TAP_REMAIN = "number_tap";
    private SharedPreferences sharedPreferences;

    public RandomUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads the counter, which is 250 if unset. At 1 or below, it returns true and stores a random
     * value in [min, max). Otherwise it stores the counter minus one and returns false. For
     * example, a stored 2 gives false and stores 1, and the next call gives true. Equal a and b
     * make Random.nextInt(0) throw.
     */
    public boolean nextInt(int a, int b) {
        int currentTapRemain = sharedPreferences.getInt(NUMBER_TAP_REMAIN, 250);
        boolean result = currentTapRemain <= 1;
        int nextRand;
        if (result) {
            int min = Math.min(a, b);
            int max = Math.max(a, b);
            nextRand = min + new Random().nextInt(max - min);
        } else {
            nextRand = currentTapRemain - 1;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NUMBER_TAP_REMAIN, nextRand);
        editor.apply();
        return result;
    }
}
