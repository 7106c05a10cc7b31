/*
 * Lets the user take or pick an image, crops it to a fixed square, decodes a QR code from the
 * crop, and pushes the decoded text through the QRPushHelper singleton. The camera and album paths
 * each ask for a permission first, then start an activity whose result comes back in
 * onActivityResult, routed by request code. A camera or album result leads to the crop screen, and
 * the crop result leads to decoding. The qrCodeString field is the state these steps share: the
 * decode callback writes it, and the send button reads it through verifyCodeContent, which maps it
 * to a push type from 0 to 3.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.helper.QRPushHelper;
import com.evdeno.lefun.newVersion.utils.QRCodeUtils;
import com.evdeno.lefun.newVersion.utils.Utils;
import com.evdeno.lefun.photo.ActionSheetDialog;
import com.evdeno.lefun.views.Vw_Toast;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

import me.panpf.sketch.SketchImageView;

public class NewPushQRCodeActivity extends NewTitleActivity{
    private static final String TAG = NewPushQRCodeActivity.class.getSimpleName();

    /**
     * Shows a placeholder code at first, then the cropped image; tapping it opens the image source
     * sheet.
     */
    private SketchImageView iv_qr_code;

    /**
     * Stays null until a decode returns non-empty text, and is reset to null by an empty decode.
     */
    private String qrCodeString = null;
    private int pushQrCodeType = -1;

    @Override
    protected int loadLayoutId(){
        return R.layout.new_activity_push_qr_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.push_qr_code);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                options();
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Sends only when verifyCodeContent returns 0 to 3. For an empty string it returns
                // -1 without a toast, so this branch shows one; for an unsupported string it has
                // already shown its own toast, and this else-if prevents a second one.
                int code = verifyCodeContent();
                if (code >= 0 && code <= 3){
                    sendImage(code);
                } else if (TextUtils.isEmpty(qrCodeString)){
                    Vw_Toast.makeText(getResources().getString(R.string.pls_select_qrcode)).show();
                }
            }
        });


        // The placeholder is drawn from the literal "NULL" at 400x400 and is never decoded, so
        // qrCodeString stays null and nothing can be sent until a real image is cropped.
        Bitmap qrCode = CodeCreator.createQRCode("NULL", 400, 400, null);
        iv_qr_code.setImageBitmap(qrCode);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The push helper is a shared singleton, so it is released when this screen is destroyed
        // rather than after each push.
        QRPushHelper.getInstance().release();
    }

    protected void options(){
        // The sheet cannot be cancelled. Each item asks for its permission and goes on only when
        // it is granted; a refusal does nothing.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.addSheetItem(getResources().getString(R.string.strId_photo_graph),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which){
                        TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
                        tjdPermissionInfo.setMessage(getResources().getString(R.string.camera_permission_for_header));

                        // Both items use the same inherited permission service, so its info is
                        // replaced before each request.
                        basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, NewPushQRCodeActivity.this, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean isGet){
                                if (isGet){
                                    openCamera();
                                }
                            }

                            @Override
                            public void onDisagree(){
                            }
                        });
                    }
                }).addSheetItem(getResources().getString(R.string.strId_album),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which){
                        TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                        tjdPermissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        tjdPermissionInfo.setMessage(getResources().getString(R.string.storage_permission_for_header));

                        basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, NewPushQRCodeActivity.this, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean isGet){
                                if (isGet){
                                    selectPictureFromAlbum();
                                }
                            }

                            @Override
                            public void onDisagree(){
                            }
                        });
                    }
                }).show();
    }

    private void openCamera(){
        // The photo is written to qr_code.png in the app's external files directory, and
        // onActivityResult rebuilds that same path for the PHOTOGRAPH result.
        if (Utils.isExistCamera(getActivity())){
            Applct instance = Applct.getInstance();
            File outFile = new File(instance.getExternalFilesDir(null).getAbsolutePath(), QRCode);
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT < 24){
                photoUri = Uri.fromFile(outFile);
            } else{
                photoUri = FileProvider.getUriForFile(getActivity(), "tjd.lefun.customize.zgfit.fileprovider", outFile);
            }
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePicture.putExtra("orientation", 0);
            startActivityForResult(takePicture, PHOTOGRAPH);
        } else{
            Toast.makeText(getActivity(), "no camera", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectPictureFromAlbum(){
        // Picks from the device image store; the result comes back under PHOTOZOOM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }


    // Returns the push type (0-3) for the decoded code content, or -1 if it is not supported
    private int verifyCodeContent(){
        if (TextUtils.isEmpty(qrCodeString)){
            return -1;
        }
        if (qrCodeString.startsWith("wxp://")){
            return 0;
        }

        if (qrCodeString.startsWith("https://u.wechat.com")){
            return 1;
        }

        if (qrCodeString.toLowerCase().startsWith("https://qr.alipay.com/fkx") && qrCodeString.contains("?t=")){
            return 2;
        }

        if (qrCodeString.toLowerCase().startsWith("https://qr.alipay.com/")){
            return 3;
        }
        Vw_Toast.makeText(getResources().getString(R.string.pls_select_qrcode)).show();
        return -1;
    }

    /**
     * Shows a loading state, then starts the push with the current qrCodeString and type. Both
     * callbacks post their work to the UI thread before they dismiss the loading state and show a
     * toast, so this works whichever thread the helper calls from.
     */
    private void sendImage(int type){
        TJDLog.log("发送二维码数据");
        showLoading();
        QRPushHelper.getInstance().startPush(qrCodeString, type, new QRPushHelper.PushQRCallback() {
            @Override
            public void onSuccess(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        dismissLoading();
                        Vw_Toast.makeText(R.string.push_success).show();
                    }
                });
            }

            @Override
            public void onFailure(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        dismissLoading();
                        Vw_Toast.makeText(R.string.push_failure).show();
                    }
                });
            }
        });
    }


    //----------------------------------自定义裁剪控件----------------------------------//

    private String path;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The request codes 1 and 2 tell the camera and album results apart in onActivityResult.
     */
    private static final int PHOTOZOOM = 2;

    private static final int NONE = 0;
    private static final int PHOTOGRAPH = 1;

    private static final int PHOTORESOULT = 3;
    private String QRCode = "qr_code.png";
    /**
     * 600 is used both as the exact output size and as the minimum crop size.
     */
    private int corpWidth = 600;
    private int corpHeigth = 600;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        TJDLog.log("onActivityResult()..." );

        // With EXTRA_OUTPUT set, the camera result may carry no data, so this branch runs before
        // the null-data return below and reads the saved file instead.
        if (requestCode == PHOTOGRAPH && resultCode == RESULT_OK){
            TJDLog.log("photo_debug", "拍照返回了()...开始裁剪照片");

            if (hasSdcard()){
                File file = new File(Applct.getInstance().getExternalFilesDir(null).getAbsolutePath(), QRCode);
                Uri uri = Uri.fromFile(file);

                startPhotoZoom(uri);

            } else{
                Toast.makeText(getActivity(), getResources().getString(R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
            }

        }
        // The album and crop results both need the returned intent.
        if (data == null){
            return;
        }
        if (requestCode == PHOTOZOOM){
            albumSelectionResult(data);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null){

                Uri resultUri = result.getUri();
                Log.i("sss", "自定义裁剪工具  result=" + result + ",resultUri=" + resultUri);
                if (resultUri == null){
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;//默认是Bitmap.Config.ARGB_8888

                // The crop file path is stored under a fixed key in ICC_APPData before decoding.
                String imagePath = resultUri.getPath();
                ICC_APPData.GetInstance().setStringData("qrcode_image__path", imagePath);
                // Decoded at full quality for QR decoding; the RGB_565 options are applied only to
                // the second decode further down.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                // qrCodeString is set only for a non-empty result. An empty result clears any
                // earlier decoded code, so it cannot be sent with the new image.
                QRCodeUtils.syncDecodeQRCode(bitmap, new QRCodeUtils.QRCodeCallback() {
                    @Override
                    public void onQRCodeResult(String result){
                        TJDLog.log("解析的结果是:" + result);
                        if (TextUtils.isEmpty(result)){
                            NewPushQRCodeActivity.this.qrCodeString = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run(){
                                    Vw_Toast.makeText(R.string.pls_select_qrcode).show();
                                }
                            });
                            return;
                        }
                        NewPushQRCodeActivity.this.qrCodeString = result;
                    }
                });

                // The cropped image is shown whether or not a code was found in it.
                iv_qr_code.displayImage(imagePath);

                // This second, lighter decode is used only to log the crop's dimensions.
                bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);

                Log.i("sss", "自定义裁剪工具  bm.getWidth()=" + bitmap.getWidth() + "*" + bitmap.getHeight());

            }

        }
    }

    private void startPhotoZoom(Uri uri){
        // Opens a square, fixed-ratio crop with guidelines that resizes the result to exactly
        // 600x600. It is started from this activity, so the result comes back under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(corpWidth, corpHeigth, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMinCropResultSize(corpWidth, corpHeigth)
                .setFixAspectRatio(true)
                .start(getActivity());

    }

    public static String imageName;

    public void albumSelectionResult(Intent data){

        try{

            //相册选取返回
            if (data != null){
                if (data.getData() != null){
                    Log.e("photo_debug", "------albumSelectionResult------" + data.getData());
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT < 24){
                        uri = Uri.fromFile(new File(Utils.getRealFilePathFromUri(this, data.getData())));
                    } else{
                        uri = Utils.getImageContentUri(getActivity(), new File(Utils.getRealFilePathFromUri(this, data.getData())));
                    }

                    if (hasSdcard()){

                        startPhotoZoom(uri);
                    } else{
                        Vw_Toast.makeText(getResources().getString(R.string.find_no_sdcard)).show();
                    }

                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private boolean hasSdcard(){
        // Returns true only for MEDIA_MOUNTED; a read-only mount or any other state returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        } else{
            return false;
        }
    }
}
