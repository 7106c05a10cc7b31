package basecamera.module.cfg;

/**
 * Stand-in for the npCamera module's BaseCameraCfg (not served here): isStartUI is true while the
 * camera screen is shown, so the app opens no second one.
 */
public class BaseCameraCfg {
    public static boolean isStartUI = false;
}
