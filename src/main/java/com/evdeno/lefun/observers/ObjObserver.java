/*
 * Keeps one shared set of ObjCallback listeners in a single instance reached through getInstance.
 * notifyObj passes an ObjType and optional data to each registered callback in turn, on the
 * calling thread. Because a HashSet backs it, a callback registered twice is held once, and the
 * order in which callbacks are called is not fixed.
 */
package com.evdeno.lefun.observers;

import java.util.HashSet;

/***
 * 观察者
 */
public class ObjObserver {

    private HashSet<ObjCallback> objCallbacks = new HashSet<>();

    private static final ObjObserver ourInstance = new ObjObserver();

    /**
     * 获取观察者实例
     * @return 单例
     */
    public static ObjObserver getInstance() {
        return ourInstance;
    }

    private ObjObserver() {
    }

    /**
     * 注册监听事件
     * @param callback
     */
    public void registerCallback(ObjCallback callback){
        if (!objCallbacks.contains(callback)) {
            objCallbacks.add(callback);
        }
    }

    /**
     * 注销监听事件
     * @param callback
     */
    public void unRegisterCallback(ObjCallback callback){
        if (objCallbacks.contains(callback)){
            objCallbacks.remove(callback);
        }
    }

    /***
     * 通知事件
     * @param objType
     * @param data
     */
    public void notifyObj(ObjType objType, Object data){
        for (ObjCallback callback : objCallbacks) {
            callback.onObserver(objType, data);
        }
    }

    public void notifyObj(ObjType objType){
        // Sends the event with null data, so callbacks must cope with a missing payload.
        notifyObj(objType,null);
    }

    /***
     * 回调事件接口
     */
    public interface ObjCallback{
        void onObserver(ObjType objType, Object data);
    }
}
