/*
 * Builds an activity and a fragment on the base classes, gives each the same explanation text and
 * location pair, and plays the user's part. The user clicks a dialog button, then answers the
 * system request by calling onRequestPermissionsResult on the activity with the request code the
 * shadow recorded. The callback hears "result true" or "result false" after the system answer,
 * "disagree" when the dialog is refused, and nothing before. A grant is also written into the
 * application's permission state; after that, a later request answers at once without a dialog.
 */
package libs.tjd_module_base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.activity.TjdBaseActivity;
import libs.tjd_module_base.fragment.TjdBaseFragment;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * The permission flow as the screens run it: explanation dialog, then the system's request, then
 * the answer handed back through the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    /**
     * Fine before coarse; assertArrayEquals checks the requested order against this array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Asks for location the way NewMainActivity does. */
    public static class Screen extends TjdBaseActivity {
        @Override
        protected int loadLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        void ask(PermissionCallback callback) {
            // The info is set on the shared basePermissionService before each request, since the
            // dialog text comes from it.
            basePermissionService.setTjdPermissionInfo(info());
            ActivityPermissionManager.requestPermission(basePermissionService, this, callback);
        }
    }

    /** Asks the way DeviceFragment does. */
    public static class Tab extends TjdBaseFragment {
        @Override
        protected int loadLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        void ask(PermissionCallback callback) {
            basePermissionService.setTjdPermissionInfo(info());
            FragmentPermissionManager.requestPermission(basePermissionService, this, callback);
        }
    }

    /**
     * The title and message set here are what agreeAndAnswer expects in the dialog.
     */
    static TJDPermissionInfo info() {
        TJDPermissionInfo info = new TJDPermissionInfo();
        info.setTitle("Friendly reminder");
        info.setMessage("Location is needed for the weather");
        info.setAgreeText("Agree");
        info.setDisAgreeText("Disagree");
        info.setPermissionGroup(LOCATION);
        return info;
    }

    /** Records what the callback is told. */
    static class Answers implements PermissionCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onGetPermissionResult(boolean isSuccess) {
            got.add("result " + isSuccess);
        }

        @Override
        public void onDisagree() {
            got.add("disagree");
        }
    }

    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    private final Answers answers = new Answers();

    private static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling lets handlers posted from the click run, including the system request the
        // positive button starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees in the dialog and answers the system request the way the user does. */
    private void agreeAndAnswer(int result) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Friendly reminder", shadowOf(dialog).getTitle().toString());
        assertEquals("Location is needed for the weather", shadowOf(dialog).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // For a grant, the application's permission state must agree with the result array;
            // for a denial nothing is granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        // One result per requested permission, so two entries for the location pair.
        screen.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{result, result});
    }

    @Test
    public void agreeThenGrantAnswersTrue() {
        screen.ask(answers);
        // ask alone calls nothing back; the flow waits on the dialog.
        assertEquals(List.of(), answers.got);
        agreeAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("result true"), answers.got);

        // Once granted, the next request answers at once without a dialog.
        ShadowAlertDialog.reset();
        screen.ask(answers);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("result true", "result true"), answers.got);
    }

    @Test
    public void refusalAnswersFalse() {
        screen.ask(answers);
        agreeAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("result false"), answers.got);
    }

    @Test
    public void disagreeSkipsTheSystemRequest() {
        screen.ask(answers);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("disagree"), answers.got);
        // Disagreeing ends the flow before any system request is made.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void aFragmentGetsItsAnswerThroughItsActivity() {
        Tab tab = new Tab();
        // commitNow attaches the fragment at once, so it has its activity before it asks.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.ask(answers);
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The result goes to the activity, not the fragment; the fragment's callback must still
        // receive it.
        screen.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("result true"), answers.got);
    }
}
