/*
 * Sends a chosen contact list to the device through the jl_rcsp task classes, using the connection
 * object from JLBLePushHelper. One instance, created when the class loads, is shared through
 * getInstance. startPush converts each PhoneDto to a DeviceContacts numbered by its list position.
 * It then runs a ReadContactsTask and starts an UpdateContactsTask from inside that read's
 * onFinish callback.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.contacts;

import android.content.Context;

import com.google.gson.Gson;
import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.contacts.DeviceContacts;
import com.jieli.jl_rcsp.task.contacts.ReadContactsTask;
import com.jieli.jl_rcsp.task.contacts.UpdateContactsTask;
import com.evdeno.lefun.contactsutil.PhoneDto;
import com.evdeno.lefun.jieli.JLBLePushHelper;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

public class JLContactsPushHelper {


    private static JLContactsPushHelper helper = new JLContactsPushHelper();

    private JLContactsPushHelper() {
    }

    public static JLContactsPushHelper getInstance() {
        return helper;
    }

    /**
     * First reads the contacts on the device, then sends the new list only after that read
     * finishes. The caller's listener gets the update task's events and a read error; a cancel of
     * the read is just logged.
     */
    public void startPush(Context context, List<PhoneDto> pushList, SimpleTaskListener listener) {

        // The list is built before the read, so the update sends exactly the list passed in, in
        // its order. Index i becomes the contact's short id; for example, the third contact gets
        // 2.
        List<DeviceContacts> localBookList = new ArrayList<>();
        for (int i = 0, size = pushList.size(); i < size; i++) {
            PhoneDto phoneDto = pushList.get(i);
            DeviceContacts deviceContacts = new DeviceContacts(((short) (i)), phoneDto.getName(), phoneDto.getTelPhone());
            localBookList.add(deviceContacts);
        }

        ReadContactsTask readContactsTask = new ReadContactsTask(JLBLePushHelper.getInstance(), context);
        //设置进度监听
        readContactsTask.setListener(new TaskListener() {
            @Override
            public void onBegin() {
                TJDLog.log("onBegin");
            }

            @Override
            public void onProgress(int progress) {
                TJDLog.log("onProgress = " + progress);
            }

            @Override
            public void onFinish() {
                // The contacts read from the device are only logged and are not merged into
                // localBookList.
                TJDLog.log("读取到" + "onFinish = " + new Gson().toJson(readContactsTask.getContacts()));

                // Creating the task inside onFinish makes the update start only after the read has
                // completed. From then on, listener receives this task's events.
                UpdateContactsTask updateContactsTask = new UpdateContactsTask(JLBLePushHelper.getInstance(), context, localBookList);
                updateContactsTask.setListener(listener);
                updateContactsTask.start();
            }

            @Override
            public void onError(int code, String message) {
                TJDLog.log("onError = " + message);
                // Forwarding the read error lets the caller close its dialog; no update is started
                // in this case.
                listener.onError(code, message);
            }

            @Override
            public void onCancel(int progress) {
                TJDLog.log("onCancel = " + progress);
            }
        });
        readContactsTask.start();

    }
}
