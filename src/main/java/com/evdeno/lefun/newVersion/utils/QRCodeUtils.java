/*
 * Decodes a barcode from a bitmap with ZXing on a new background thread and passes the text, or
 * null, to a callback. It first tries a HybridBinarizer. If that throws, it retries with a
 * GlobalHistogramBinarizer over the same luminance source. The callback runs on that worker
 * thread, not on the caller's thread.
 */
package com.evdeno.lefun.newVersion.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtils {
    public interface QRCodeCallback {
        void onQRCodeResult(String result);
    }
    /**
     * Shared hints passed to every decode; the map starts empty, so no format limits apply unless
     * other code adds entries.
     */
    public static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);
    public static void syncDecodeQRCode(final Bitmap bitmap, final QRCodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RGBLuminanceSource source = null;
                String text = null;
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // One ARGB int per pixel, so a 1000 by 800 bitmap needs 800000 values.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    Result result = new MultiFormatReader().decode(binaryBitmap,
                            HINTS);
                    text = result.getText();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // source is still null when the failure came before it was built, such as
                        // while reading the bitmap, and then no retry is made.
                        if(source != null) {
                            BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                            Result result = new MultiFormatReader().decode(binaryBitmap,
                                    HINTS);
                            text = result.getText();
                        }
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }
                // A null callback drops the result; text is null when neither attempt decoded a
                // code.
                if(callback != null){
                    callback.onQRCodeResult(text);
                }
            }
        }).start();
    }

}
