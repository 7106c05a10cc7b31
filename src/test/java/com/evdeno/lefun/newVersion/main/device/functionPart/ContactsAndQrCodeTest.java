/*
 * Opens the contacts screen and the QR code screen through AppLink. Contacts come from a
 * TableProvider under the contacts authority, and pictures are written into the camera's output
 * uri. The tests check what reaches link.watch, namely the contact bytes, qrCode and qrType, or
 * the toast shown instead. clickText finds and clicks a text in a view tree. photograph runs the
 * camera and crop steps. sendUntilTheWatchHasIt presses send again until the code arrives, because
 * the code is decoded in the background.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.device.functionPart.contacts.SyncContactsActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.qrcode.NewPushQRCodeActivity;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.lefun.newVersion.utils.TableProvider;
import com.melroRen.tjdmain.Dev;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yzq.zxinglibrary.encode.CodeCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import watch.ShadowWatchGatt;
import host.AppHost;

/** The phone's contacts and a payment QR code, from their screens to the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsAndQrCodeTest {
    /**
     * Fixed payload that is encoded into the QR pictures and compared exactly with the code the
     * watch receives.
     */
    private static final String PAY = "wxp://f2f0abcdefghijklmnopqrstuvwxyz0123456789";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLink link;

    @Before
    public void setUp() throws Exception {
        link = new AppLink();
    }

    @After
    public void tearDown() throws InterruptedException {
        link.close();
    }

    /** Clicks the view of the tree that shows the text. */
    private static boolean clickText(View view, String text) {
        // Depth-first search: the first view whose text matches is clicked, idled and ends the
        // search; false if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chosenContactsArriveOnTheWatch() throws Exception {
        link.connect();
        // Two contact rows; READ_CONTACTS is granted before the screen opens, so no permission
        // dialog appears.
        TableProvider.at(ContactsContract.AUTHORITY)
                .row(Phone.DISPLAY_NAME, "Adam", Phone.NUMBER, "0151 123")
                .row(Phone.DISPLAY_NAME, "Zoe", Phone.NUMBER, "020 7946");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SyncContactsActivity screen = link.open(SyncContactsActivity.class, null);
        // The title bar's select-all item ticks every listed contact before the sync.
        clickText(screen.findViewById(R.id.titleBar), "全选");
        screen.findViewById(R.id.btn_sync).performClick();
        AppLink.dialogWith(R.id.btn_start_push).findViewById(R.id.btn_start_push).performClick();
        AppHost.waitFor(() -> link.watch.contacts != null, 10000);

        // Expected frame: a four-byte header, then for each contact a three-byte marker ending in
        // its index (0, 1), the UTF-8 name, a two-byte separator and the UTF-8 number with its
        // spaces removed ("0151 123" becomes "0151123"), then a four-byte trailer.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[]{0x7B, 0x2A, 0x24, 0x23});
        String[][] sent = {{"Adam", "0151123"}, {"Zoe", "0207946"}};
        for (int i = 0; i < 2; i++) {
            expected.write(new byte[]{0x5B, 0x40, (byte) i});
            expected.write(sent[i][0].getBytes(StandardCharsets.UTF_8));
            expected.write(new byte[]{0x25, 0x26});
            expected.write(sent[i][1].getBytes(StandardCharsets.UTF_8));
        }
        expected.write(new byte[]{0x23, 0x24, 0x2A, 0x7D});
        assertArrayEquals(expected.toByteArray(), link.watch.contacts);
    }

    @Test
    public void contactsAllowedWhenAskedAreListed() throws Exception {
        // needs() makes the provider demand READ_CONTACTS, so the screen first shows its
        // explanation dialog and then requests the permission.
        TableProvider.at(ContactsContract.AUTHORITY).needs(Manifest.permission.READ_CONTACTS)
                .row(Phone.DISPLAY_NAME, "Adam", Phone.NUMBER, "0151 123");
        SyncContactsActivity screen = link.open(SyncContactsActivity.class, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the request, so the grant is delivered through the callback
        // with the request's own code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_contacts)).getAdapter().getItemCount());
    }

    @Test
    public void aJieLiWatchThatGivesNoContactsEndsThePush() throws Exception {
        // Platform, features and the JieLi refusal are set before connect, so the watch declines
        // the contacts when asked.
        link.watch.platform = Dev.PLATFORM_JL;
        link.watch.features = 0x43;
        link.watch.jieli.refuse = true;
        link.connect();
        TableProvider.at(ContactsContract.AUTHORITY).row(Phone.DISPLAY_NAME, "Adam", Phone.NUMBER, "0151 123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SyncContactsActivity screen = link.open(SyncContactsActivity.class, null);
        clickText(screen.findViewById(R.id.titleBar), "全选");
        screen.findViewById(R.id.btn_sync).performClick();
        Dialog push = AppLink.dialogWith(R.id.btn_start_push);
        push.findViewById(R.id.btn_start_push).performClick();
        // The push dialog closes, and the toast shows that no contacts were pushed.
        AppHost.waitFor(() -> !push.isShowing(), 10000);
        assertEquals(screen.getString(R.string.strId_no_contact_push), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentQrCodeArrivesOnTheWatch() throws Exception {
        NewPushQRCodeActivity screen = openQrCodeScreen();
        // A 600 by 600 code photographed and cropped before sending.
        photograph(screen, CodeCreator.createQRCode(PAY, 600, 600, null));
        sendUntilTheWatchHasIt(screen);
        assertEquals(PAY, link.watch.qrCode);
        // qrType must be 0 for this code.
        assertEquals(0, link.watch.qrType);
    }

    @Test
    public void aPictureWithoutACodeIsNotSentAsTheCodeBefore() throws Exception {
        NewPushQRCodeActivity screen = openQrCodeScreen();
        photograph(screen, CodeCreator.createQRCode(PAY, 600, 600, null));
        sendUntilTheWatchHasIt(screen);
        // Clears the received code and the toasts, so any new send or toast is seen after the
        // blank picture.
        link.watch.qrCode = null;
        ShadowToast.reset();
        // An all-white picture holds no code; reading it must toast the request to pick a code.
        Bitmap blank = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        photograph(screen, blank);
        String askForCode = screen.getString(R.string.pls_select_qrcode);
        AppHost.waitFor(() -> askForCode.equals(ShadowToast.getTextOfLatestToast()), 10000);
        ShadowToast.reset();
        // A send after the blank picture must toast again within 1 s and leave the watch without a
        // code, so the earlier code is not sent.
        screen.findViewById(R.id.btn_send).performClick();
        AppHost.idle(1000);
        assertEquals(askForCode, ShadowToast.getTextOfLatestToast());
        assertNull(link.watch.qrCode);
    }

    private NewPushQRCodeActivity openQrCodeScreen() throws Exception {
        link.connect();
        // Camera feature, permission and mounted storage are set before the screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return link.open(NewPushQRCodeActivity.class, null);
    }

    /** Decoded in the background: sent once the code is read. */
    private void sendUntilTheWatchHasIt(NewPushQRCodeActivity screen) throws InterruptedException {
        // At most 20 tries 500 ms apart, about 10 s; the loop stops as soon as the watch holds a
        // code, and the callers then check the result.
        for (int i = 0; i < 20 && link.watch.qrCode == null; i++) {
            screen.findViewById(R.id.btn_send).performClick();
            AppHost.idle(500);
        }
    }

    /** The camera photographs the picture; the crop screen cuts it out. */
    private void photograph(NewPushQRCodeActivity screen, Bitmap picture) throws Exception {
        // The image click opens a sheet; its photograph item starts the camera.
        screen.findViewById(R.id.iv_qr_code).performClick();
        clickText(AppLink.dialogWith(R.id.ll_sheet_items).getWindow().getDecorView(), screen.getString(R.string.strId_photo_graph));
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera result starts the crop screen. Its OK button, then its result code and intent
        // are passed back for the same crop request.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = link.open(CropImageActivity.class, crop.intent);
        clickText(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok));
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
