package libs.tjd_module_net.core.ycimpl.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

import libs.tjd_module_net.core.ycimpl.data.TJDResp;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

/**
 * Turns a reply into the envelope type given by the classes (classes[0] the envelope, the others
 * its type arguments; none means TJDResp) and reports it: the code to the listener's error-code
 * parser, then onSuccess with the envelope for CODE_SUCCESS, else onRequestError with the message.
 */
public class TJDResponseParser {
    private final TJDResponseListener listener;
    private final Type type;

    public TJDResponseParser(TJDResponseListener listener, Class<?>... classes) {
        this.listener = listener;
        if (classes == null || classes.length == 0) {
            type = TJDResp.class;
        } else if (classes.length == 1) {
            type = classes[0];
        } else {
            type = TypeToken.getParameterized(classes[0], Arrays.copyOfRange(classes, 1, classes.length)).getType();
        }
    }

    public void onConnectError(IOException e) {
        report(TJDResp.CODE_CONN_ERR, String.valueOf(e.getMessage()), "", null);
    }

    public void onResponse(int httpCode, String body) {
        TJDResp resp = null;
        try {
            resp = new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            // not an envelope: the HTTP status stands for the code
        }
        if (resp == null) {
            report(httpCode, "HTTP " + httpCode, body, null);
        } else {
            report(resp.getCode(), resp.getMessage(), body, resp);
        }
    }

    @SuppressWarnings("unchecked")
    private void report(int code, String msg, String body, TJDResp resp) {
        TJDErrCodeParser errCodeParser = listener == null ? null : listener.getErrCodeParser();
        if (errCodeParser != null) {
            errCodeParser.parser(code, msg, body);
            if (code != TJDResp.CODE_CONN_ERR) {
                errCodeParser.onSuccess();
            }
        }
        if (listener == null) {
            return;
        }
        if (code == TJDResp.CODE_SUCCESS && resp != null) {
            listener.onSuccess(resp);
        } else {
            listener.onRequestError(msg);
        }
    }
}
