package com.evdeno.lefun.netMoudle.requestBean;

/**
 * A problem report: what went wrong, how to reach the user, and the order it is about (if any).
 */
public class NetReqFeedback extends BaseRequestBean {
    private String problemContent;
    private String contactInfo;
    private String dialOrderCode;

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getDialOrderCode() {
        return dialOrderCode;
    }

    public void setDialOrderCode(String dialOrderCode) {
        this.dialOrderCode = dialOrderCode;
    }
}
