/*
 * Hosts the game screen. On creation it initializes SmartUtils and a RandomUtils tap counter, and
 * it forwards resume, pause and touch phases to LogUtils. On each finger lift it asks the counter
 * whether this tap is due and shows an ad through SmartUtils when it is.
 */
package com.nordeZo.ghostSpartaWarriors;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.nordeZo.ghostSpartaWarriors.utils.LogUtils;
import com.nordeZo.ghostSpartaWarriors.utils.RandomUtils;
import com.nordeZo.ghostSpartaWarriors.utils.SmartUtils;

public class MainActivity extends Activity {
    private RandomUtils randomUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartUtils.init(this);
        // onTouchEvent uses this field on every finger lift, so it must be set before touches
        // arrive.
        randomUtils = new RandomUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.handlerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.handlerPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.handlerTouchBegin();
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.handlerTouchEnd();
                // nextInt returns a boolean, not a number. UtilsTest shows it is true only on the
                // tap that runs a stored countdown out, after which a fresh count between MIN and
                // MAX is stored.
                if (randomUtils.nextInt(RandomUtils.MIN, RandomUtils.MAX)) {
                    SmartUtils.showAds(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.handlerTouchCancel();
                break;
        }
        // The base class result is returned unchanged, so logging and ads do not change whether
        // the touch counts as consumed.
        return super.onTouchEvent(event);
    }
}
