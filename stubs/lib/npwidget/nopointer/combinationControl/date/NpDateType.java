package npwidget.nopointer.combinationControl.date;

/**
 * Stand-in for npwidget's NpDateType (not served here): the spans a date-type selector offers.
 */
public enum NpDateType {
    DAY, WEEK, MONTH, YEAR
}
