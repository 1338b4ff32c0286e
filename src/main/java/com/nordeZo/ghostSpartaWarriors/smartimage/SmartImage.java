/*
 * Contract for types that produce a Bitmap from an Android Context.
 */
package com.nordeZo.ghostSpartaWarriors.smartimage;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage  {
    Bitmap getBitmap(Context context);
}
