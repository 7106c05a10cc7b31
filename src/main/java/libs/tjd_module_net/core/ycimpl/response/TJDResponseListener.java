package libs.tjd_module_net.core.ycimpl.response;

import libs.tjd_module_net.core.ycimpl.parser.TJDErrCodeParser;

/**
 * The caller's side of a request. onSuccess gets the parsed envelope when its code is
 * CODE_SUCCESS; any other code, or no connection, comes to onRequestError. Both run off the UI
 * thread.
 */
public abstract class TJDResponseListener<T> {
    private TJDErrCodeParser errCodeParser;

    public abstract void onSuccess(T data);

    public void onRequestError(String msg) {
    }

    public void cfgYCErrCodeParser(TJDErrCodeParser parser) {
        errCodeParser = parser;
    }

    public TJDErrCodeParser getErrCodeParser() {
        return errCodeParser;
    }
}
