/*
 * Static helpers that ask the connected watch which dial features it supports and prepare a dial
 * package file for transfer. The support checks read device state through Dev and L4M and need the
 * device info to be synced first for the dial check. cutJieLiWatchHeader copies a file without its
 * first six bytes to a new path and returns that path, or null on any error.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial.helper;

import android.text.TextUtils;

import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import libs.tjd_module_base.log.core.TJDLog;

public class DialInfoUtils {

    /**
     * 是否支持表盘的显示
     * @return
     */
    public static boolean isSupportDial() {
        // Until the device info has been synced, dial support is reported as false whatever model
        // is connected.
        if (!Dev.IsSynInfo()) {
            return false;
        } else {
            //指定机型可以直接显示自定义表盘
            String name= L4M.GetConnecteddName();
            // These two model names are accepted even if the device does not report the dial push
            // feature.
            if(!TextUtils.isEmpty(name)
                    &&(name.equals("FG08")
                    ||name.equals("X01"))){
                return true;
            }else{
                boolean isSupport = Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_Dial_Push);
                return isSupport;
            }
        }
    }

    /**
     * 是否支持壁纸表盘
     * @return
     */
    public static boolean isSupportWallPaper() {
        boolean isSupport = Dev.IsFunction(4);
        return isSupport;
    }

    /**
     * 是否支持P70/P80
     * @return
     */
    public static boolean isSupportP70P80() {
        return Dev.IsFunction(5);
    }

    /**
     * 去掉文件前6个字节的头，输出到去掉".JlPck"后缀的路径
     */
    public static String cutJieLiWatchHeader(String path) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File fromPath = null;
        File destPath  = null;
        try {
            fromPath = new File(path);
            // Removes every occurrence of the suffix text from the path, so "a.bin.JlPck" becomes
            // "a.bin".
            destPath = new File(path.replace(".JlPck",""));

            TJDLog.log("读取名称"+fromPath.getPath());
            TJDLog.log("输出名称"+destPath.getPath());

            fis = new FileInputStream(fromPath);
            fos = new FileOutputStream(destPath);
            byte[] buf = new byte[1024];
            int len = 0;
            boolean flag = true;
            // Only the first chunk drops six bytes: a first read of 1024 bytes writes 1018 bytes
            // starting at offset 6, and later chunks are copied whole.
            while( (len = fis.read(buf)) != -1){
                if(flag){
                    fos.write(buf, 6, len - 6);
                    flag = false;
                }else{
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            // A failure while closing also yields null, even though all the data has already been
            // written.
            try {
                fos.close();
                fis.close();
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
            return destPath.getPath();
        } catch (Exception e){
            e.printStackTrace();
            // Streams are closed separately so that a failure closing one still lets the other
            // close.
            try { if (fos != null) fos.close(); } catch (Exception ignored) {}
            try { if (fis != null) fis.close(); } catch (Exception ignored) {}
            return  null;
        }
    }
}
