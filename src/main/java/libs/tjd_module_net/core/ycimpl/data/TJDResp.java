package libs.tjd_module_net.core.ycimpl.data;

/**
 * The envelope of every reply of the app's server: {"code":200,"message":"...","data":...}.
 * CODE_SUCCESS marks a request the server carried out; CODE_CONN_ERR is never sent by the server,
 * the module reports it when the server can't be reached.
 */
public class TJDResp {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_CONN_ERR = -666;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
