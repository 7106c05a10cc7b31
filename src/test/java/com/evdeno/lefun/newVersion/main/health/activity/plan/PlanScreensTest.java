/*
 * Drives plans through NewPlanListActivity and NewAddPlanActivity, and through
 * CalendarReminderUtils directly. The results are read from the list's rows and from an in-memory
 * calendar provider. setUp registers FakeCalendar under the com.android.calendar authority, grants
 * calendar read and write, and saves a connected address before any screen opens. The screen test
 * adds, edits and deletes one plan and checks the events and reminders tables after each step. The
 * second test puts another account's calendar and event beside the plan's and checks that add,
 * delete and update touch only the plan's own calendar.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.datepicker.CustomDatePicker;
import com.evdeno.lefun.service.PlanService;
import com.evdeno.tjdmain.devices.DevicePara;
import com.melroRen.tjdmain.db.enity.RecordData;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plans through their screens: added, edited and deleted in the list and the system calendar (a
 * calendar provider kept in memory here), and the reminder service they start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    /**
     * Saved as the connected address in setUp.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The calendar provider: one SQLite table a path (calendars, events, reminders). */
    public static class FakeCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts as long as the provider.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"calendars", "events", "reminders"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
            }
            // A calendar's account, as CalendarContract.Calendars has it, before any calendar is in.
            db.execSQL("ALTER TABLE calendars ADD COLUMN account_name TEXT");
            // Added up front so the calendars table has both account columns even before any
            // calendar row is inserted.
            db.execSQL("ALTER TABLE calendars ADD COLUMN account_type TEXT");
            return true;
        }

        /**
         * The first path segment names the table: events for both /events and /events/5.
         */
        private static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Adds each incoming key as a column, INTEGER for a Number and TEXT otherwise. The
            // SQLException for a column that already exists is swallowed. The new row id is
            // appended to the uri.
            for (String column : values.keySet()) {
                try {
                    String type = values.get(column) instanceof Number ? " INTEGER" : " TEXT";
                    db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN " + column + type);
                } catch (SQLException alreadyThere) {
                    // a column of an earlier row
                }
            }
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order go straight to SQLite.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the given selection and deletes by the uri's last segment as the _id. A uri
            // ending in a table name matches no row and deletes nothing.
            return db.delete(table(uri), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private List<String> calendar(String table, String column) {
        List<String> values = new ArrayList<>();
        // Reads the named column of every row in query order; a plain table path is enough, since
        // table() uses only the first segment.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/" + table), null, null, null, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndex(column)));
            }
        }
        return values;
    }

    @Before
    public void setUp() {
        // ButterKnife's tap guard, left closed by a test that ended before its looper ran.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // Saves the connected address before any screen reads it.
        DevicePara.SaveConnectedAddr(MAC);
    }

    private static void confirm(NewAddPlanActivity screen) {
        ((ViewGroup) screen.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows(NewPlanListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.rv_plans_recyclerView);
        // Exactly 480 wide and up to 2000 tall, so every plan row is laid out as a child.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 480, recycler.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_plan_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aPlanIsAddedEditedAndDeletedInTheListAndTheCalendar() throws Exception {
        NewPlanListActivity list = Robolectric.buildActivity(NewPlanListActivity.class).setup().get();
        // The list starts empty.
        assertEquals(List.of(), rows(list));

        list.findViewById(R.id.btn_add_plan).performClick();
        ShadowLooper.idleMainLooper();
        // The add screen is built from the intent the list started.
        NewAddPlanActivity add = Robolectric.buildActivity(NewAddPlanActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.tv_plan_name)).setText("Run");
        add.findViewById(R.id.rl_plan_remind_time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CustomDatePicker) picker).setSelectedTime(System.currentTimeMillis() + 3 * 60 * 1000);
        picker.findViewById(R.id.tv_picker_confirm).performClick();
        // Kept to compare with what the edit screen shows later.
        String notice = ((TextView) add.findViewById(R.id.tv_plan_remind_time)).getText().toString();
        confirm(add);
        assertTrue(add.isFinishing());
        assertEquals(List.of("Run"), rows(list));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The count is 1 only if the remind time falls today; near midnight the three minutes
        // reach the next day and the count is 0.
        assertEquals(notice.startsWith(today) ? "1" : "0", ((TextView) list.findViewById(R.id.tv_today_plan_count)).getText().toString());
        assertEquals(List.of("Run"), calendar("events", "title"));
        // The event's reminder was stored with 0 minutes.
        assertEquals(List.of("0"), calendar("reminders", "minutes"));

        // The saved plan starts the reminder service (its alarm and notice: PlanDaoImplTest).
        assertEquals(PlanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RecyclerView recycler = list.findViewById(R.id.rv_plans_recyclerView);
        // Tapping the row opens the add screen again, filled with this plan.
        recycler.getChildAt(0).performClick();
        NewAddPlanActivity edit = Robolectric.buildActivity(NewAddPlanActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit screen shows the remind time as it was saved.
        assertEquals(notice, ((TextView) edit.findViewById(R.id.tv_plan_remind_time)).getText().toString());
        ((TextView) edit.findViewById(R.id.tv_plan_name)).setText("Swim");
        confirm(edit);
        assertEquals(List.of("Swim"), rows(list));
        assertEquals(List.of("Swim"), calendar("events", "title"));

        // The delete of the row's swipe menu asks first.
        View delete = withText(recycler.getChildAt(0), list.getString(R.string.delete_text));
        ((View) delete.getParent()).performClick();
        // Confirms the dialog that the delete opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), rows(list));
        assertEquals(List.of(), calendar("events", "title"));
    }

    @Test
    public void aPlanGoesIntoTheAppsOwnCalendarAndLeavesTheOthersAlone() throws Exception {
        ContentValues holidays = new ContentValues();
        holidays.put("account_name", "holidays@group.example");
        holidays.put("account_type", "com.google");
        // Inserted first, this calendar gets _id 1.
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), holidays);
        RecordData plan = new RecordData();
        plan.setTitleName("Run");
        plan.setTextBody("5 km");
        plan.setNoticeTime("2030-05-06 07:30");
        plan.setPlanEm("1");
        CalendarReminderUtils.addCalendarEvent(app, plan);
        // The app adds its own calendar after it, under its own account, so that calendar gets _id
        // 2.
        assertEquals(List.of("holidays@group.example", "calendar@account.example"), calendar("calendars", "account_name"));
        // The plan's event went into the app's calendar, 2.
        assertEquals(List.of("2"), calendar("events", "calendar_id"));

        // The same event in another calendar is not the plan's: the plan's delete and edit leave it.
        ContentValues same = new ContentValues();
        // Same title, description and start as the plan, but in calendar 1.
        same.put("calendar_id", 1);
        same.put("title", "Run");
        same.put("description", "5 km");
        // Start time in milliseconds, parsed in the default time zone.
        same.put("dtstart", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-05-06 07:30").getTime());
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), same);
        CalendarReminderUtils.deleteCalendarEvent(app, plan);
        // Only the event in calendar 2 was removed.
        assertEquals(List.of("1"), calendar("events", "calendar_id"));
        CalendarReminderUtils.addCalendarEvent(app, plan);
        RecordData swim = new RecordData();
        swim.setTitleName("Swim");
        swim.setTextBody("5 km");
        swim.setNoticeTime("2030-05-06 07:30");
        swim.setPlanEm("1");
        // Only the plan's event in calendar 2 is renamed, to Swim; calendar 1's Run stays.
        CalendarReminderUtils.updateCalendarEvent(app, plan, swim);
        assertEquals(List.of("Run", "Swim"), calendar("events", "title"));
        assertEquals(List.of("1", "2"), calendar("events", "calendar_id"));
    }

    /**
     * Depth-first search returning the first view whose text equals the string, or null when none
     * does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
