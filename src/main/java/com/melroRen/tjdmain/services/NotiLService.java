/*
 * Relays phone events to a Bluetooth-linked device when BTManager reports remote type 1. Posted
 * notifications from a fixed list of messaging apps are forwarded through
 * L4Command.SendPushContent with a per-app code, but only when that app's stored switch reads 1.
 * Incoming SMS and ringing calls are also forwarded, each gated by its own stored switch: SMS
 * through a delayed SMS-provider query, calls through a PhoneStateListener. onCreate registers the
 * control receiver, the SMS receiver and the call listener, and onDestroy undoes the receivers and
 * the listener. The static fields hold the last posted and removed notifications, plus the
 * notification arrays the control receiver cancels from.
 */
package com.melroRen.tjdmain.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

public class NotiLService extends NotificationListenerService {
	private static final String TAG = "NotiLService";
	private static final String TAG_PRE = "["
			+ NotiLService.class.getSimpleName() + "] ";
	/**
	 * One instance is kept so that onDestroy can unregister the same receiver object that onCreate
	 * registered.
	 */
	private CancelNotificationReceiver mReceiver = new CancelNotificationReceiver();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * queued updates run there.
	 */
	private Handler mMonitorHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == EVENT_UPDATE_CURRENT_NOS) {
				updateCurrentNotifications();
			}
		}
	};
	private static final int EVENT_UPDATE_CURRENT_NOS = 0;

	/**
	 * Used both as the action of the control receiver's filter and as the only action that
	 * CancelNotificationReceiver acts on.
	 */
	public static final String ACTION_NLS_CONTROL = "com.melroRen.tjdmain.services.NotiLService";
	// use to store all notifications
	public static List<StatusBarNotification[]> mCurrentNotifications = new ArrayList<StatusBarNotification[]>();
	/**
	 * The control receiver reads this as the length of the first array in mCurrentNotifications;
	 * index count - 1 picks its last entry.
	 */
	public static int mCurrentNotificationsCounts = 0;

	// 将当前Notification保存
	public static StatusBarNotification mPostedNotification;
	// 将最近一个移除Notification，保存
	public static StatusBarNotification mRemovedNotification;

	public static int QQCounts = 0;
	public static int WeChatCounts = 0;

	/**
	 * Created once in startPhoneListener and kept so that unConfig_Reciever_PhCall_SMS can pass
	 * the same object with LISTEN_NONE.
	 */
	private PhoneStateListener phoneStateListener;
	/**
	 * Static, so the previous call state survives across callbacks; it starts at 0, which equals
	 * TelephonyManager.CALL_STATE_IDLE.
	 */
	private static int lastCallState = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		TJDLog.log(TAG, "onCreate()--->");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NLS_CONTROL);
		if (Build.VERSION.SDK_INT >= 33) {
			// RECEIVER_NOT_EXPORTED exists from API 33. With it, the control action is taken only
			// from senders within this app. Older versions ask the sender for the app's own permission.
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, ICC_Contents.RECEIVER_PERMISSION, null);
		}
		// Queued rather than called directly, so the update runs after onCreate returns.
		mMonitorHandler.sendMessage(mMonitorHandler
				.obtainMessage(EVENT_UPDATE_CURRENT_NOS));
		// Starts the call listener and the SMS receiver; both are undone by
		// unConfig_Reciever_PhCall_SMS in onDestroy.
		this.Config_Reciever_PhCall_SMS();

		ensureCollectorRunning();

		// mServiceHandler must exist before onStartCommand uses it; onCreate always runs first in
		// a service's lifecycle. With the main looper, start intents are handled on the main
		// thread.
		mServiceLooper = Looper.getMainLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);

	}

	/**
	 * Looks for this listener among the running services in this process; if it is absent, the
	 * system is asked to rebind it (API 24+) or the component is toggled off and on.
	 */
	private void ensureCollectorRunning() {
		ComponentName collectorComponent = new ComponentName(this,
				NotiLService.class);
		boolean collectorRunning = false;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (runningServices == null) {
			return;
		}
		for (ActivityManager.RunningServiceInfo service : runningServices) {
			if (service.service.equals(collectorComponent)) {
				// A matching entry in another process does not count as running.
				if (service.pid == android.os.Process.myPid()) {
					collectorRunning = true;
				}
			}
		}
		if (collectorRunning) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 24) {
			this.requestRebind(new ComponentName(this, NotiLService.class));
		} else {
			toggleNotificationListenerService();
		}

	}

	/**
	 * Disabling and then re-enabling the component changes its state twice, so the system sees the
	 * listener change; DONT_KILL_APP stops either change from killing the app's process.
	 */
	private void toggleNotificationListenerService() {
		ComponentName thisComponent = new ComponentName(this, NotiLService.class); 

		PackageManager pm = getPackageManager(); 
		pm.setComponentEnabledSetting(thisComponent,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		pm.setComponentEnabledSetting(thisComponent,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Forwarding happens only for remote type 1; for any other type the notification is merely
		// checked and logged.
		if (BTManager.getInstance().GetRemoteType() == 1) {
			updateCurrentNotifications();
			try {
				// A NullPointerException from PostNotification, such as one from a notification
				// without extras, is caught here, so one bad notification does not end the
				// callback.
				this.PostNotification(sbn);
			} catch (NullPointerException e) {
				e.printStackTrace();
				TJDLog.log(TAG, "onNotificationPosted --------------- return");
			}
			return;
		}
		try {
			if (Build.VERSION.SDK_INT < 18) {
				TJDLog.log(TAG, "Android platform version is lower than 18.");
				return;
			}

			if (sbn.getNotification() == null) {
				TJDLog.log(TAG, "Notification is null, return");
				return;
			}

			TJDLog.log(TAG, "packagename = " + sbn.getPackageName() + "tag = "
					+ sbn.getTag() + "Id = " + sbn.getId());

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if (BTManager.getInstance().GetRemoteType() == 1) {
			updateCurrentNotifications();
			// Writes the static field through this; the value is shared by every instance and by
			// static readers.
			this.mRemovedNotification = sbn;
			return;
		}
		try {
			TJDLog.log(TAG, "Notification Removed, ID: " + sbn.getId() + ", Package: "
					+ sbn.getPackageName());
			if (Build.VERSION.SDK_INT < 18) {
				TJDLog.log(TAG, "Android platform version is lower than 18.");
				return;
			}

			if (sbn.getNotification() == null) {
				TJDLog.log(TAG, "Notification is null, return");
				return;
			}

		} catch (NullPointerException e) {
			e.printStackTrace();

		}
	}

	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TJDLog.log(TAG, "onStartCommand()--->");

		// The start intent and startId travel as msg.obj and msg.arg1 to ServiceHandler, which
		// logs the intent's msgid extra.
		Message msg = mServiceHandler.obtainMessage();

		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		TJDLog.log(TAG, "onUnbind()--->");
		// Returning false tells the framework not to call onRebind when a client binds again.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are unregistered here; unregistering one that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
		this.unConfig_Reciever_PhCall_SMS();
	}

	@Override
	public IBinder onBind(Intent intent) {
		TJDLog.log(TAG, "onBind()--->");

		return super.onBind(intent);
	}

	/**
	 * Matches the package name against a fixed list and sends title and text with the app's code
	 * (QQ 1, WeChat 2, Facebook 3 ... WhatsApp Business 11). A message is sent only when the app's
	 * switch value equals 1. A package not on the list sends nothing.
	 */
	private void PostNotification(StatusBarNotification sbn) {
		mPostedNotification = sbn;
		Notification mNotification = mPostedNotification.getNotification();
		Bundle extras = mNotification.extras;
		String notificationPkg = mPostedNotification.getPackageName();
		TJDLog.log(TAG, "notificationPkg <<" + notificationPkg);
		String title = null, text = null;
		// Only QQ and WeChat read title and text before their switch check; every other app reads
		// them inside its branch.
		if (notificationPkg.equals("com.tencent.mobileqq")
				|| notificationPkg.equals("com.tencent.mm")) {
			// String.valueOf on a missing extra gives the four-letter text "null", which is sent
			// as it stands: no EXTRA_TEXT means text is "null".
			title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
			text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
			TJDLog.log(TAG, "PostNotification <<" + title + " & " + text);
		}

		if (mPostedNotification.getPackageName().equals("com.tencent.mobileqq")) {// QQ
			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_QQ");
			if (sw_flg == 1) {
				L4Command.SendPushContent(1,
						title, text);
			}
		} else if (mPostedNotification.getPackageName().equals("com.tencent.mm")) {// wechat
			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_Wx");
			TJDLog.log("sw_flg = " + sw_flg);
			if (sw_flg == 1) {
				L4Command.SendPushContent(2,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.facebook.katana")) {// (Facebook)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_FaceBook");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "FaceBook-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(3,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.twitter.android")) {// (twitter)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_TwitTer");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "TwitTer-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(4,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.linkedin.android")) {// (LinkedIn)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_LinkedIn");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "LinkedIn-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(5,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.whatsapp")) {// (WhatsApp)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_WhatsApp");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "Whatsapp-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(6,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("jp.naver.line.android")) {// (LINE)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_Line");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "Line-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(7,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.kakao.talk")) {// (KakaoTalk)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_KakaoTalk");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "KakaoTalk-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(8,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.facebook.orca")) {// (FacebookMessenger)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_FaceBook_Messenger");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "Messenger-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(9,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.instagram.android")) {// (Instagram)

			int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_Instagram");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "Instagram-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(10,
						title, text);
			}

		} else if (mPostedNotification.getPackageName().equals("com.whatsapp.w4b")) {// (WhatsApp Business)
			// This branch reads its switch through AppIC.SData(), whereas every other app reads it
			// through ICC_APPData.GetInstance().
			int sw_flg = AppIC.SData().getIntDataDefault_1("pushMsg_WhatsBusiness");
			if (sw_flg == 1) {
				title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)); // 标题
				text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)); // 内容
				TJDLog.log(TAG, "Instagram-PostNotification <<" + title + " & " + text);
				L4Command.SendPushContent(11,
						title, text);
			}
		}

	}

	private void updateCurrentNotifications() {
	}

	/**
	 * Returns null when the list is empty; otherwise it returns only the first stored array.
	 */
	public static StatusBarNotification[] getCurrentNotifications() {
		if (mCurrentNotifications.size() == 0) {
			logNLS("mCurrentNotifications size is ZERO!!");
			return null;
		}
		return mCurrentNotifications.get(0);
	}

	private static void logNLS(Object object) {
		TJDLog.log(TAG, TAG_PRE + object);
	}

	/**
	 * Acts on the "command" extra. cancel_last cancels one notification by package, tag and id,
	 * taken from index mCurrentNotificationsCounts - 1 of the first stored array. cancel_all
	 * clears every notification this listener can cancel.
	 */
	class CancelNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(ACTION_NLS_CONTROL)) {
				String command = intent.getStringExtra("command");
				// TextUtils.equals treats a missing extra as null without throwing, so an intent
				// with no command does nothing.
				if (TextUtils.equals(command, "cancel_last")) {
					if (mCurrentNotifications != null && mCurrentNotificationsCounts >= 1) {
						StatusBarNotification sbnn = getCurrentNotifications()[mCurrentNotificationsCounts - 1];
						cancelNotification(sbnn.getPackageName(), sbnn.getTag(),
								sbnn.getId());
					}
				} else if (TextUtils.equals(command, "cancel_all")) {
					cancelAllNotifications();
				}
			}
		}
	}

	public void Config_Reciever_PhCall_SMS() {
		// 注册来电监听
		this.startPhoneListener();

		// 注册短信广播
		IntentFilter intentFilter = new IntentFilter();
		// The SMS receiver is registered without an exported flag or a permission.
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		this.registerReceiver(smsReceiver, intentFilter);
	}

	public void unConfig_Reciever_PhCall_SMS() {
		this.unregisterReceiver(smsReceiver);
		TelephonyManager tm =
				(TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
		if (tm != null && phoneStateListener != null) {
			// LISTEN_NONE stops all callbacks to the listener; the null check covers a teardown
			// where startPhoneListener never created it.
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * writeStrG must be assigned before message 0 reaches handler. sendIndex is the next string to
	 * write.
	 */
	String[] writeStrG = null;
	int sendIndex = 0;

	/**
	 * Both are milliseconds: timeOut delays checkTimeOut, and timing delays sendLater.
	 */
	int timeOut = 50;
	int timing = 50;

	Handler handler_Send = new Handler();
	/**
	 * Message 0 writes string 0, sets sendIndex to 1 and schedules checkTimeOut. Each message 1
	 * clears pending work on handler, writes the current string and schedules sendLater. With 3
	 * strings, strings 1 and 2 follow about 100 ms apart; then sendIndex 3 ends the chain at the
	 * range check.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				sendIndex = 0;
				BTManager.getInstance().OCmd(0, "",
						new String[]{writeStrG[sendIndex]}, 3000);
				sendIndex++;
				handler.postDelayed(checkTimeOut, timeOut);
			} else if (msg.what == 1) {
				// Clears every pending checkTimeOut on handler, so only one chain of writes runs.
				handler.removeCallbacksAndMessages(null);
				if (sendIndex < writeStrG.length) {
					String writeStr = writeStrG[sendIndex];
					BTManager.getInstance().OCmd(0, "",
							new String[]{writeStr}, 3000);
					handler_Send.postDelayed(sendLater, timing);
				}
			}
		}
	};

	Runnable checkTimeOut = new Runnable() {
		public void run() {
			// Lets the last step through (sendIndex equal to the length), so message 1's own range
			// check is what ends the chain.
			if (sendIndex > 0 && sendIndex <= writeStrG.length) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	Runnable sendLater = new Runnable() {
		public void run() {
			// Advances only while strings remain; sendLater runs on handler_Send, but it queues
			// checkTimeOut back on handler.
			if (sendIndex < writeStrG.length) {
				sendIndex++;
				handler.postDelayed(checkTimeOut, timeOut);
			}
		}
	};

	private Handler mGetHandler = new Handler();
	private Runnable mGetRun = new Runnable() {
		public void run() {
			getSmsFromPhone();
		}
	};

	// 手机短信接收
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			TJDLog.log(TAG, "接收短信smsReceiver");

			try {
				// A broadcast with a null action throws here, and the catch below absorbs it.
				if ((action.equals("android.provider.Telephony.SMS_RECEIVED"))) {
					if (BTManager.getInstance().GetRemoteType() == 1) {

						if (getNewSmsCount() < 0x63) {
							String hexString = Integer.toHexString(getNewSmsCount());
							if (hexString.length() == 1) {
								hexString = "0" + hexString;
							}
						}
						int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1(
								"pushMsg_Sms");
						if (sw_flg == 1) {
							// The provider is read 2000 ms after the broadcast rather than inside
							// onReceive; the message is sent only when the pushMsg_Sms switch is
							// 1.
							mGetHandler.postDelayed(mGetRun, 2000);
						}
					}
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
				TJDLog.log(TAG, "smsReceiver --------------- return");
			}
		}
	};

	// 查询电话簿返回姓名
	public String getContactNameFromPhoneBook(String phoneNumber) {
		// Looks the number up through PhoneLookup and takes DISPLAY_NAME from the first row; with
		// no match it returns "", which callers treat as no contact name.
		Cursor cursor = this.getContentResolver().query(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon()
						.appendPath(phoneNumber).build(),
				null,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
				new String[]{phoneNumber},
				null);// 这行代码将通过电话号码返回名字
		String name = "";
		if (cursor.moveToFirst()) {
			int phoneNumberNum = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			name = cursor.getString(phoneNumberNum);
		}
		cursor.close();
		return name;
	}

	// 新信息的个数
	public int getNewSmsCount() {
		// type 1 is the inbox and read 0 means unread; when the provider returns no cursor the
		// count is 0.
		Cursor csr = this.getContentResolver().query(
				Uri.parse("content://sms"),
				null,
				"type = 1 and read = 0",
				null,
				null);
		int newMessageCount = 0;
		if (csr != null) {
			newMessageCount = csr.getCount();
			csr.close();
			csr = null;
		}
		return newMessageCount;
	}

	// 读取短信信息内容
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[]{"address", "person", "body"};
		long time = System.currentTimeMillis();
		// Keeps only unread inbox messages newer than ten minutes: 10*60*1000 is 600000 ms, so at
		// time 1000000 only dates above 400000 match.
		String where = " type = 1 AND read = 0 AND date >  "
				+ (time - 10 * 60 * 1000L);

		Cursor cur = cr.query(Uri.parse("content://sms"), projection, where,
				null, "date desc");
		if (null == cur) {
			return;
		}

		// Sorted newest first, so only the most recent matching message is sent, with a contact
		// name that is "" for an unknown sender.
		if (cur.moveToFirst()) {
			String Content = cur.getString(cur.getColumnIndex("body"));
			String number = cur.getString(cur.getColumnIndex("address"));
			String name = getContactNameFromPhoneBook(number);
			TJDLog.log(TAG, "getSmsFromPhone 1 address <<" + number);
			TJDLog.log(TAG, "getSmsFromPhone 1 name <<" + name);
			TJDLog.log(TAG, "getSmsFromPhone 1 person<<"
					+ cur.getString(cur.getColumnIndex("person")));
			TJDLog.log(TAG, "getSmsFromPhone 1<<"
					+ cur.getString(cur.getColumnIndex("body")));
			L4Command.SendSMSInstruction(name, Content);
		}
		cur.close();
	}

	private void startPhoneListener() {
		// 来电监听
		if (phoneStateListener == null) {
			// Only LISTEN_CALL_STATE is requested below, so onServiceStateChanged is not delivered
			// to this listener.
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onServiceStateChanged(ServiceState serviceState) {
					super.onServiceStateChanged(serviceState);
					TJDLog.log("CustomPhoneStateListener onServiceStateChanged: " +
							serviceState);
				}

				// Suppresses repeats: a second RINGING for 12345 makes the key "1/12345" again and
				// returns early.
				private String lastStateAndNumber = "";

				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					TJDLog.log("state:" + state + ";incomingNumber:" + incomingNumber);

					if (TextUtils.isEmpty(incomingNumber)) {
						TJDLog.log("来电号码为空，没有读取通话记录权限，不往下执行");
						return;
					}
					String stateAndNumber = state + "/" + incomingNumber;
					if (stateAndNumber.equalsIgnoreCase(lastStateAndNumber)) {
						return;
					}
					lastStateAndNumber = stateAndNumber;

					// Only RINGING does work; IDLE breaks, and any other state reaches default.
					switch (state) {
						case TelephonyManager.CALL_STATE_IDLE:
							break;
						case TelephonyManager.CALL_STATE_RINGING:
							String sendNU = "";
							try {
								sendNU = getContactNameFromPhoneBook(incomingNumber);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (!TextUtils.isEmpty(incomingNumber)) {
								// Sends the hex-encoded contact name when one is found, otherwise
								// the hex-encoded number, so a failed or empty lookup still
								// identifies the caller.
								final String mark = (sendNU == null) ? Hex
										.SUcs2toHexStrUTF8(incomingNumber)
										: (sendNU.equals("") ? Hex
										.SUcs2toHexStrUTF8(incomingNumber) : Hex
										.SUcs2toHexStrUTF8(sendNU));

								boolean isOrNo = false;
								// 电话状态改变时的记录（（来电、通话中、挂断））
								switch (state) {
									case TelephonyManager.CALL_STATE_IDLE:
										if (lastCallState ==
												TelephonyManager.CALL_STATE_RINGING) {
											TJDLog.log(TAG,
													"phoneReceiver 有未接来电 phoneNumber="
															+ incomingNumber);
										}
										break;
									case TelephonyManager.CALL_STATE_RINGING:
										isOrNo = true;
										TJDLog.log(TAG,
												"phoneReceiver 有来电 phoneNumber="
														+ incomingNumber);
										break;
									case TelephonyManager.CALL_STATE_OFFHOOK:
										if (lastCallState ==
												TelephonyManager.CALL_STATE_RINGING) {
											TJDLog.log(TAG,
													"phoneReceiver 有来电 通话中 phoneNumber="
															+ incomingNumber);
										}
										break;
								}
								lastCallState = state;// 当前赋值给上一次

								if (!isOrNo) {
									return;
								}
								// The call is forwarded only when the pushMsg_call switch is 1.
								int sw_flg = ICC_APPData.GetInstance().getIntDataDefault_1("pushMsg_call");

								if (sw_flg == 1) {
									L4Command.SendPhoneInstruction(mark);
								}

							}
						// The RINGING case falls through to here, which just breaks.
						default:
							break;
					}
				}
			};
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/**
	 * Runs on the main looper given in onCreate and logs the start intent's msgid extra, or -1
	 * when the extra is absent.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			if (intent != null) {
				TJDLog.log(TAG, "handleMessage,id = " + intent.getIntExtra("msgid", -1));
			}
			super.handleMessage(msg);
		}
	}
}
