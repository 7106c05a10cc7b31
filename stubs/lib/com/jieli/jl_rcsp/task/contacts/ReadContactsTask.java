/*
 * Reads the watch's contacts with one command. On success it clears and refills the list that
 * getContacts returns, parsing a two-byte id, a name and a number for each entry, then reports
 * progress 100 and finish; a non-zero status goes to onError.
 */
package com.jieli.jl_rcsp.task.contacts;

import android.content.Context;

import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (JieLi RCSP, not served): reads the watch's contacts (RcspOpImpl's op 0A). */
public class ReadContactsTask {
    private final RcspOpImpl op;
    private TaskListener listener;
    private final List<DeviceContacts> contacts = new ArrayList<>();

    public ReadContactsTask(RcspOpImpl op, Context context) {
        this.op = op;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public List<DeviceContacts> getContacts() {
        return contacts;
    }

    public void start() {
        listener.onBegin();
        op.sendCommand(RcspOpImpl.OP_READ_CONTACTS, new byte[0], (st, data) -> {
            if (st != 0) {
                listener.onError(st, "the watch gave no contacts");
                return;
            }
            contacts.clear();
            int[] pos = {0};
            while (pos[0] + 2 < data.length) {
                short id = (short) ((data[pos[0]] & 0xFF) << 8 | (data[pos[0] + 1] & 0xFF));
                pos[0] += 2;
                String name = RcspOpImpl.getText(data, pos);
                contacts.add(new DeviceContacts(id, name, RcspOpImpl.getText(data, pos)));
            }
            listener.onProgress(100);
            listener.onFinish();
        });
    }
}
