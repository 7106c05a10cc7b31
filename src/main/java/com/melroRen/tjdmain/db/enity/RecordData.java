package com.melroRen.tjdmain.db.enity;

import java.io.Serializable;

/**
 * A plan (PlanDaoImpl, table plan): its title and text, when it was made and when it reminds
 * ("yyyy-MM-dd HH:mm"), its repeat ("0".."3") and level ("0".."2"). Handed between screens as an
 * extra, hence Serializable.
 */
public class RecordData implements Serializable {
    private Integer id;
    private String TempAddr;
    private String TitleName;
    private String TextBody;
    private String CreateTime;
    private String NoticeTime;
    private String PlanEm;
    private String PlanFlag;

    /** Null until the plan is stored. */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /** The watch the plan belongs to. */
    public void setTempAddr(String tempAddr) {
        TempAddr = tempAddr;
    }

    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String titleName) {
        TitleName = titleName;
    }

    public String getTextBody() {
        return TextBody;
    }

    public void setTextBody(String textBody) {
        TextBody = textBody;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getNoticeTime() {
        return NoticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        NoticeTime = noticeTime;
    }

    public String getPlanEm() {
        return PlanEm;
    }

    public void setPlanEm(String planEm) {
        PlanEm = planEm;
    }

    public String getPlanFlag() {
        return PlanFlag;
    }

    public void setPlanFlag(String planFlag) {
        PlanFlag = planFlag;
    }
}
