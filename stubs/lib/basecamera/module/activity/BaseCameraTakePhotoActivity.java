package basecamera.module.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import basecamera.module.cfg.BaseCameraCfg;
import basecamera.module.cfg.CameraSateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the npCamera module's camera screen (not served here; a camera is a device). It has
 * no lens: a "photo" is a generated picture (a plain colour with the time on it) saved as a JPEG in
 * the app's external files dir. It takes one on its Shutter button and on the broadcast
 * com.simpleCamera.takePhoto, which the app sends itself when the watch's shutter is pressed, and
 * reports the file's path, or a failure, through CameraSateHelper. BaseCameraCfg.isStartUI is true
 * while it is shown; when it closes it sends com.simpleCamera.exitCamera_for_dev so the app takes
 * the watch out of camera mode.
 */
public class BaseCameraTakePhotoActivity extends Activity {
    public static final String ACTION_TAKE_PHOTO = "com.simpleCamera.takePhoto";
    public static final String ACTION_EXIT_CAMERA = "com.simpleCamera.exitCamera_for_dev";

    private final BroadcastReceiver shutterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takePhoto();
        }
    };
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseCameraCfg.isStartUI = true;

        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        status.setText("Camera");
        Button shutter = new Button(this);
        shutter.setText("Shutter");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(shutter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(0xFF202020);
        screen.addView(status, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(screen);

        // The shutter broadcast comes from the app itself, so the receiver takes no other app's.
        IntentFilter filter = new IntentFilter(ACTION_TAKE_PHOTO);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shutterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shutterReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(shutterReceiver);
        BaseCameraCfg.isStartUI = false;
        sendBroadcast(new Intent(ACTION_EXIT_CAMERA).setPackage(getPackageName()));
        super.onDestroy();
    }

    private void takePhoto() {
        Date now = new Date();
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            CameraSateHelper.getInstance().notifyFailure(CameraSateHelper.FAILURE_SAVE);
            return;
        }
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".jpg");
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xFF3A6EA5);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(40);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now), 320, 250, text);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            CameraSateHelper.getInstance().notifyFailure(CameraSateHelper.FAILURE_SAVE);
            return;
        }
        status.setText(file.getName());
        CameraSateHelper.getInstance().notifySuccess(file.getAbsolutePath());
    }
}
