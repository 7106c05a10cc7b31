package npwidget.nopointer.sleepView.sleepStateAreaView;

import java.util.ArrayList;
import java.util.List;

import npwidget.nopointer.sleepView.NpSleepEntry;

/**
 * Stand-in for npwidget's NpSleepStateAreaBean (not served here): what an NpSleepStateAreaView
 * draws: the sleep parts, the texts under the left and right ends, and the look of a selected
 * part.
 */
public class NpSleepStateAreaBean {
    /** ALL_HEIGHT: every part fills the whole height of the area, whatever its stage. */
    public enum StateAreaType {ALL_HEIGHT}

    private StateAreaType stateAreaType = StateAreaType.ALL_HEIGHT;
    private List<NpSleepEntry> dataList = new ArrayList<>();
    private int selectPartRectColor = 0x80FFFFFF;
    private float clipLineWidth = 2f;
    private boolean enableClickPart;
    private String leftText = "";
    private String rightText = "";
    private int leftTextColor = 0xFF999999;
    private int rightTextColor = 0xFF999999;
    private float leftRightTextSize = 24f;

    public void setStateAreaType(StateAreaType stateAreaType) {
        this.stateAreaType = stateAreaType;
    }

    public List<NpSleepEntry> getDataList() {
        return dataList;
    }

    public void setDataList(List<NpSleepEntry> dataList) {
        this.dataList = dataList;
    }

    /** Laid over the selected part. */
    public int getSelectPartRectColor() {
        return selectPartRectColor;
    }

    public void setSelectPartRectColor(int selectPartRectColor) {
        this.selectPartRectColor = selectPartRectColor;
    }

    /** Width (px) of the lines marking the selected part's edges. */
    public float getClipLineWidth() {
        return clipLineWidth;
    }

    public void setClipLineWidth(float clipLineWidth) {
        this.clipLineWidth = clipLineWidth;
    }

    /** Whether a touch selects the part under it. */
    public boolean isEnableClickPart() {
        return enableClickPart;
    }

    public void setEnableClickPart(boolean enableClickPart) {
        this.enableClickPart = enableClickPart;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    /** In px; also the size of the selected part's text. */
    public float getLeftRightTextSize() {
        return leftRightTextSize;
    }

    public void setLeftRightTextSize(float leftRightTextSize) {
        this.leftRightTextSize = leftRightTextSize;
    }
}
