/*
 * Packs each contact as a two-byte high-byte-first id followed by its name and number, and sends
 * them all in one command. A zero status gives progress 100 and then finish; any other status goes
 * to onError.
 */
package com.jieli.jl_rcsp.task.contacts;

import android.content.Context;

import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.task.TaskListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Stand-in (JieLi RCSP, not served): replaces the watch's contacts with the list (op 0B). */
public class UpdateContactsTask {
    private final RcspOpImpl op;
    private final List<DeviceContacts> contacts;
    private TaskListener listener;

    public UpdateContactsTask(RcspOpImpl op, Context context, List<DeviceContacts> contacts) {
        this.op = op;
        this.contacts = contacts;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (DeviceContacts c : contacts) {
            out.write(c.getId() >> 8);
            out.write(c.getId());
            RcspOpImpl.putText(out, c.getName());
            RcspOpImpl.putText(out, c.getNumber());
        }
        listener.onBegin();
        op.sendCommand(RcspOpImpl.OP_WRITE_CONTACTS, out.toByteArray(), (st, data) -> {
            if (st != 0) {
                listener.onError(st, "the watch did not take the contacts");
                return;
            }
            listener.onProgress(100);
            listener.onFinish();
        });
    }
}
