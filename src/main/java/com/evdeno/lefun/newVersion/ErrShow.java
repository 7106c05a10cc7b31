package com.evdeno.lefun.newVersion;

import android.content.Context;

import com.evdeno.lefun.R;
import com.evdeno.lefun.views.Vw_Toast;

public class ErrShow {

    /**
     * Maps a status key to a toast; unknown keys show nothing. A null status throws, because
     * equals is called on it.
     */
    public static void BTStMsg( Context context , String status){
        if(status.equals("ConnectionUnnormal")){
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_ble_bnormal)).show();//连接异常，请重新连接
        }else   if(status.equals("TryAgainLater")){
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_tongbu_shu)).show();//同步数据出错，请稍后再试
        }else   if(status.equals("AreSynchronized")){
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_later)).show();//正在同步数据，请稍后再试
        }

    }
}
