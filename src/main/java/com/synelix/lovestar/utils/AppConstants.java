package com.synelix.lovestar.utils;

import android.graphics.Bitmap;

/**
 * Values shared between screens.
 */
public class AppConstants {

    /**
     * The last cropped picture, shown as a preview by the screen that asked for the crop.
     */
    public static Bitmap bitmap;
}
