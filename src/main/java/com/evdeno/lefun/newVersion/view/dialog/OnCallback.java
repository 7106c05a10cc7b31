/*
 * Listener for ConfirmDialog clicks: confirm must be implemented, cancel defaults to nothing.
 */
package com.evdeno.lefun.newVersion.view.dialog;

public abstract class OnCallback {

    protected abstract void onConfirm();

    protected void onCancel() {
    }
}
