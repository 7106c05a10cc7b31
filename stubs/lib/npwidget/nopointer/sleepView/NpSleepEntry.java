package npwidget.nopointer.sleepView;

/**
 * Stand-in for npwidget's NpSleepEntry (not served here): one sleep part, its stage, colour,
 * start (seconds since the epoch) and length (minutes).
 */
public class NpSleepEntry {
    private int sleepType;
    private int color;
    private int duration;
    private long startTime;

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Minutes. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Seconds since the epoch. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "NpSleepEntry{sleepType=" + sleepType + ", color=" + Integer.toHexString(color)
                + ", duration=" + duration + ", startTime=" + startTime + "}";
    }
}
