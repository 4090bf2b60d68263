/*
 * Stand-in for the printer maker's image helper of this name, which no registry serves. Written
 * from the app's calls alone.
 */
package com.gcntc.bluetooh;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtils {

    /**
     * A black-and-white copy of the bitmap: dark pixels black, the rest white.
     */
    public static Bitmap convertToBlackWhiteLogo(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = isDark(pixels[i]) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * True for an opaque enough pixel whose brightness is under half.
     */
    static boolean isDark(int color) {
        int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) >= 128 && gray < 128;
    }
}
