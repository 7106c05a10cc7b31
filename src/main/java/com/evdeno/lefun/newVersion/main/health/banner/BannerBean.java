/*
 * Carries one banner page for BannerAdapter: a type that picks the card, a payload read by that
 * card, and a tag that the weather card uses as a city name.
 */
package com.evdeno.lefun.newVersion.main.health.banner;

public class BannerBean {
    private  int bannerType;// 0，计步；1，天气；2，计划
    private Object data;//数据
    /**
     * Read only for type 1, where BannerAdapter casts it to a String city name.
     */
    private Object tagData;

    public BannerBean(int bannerType) {
        this.bannerType = bannerType;
    }

    public Object getTagData() {
        return tagData;
    }

    public void setTagData(Object tagData) {
        this.tagData = tagData;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
