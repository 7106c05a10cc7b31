package com.jieli.jl_filebrowse.bean;

/** Stand-in (JieLi file browsing, not served): a storage of the watch. */
public class SDCardBean {
    /** type 0: a card. */
    public static final int SD = 0;
    private final String name;
    private final int type;
    private final int devHandler;

    public SDCardBean(String name, int type, int devHandler) {
        this.name = name;
        this.type = type;
        this.devHandler = devHandler;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDevHandler() {
        return devHandler;
    }
}
