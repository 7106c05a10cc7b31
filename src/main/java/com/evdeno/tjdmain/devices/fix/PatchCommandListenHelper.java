package com.evdeno.tjdmain.devices.fix;

/**
 * Lets a screen take the watch's control commands before the protocol parser sees them. While
 * enabled, each notification is offered to the listener's isIntercept; the default one takes the
 * watch's camera frames (5A 05 18 02 cc, cc 1 = open the camera, 2 = shutter) and hands cc to
 * onControlCommand.
 */
public class PatchCommandListenHelper {
    private static final PatchCommandListenHelper instance = new PatchCommandListenHelper();
    private boolean enableListen = false;
    private CommandControlListener listener;

    public static PatchCommandListenHelper getInstance() {
        return instance;
    }

    public void setEnableListen(boolean enable) {
        enableListen = enable;
    }

    public boolean isEnableListen() {
        return enableListen;
    }

    public void setListener(CommandControlListener commandControlListener) {
        listener = commandControlListener;
    }

    public CommandControlListener getListener() {
        return listener;
    }

    public static abstract class CommandControlListener {
        /** True when the notification was a control command and is consumed here. */
        public boolean isIntercept(byte[] notify) {
            if (notify != null && notify.length == 5 && (notify[0] & 0xFF) == 0x5A && notify[1] == 5
                    && notify[2] == 0x18 && notify[3] == 0x02) {
                onControlCommand(notify[4]);
                return true;
            }
            return false;
        }

        /** Each frame written to the watch while listening. */
        public void onWriteData(byte[] written) {
        }

        public abstract void onControlCommand(int state);
    }
}
