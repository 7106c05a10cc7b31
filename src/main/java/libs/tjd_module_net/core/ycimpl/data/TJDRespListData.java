package libs.tjd_module_net.core.ycimpl.data;

import java.util.List;

/**
 * An envelope whose data is a JSON array of T.
 */
public class TJDRespListData<T> extends TJDResp {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
