package com.evdeno.lefun.netMoudle.requestBean;

import com.evdeno.lefun.newVersion.utils.CountryLanUtils;

public class BaseRequestBean {
    private String appos = "Android";
    private String appVer = "1.1.8";
    private String countryCode;
    private String lanCode;
    private boolean hideLoading = false;

    public boolean isHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(boolean hideLoading) {
        this.hideLoading = hideLoading;
    }

    /**
     * Use this factory rather than the constructor; a bare instance leaves country and language
     * null. Both codes are stored lower-cased.
     */
    public static BaseRequestBean create() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.countryCode = CountryLanUtils.getCountry().toLowerCase();
        baseRequestBean.lanCode = CountryLanUtils.getLan().toLowerCase();
        return baseRequestBean;
    }

}
