/*
 * Connects an AppLink, fills contact and SMS tables, builds the notification listener service and
 * sends it three kinds of incoming event. After each event it reads lastMessage on the link's
 * watch. The same round runs twice: first with the switches as PushMessageActivity opens them,
 * then after all three are clicked. notifyAll clears lastMessage before each event, so each slot
 * of its result holds what that event alone sent, or null. Expected shapes are "title|text" for a
 * notification, "name|body" for an SMS and the caller's name for a call.
 */
package com.melroRen.tjdmain.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.device.functionPart.PushMessageActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.lefun.newVersion.utils.TableProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import watch.ShadowWatchGatt;
import host.AppHost;

/**
 * The notification listener forwards a posted notification, an SMS and a ringing call to the
 * watch stand-in while PushMessageActivity's switches are on, and nothing once they are off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class NotiLServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLink link;
    private ServiceController<NotiLService> controller;
    private NotiLService service;

    @Before
    public void setUp() throws Exception {
        link = new AppLink().connect();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        // The contact row lets the number used by the SMS row and by the ringing call resolve to
        // "Adam".
        TableProvider.at(ContactsContract.AUTHORITY).row(ContactsContract.PhoneLookup.DISPLAY_NAME, "Adam");
        TableProvider.at("sms").row("address", "5551234", "person", null, "body", "Meet at six");
        // The service is only created, not bound; the tests call its methods and drive the system
        // around it directly.
        controller = Robolectric.buildService(NotiLService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() throws InterruptedException {
        controller.destroy();
        link.close();
    }

    /** A WeChat message, an SMS and a call from Adam; what reached the watch, null for nothing. */
    private String[] notifyAll(int round) throws InterruptedException {
        String[] got = new String[3];
        link.watch.lastMessage = null;
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Anna")
                .setContentText("Hello " + round).setSmallIcon(R.mipmap.ico_selected).build();
        // The message app's package and the round number as id make each round's notification
        // distinct; "Anna" and "Hello 1" form the expected "Anna|Hello 1".
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", round, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        AppHost.idle(500);
        got[0] = link.watch.lastMessage;
        link.watch.lastMessage = null;
        // The broadcast carries no message, so the expected "Adam|Meet at six" can only come from
        // the sms table row and the contact lookup.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        AppHost.idle(2500);
        got[1] = link.watch.lastMessage;
        link.watch.lastMessage = null;
        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and then idle make a full call; the message is read only after the state returns
        // to idle.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        AppHost.idle(500);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "5551234");
        got[2] = link.watch.lastMessage;
        return got;
    }

    @Test
    public void forwardsToTheWatchOnlyWhatIsSwitchedOn() throws Exception {
        // Registered as the app's notification listener, with access granted.
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // The manifest must declare NotiLService as the app's only listener resolving first,
        // guarded by the bind permission.
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(NotiLService.class.getName(), listeners.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listeners.get(0).serviceInfo.permission);
        // Listing the flattened component name in this secure setting marks the listener as
        // enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotiLService.class).flattenToString());

        // The screen is opened before the first round so its switches are in their shown state
        // when the events arrive.
        PushMessageActivity switches = link.open(PushMessageActivity.class, null);
        String[] on = notifyAll(1);
        assertEquals("Anna|Hello 1", on[0]);
        assertEquals("Adam|Meet at six", on[1]);
        assertEquals("Adam", on[2]);

        // Each click toggles one switch; idling the main looper after each lets its change take
        // effect before the next click and before round two.
        for (int id : new int[]{R.id.sv_WeChat, R.id.sv_Sms, R.id.sv_Call}) {
            switches.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        String[] off = notifyAll(2);
        assertTrue(off[0] == null && off[1] == null && off[2] == null);
    }
}
