/*
 * Pushes a wallpaper to the connected watch through one of two transports. On the JieLi path the
 * image file at pathString is converted asynchronously into a device bitmap under a fixed name in
 * the wallpaper directory, and JLBLePushHelper then pushes the converted file. On the TJD path the
 * raw bytes are pair-swapped when the device is JieLi and flagged for TJD, then sent by
 * WallpaperPushManager. Callers set the callback, path and bytes on the singleton before
 * startPush, and each later call replaces them.
 */
package com.evdeno.lefun.newVersion.push;

import com.google.gson.Gson;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.jieli.JLBLePushHelper;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.lefun.newVersion.utils.OtherFunctionUtils;
import com.evdeno.lefun.utils.FileUtils;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;

import java.io.File;

import libs.tjd_module_base.log.core.TJDLog;

public class WallpaperPushHelper {

    private static WallpaperPushHelper instance = new WallpaperPushHelper();
    private PushCallback pushCallback = null;
    private String pathString = null;
    private byte[] bytes = null;

    private WallpaperPushHelper() {
        init();

    }

    public static WallpaperPushHelper getInstance() {
        return instance;
    }

    private void init() {

    }

    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    /**
     * The array is stored by reference, so the swap in pushWithTJD also changes the caller's
     * array.
     */
    public void setPathString(String pathString, byte[] bytes) {
        this.pathString = pathString;
        this.bytes = bytes;
    }

    public void startPush() {
        final OtherFunctionUtils.OtherFunctionBean otherFunction = OtherFunctionUtils.getOtherFunction();
        TJDLog.log("otherFunctionBean = " + new Gson().toJson(otherFunction));
        // This is the same as JieLi with either null flags or isSupportJLWallpaperPushTJD unset.
        // Any other device with null bytes gets no push and no callback.
        if (Dev.isJL() &&
                (!Dev.isJL() || otherFunction == null || !otherFunction.isSupportJLWallpaperPushTJD)) {
            pushWithJL();
        } else if (bytes != null) {
            pushWithTJD();
        }
    }

    /**
     * 杰理平台,壁纸处理
     */
    private void pushWithJL() {
        BmpConvert bmpConverter = new BmpConvert();

        File wallpaperDir = FileUtils.getWallpaperDir(Applct.getInstance());
        String wallPaperName = "bgp_w001";
        // Because the name is fixed and upper-cased, each conversion overwrites the previously
        // converted wallpaper.
        File wallpaperFile = new File(wallpaperDir, wallPaperName.toUpperCase());
        final String convertPath = wallpaperFile.getPath();

        TJDLog.log("壁纸保存路径:" + convertPath);

        // Type defaults to 0 and becomes 1 only when the connected JieLi device reports SDK type
        // 9. Any exception while querying, such as no connected device, leaves it at 0.
        int type = 0;
        try {
            if (JLBLePushHelper.getInstance().getDeviceInfo(JLBLePushHelper.getInstance().getConnectedDevice())
                    .getSdkType() == 9) {
                type = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The conversion runs asynchronously from the source image at pathString, and the push is
        // started only from onStop.
        bmpConverter.bitmapConvert(type, pathString, convertPath, new OnConvertListener() {
            @Override
            public void onStart(String s) {
                TJDLog.log("onStar-> s = " + s);
            }


            @Override
            public void onStop(boolean b, String s) {
                TJDLog.log("onStop-> b = " + b + ",s = " + s);
                // The push starts only after a successful conversion, using the path the converter
                // returns. A failed conversion reports onFailure.
                if (b) {
                    JLBLePushHelper.getInstance().startPushWallpaper(s, pushCallback);
                } else if (pushCallback != null) {
                    pushCallback.onFailure();
                }
            }
        });
    }

    /**
     * 高低位转换
     */
    private void swap() {
        final OtherFunctionUtils.OtherFunctionBean otherFunction = OtherFunctionUtils.getOtherFunction();
        TJDLog.log("otherFunctionBean = " + new Gson().toJson(otherFunction));
        // The swap runs under the same flags that send a JieLi device to pushWithTJD, so other
        // devices send their bytes unchanged.
        if (Dev.isJL() && otherFunction != null && otherFunction.isSupportJLWallpaperPushTJD) {
            int length = bytes.length;
            // Stopping at length - 1 keeps i + 1 in range, so bytes a,b,c,d,e become b,a,d,c,e
            // with the odd last byte left in place. The swap works in place, so pushing the same
            // array twice restores the original order; bytes should therefore be set again before
            // each push.
            for (int i = 0; i < length - 1; i = i + 2) {
                byte temp = bytes[i];
                bytes[i] = bytes[i + 1];
                bytes[i + 1] = temp;
            }
        }
    }

    /**
     * TJD平台,壁纸推送
     */
    private void pushWithTJD() {
        swap();
        WallpaperPushManager wallpaperPushManager = new WallpaperPushManager(Applct.getInstance());
        wallpaperPushManager.startWallpaperPush(bytes, new WallpaperPushManager.OnWallpaperPushListener() {
            @Override
            public void OnStart(String s) {

            }

            @Override
            public void OnProgress(int total, int progress) {
                if (pushCallback != null) {
                    // Float division turns 300 of 1200 into 0.25.
                    float p = progress * 1f / total;
                    pushCallback.onProgress(p);
                }
            }

            @Override
            public void OnErr(String error, String errorCode) {
                if (pushCallback != null) {
                    pushCallback.onFailure();
                }
            }

            @Override
            public void OnFail(String err) {
                TJDLog.log("TJD 壁纸推送失败--->");
                if (pushCallback != null) {
                    pushCallback.onFailure();
                }
            }

            @Override
            public void OnSucc(String s) {
                // OnSucc leads to onSuccess only while WallpaperPushManager.pushType is 0;
                // otherwise the success is not logged and the callback hears nothing.
                if (WallpaperPushManager.pushType == 0) {
                    TJDLog.log("TJD 壁纸推送成功--->");
                    if (pushCallback != null) {
                        pushCallback.onSuccess();
                    }
                }
            }
        });
    }


}
