/*
 * Holds the common fields sent with requests: the platform name, an app version string,
 * lower-cased country and language codes read from CountryLanUtils, and a hideLoading flag that
 * starts false and is the only field with a setter.
 */
package com.evdeno.lefun.netMoudle.requestBean;

import com.evdeno.lefun.newVersion.utils.CountryLanUtils;

public class BaseRequestBean {
    private String appos = "Android";
    private String appVer = "1.1.8";
    /**
     * Field initializers run on every construction, so a plain new BaseRequestBean() already holds
     * the current codes; a null from CountryLanUtils would make toLowerCase throw here.
     */
    private String countryCode = CountryLanUtils.getCountry().toLowerCase();
    private String lanCode = CountryLanUtils.getLan().toLowerCase();
    private boolean hideLoading = false;

    public String getAppos() {
        return appos;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanCode() {
        return lanCode;
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(boolean hideLoading) {
        this.hideLoading = hideLoading;
    }

    /**
     * Both codes are stored lower-cased.
     */
    public static BaseRequestBean create() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.countryCode = CountryLanUtils.getCountry().toLowerCase();
        baseRequestBean.lanCode = CountryLanUtils.getLan().toLowerCase();
        return baseRequestBean;
    }

}
