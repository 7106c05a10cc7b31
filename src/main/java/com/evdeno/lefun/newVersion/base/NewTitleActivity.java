/*
 * Base activity for screens with a title bar: initView sets a black back icon and black title and
 * right-text colours on the bound TitleBar, and makes its left view close the screen with
 * finish().
 */
package com.evdeno.lefun.newVersion.base;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.evdeno.lefun.R;

import libs.tjd_module_base.widget.TitleBar;

public abstract class NewTitleActivity extends NewBaseActivity {

    /**
     * Subclasses that override initView must call super to keep this styling and the back action.
     */
    @BindView(R.id.titleBar)
    protected TitleBar titleBar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        this.titleBar.setLeftImage(R.mipmap.ico_back_black);
        this.titleBar.setTitleColor(R.color.black_color);
        this.titleBar.setRightTextColor(R.color.black_color);
        this.titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
