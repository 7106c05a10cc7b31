package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for JieLi's bitmap conversion (not served): turns a picture into the watch's bitmap
 * file: "JB", the type, width and height (2 bytes each, little-endian), then the pixels row by row,
 * type 0 in RGB565 (2 bytes, little-endian), type 1 in RGB888 (3 bytes: R, G, B).
 */
public class BmpConvert {
    public void bitmapConvert(String inPath, String outPath, OnConvertListener listener) {
        bitmapConvert(0, inPath, outPath, listener);
    }

    public void bitmapConvert(int type, String inPath, String outPath, OnConvertListener listener) {
        listener.onStart(inPath);
        Bitmap bitmap = BitmapFactory.decodeFile(inPath);
        if (bitmap == null) {
            listener.onStop(false, "not a picture: " + inPath);
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = type == 1 ? 3 : 2;
        byte[] out = new byte[7 + w * h * size];
        out[0] = 'J';
        out[1] = 'B';
        out[2] = (byte) type;
        out[3] = (byte) w;
        out[4] = (byte) (w >> 8);
        out[5] = (byte) h;
        out[6] = (byte) (h >> 8);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int r = pixels[i] >> 16 & 0xFF, g = pixels[i] >> 8 & 0xFF, b = pixels[i] & 0xFF, at = 7 + i * size;
            if (type == 1) {
                out[at] = (byte) r;
                out[at + 1] = (byte) g;
                out[at + 2] = (byte) b;
            } else {
                int v = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                out[at] = (byte) v;
                out[at + 1] = (byte) (v >> 8);
            }
        }
        try (FileOutputStream o = new FileOutputStream(outPath)) {
            o.write(out);
        } catch (IOException e) {
            listener.onStop(false, "can't write " + outPath);
            return;
        }
        listener.onStop(true, outPath);
    }
}
