package com.evdeno.lefun.newVersion;

import android.content.Context;

import com.evdeno.lefun.R;
import com.evdeno.lefun.views.Vw_Toast;

public class ErrShow {

    /**
     * Maps a status key to a toast; unknown keys show nothing. A null st throws, because equals is
     * called on it.
     */
    public static void BTStMsg( Context tt , String st){
        if(st.equals("ConnectionUnnormal")){
            Vw_Toast.makeText(tt.getResources().getString(R.string.strId_ble_bnormal)).show();//连接异常，请重新连接
        }else   if(st.equals("TryAgainLater")){
            Vw_Toast.makeText(tt.getResources().getString(R.string.strId_tongbu_shu)).show();//同步数据出错，请稍后再试
        }else   if(st.equals("AreSynchronized")){
            Vw_Toast.makeText(tt.getResources().getString(R.string.strId_later)).show();//正在同步数据，请稍后再试
        }

    }
}
