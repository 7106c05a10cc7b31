/*
 * Loads the phone's contacts into a selectable list and pushes the chosen ones to the connected
 * device. After the sync button is pressed, verify checks the count, and then one of two paths
 * runs. On JL devices with the contacts-push feature, a confirm dialog hands the selection to
 * JLContactsPushHelper. Otherwise ContactsPersionNum packs the selection into the array field, and
 * the dialog's OK sends it through ContactPersionPushManager. The title bar's right text and
 * isAllSelect follow the adapter through onStateChange, while mOnSuccess gates progress display
 * and the success toast on the second path.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.contacts;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.evdeno.lefun.R;
import com.evdeno.lefun.contactsutil.PhoneDto;
import com.evdeno.lefun.contactsutil.PhoneUtil;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.OtherFunctionUtils;
import com.evdeno.lefun.views.VwDialogContacts;
import com.evdeno.lefun.views.Vw_Toast;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.ctrls.ContactPersionPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class SyncContactsActivity extends NewTitleActivity {

    @BindView(R.id.rv_contacts)
    RecyclerView rv_contacts;

    private List<PhoneDto> list = new ArrayList<>();

    private ContactsAdapter contactsAdapter;

    /**
     * Mirrors the title-bar toggle. The adapter's onStateChange overwrites it after each bind, so
     * selecting every row by hand flips the button too.
     */
    private boolean isAllSelect = false;

    private VwDialogContacts mVwDialogContacts;
    /**
     * Holds the last percent computed in OnProgress, from 0 to 100, and is reset to 0 on success.
     */
    private float mProgress = 0; //统计发送比
    /**
     * Set to true on the dialog's OK for the byte path and reset in OnSucc. While it is false,
     * OnProgress does not update the dialog and OnSucc shows no toast.
     */
    private boolean mOnSuccess = false; //是否启动成功
    /**
     * Payload packed by ContactsPersionNum. Only the first index bytes are sent; the rest of the
     * 1024 * 1024 buffer stays zero.
     */
    private byte[] array = null;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleBar.setTitle(R.string.strId_communication);
        titleBar.setRightText("全选");
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllSelect = !isAllSelect;

                if (isAllSelect) {
                    titleBar.setRightText("全不选");
                    contactsAdapter.allSelect();
                } else {
                    titleBar.setRightText("全选");
                    contactsAdapter.unAllSelect();
                }
            }
        });

        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        list.clear();
        // Contacts are read here before permission is known, and read again in the grant callback.
        List<PhoneDto> phoneDtoList = new PhoneUtil(this).getPhonesList();

        if (phoneDtoList != null && phoneDtoList.size() > 0) {
            list.addAll(phoneDtoList);
        }

        // This subclass supplies onStateChange, so the title text follows the adapter's
        // all-selected check after every bind.
        contactsAdapter = new ContactsAdapter(this, list) {
            @Override
            protected void onStateChange(boolean isAllSelec) {
                isAllSelect = isAllSelec;
                if (isAllSelect) {
                    titleBar.setRightText("全不选");
                } else {
                    titleBar.setRightText("全选");
                }
            }
        };
        rv_contacts.setAdapter(contactsAdapter);

        TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
        permissionInfo.setMessage(getResources().getString(R.string.contacts_permission_for_sync));
        permissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        basePermissionService.setTjdPermissionInfo(permissionInfo);
        // Denial closes the screen. On grant the contacts are read again and list is refilled in
        // place, because the adapter holds this same list object, and then the rows are redrawn.
        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean isGranted) {
                if (!isGranted) {
                    finish();
                } else {
                    List<PhoneDto> grantedList = new PhoneUtil(SyncContactsActivity.this).getPhonesList();
                    list.clear();
                    if (grantedList != null && grantedList.size() > 0) {
                        list.addAll(grantedList);
                    }
                    contactsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDisagree() {

            }
        });

    }

    @OnClick({R.id.btn_sync})
    void click(View view) {

        switch (view.getId()) {
            case R.id.btn_sync:

                // verify shows its own toast when it fails, so this just returns.
                if (!verify()) {
                    return;
                }


                OtherFunctionUtils.OtherFunctionBean otherFunctionBean = OtherFunctionUtils.getOtherFunction();

                TJDLog.log("otherFunctionBean = "+new Gson().toJson(otherFunctionBean));

                // Both Dev.isJL and the feature flag must hold; a null bean falls back to packing
                // bytes through ContactsPersionNum. The helper path opens the dialog with baseSize
                // 0, since its length is not used.
                if (Dev.isJL() && otherFunctionBean != null && otherFunctionBean.isJLContactsPushFunction) {
                    /*是杰理的*/
                    ContactsPersionDialog(0, true);


                } else {
                    /*不是杰理的*/
                    ContactsPersionNum();
                }
                break;
        }
    }

    /**
     * Accepts only 1 to 50 selected contacts and shows a toast for either limit.
     */
    private boolean verify() {


        List<PhoneDto> selectList = contactsAdapter.getSelectList();

        if (selectList.size() < 1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_contact_no)).show();
            return false;
        }

        // Going over 50 also clears the whole selection. The cap keeps the running number in
        // ContactsPersionNum small enough to fit one byte.
        if (selectList.size() > 50) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_contact_num)).show();
            contactsAdapter.unAllSelect();
            return false;
        }

        return true;
    }

    /**
     * Writes a four-byte header and then, per contact, three record bytes ending with its running
     * number. Next come the name bytes, a two-byte separator and the phone bytes with spaces
     * removed, and a four-byte trailer closes the payload. index is the next free byte and ends as
     * the total length. For example, one contact named "Al" with number "123" gives 4 + 3 + 2 + 2
     * + 3 + 4 = 18 bytes.
     */
    private void ContactsPersionNum() {
        List<PhoneDto> selectList = contactsAdapter.getSelectList();
        array = new byte[1024 * 1024];
        int index = 0;
        array[index + 0] = 0x7B;
        array[index + 1] = 0x2A;
        array[index + 2] = 0x24;
        array[index + 3] = 0x23;
        index += 4;
        int num = 0;
        for (int i = 0; i < selectList.size(); i++) {
            PhoneDto phoneDto = selectList.get(i);
            TJDLog.log("name," + phoneDto.getName() + ",telphone," + phoneDto.getTelPhone());
            array[index + 0] = 0x5B;
            array[index + 1] = 0x40;
            array[index + 2] = (byte) num;
            index += 3;
            // getBytes uses the platform default charset, so a non-ASCII character can take
            // several bytes.
            byte[] nameBytes = phoneDto.getName().getBytes();
            for (int j = 0; j < nameBytes.length; j++) {
                array[index + j] = nameBytes[j];
            }
            index += nameBytes.length;
            array[index + 0] = 0x25;
            array[index + 1] = 0x26;
            byte[] phoneBytes = phoneDto.getTelPhone().replace(" ", "").getBytes();
            for (int j = 0; j < phoneBytes.length; j++) {
                // Phone bytes start at index + 2, after the two separator bytes written above,
                // which is why index then advances by 2 plus the phone length.
                array[index + 2 + j] = phoneBytes[j];
            }
            index += 2 + phoneBytes.length;
            num++;
        }
        array[index + 0] = 0x23;
        array[index + 1] = 0x24;
        array[index + 2] = 0x2A;
        array[index + 3] = 0x7D;
        index += 4;

        // Only opens the confirm dialog with the payload length; the bytes are sent after OK.
        ContactsPersionDialog(index, false);

        TJDLog.log("ContactsPersionNum--->num," + selectList.size() + "--size," + index);
    }

    /**
     * Sends the first index bytes of array through a new ContactPersionPushManager. The listener
     * reacts only to the state and event strings matched below.
     */
    private void ContactsPersionPush(byte[] array, int index) {

        ContactPersionPushManager mContactPersionPushManager = new ContactPersionPushManager(this);
        mContactPersionPushManager.startContactPush(array, index,new ContactPersionPushManager.OnContactPushListener() {
            @Override
            public void OnStart(String state) {

                // Only StartNo acts: it tells the user and closes the dialog on the UI thread.
                if (state.equals("StartCan")) {
                    //允许启动
                    TJDLog.log("ContactsPush Can--->");
                } else if (state.equals("StartNo")) {
                    //不允许启动
                    TJDLog.log("ContactsPush No--->");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vw_Toast.makeText(getResources().getString(R.string.strId_no_contact_push)).show();
                            mVwDialogContacts.dismiss();
                        }
                    });
                }

            }

            @Override
            public void OnProgress(int total, int sent) {
                // Percent = sent / total * 100, e.g. sent = 3 and total = 12 gives 25.0. The comma
                // replacement lets parseFloat read the value in locales that format decimals with
                // a comma.
                String format = String.format(Locale.getDefault(), "%s", (sent * 1.0f / total) * 100).replace(",", ".");
                mProgress = Float.parseFloat(format);
                // The percent is always stored, but it is shown only while a push started from the
                // dialog is running and the dialog is still on screen.
                if (mOnSuccess) {
                    if(mVwDialogContacts!=null&&mVwDialogContacts.isShowing()){
                        mVwDialogContacts.setProgress(mProgress);
                    }
                }
            }

            @Override
            public void OnErr(String event, String info) {
                // Only Connect events give feedback, and ConnectLater or unknown info values are
                // ignored.
                if (event.equals("Connect")) {
                    //设备连接异常
                    switch (info) {
                        case "WrongConnection":
                            //连接错误
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            //同步中
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "ConnectLater":
                            //再次连接
                            break;
                    }
                }
            }

            @Override
            public void OnSucc(String state) {
                // pushType is a static field set to 0 on OK before the push starts. Resetting
                // mOnSuccess here means the toast appears once per push.
                if (ContactPersionPushManager.pushType == 0) {
                    if (mOnSuccess) {
                        TJDLog.log("ContactsPushSucc--->");
                        mOnSuccess = false;
                        mProgress = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_contact_succ)).show();
                            }
                        });
                    }
                }

            }

            @Override
            public void OnFail(String reason) {
                TJDLog.log("ContactsPushFail--->");

            }
        });
    }

    /**
     * Replaces any existing dialog with a new one that the back key cannot cancel. baseSize is the
     * payload length for the byte path and is ignored on the helper path.
     */
    private void ContactsPersionDialog(int baseSize, boolean isHelperPush) {
        if (mVwDialogContacts != null)
            mVwDialogContacts.cancel();
        mVwDialogContacts = new VwDialogContacts(this, getResources().getString(R.string.strId_communication));
        mVwDialogContacts.setOnOKClickListener(new VwDialogContacts.OnOKClickListener() {
            @Override
            public void click() {
                if (isHelperPush) {
                    // With the close button hidden, the dialog closes only through onFinish or
                    // onError below.
                    mVwDialogContacts.hideCloseBtn();
                    JLContactsPushHelper.getInstance().startPush(SyncContactsActivity.this, contactsAdapter.getSelectList(), new SimpleTaskListener() {
                        @Override
                        public void onBegin() {
                            super.onBegin();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The toast and dismiss are posted to the UI thread because they touch
                            // views.
                            runOnUiThread(() -> {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_contact_succ)).show();
                                mVwDialogContacts.dismiss();
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            runOnUiThread(() -> {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_no_contact_push)).show();
                                mVwDialogContacts.dismiss();
                            });
                        }
                    });
                } else {
                    // array stays null until ContactsPersionNum has run, so without it OK does
                    // nothing on this path.
                    if (array != null) {
                        //开启成功
                        mOnSuccess = true;
                        // pushType is set before the push so that OnSucc accepts this push's
                        // success.
                        ContactPersionPushManager.pushType = 0;
                        ContactsPersionPush(array,baseSize);
                    }
                }
            }
        });
        mVwDialogContacts.setCancelable(false);
        mVwDialogContacts.show();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_sync_contacts;
    }

}
