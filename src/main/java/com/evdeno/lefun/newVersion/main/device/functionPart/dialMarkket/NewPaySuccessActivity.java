/*
 * Payment-success result screen. It shows the paid amount read from the PayTag singleton,
 * formatted with a locale-dependent prefix, and its button simply closes the screen. The button
 * label is the pay-success string with leading spaces added. Both views are assigned by
 * NewPaySuccessActivity_ViewBinding.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;

import java.util.Locale;

public class NewPaySuccessActivity extends NewTitleActivity {

    @BindView(R.id.btn_complete)
    Button btn_complete;

    @BindView(R.id.tv_pay_success_price)
    TextView tv_pay_success_price;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.pay_result);
        String pay_success = getResources().getString(R.string.pay_success);
        // Two spaces are prepended to the label.
        btn_complete.setText("  " + pay_success);
        if (CountryLanUtils.isCN_ZH()) {
            // The amount comes from PayTag.getInstance().getPrice(), not from intent extras, so
            // the screen shows whatever PayTag holds when it initializes. For example, 12 is shown
            // as "12.00", and Locale.US keeps the decimal point.
            tv_pay_success_price.setText(String.format(Locale.US, "\uffe5%.2f", PayTag.getInstance().getPrice()));
        } else {
            tv_pay_success_price.setText(String.format(Locale.US, "$%.2f", PayTag.getInstance().getPrice()));
        }
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Completing payment only closes this screen and opens nothing else.
                finish();
            }
        });
    }

}
