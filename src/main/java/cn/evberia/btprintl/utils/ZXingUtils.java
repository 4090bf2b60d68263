/*
 * Renders a CODE_128 BitMatrix from ZXing into a white ARGB bitmap. When the code text is wanted,
 * a strip a quarter of the requested height is reserved under the bars and the text is drawn
 * centred in it.
 */
package cn.evberia.btprintl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Barcode images made with ZXing.
 */
public class ZXingUtils {

    /**
     * A CODE_128 barcode of the given size, with its content written under the bars when
     * displayCode is true. Null when the content can't be encoded.
     */
    public static Bitmap createBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        // For example, desiredHeight 100 reserves 25 pixels for text, leaving 75 for the bars.
        int textHeight = displayCode ? desiredHeight / 4 : 0;
        BitMatrix matrix;
        try {
            // ZXing may widen the matrix beyond desiredWidth, so the bitmap is sized from the
            // matrix, not from the request.
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight - textHeight);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row-major to match setPixels with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The extra textHeight rows are left white by eraseColor, since setPixels fills only the
        // bar rows.
        Bitmap bitmap = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (displayCode) {
            Paint paint = new Paint();
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits 0.8 of the strip below the bars: with bars 75 high and a 25-pixel
            // strip, it is y 95, with 20-pixel text.
            new Canvas(bitmap).drawText(contents, width / 2f, height + textHeight * 0.8f, paint);
        }
        return bitmap;
    }
}
