package com.evdeno.lefun.newVersion.main.health.activity.history.sleep;

/**
 * One part of a night for the sleep strip: its start (seconds since the epoch), its stage (0
 * awake, 1 light, 2 deep) and its length in minutes.
 */
public class DevMinuteSleepBean {
    private long date;
    private int sleepType;
    private int duration;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
