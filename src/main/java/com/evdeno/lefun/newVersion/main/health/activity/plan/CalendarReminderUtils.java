/*
 * Mirrors plan reminders into the device calendar provider. It finds or creates a local calendar
 * under the app's own account name and type, then adds, updates or deletes events built from
 * RecordData. Add and update first resolve that calendar's id, and give up when it is negative.
 * Both parse the notice time as yyyy-MM-dd HH:mm in the default time zone, make a five-minute
 * event, and map the plan code to a repeat rule. Update and delete find existing events by
 * matching title, description and (for update) start time, not by a stored event id. Delete only
 * looks up the calendar and never creates it.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melroRen.tjdmain.db.enity.RecordData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import libs.tjd_module_base.log.core.TJDLog;

public class CalendarReminderUtils {

    /**
     * Content URIs of the provider's calendars, events and reminders tables.
     */
    private static String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Identity of the app's calendar. It is found again only by account name and type, so changing
     * these values leaves a calendar created earlier unfound and a new one is created.
     */
    private static String CALENDARS_NAME = "tfit";
    private static String CALENDARS_ACCOUNT_NAME = "calendar@account.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.tfit";
    private static String CALENDARS_DISPLAY_NAME = "tfit账户";

    //检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
    private static int checkAndAddCalendarAccount(Context context) {
       //查询账户
        int currIndexYesOrNo = checkCalendarAccount(context);
        // Only the app's own calendar counts, and its id is used.
        if(currIndexYesOrNo >= 0) {
            //已经存在账户, 直接返回
            return currIndexYesOrNo;
        }else {
            //添加账户
            long resultYOrN = addCalendarAccount(context);
            // After a successful insert the query runs again and returns the app's calendar id,
            // or -1.
            if(resultYOrN >= 0) {
                //添加账户成功后再查询
                return checkCalendarAccount(context);
            }else {
                //添加账户失败, 直接返回
                return -1;
            }
        }
    }

    /**
     * Returns the _ID of the first calendar row with the app's account name and type. It returns
     * -1 when no row matches or the query returns null. The finally block closes the cursor on
     * every return path.
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? and " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        try {
            if (cursor == null)
                return -1;
            int count = cursor.getCount();
            //存在现有账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst();
                // If several calendars match, only the first row's id is used.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    //添加一个日历账户
    private static long addCalendarAccount(Context context) {
        // The new calendar takes the device's default time zone at the moment it is created.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // The calendar is created with owner access, visible and with event syncing on, so events
        // can be written to it and shown.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri uri = Uri.parse(CALENDAR_URL);
        // The provider accepts new calendar rows only from a sync adapter. The insert URI
        // therefore carries the sync-adapter flag together with the account name and type.
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, value);
        // A null insert result becomes -1; otherwise the new row id is read from the last segment
        // of the returned URI.
        long id = result == null ? -1 : ContentUris.parseId(result);

        return id;
    }

    /**
     * 添加日历事件
     * @param context
     * @param recordData
     */
    public static void addCalendarEvent(Context context, RecordData recordData) throws ParseException {
        TJDLog.log("日历:"+new Gson().toJson(recordData));
        if (null == context) {
            return;
        }
        // A negative id means no calendar could be found or created, so no event is written.
        int calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            return;
        }
        String noticeTimeStr = recordData.getNoticeTime();
        SimpleDateFormat sdf_dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // parse throws ParseException when the text does not fit yyyy-MM-dd HH:mm. The wall-clock
        // time is read in the default time zone and turned into epoch milliseconds.
        long start = sdf_dayTime.parse(noticeTimeStr).getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        start = calendar.getTime().getTime();
        //提醒时间
        TJDLog.log("提醒时间是:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
        //结束时间, 增加5分钟
        long end = start + 1000 * 60 * 5;
        // The event end is start plus 1000 * 60 * 5 = 300000 ms, so each occurrence lasts five
        // minutes.
        ContentValues event = new ContentValues();

        //日历title
        event.put(CalendarContract.Events.TITLE, recordData.getTitleName());

        //日历内容
        event.put(CalendarContract.Events.DESCRIPTION, recordData.getTextBody());
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // DTSTART and DTEND are stored as epoch milliseconds.
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT);
        event.put(Events.STATUS, 0);
        // HAS_ALARM marks that the event has reminders; the reminder row itself is inserted after
        // the event.
        event.put(Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

        //提醒
        event.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
        //重复提醒
        switch (recordData.getPlanEm()) {
            // "1", "2" and "3" repeat daily, weekly and monthly. "0" and any other code share the
            // first branch and repeat every minute. A null plan code throws, because a switch on a
            // null String does.
            default:
            case "0":
                event.put(Events.RRULE, "FREQ=MINUTELY;INTERVAL=1");
                break;
            case "1":
                event.put(Events.RRULE, "FREQ=DAILY;INTERVAL=1");
                break;
            case "2":
                event.put(Events.RRULE, "FREQ=WEEKLY;INTERVAL=1");
                break;
            case "3":
                event.put(Events.RRULE, "FREQ=MONTHLY;INTERVAL=1");
                break;
        }

        // A null URI means the event was not added, so no reminder is attached.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), event); //添加事件

        if (newEvent == null) { //添加日历事件失败直接返回
            return;
        }

        ContentValues values = new ContentValues();
        // The reminder points at the new event's id. MINUTES 0 with the alert method fires the
        // alert at the event start.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        //提醒时间
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder insert result is not acted on.
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);

        if (uri == null) {

        }
    }

    /**
     * 更新日历事件
     * @param context
     * @param recordDataOld
     * @param recordDataNew
     */
    public static void updateCalendarEvent(Context context, RecordData recordDataOld, RecordData recordDataNew) throws ParseException {

        TJDLog.log("更新日程->老日程:"+new Gson().toJson(recordDataOld));

        TJDLog.log("更新日程->新日程::"+new Gson().toJson(recordDataNew));

        if (null == context) {
            return;
        }
        // As in addCalendarEvent, this creates the calendar if it is missing, and returns when no
        // id can be had.
        int calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            return;
        }

        /*****************************原始数据********************************/

        String oldNoticeTimeStr = recordDataOld.getNoticeTime();
        SimpleDateFormat sdf_dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The old start is parsed the same way as in addCalendarEvent. It therefore equals the
        // stored DTSTART of an event added for that notice time, as long as the default time zone
        // has not changed.
        long oldStartTime = sdf_dayTime.parse(oldNoticeTimeStr).getTime();
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldStartTime);
        oldStartTime = oldCalendar.getTime().getTime();

        /*****************************修改后数据********************************/

        String noticeTimeStr = recordDataNew.getNoticeTime();
        SimpleDateFormat sdf_dayTime_new = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The new start and end follow the same rules as in addCalendarEvent.
        long start = sdf_dayTime_new.parse(noticeTimeStr).getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        start = calendar.getTime().getTime();
        //提醒时间
        TJDLog.log("提醒时间是:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
        //结束时间, 增加5分钟
        long end = start + 1000 * 60 * 5;
        ContentValues event = new ContentValues();
        //日历title
        event.put(CalendarContract.Events.TITLE, recordDataNew.getTitleName());
        //日历内容
        event.put(CalendarContract.Events.DESCRIPTION, recordDataNew.getTextBody());
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT);
        event.put(Events.STATUS, 0);
        event.put(Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

        //提醒
        event.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
        //重复提醒
        switch (recordDataNew.getPlanEm()) {
            // Same plan-code mapping as when adding: unknown codes repeat every minute.
            default:
            case "0":
                event.put(Events.RRULE, "FREQ=MINUTELY;INTERVAL=1");
                break;
            case "1":
                event.put(Events.RRULE, "FREQ=DAILY;INTERVAL=1");
                break;
            case "2":
                event.put(Events.RRULE, "FREQ=WEEKLY;INTERVAL=1");
                break;
            case "3":
                event.put(Events.RRULE, "FREQ=MONTHLY;INTERVAL=1");
                break;
        }

        // Every event in the app's own calendar whose title, description and start all equal the old
        // record is rewritten. The result is the row count, 0 when nothing matches.
        int result = context.getContentResolver().update(Uri.parse(CALENDAR_EVENT_URL),
                event, CalendarContract.Events.TITLE+" = ? and "+
                        CalendarContract.Events.DESCRIPTION+" = ? and "+
                        CalendarContract.Events.DTSTART+" = ? and "+
                        CalendarContract.Events.CALENDAR_ID+" = ?",
                new String[]{
                        recordDataOld.getTitleName(),
                        recordDataOld.getTextBody(),
                        oldStartTime+"",
                        calendarId+""});

        // The row count is only logged, and the reminder rows of matched events are left as they
        // were.
        TJDLog.log("更新的日程结果:"+result);
    }


    /**
     * 删除日历同步事件
     * @param ctx
     * @param recordData
     */
    public static void deleteCalendarEvent(Context ctx, RecordData recordData) {
        TJDLog.log("要删除的日程:"+new Gson().toJson(recordData));
        // A null context or record returns before any provider query.
        if (null == ctx || recordData == null)
            return;
        // Scans the events of the app's own calendar. Start time is not compared, so every event
        // there whose title and description both equal the record's is deleted.
        Cursor eventCursor = ctx.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null,
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(checkCalendarAccount(ctx))}, null);
        // If the app's calendar does not exist, the query above runs with id -1; this method never
        // creates the calendar.
        try {
            if (null == eventCursor) //查询返回空值
                return;
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到需要删除的就行
                String eventTitle = recordData.getTitleName();
                String eventText = recordData.getTextBody();

                // Every row of the calendar is visited, so several events with the same title and
                // description are all deleted.
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String description = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    // An empty title in the record deletes nothing; an empty body matches an event
                    // added without a description.
                    if (!TextUtils.isEmpty(eventTitle) && eventTitle.equals(title)) { //找到对应的事件

                        // TextUtils.equals treats two nulls as equal, so a record without a body
                        // matches an event without a description.
                        if(TextUtils.equals(eventText, description)) {

                            // Calendars._ID and the event id column are both named "_id", so this
                            // reads the event's row id.
                            int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID)); //取得id
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                            int rows = ctx.getContentResolver().delete(deleteUri, null, null);
                            // Only a result of -1 ends the scan early; any other row count goes on
                            // to the next event.
                            if (rows == -1) {   //事件删除失败
                                return;
                            }
                        }
                    }
                }
            }
        } finally {
            // The finally block closes the cursor even after the early return for a failed delete.
            if (eventCursor != null)
                eventCursor.close();
        }
    }

}
