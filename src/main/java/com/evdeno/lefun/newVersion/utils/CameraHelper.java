/*
 * Process-wide singleton that relays camera requests (take a photo, open the front or back camera,
 * report a saved path) to whichever callback was registered last. Each relay method does nothing
 * while no callback is set, so callers need not check for a receiver first.
 */
package com.evdeno.lefun.newVersion.utils;

public class CameraHelper {

    private CameraHelper(){}

    private static CameraHelper cameraHelper = new CameraHelper();

    public static CameraHelper getInstance(){
        return cameraHelper;
    }

    public interface CameraCallback{
        void onTakePhoto();
        void onSave(String path);
        void onOpenCamera(boolean isBack);
    }

    /**
     * Only one receiver at a time; setting a new one replaces the previous, and setting null
     * silences every relay.
     */
    private CameraCallback cameraCallback;

    public CameraCallback getCameraCallback() {
        return cameraCallback;
    }

    public void takePhoto(){
        if(cameraCallback != null) {
            cameraCallback.onTakePhoto();
        }
    }

    public void openCamera(boolean isBack){
        if(cameraCallback != null) {
            cameraCallback.onOpenCamera(isBack);
        }
    }

    public void savePath(String path){
        if(cameraCallback != null) {
            cameraCallback.onSave(path);
        }
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }
}
