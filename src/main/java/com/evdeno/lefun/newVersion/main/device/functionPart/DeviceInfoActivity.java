/*
 * Shows the watch's details and runs its unbinding and firmware update. On open it fills the rows
 * from L4M, Dev and the cached battery level, wires the update and unbind rows, and resumes a
 * pending JieLi update when asked. The update row opens the system document picker;
 * onActivityResult copies the chosen file, confirmOTA asks the user, and startOTA records the path
 * for JieLi devices, shows a progress dialog and runs OTAHelper, whose callbacks post to the UI
 * thread; endOTA closes the dialog and reconnects. otaProgressDialog is shared by startOTA, the
 * callbacks and endOTA, so it is created before OTAHelper starts.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.BluetoothHelper;
import com.evdeno.lefun.jieli.JieLiOTAFixHelper;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper.OTAHelper;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.OTAConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.OTAProgressDialog;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltBatLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * The bound watch: its name, address, firmware version and battery; unbinding it; and its
 * firmware update through OTAHelper from a file the user picks, or, started with the extra
 * "isReOTA", from the JieLi update left unfinished (JieLiOTAFixHelper).
 */
public class DeviceInfoActivity extends NewTitleActivity {
    /**
     * Request code that lets onActivityResult ignore results of other requests.
     */
    private static final int PICK_FIRMWARE = 7001;
    /**
     * Created anew in each startOTA; the callbacks and endOTA use the latest one.
     */
    private OTAProgressDialog otaProgressDialog;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_device_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.device_info_title);
        ((TextView) findViewById(R.id.tv_device_name)).setText(L4M.GetConnecteddName());
        ((TextView) findViewById(R.id.tv_device_mac)).setText(L4M.GetConnectedMAC());
        ((TextView) findViewById(R.id.tv_device_version)).setText(Dev.get_SWVerCode());
        // A null level shows "--"; a level of 80 shows "80%".
        BracltBatLevel.BatLevel batLevel = SyncBleDataHelper.getInstance().getBatLevel();
        ((TextView) findViewById(R.id.tv_device_battery)).setText(batLevel == null ? "--" : batLevel.batlevel + "%");
        findViewById(R.id.rl_firmware_update).setOnClickListener(v -> {
            // With no connection the tap does nothing here.
            if (isConnected()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                startActivityForResult(intent, PICK_FIRMWARE);
            }
        });
        // Nothing runs unless the user confirms; the link is closed before the saved address and
        // name are blanked and the screen closes.
        findViewById(R.id.rl_unbind).setOnClickListener(v -> new ConfirmDialog(getActivity()) {
            @Override
            protected void onConfirm() {
                super.onConfirm();
                Dev.RemoteDev_CloseManual();
                BTManager.SaveConnectedAddr("");
                BTManager.SaveConnectedName("");
                finish();
            }
        }.show(R.string.device_info_sure_unbind));
        // A resume needs both the extra and a stored path; the empty path left by a successful
        // update starts nothing.
        String unfinished = JieLiOTAFixHelper.getJLUfw();
        if (getIntent().getBooleanExtra("isReOTA", false) && !TextUtils.isEmpty(unfinished)) {
            confirmOTA(unfinished);
        }
    }

    /** The picked file is copied into the app's files ("ota"), then updated from. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks, other request codes and results without a Uri all end here with no
        // message.
        if (requestCode != PICK_FIRMWARE || resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        // The last path segment is only a fallback; the provider's display name replaces it when
        // the query returns a row.
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            TJDLog.log("固件文件名: " + e);
        }
        // getName keeps only the last segment, so a name like "a/b.ufw" is saved as "b.ufw" in the
        // ota folder and a null name becomes "firmware"; an existing file of that name is
        // overwritten.
        File file = new File(getExternalFilesDir("ota"), new File(name == null ? "firmware" : name).getName());
        // If openInputStream returns null, in.read throws NullPointerException, which the catch
        // turns into the failure toast like any read or write error.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1; a 20,000-byte file goes over as
            // 8192, 8192 and 3616 bytes.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            Vw_Toast.makeText(R.string.device_info_ota_failure).show();
            return;
        }
        confirmOTA(file.getPath());
    }

    private void confirmOTA(String path) {
        // The update starts only when the user confirms in the dialog.
        new OTAConfirmDialog(getActivity()) {
            @Override
            protected void onConfirm() {
                startOTA(path);
            }
        }.show();
    }

    private void startOTA(String path) {
        // Only JieLi devices record the path, so an interrupted update can be offered again
        // through "isReOTA"; onSuccess clears it.
        if (Dev.isJL()) {
            JieLiOTAFixHelper.setJLUfw(path);
        }
        // onCancelClick is empty, so the dialog's cancel does nothing while the update runs.
        otaProgressDialog = new OTAProgressDialog(getActivity()) {
            @Override
            protected void onCancelClick() {
            }
        };
        otaProgressDialog.show();
        // Each callback goes through runOnUiThread before touching the dialog, whatever thread
        // OTAHelper calls it on.
        OTAHelper.getInstance().start(getActivity(), path, new OTAHelper.OTACallback() {
            @Override
            public void onProgress(float progress) {
                runOnUiThread(() -> otaProgressDialog.updateCurrentPro(progress));
            }

            @Override
            public void onSuccess() {
                // Clearing the stored path before the UI work means a finished update is never
                // offered again as unfinished.
                JieLiOTAFixHelper.setJLUfw("");
                runOnUiThread(() -> endOTA(R.string.device_info_ota_success));
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> endOTA(R.string.device_info_ota_failure));
            }

            @Override
            public void onResProgress(int index, int total, float progress) {
                // Resource updates also pass which file of how many is being sent, shown next to
                // the progress.
                runOnUiThread(() -> otaProgressDialog.updateCurrentPro(progress, index, total));
            }
        });
    }

    /** The JieLi and Realtek updates closed the app's link: it is made again. */
    private void endOTA(int message) {
        // Runs for both success and failure; only the message differs.
        otaProgressDialog.dismiss();
        Vw_Toast.makeText(message).show();
        // The helper's BLE link is dropped first; a cached reconnect to the saved MAC is tried
        // only when Get_Connect_flag returns 0 and a MAC is saved.
        BluetoothHelper.getInstance().disconnectBLEDevice();
        String mac = L4M.GetConnectedMAC();
        if (L4M.Get_Connect_flag() == 0 && !TextUtils.isEmpty(mac)) {
            Dev.Cache_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        }
    }
}
