package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.QRCodeUtils;
import com.evdeno.lefun.views.Vw_Toast;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Reads a watch's bind code: a photo from the camera, or a picture from the album, cut square and
 * decoded. The code's text goes back to the caller as the extra "codedContent"; a picture without
 * a code leaves the screen open for another try.
 */
public class NewScanQrBindActivity extends NewTitleActivity {
    private static final int SIZE = 600;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_scan_qr_bind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.label_scan_qr_bind);
        findViewById(R.id.btn_scan_camera).setOnClickListener(v -> camera(SIZE, SIZE));
        findViewById(R.id.btn_scan_album).setOnClickListener(v -> cropGallery(SIZE, SIZE));
    }

    @Override
    protected void onImageSelect(List<LocalMedia> list) {
        QRCodeUtils.syncDecodeQRCode(BitmapFactory.decodeFile(list.get(0).getCutPath()), result -> runOnUiThread(() -> {
            if (TextUtils.isEmpty(result)) {
                Vw_Toast.makeText(R.string.pls_select_qrcode).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("codedContent", result));
            finish();
        }));
    }
}
