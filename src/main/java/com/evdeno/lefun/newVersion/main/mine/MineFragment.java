/*
 * Shows the user's profile and lets them edit birthday, gender, height and weight through pickers,
 * then sends the values to a connected device. Values are read and saved through L4M getters and
 * setters. Height and weight are always saved in centimetres and kilograms. They are shown and
 * picked in feet-inches and pounds only when the unit string contains "IN LB". Each picker
 * callback saves its value and calls UserParaSet, which shows a loading dialog, sends all four
 * values and leaves mBTResultListenr to close the dialog. onObserver redraws the units or the
 * header when the matching notification arrives.
 */
package com.evdeno.lefun.newVersion.main.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.evdeno.lefun.newVersion.main.mine.activity.HelpCenterActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewAboutActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewPrivacyActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.NewTargetActivity;
import com.evdeno.lefun.newVersion.main.mine.activity.user.UserInfoActivity;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.evdeno.lefun.views.Vw_Toast;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

/**
 * 我的
 */
public class MineFragment extends NewBaseFragment {
    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_me_weight)
    TextView tv_me_weight;
    @BindView(R.id.tv_me_weight_unit)
    TextView tv_me_weight_unit;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.iv_touxiang)
    SketchImageView iv_touxiang;

    @BindView(R.id.tv_me_height)
    TextView tv_me_height;
    @BindView(R.id.tv_me_height_unit)
    TextView tv_me_height_unit;

    @BindView(R.id.tv_me_birthday)
    TextView tv_me_birthday;

    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Gender code: only the exact string "1" gives the male label and picker index 0; any other
     * value is shown as female. update_View reloads it from L4M and pickerSex overwrites it.
     */
    private String SexStr = "1";
    /**
     * Set in update_View, but the unit checks below call L4M.GetUser_Unit again rather than
     * reading this field.
     */
    public String unitStr = null;
    /**
     * Birthday in yyyy-MM-dd form; UserParaSet reads its first four characters as the birth year.
     */
    public String birthdayStr = null;
    /**
     * Initial selection for the birthday picker; it stays at the current time when birthdayStr
     * cannot be parsed.
     */
    private Calendar birthday;


    /**
     * Kilograms and centimetres are the saved units. KG_TO_LBS and CM_TO_IN feed display and
     * picker preselection, while LBS_TO_KG and IN_TO_CM turn picked imperial values back into
     * saved ones.
     */
    static float KG_TO_LBS = 2.205F;
    static float LBS_TO_KG = 0.4535924F;
    static float IN_TO_CM = 2.54F;
    static float CM_TO_IN = 0.3937008F;

    @Override
    protected void initView() {
        // Must be created before updateHeaderNickName runs, because that method reads the header
        // image path from it.
        sharedPreferenceUtil = new SharedPreferenceUtil(getActivity());
        iv_touxiang.getOptions().setProcessor(CircleImageProcessor.getInstance());//设置用户头像为圆形


        //用户名显示
        updateHeaderNickName();

        update_View();
    }

    public void update_View() {
        // An exception at any step skips the rest. For example, a failure while reading gender
        // leaves the unit-dependent weight and height text unrefreshed.
        try {
            //获取生日日期
            birthdayStr = L4M.GetUser_Birthday_Fix();
            birthday = Calendar.getInstance();
            // A failed parse only logs the error; birthday keeps the current time while the raw
            // string is still shown in the label.
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthdayStr);
                birthday.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_me_birthday.setText(birthdayStr);

            //性别
            SexStr = L4M.GetUser_Gender();
            TJDLog.log("SexStr = " + SexStr);
            if (SexStr.equals("1")) {
                tv_sex.setText(getResources().getString(R.string.strId_male));
            } else {
                tv_sex.setText(getResources().getString(R.string.strId_female));
            }

            //获取单位是英制还是公制
            unitStr = L4M.GetUser_Unit();
            updateUIWeight();
            updateUIHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.ll_me_sex, R.id.ll_me_weight, R.id.ll_me_height, R.id.ll_me_birthday,
            R.id.rl_mine_target_item,R.id.rl_mine_about_item,
            R.id.rl_mine_userAgreement_item,R.id.rl_mine_privacyPolicy_item,
            R.id.tv_username, R.id.iv_touxiang, R.id.rl_mine_help_item, R.id.rl_mine_checkUpdate_item})
    void click(View view) {
        // Birthday, weight, height, gender and target open only when isConnected(true) returns
        // true. The four profile pickers end by sending to the device through UserParaSet. The
        // other entries open regardless of connection.
        switch (view.getId()) {
            case R.id.tv_username:
            case R.id.iv_touxiang:
                //用户信息
                startActivity(UserInfoActivity.class);
                break;

            case R.id.ll_me_birthday:
                if (isConnected(true)) {
                    pickerBirthday();
                }
                break;

            case R.id.ll_me_weight:
                if (isConnected(true)) {
                    pickerWeight();
                }
                break;

            case R.id.ll_me_height:
                if (isConnected(true)) {
                    pickerHeight();
                }
                break;

            case R.id.ll_me_sex:
                if (isConnected(true)) {
                    pickerSex();
                }
                break;
            //帮助中心
            case R.id.rl_mine_help_item:
                startActivity(HelpCenterActivity.class);
                break;
            case R.id.rl_mine_about_item:
                startActivity(NewAboutActivity.class);
                break;
            case R.id.rl_mine_target_item:
                if (isConnected(true)) {
                    startActivity(NewTargetActivity.class);
                }
                break;
            // Checking for updates only shows a toast here; nothing is queried.
            case R.id.rl_mine_checkUpdate_item:
                //检查更新
                Vw_Toast.makeText(getResources().getString(R.string.strId_up_version)).show();
                break;
            //用户协议
            case R.id.rl_mine_userAgreement_item:
            //隐私政策
            case R.id.rl_mine_privacyPolicy_item:
                // Both entries open NewPrivacyActivity and differ only in the "User" extra:
                // "Agree" for the agreement row and "Priva" for the privacy row.
                Intent intent=new Intent();
                if(view.getId()==R.id.rl_mine_userAgreement_item){
                    intent.putExtra("User","Agree");
                }else{
                intent.putExtra("User","Priva");
                }
                intent.setClass(getActivity(),NewPrivacyActivity.class);
                startActivity(intent);
                break;
        }
    }


    // 生日选择
    private void pickerBirthday() {
        // The birthday Calendar preselects the date. On selection the date is formatted as
        // yyyy-MM-dd, shown, saved, and then sent together with the other three values.
        PickerBuilderUtils.showBirthdayPicker(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = Calendar.getInstance();
                birthday.setTime(date);
                tv_me_birthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date).toString());
                birthdayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date).toString();
                L4M.SaveUser_Birthday_Fix(birthdayStr);
                UserParaSet();
            }
        }, birthday).show();
    }

    //身高选择
    private void pickerHeight() {
        // Read once per opening, so the list type (cm or ft/in) matches the unit at the moment the
        // picker is shown.
        boolean isCNUnit = isCN();

        // Defaults to 170 cm when no height is saved; a saved height is always in centimetres.
        float heightValue = 170f;
        String heightStr = L4M.GetUser_Height_Fix();
        if (!TextUtils.isEmpty(heightStr)) {
            heightValue = Float.valueOf(heightStr);
        }

        if (isCNUnit) {
            final List<String> list = PickerDataUtils.getHeightCMShowItems();//所有身高数据
            // Items are whole centimetres, so the stored value is truncated before lookup, e.g.
            // 170.6 becomes "170". A missing value (-1) opens at index 135 instead.
            int heightIndex = list.indexOf("" + Float.valueOf(heightValue).intValue());
            heightIndex = heightIndex == -1 ? 135 : heightIndex;
            PickerBuilderUtils.showPicker(getActivity(), getString(R.string.strId_height), heightIndex, list, "CM", new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String dataText = list.get(options1);
                    TJDLog.log("dataText = " + dataText);
                    tv_me_height.setText(dataText);
                    // heightUnit is used only in the log line below.
                    String heightUnit = dataText + getHeightUnit();
                    TJDLog.log("保存的身高数据是:" + heightUnit);
                    // The cm label is reparsed as a float before saving, so "170" is saved as
                    // "170.0".
                    L4M.SaveUser_Height_Fix("" + Float.valueOf(dataText));
                    UserParaSet();
                }
            });
        } else {
            final List<String> ftList = PickerDataUtils.getHeightFtShowItems();//英尺
            final List<String> inList = PickerDataUtils.getHeightInShowItems(); //英寸

            // Splits centimetres into feet and leftover inches. Example: 170 cm × 0.3937008 =
            // 66.93 in, giving hFt = 5 and 6.93 in left, which is truncated to look up item "6".
            float hIn = heightValue * CM_TO_IN;
            int hFt = (int) (hIn / 12);
            hIn -= hFt * 12;

            int heightFtIndex = ftList.indexOf(hFt + "");
            int heightInIndex = inList.indexOf((int) hIn + "");
            PickerBuilderUtils.showPicker(getActivity(), getString(R.string.strId_height), heightFtIndex, ftList, heightInIndex, inList, "Ft", "In", new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String ftStr = ftList.get(options1);
                    String inStr = inList.get(options2);
                    int ftValue = Float.valueOf(ftStr).intValue();
                    int inValue = Float.valueOf(inStr).intValue();
                    // Turns the picked feet and inches back into centimetres for saving. Example:
                    // 5 ft 7 in is 67 in, × 2.54 ≈ 170.18 cm, while the label shows 5'7".
                    float totalIn = ftValue * 12 + inValue;
                    float heightValue = totalIn * IN_TO_CM;
                    TJDLog.log("ftValue = " + ftValue + ",inValue = " + inValue);
                    String dataText = ftValue + "'" + inValue + "\"";
                    tv_me_height.setText(dataText);
                    String heightUnit = dataText + getHeightUnit();
                    TJDLog.log("保存的身高数据是:" + heightUnit);
                    L4M.SaveUser_Height_Fix("" + heightValue);
                    UserParaSet();
                }
            });
        }
    }

    //体重选择
    private void pickerWeight() {
        // Defaults to 60 kg when no weight is saved; a saved weight is always in kilograms.
        float weightValue = 60;
        String weightStr = L4M.GetUser_Weight_Fix();
        if (!TextUtils.isEmpty(weightStr)) {
            weightValue = Float.valueOf(weightStr);
        }
        String weightKGStr = "" + Float.valueOf(weightValue).intValue();

        TJDLog.log("unitStr = " + unitStr + ",weightValue = " + weightValue + ",weightStr = " + weightKGStr);

        boolean isCNUnit = isCN();
        String selectedStr = weightKGStr;
        // Imperial preselection converts to pounds and truncates: 70.5 kg × 2.205 = 155.45, which
        // looks up "155".
        if (!isCNUnit) {
            selectedStr = "" + Float.valueOf(weightValue * KG_TO_LBS).intValue();
        }

        final List<String> list = PickerDataUtils.getWeightShowItems(isCNUnit);//所有体重数据

        int pickerIndex = list.indexOf(selectedStr);
        TJDLog.log("index = " + pickerIndex);

        // A value missing from the list opens the picker at its first item.
        pickerIndex = pickerIndex == -1 ? 0 : pickerIndex;
        PickerBuilderUtils.showPicker(getActivity(), getString(R.string.strId_weight), pickerIndex, list, isCNUnit ? "KG" : "LB", new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The list holds pounds or kilograms to match isCNUnit. The label shows the picked
                // number without decimals. A pound value is converted before saving, e.g. 154 lb ×
                // 0.4535924 ≈ 69.85 kg, while a kilogram value is saved as picked.
                String dataText = list.get(options1);
                float weightValue = Float.valueOf(dataText);
                String weightValueKG = "" + Float.valueOf(weightValue).intValue();
                //原始数据显示
                tv_me_weight.setText(weightValueKG);
                TJDLog.log("dataText = " + weightValueKG);


                //保存为公制数据
                L4M.SaveUser_Weight_Fix("" + (isCNUnit ? weightValue : (float) (weightValue * LBS_TO_KG)));

                // weightUnitStr is used only for the log line below.
                String weightUnitStr = weightValueKG + getWeightUnit();
                TJDLog.log("保存的体重数据是:" + weightUnitStr);
                UserParaSet();
            }
        });
    }

    //性别选择
    private void pickerSex() {
        final List<String> list = PickerDataUtils.getSexItems();//性别
        // Preselects index 0 for code "1" and index 1 for anything else, matching how tv_sex is
        // labelled.
        int genderIndex = SexStr.equals("1") ? 0 : 1;
        PickerBuilderUtils.showPicker(getActivity(), getString(R.string.strId_gender), genderIndex, list, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(list.get(options1));
                // Index 0 saves "1" and every other index saves "0", so reopening the picker lands
                // on the same row.
                if (options1 == 0) {
                    SexStr = "1";
                } else {
                    SexStr = "0";
                }
                L4M.SaveUser_Gender(SexStr);

                UserParaSet();
            }
        });
    }


    /**
     * Sends age, gender, height and weight to the device. The loading dialog shown here is
     * dismissed by mBTResultListenr, or here when sending fails.
     */
    private void UserParaSet() {
        showLoading();
        // Each value has a default used when its source is empty: gender 1, age 26, height 170,
        // weight 60.
        int gender = 1;
        if (!TextUtils.isEmpty(SexStr)) {
            gender = Integer.parseInt(SexStr);
        }

        int year = 26;
        // Age is the current year minus the first four characters of birthdayStr, so month and day
        // are ignored. If birthdayStr equals the string L4DateUtils builds from today's date, the
        // default age is kept.
        if (!TextUtils.isEmpty(birthdayStr) && !birthdayStr.equals(L4DateUtils.getDate_1to01(L4DateUtils.getDate()))) {
            year = Integer.parseInt(L4DateUtils.getYear()) - Integer.parseInt(birthdayStr.substring(0, 4));
        }

        float heightValue = 170.0F;
        float weightValue = 60.0F;
        String heightStr = L4M.GetUser_Height_Fix();
        if (!TextUtils.isEmpty(heightStr)) {
            heightValue = Float.valueOf(heightStr);
        }

        String weightStr = L4M.GetUser_Weight_Fix();
        if (!TextUtils.isEmpty(weightStr)) {
            weightValue = Float.valueOf(weightStr);
        }

        BrltUserParaSet.UserParaSetData data = new BrltUserParaSet.UserParaSetData();
        data.mAge = year;
        data.mGender = gender;
        // Height and weight are truncated to whole units, so 170.18 cm is sent as 170.
        data.mHeight = Float.valueOf(heightValue).intValue();
        data.mWeight = Float.valueOf(weightValue).intValue();

        TJDLog.log("设置的信息是:" + new Gson().toJson(data));
        String str_error = L4Command.Brlt_UserParaSet(data);
        if (str_error.equals("OK")) {//仅仅代表发送成功了，具体設置是否成功在监听里面处理
            L4M.SetResultListener(mBTResultListenr);
        } else {
            dismissLoading();
            // ErrShow receives the raw error string returned by Brlt_UserParaSet.
            ErrShow.BTStMsg(getActivity(), str_error);
        }
    }

    /**
     * Ends the loading dialog on a successful SetUserPara result, on any result that starts with
     * the given prefix, or on an error. Other results leave the dialog showing.
     */
    L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String Command, String Result, Object Data) {
            TJDLog.log("mBTResultListenr->On_Result:" + Command + "_$_" + Result + "_$_" + Data);

            // Command is checked together with Result, so an "OK" for another command falls
            // through to the prefix and ERROR checks.
            if (Command.equals("SetUserPara") && Result.equals("OK")) {
                TJDLog.log("---同步---设置用户信息成功");
                dismissLoading();
            }
            else if(Result.startsWith("5A0625")){
                dismissLoading();
            }
            else if (Command.equals("ERROR")) {
                dismissLoading();
            }
        }
    };

    /**
     * Uses the same "IN LB" test as isCN; within this class the result only feeds log text in the
     * pickers.
     */
    public String getWeightUnit() {
        String unitStr = L4M.GetUser_Unit();
        if (!TextUtils.isEmpty(unitStr) && unitStr.contains("IN LB")) {
            return "LB";
        } else {
            return "KG";
        }
    }

    /**
     * Uses the same "IN LB" test as getWeightUnit; within this class the result only feeds log
     * text in pickerHeight.
     */
    public String getHeightUnit() {
        String unitStr = L4M.GetUser_Unit();
        if (!TextUtils.isEmpty(unitStr) && unitStr.contains("IN LB")) {
            return "ft-in";
        } else {
            return "CM";
        }
    }

    /**
     * 更新体重显示值
     */
    private void updateUIWeight() {
        // The unit label is reset to KG first, so a switch back to metric overwrites an earlier
        // LB.
        tv_me_weight_unit.setText("KG");
        float weightValue = 60;
        String weightUnitKgStr = L4M.GetUser_Weight_Fix();
        if (!TextUtils.isEmpty(weightUnitKgStr)) {
            weightValue = Float.valueOf(weightUnitKgStr);
        }
        // Metric display truncates: 72.8 kg shows "72". Imperial converts the saved kilograms,
        // e.g. 72.8 × 2.205 = 160.5, which shows "160".
        String weightStr = "" + Float.valueOf(weightValue).intValue();
        boolean isCNUnit = isCN();
        if (!isCNUnit) {
            tv_me_weight_unit.setText("LB");
            weightStr = "" + Float.valueOf(weightValue * KG_TO_LBS).intValue();
        }
        tv_me_weight.setText(weightStr);
    }

    /**
     * 更新身高显示值
     */
    private void updateUIHeight() {
        tv_me_height_unit.setText("CM");
        float heightValue = 170f;
        String heightKgStr = L4M.GetUser_Height_Fix();
        if (!TextUtils.isEmpty(heightKgStr)) {
            heightValue = Float.valueOf(heightKgStr);
        }

        // Metric shows whole centimetres. Imperial uses the same split as pickerHeight, e.g. 180
        // cm → 70.87 in → 5 ft and 10.87 in → 5'10".
        String heightStr = "" + Float.valueOf(heightValue).intValue();
        boolean isCNUnit = isCN();
        if (!isCNUnit) {
            tv_me_height_unit.setText("ft-in");
            float hIn = heightValue * CM_TO_IN;
            int hFt = (int) (hIn / 12);
            hIn -= hFt * 12;
            heightStr = hFt + "'" + (int) hIn + "\"";
        }
        tv_me_height.setText(heightStr);
    }

    /**
     * 是否为公制单位
     */
    private boolean isCN() {
        String unitStr = L4M.GetUser_Unit();
        // A null, empty or "IN LB"-free unit string counts as metric.
        if (TextUtils.isEmpty(unitStr) || !unitStr.contains("IN LB")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onObserver(ObjType objType, Object o) {
        super.onObserver(objType, o);

        // Does nothing when the fragment is detached or its views are unbound. The update is
        // posted to the UI thread because it changes views.
        if (getActivity() != null && tv_me_birthday != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (objType == ObjType.UPDATE_UNIT) {
                        updateUIHeight();
                        updateUIWeight();
                    } else if (objType == ObjType.REFRESH_USER_INFO) {
                        updateHeaderNickName();
                    }
                }
            });
        }
    }

    /**
     * Shows the saved header image path, or the default image when none is saved. A missing user
     * name is shown as empty text rather than left unchanged.
     */
    private void updateHeaderNickName() {
        String headerPath = sharedPreferenceUtil.getUserHeader();
        if (!TextUtils.isEmpty(headerPath)) {
            iv_touxiang.displayImage(headerPath);
        } else {
            iv_touxiang.displayResourceImage(R.mipmap.ico_default_header);
        }
        String nick = L4M.GetUserName();
        if (TextUtils.isEmpty(nick)) {
            nick = "";
        }
        tv_username.setText(nick);
    }

    @Override
    protected int loadLayout() {
        // Layout whose views MineFragment_ViewBinding looks up by id.
        return R.layout.new_fragment_mine;
    }
}
