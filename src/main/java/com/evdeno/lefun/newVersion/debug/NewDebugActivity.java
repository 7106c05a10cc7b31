/*
 * Debug screen for image work. When its view is set up, it converts a fixed image on shared
 * storage into a file in the app's external files directory and logs the converter's start and
 * stop callbacks. It also holds a capture, crop and display flow: the camera path writes demo.png
 * and returns under PHOTOGRAPH, and the album path returns under PHOTOZOOM with the picked item
 * resolved to a file or media-store URI. Both paths hand the image to the cropper, whose result
 * path is shown in img_demo; dialWidth, dialHeight and isCircle set the crop size and shape.
 */
package com.evdeno.lefun.newVersion.debug;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

import java.io.File;

import libs.tjd_module_base.log.core.TJDLog;

import me.panpf.sketch.SketchImageView;

public class NewDebugActivity extends NewTitleActivity {

    private SketchImageView img_demo;
    /**
     * Requested output size and aspect ratio for the crop; at 500 by 500 the crop box is square
     * and the result is resized to exactly 500×500.
     */
    private int dialWidth = 500;
    private int dialHeight = 500;
    /**
     * True selects an oval crop shape, false a rectangle; both branches share every other crop
     * option.
     */
    private boolean isCircle = false;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_debug;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        BmpConvert bmpConvert = new BmpConvert();
        // The name is uppercased before it is appended, so the output file is BGP_W001 in the
        // app's external files directory.
        String outBmpPath = getExternalFilesDir(null) + "/" + "bgp_w001".toUpperCase();
        TJDLog.log("输出路径:" + outBmpPath);

        // An exception from the conversion is only printed; the screen still finishes setting up.
        try {
            bmpConvert.bitmapConvert("/storage/emulated/0/DCIM/Debug.jpg", outBmpPath, new OnConvertListener() {
                @Override
                public void onStart(String s) {
                    TJDLog.log("onStar-> s = " + s);

                }

                @Override
                public void onStop(boolean b, String s) {
                    // Both values the converter reports at stop are only logged; nothing else
                    // reacts to them.
                    TJDLog.log("onStop-> b = " + b + ",s = " + s);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //拍照
    private static final int PHOTOGRAPH = 1;
    /**
     * MIME wildcard sent with the album pick so that any image type can be chosen.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    //相册选图
    private static final int PHOTOZOOM = 2;
    private static final int NONE = 0;

    /**
     * 执行剪切图片操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        TJDLog.log(" -> requestCode = " + requestCode + ",resultCode = " + resultCode);

        // 拍照
        if (requestCode == PHOTOGRAPH) {
            // A camera result carries its image in demo.png, not in the intent, so this check
            // comes before the null-intent return below.
            if (resultCode == Activity.RESULT_OK) {
                TJDLog.log("dev_user", "拍照返回了()...开始裁剪照片");
                if (hasSdcard()) {
                    // Crops the same demo.png that cameraCode told the camera to write.
                    startPhotoZoom(Uri.fromFile(new File(Applct.getInstance().getExternalFilesDir(null).getAbsolutePath(), "demo.png")));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
                }
            }
        }


        // Album and crop results are read from the returned intent; without one there is nothing
        // to process.
        if (intent == null) {
            return;
        }
        if (requestCode == PHOTOZOOM) {
            albumSelectionResult(intent);
        }
        //裁剪后的图片显示
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A null result or URI returns early and leaves the shown image unchanged.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (result == null) {
                return;
            }
            Uri resultUri = result.getUri();
            if (resultUri == null)
                return;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            TJDLog.log("ALBUM_PATH = " + resultUri.getPath());
            img_demo.displayImage(result.getUri().getPath());
        }

    }


    /**
     * 裁剪实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // The two branches differ only in crop shape; RESIZE_EXACT forces the output to dialWidth
        // by dialHeight, and the aspect ratio locks the crop box to the same proportions.
        if (isCircle) {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                    .setRequestedSize(dialWidth, dialHeight, CropImageView.RequestSizeOptions.RESIZE_EXACT)//与dialWidth, dialHeight成比例的大尺寸的屏幕,一般是屏幕的设计尺寸
                    .setMinCropResultSize((int) dialWidth, (int) dialHeight) //最小的输出图片尺寸
                    .setAspectRatio(dialWidth, dialHeight)
                    //禁用缩放
                    .setAutoZoomEnabled(false)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(NewDebugActivity.this);
        } else {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                    .setRequestedSize(dialWidth, dialHeight, CropImageView.RequestSizeOptions.RESIZE_EXACT)//与dialWidth, dialHeight成比例的大尺寸的屏幕,一般是屏幕的设计尺寸
                    .setMinCropResultSize((int) dialWidth, (int) dialHeight) //最小的输出图片尺寸
                    .setAspectRatio(dialWidth, dialHeight)
                    //禁用缩放
                    .setAutoZoomEnabled(false)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .start(NewDebugActivity.this);
        }
    }

    /**
     * 选中图片之后
     *
     * @param data
     */
    public void albumSelectionResult(Intent data) {
        try {
            // Runs only when the pick returned a URI. Any exception while resolving it, such as a
            // null path turned into a File, is printed and the crop is skipped.
            if (data != null && data.getData() != null) {
                Log.e("dev_user", "------albumSelectionResult------" + data.getData());
                // Below Android 7.0 a plain file URI goes to the cropper; from 7.0 on, the file is
                // mapped to a media-store content URI, because file URIs cannot be passed to other
                // apps there.
                Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(getRealFilePathFromUri(this, data.getData()))) : getImageContentUri(getActivity(), new File(getRealFilePathFromUri(this, data.getData())));
                if (hasSdcard()) {
                    startPhotoZoom(uri);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        // True only when external storage reports MEDIA_MOUNTED; read-only mounts and every other
        // state count as absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }


    /**
     * 照相获取图片
     */
    private void cameraCode() {
        if (isExistCamera(getActivity())) {
            // Same file name that onActivityResult crops after a PHOTOGRAPH result; the two must
            // stay in step.
            File file = new File(Applct.getInstance().getExternalFilesDir(null).getAbsolutePath(), "demo.png");
            file.getAbsolutePath();
            Uri imageUri;
            //判断版本号
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(file);
            } else {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                imageUri = FileProvider.getUriForFile(getActivity(), "tjd.lefun.customize.zgfit.fileprovider", file);
            }

            TJDLog.log("imageUri = " + imageUri);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera saves the full image to this URI, which is why onActivityResult reads
            // demo.png directly.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            TJDLog.log("path = " + getRealFilePathFromUri(this, imageUri));
            startActivityForResult(intent, PHOTOGRAPH);
        } else {
            Toast.makeText(getActivity(), "no camera", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 选择图片
     */
    private void selectPictureFromAlbum() {
        // ACTION_PICK over the external images collection returns the chosen item's URI in the
        // result intent under PHOTOZOOM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }


    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return data;
    }


    //Android7.0以使用file获取的uri，context.getContentResolver().query()返回的是null，无法获得item.path
    //使用下面方法获取
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is inserted into the media store and the new
            // row's URI returned; a missing file yields null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    //判断是否存在照相设备
    public static boolean isExistCamera(Context context) {
        //检测是否有照相设备
        boolean tag = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // FEATURE_CAMERA denotes a back-facing camera, so a device with only a front camera
        // reports false here.
        if (tag) {
            return true;
        } else {
            return false;
        }
    }


}
