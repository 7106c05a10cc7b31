package com.melroRen.tjdmain.ctrls;

/** What a contacts, dial or wallpaper push tells its listener, on the main thread (FilePush). */
public interface FilePushListener {
    /** "StartCan", or "StartNo" when the watch refused. */
    void OnStart(String state);

    void OnProgress(int total, int sent);

    void OnErr(String event, String info);

    void OnFail(String reason);

    void OnSucc(String state);
}
