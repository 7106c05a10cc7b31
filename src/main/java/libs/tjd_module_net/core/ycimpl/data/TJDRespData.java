package libs.tjd_module_net.core.ycimpl.data;

/**
 * An envelope whose data is one object of type T.
 */
public class TJDRespData<T> extends TJDResp {
    private T data;

    public T getData() {
        return data;
    }
}
