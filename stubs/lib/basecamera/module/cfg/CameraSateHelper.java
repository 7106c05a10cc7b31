package basecamera.module.cfg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the npCamera module's CameraSateHelper (not served here): the camera screen reports
 * each photo it saves, or its failure, to every registered callback.
 */
public class CameraSateHelper {
    /** A photo could not be written. */
    public static final int FAILURE_SAVE = 1;

    public interface CameraCallback {
        void onTakePhotoSuccess(String path);

        void onTakePhotoFailure(int code);
    }

    private static final CameraSateHelper INSTANCE = new CameraSateHelper();

    private final List<CameraCallback> callbacks = new CopyOnWriteArrayList<>();

    private CameraSateHelper() {
    }

    public static CameraSateHelper getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CameraCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void notifySuccess(String path) {
        for (CameraCallback callback : callbacks) {
            callback.onTakePhotoSuccess(path);
        }
    }

    public void notifyFailure(int code) {
        for (CameraCallback callback : callbacks) {
            callback.onTakePhotoFailure(code);
        }
    }
}
