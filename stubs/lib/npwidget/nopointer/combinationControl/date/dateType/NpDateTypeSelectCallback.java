package npwidget.nopointer.combinationControl.date.dateType;

import npwidget.nopointer.combinationControl.date.NpDateType;

/**
 * Stand-in for npwidget's NpDateTypeSelectCallback (not served here): told the tab tapped in an
 * NpDateTypeSelectView.
 */
public interface NpDateTypeSelectCallback {
    void onSelect(NpDateType npDateType);
}
