package libs.tjd_module_base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import libs.tjd_module_base.log.core.TJDLog;

/**
 * Base of the screens: sets the layout of loadLayoutId(), binds its views, then calls initView.
 * camera and cropGallery take or pick a photo, crop its centre to the asked size and hand the
 * cropped file to onImageSelect.
 */
public abstract class TjdBaseActivity extends TjdCheckPermissionActivity {
    /** The app's FileProvider, through which the camera writes its photo. */
    private static final String FILE_PROVIDER = "tjd.lefun.customize.zgfit.fileprovider";
    private static final int REQUEST_CAMERA = 0x5A01;
    private static final int REQUEST_GALLERY = 0x5A02;

    private File cameraFile;
    private int cropWidth;
    private int cropHeight;

    protected abstract int loadLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Takes a photo with the system camera and crops it to width x height.
     */
    public void camera(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        cameraFile = new File(getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_PROVIDER, cameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks an image and crops it to width x height.
     */
    public void cropGallery(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /**
     * Receives the cropped image; getCutPath() is its file.
     */
    protected void onImageSelect(List<LocalMedia> list) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri source = null;
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            source = Uri.fromFile(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            source = data.getData();
        }
        if (source == null) {
            return;
        }
        String cutPath = crop(source);
        if (cutPath == null) {
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(source.toString());
        media.setCut(true);
        media.setCutPath(cutPath);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        onImageSelect(list);
    }

    /**
     * @return the file of the image's centre, cut to the crop size's shape and scaled to it; null
     * when the image can't be read or written
     */
    private String crop(Uri source) {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            TJDLog.log("crop: " + e);
            return null;
        }
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if ((long) width * cropHeight > (long) height * cropWidth) {
            width = (int) ((long) height * cropWidth / cropHeight);
        } else {
            height = (int) ((long) width * cropHeight / cropWidth);
        }
        Bitmap part = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        Bitmap cut = Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
        File file = new File(getExternalFilesDir(null), "crop_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            TJDLog.log("crop: " + e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
