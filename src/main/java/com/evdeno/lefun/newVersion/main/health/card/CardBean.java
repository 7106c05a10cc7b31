package com.evdeno.lefun.newVersion.main.health.card;

/**
 * One health card. The type picks the card: 1 sport, 2 heart rate, 3 sleep, 4 blood pressure,
 * 5 blood oxygen, 6 steps (the digits of CardIndex/HideCardIndex). object holds that card's data:
 * UsrTrackInfo, HeartPageData, HealthSleepData, BloodPrsData, BldOxyGenPageData or
 * TodayStepPageData, or null when there is none.
 */
public class CardBean {
    private int type;
    private Object object;

    public CardBean(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
