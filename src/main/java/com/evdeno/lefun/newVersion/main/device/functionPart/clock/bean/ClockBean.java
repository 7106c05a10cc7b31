/*
 * Holds one alarm entry for the device clock feature: hour and minute as strings, an on/off flag
 * and an index, plus an interval string and a repeatWeek byte array.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.clock.bean;

import java.io.Serializable;

public class ClockBean implements Serializable {
    private String hour; //小时
    private String minute; //分钟
    private boolean isOpen; //是否开启闹钟
    private String interval;
    private byte[] repeatWeek;
    private int index;

    /**
     * The constructor leaves interval and repeatWeek null. Callers must set them through
     * setInterval and setRepeatWeek before reading them.
     */
    public ClockBean(String hour, String minute, boolean isOpen, int index) {
        this.hour = hour;
        this.minute = minute;
        this.isOpen = isOpen;
        this.index = index;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String repeat) {
        this.interval = repeat;
    }

    public byte[] getRepeatWeek() {
        return repeatWeek;
    }

    public void setRepeatWeek(byte[] repeat) {
        this.repeatWeek = repeat;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
