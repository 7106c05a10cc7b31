package libs.tjd_module_net.core.ycimpl.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one request; they go out as one flat JSON object. Adding another TJDReqParaObj
 * merges its parameters in.
 */
public class TJDReqParaObj {
    private final Map<String, Object> paraMap = new HashMap<>();

    public static TJDReqParaObj create() {
        return new TJDReqParaObj();
    }

    public static TJDReqParaObj create(Map<String, ?> map) {
        TJDReqParaObj obj = new TJDReqParaObj();
        if (map != null) {
            obj.paraMap.putAll(map);
        }
        return obj;
    }

    public TJDReqParaObj addPara(String key, Object value) {
        paraMap.put(key, value);
        return this;
    }

    public TJDReqParaObj addPara(TJDReqParaObj other) {
        paraMap.putAll(other.paraMap);
        return this;
    }

    public Map<String, Object> getParaMap() {
        return paraMap;
    }

    /**
     * What is serialised as the request body.
     */
    public Map<String, Object> getJson() {
        return paraMap;
    }
}
