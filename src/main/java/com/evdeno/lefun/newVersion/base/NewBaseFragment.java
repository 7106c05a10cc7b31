/*
 * Base fragment that gives subclasses a preferences helper, a device connection check,
 * loading-indicator forwarding to the host activity, and a permission-dialog template. onCreate
 * registers an anonymous callback with the ObjObserver singleton, and onDestroy unregisters it, so
 * each instance receives notifications only between those two calls. A notification is dropped
 * unless the host activity exists and is neither finishing nor destroyed. Otherwise it goes to the
 * overridable onObserver, whose base handling hides the loading indicator on NOT_NET_CONN.
 */
package com.evdeno.lefun.newVersion.base;

import android.app.Activity;
import android.os.Bundle;

import com.evdeno.lefun.R;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.evdeno.lefun.views.Vw_Toast;
import com.melroRen.tjdmain.L4M;

import libs.tjd_module_base.fragment.TjdBaseFragment;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.utils.ResUtils;

public abstract class NewBaseFragment extends TjdBaseFragment {

    /**
     * Null until onCreate builds it from the fragment's context, so subclasses must not read it
     * before then.
     */
    protected SharedPreferenceUtil sharedPreferenceUtil = null;


    /**
     * Only a connect flag of exactly 2 counts as connected; any other value returns false and
     * shows the disconnected toast.
     */
    protected boolean isConnected() {
        boolean flag = false;
        if (L4M.Get_Connect_flag() == 2) {
            flag = true;
        }
        if (!flag) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
        }
        return flag;
    }


    /**
     * Same check, but the toast appears only when showToast is true; for example,
     * isConnected(false) returns the flag silently.
     */
    protected boolean isConnected(boolean showToast) {
        boolean flag = false;
        if (L4M.Get_Connect_flag() == 2) {
            flag = true;
        }
        if (showToast && !flag) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
        }
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceUtil = new SharedPreferenceUtil(getContext());
        // Registered here and removed in onDestroy; the same objCallback instance must reach both
        // calls so that the unregister matches.
        ObjObserver.getInstance().registerCallback(objCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObjObserver.getInstance().unRegisterCallback(objCallback);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Notifications can arrive after the fragment is detached or while its activity is closing;
     * the guards keep subclass handlers from touching a missing or dying activity.
     */
    private ObjObserver.ObjCallback objCallback = new ObjObserver.ObjCallback() {
        @Override
        public void onObserver(ObjType type, Object object) {
            if (getActivity() == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            NewBaseFragment.this.onObserver(type, object);
        }
    };


    /**
     * 如果在Fragment里面重写该方法，务必要将super.onObserver(type, obj);加进去
     *
     * @param type    通知的类型
     * @param objects 传递过来的数据
     */
    public void onObserver(ObjType type, Object objects) {
        // Only NOT_NET_CONN has base behaviour here; every other type is left to subclasses.
        switch (type) {
            case NOT_NET_CONN:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    public void showLoading() {
        // A null host, as for a detached fragment, is skipped; a host that is not a
        // NewBaseActivity makes the cast throw ClassCastException.
        NewBaseActivity newBaseActivity = (NewBaseActivity) getActivity();
        if (newBaseActivity != null) {
            newBaseActivity.showLoading();
        }
    }


    public void dismissLoading() {
        NewBaseActivity newBaseActivity = (NewBaseActivity) getActivity();
        if (newBaseActivity != null) {
            newBaseActivity.dismissLoading();
        }
    }


    /**
     * The time value passes straight to the activity's dismissLoading(int), which decides its unit
     * and meaning.
     */
    public void dismissLoading(int time) {
        NewBaseActivity newBaseActivity = (NewBaseActivity) getActivity();
        if (newBaseActivity != null) {
            newBaseActivity.dismissLoading(time);
        }
    }

    /**
     * Each call returns a new info object whose title and agree/disagree button texts are filled
     * from string resources.
     */
    protected TJDPermissionInfo createPermissionStencilInfo() {
        TJDPermissionInfo info = new TJDPermissionInfo();
        info.setTitle(ResUtils.getString(getContext(), R.string.permision_title_friendly));
        info.setAgreeText(ResUtils.getString(getContext(), R.string.strId_agree));
        info.setDisAgreeText(ResUtils.getString(getContext(), R.string.disagree));
        return info;
    }


}
