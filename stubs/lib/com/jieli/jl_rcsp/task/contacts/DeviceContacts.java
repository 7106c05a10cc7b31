package com.jieli.jl_rcsp.task.contacts;

/** Stand-in (JieLi RCSP, not served): a contact of the watch's book. */
public class DeviceContacts {
    private final short id;
    private final String name;
    private final String number;

    public DeviceContacts(short id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public short getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
