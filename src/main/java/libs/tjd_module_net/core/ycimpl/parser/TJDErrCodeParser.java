package libs.tjd_module_net.core.ycimpl.parser;

/**
 * Told the code of every finished request, success or not (parser), and, when the server answered
 * at all, that the request is over (onSuccess).
 */
public abstract class TJDErrCodeParser {
    public abstract void parser(int code, String msg, String oriStr);

    public void onSuccess() {
    }
}
