/*
 * Exercises the plan store through its singleton DAO, then the reminder chain from PlanService's
 * alarm to PlanReceive and back into PlanService. Plans are kept per watch address, so a plan
 * saved for one address does not appear in another's lists or count. The second test saves the
 * connected address to match the plans before starting the service. It then checks that only the
 * plan ending now becomes a notification.
 */
package com.melroRen.tjdmain.db.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evdeno.lefun.receive.PlanReceive;
import com.evdeno.lefun.service.PlanService;
import com.evdeno.tjdmain.devices.DevicePara;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * Plans as the plan screens keep them (NewAddPlanActivity saves and updates, NewPlanListActivity
 * lists and deletes, the banner counts today's), and the reminder PlanService's alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDaoImplTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlanDaoImpl planDao = PlanDaoImpl.getInstance(app);

    @Test
    public void aPlanIsSavedListedByDayUpdatedAndDeleted() {
        // Arguments run address, title, body, start, end, then the two flags later read back by
        // getPlanEm and getPlanFlag; times are "yyyy-MM-dd HH:mm".
        planDao.SavePlan(MAC, "Run", "Park", "2030-05-01 08:00", "2030-05-02 07:30", "1", "2");
        planDao.SavePlan(MAC, "Swim", "", "2030-05-01 08:05", "2030-05-01 18:00", "0", "0");
        planDao.SavePlan("C0:11:22:33:44:66", "Other watch", "", "2030-05-01 08:05", "2030-05-02 09:00", "0", "0");

        List<RecordData> all = planDao.getRecord(MAC);
        assertEquals(2, all.size());
        // Swim was saved second and starts later, yet the asserted order puts it first.
        assertEquals("Swim", all.get(0).getTitleName());
        // The day query matches the end day: Run ends 2030-05-02 and is found, Swim ends
        // 2030-05-01. After the update Run ends 2030-05-03, so the same query returns nothing even
        // though the plan still spans that day.
        List<RecordData> day = planDao.getRecord(MAC, "2030-05-02");
        assertEquals(1, day.size());
        RecordData run = day.get(0);
        assertEquals("Park", run.getTextBody());
        assertEquals("1", run.getPlanEm());
        assertEquals("2", run.getPlanFlag());

        // The list hands the plan to the edit screen as the extra "data".
        Intent edit = new Intent().putExtra("data", run);
        // getSerializableExtra here needs RecordData to be Serializable.
        RecordData edited = (RecordData) edit.getSerializableExtra("data");
        // The id goes in as a string; the same id afterwards shows the row was updated in place,
        // not saved anew.
        planDao.upDatePlan("Run far", edited.getTextBody(), "2030-05-01 09:00", "2030-05-03 07:30",
                edited.getId().toString(), "2", edited.getPlanFlag());
        assertEquals(0, planDao.getRecord(MAC, "2030-05-02").size());
        RecordData moved = planDao.getRecord(MAC, "2030-05-03").get(0);
        assertEquals("Run far", moved.getTitleName());
        assertEquals("2", moved.getPlanEm());
        assertEquals(run.getId(), moved.getId());

        // Deleting by id leaves Swim for this address and the other address's plan untouched.
        planDao.deletePlan(moved.getId() + "");
        assertEquals(1, planDao.getRecord(MAC).size());
        assertEquals(1, planDao.getRecord("C0:11:22:33:44:66").size());
    }

    @Test
    public void theAlarmRemindsOfThePlanDueNow() {
        DevicePara.SaveConnectedAddr(MAC);
        // Stretch starts and ends now, so it is due. Later also starts now but ends far ahead, and
        // only one notification is expected.
        String now = L4DateUtils.getDateTime();
        planDao.SavePlan(MAC, "Stretch", "", now, now, "0", "0");
        planDao.SavePlan(MAC, "Later", "", now, "2099-01-01 00:00", "0", "0");

        // The first start with startId 1 schedules the alarm read below.
        ServiceController<PlanService> service = Robolectric.buildService(PlanService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PlanReceive.class.getName(), fired.getComponent().getClassName());

        // Calling onReceive directly stands for the alarm firing; PlanReceive answers by starting
        // PlanService again.
        new PlanReceive().onReceive(app, fired);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlanService.class.getName(), started.getComponent().getClassName());
        // The started intent is fed to the same service as a second start, with startId 2.
        service.withIntent(started).startCommand(0, 2);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // "android.text" is the notification's content text extra.
        assertTrue(shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text").contains("Stretch"));
    }
}
