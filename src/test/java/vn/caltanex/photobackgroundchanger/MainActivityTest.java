/*
 * Exercises the home screen: launching from the manifest, taking a photo with the camera, picking
 * one from the gallery, reopening the recent photo and its background, exiting with back, and the
 * options menu. start keeps the ActivityController so the camera test can recreate the activity,
 * and idles the main looper after setup. handle registers an activity of another package in the
 * shadow package manager, so the intents the screen starts resolve to it.
 */
package vn.caltanex.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;

import app.common.AppUtils;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class MainActivityTest extends AppTest {

    ActivityController<MainActivity> controller;

    MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name MainActivity, proving the manifest's launcher entry points
        // at this screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    void handle(String name, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName("other.app", name);
        packages.addActivityIfNotPresent(component);
        // Implicit intents passed to startActivity only match filters in the DEFAULT category, so
        // without it the registered activity would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void startsFromTheManifestWithItsButtonsActionBarAndMenu() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof PhotoBackgroundChangerApplication);
        assertNotNull(activity.findViewById(R.id.camera));
        assertNotNull(activity.findViewById(R.id.gallery));
        // performClick returns true only when a click listener ran, so the recent button must have
        // one.
        assertTrue(activity.findViewById(R.id.recent).performClick());
        assertTrue(activity.getActionBar().isShowing());
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        for (int id : new int[]{R.id.menu_exit, R.id.menu_rate_app, R.id.menu_more_app, R.id.menu_share_app})
            assertNotNull(menu.findItem(id));
    }

    @Test
    public void cameraAsksBothPermissionsThenKeepsTheRotatedPhoto() throws Exception {
        MainActivity activity = start();
        // The camera button asks for two permissions under code 7081. The camera handler is
        // registered before both are granted, so the capture intent resolves when it is started.
        String[] cameraAndWrite = askedAndDenied(activity, R.id.camera, 7081, R.string.text_need_to_grant_camera_permission);
        handle("Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        activity.onRequestPermissionsResult(7081, cameraAndWrite, new int[2]);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the app's file provider rather than a plain file URI.
        assertEquals("vn.caltanex.photobackgroundchanger.fileprovider", output.getAuthority());

        // The camera writes a 40x20 JPEG that its EXIF says to turn by 90 degrees.
        save(bitmap(40, 20, Color.BLUE), new File(activity.photoPath), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(activity.photoPath);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Android recreates the screen, turned while the camera was open, before the result.
        controller.recreate().get().onActivityResult(7080, Activity.RESULT_OK, null);

        // A 40x20 JPEG turned by 90 degrees comes out 20 wide and 40 high, showing that the EXIF
        // orientation was applied.
        assertEquals(20, app.getPhotoBitmap().getWidth());
        assertEquals(40, app.getPhotoBitmap().getHeight());
        assertEquals(activity.photoPath, app.getPhotoPath());
        // The path is also stored in the app's preferences as the recent photo, which the recent
        // button reads later.
        assertEquals(activity.photoPath, app.getSharedPreferences("vn.caltanex.photobackgroundchanger.APP_PREF", 0)
                .getString("PREF_KEY_RECENT_PHOTO_PATH", null));
        waitForStart(BackgroundRemoverActivity.class);
    }

    @Test
    public void galleryAsksToReadThenLoadsThePickedPhoto() throws Exception {
        MainActivity activity = start();
        String[] read = askedAndDenied(activity, R.id.gallery, 7088, R.string.text_need_to_grant_read_external_storage_permission);
        activity.onRequestPermissionsResult(7088, read, new int[1]);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery picker is started for result with request code 777.
        assertEquals(777, picker.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap(30, 50, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The supplier builds a new stream on each call, so the PNG can be opened more than once
        // while it is decoded.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        waitForStart(BackgroundRemoverActivity.class);
        // The picked 30x50 green PNG becomes the photo, checked by its centre pixel and height.
        assertEquals(Color.GREEN, app.getPhotoBitmap().getPixel(15, 25));
        assertEquals(50, app.getPhotoBitmap().getHeight());
    }

    @Test
    public void recentPhotoReopensThePhotoAndItsBackground() throws Exception {
        MainActivity activity = start();
        File photo = png(30, 40, Color.RED);
        File background = png(50, 60, Color.YELLOW);
        // The photo and background paths are recorded as the recent pair, which the recent button
        // then reopens.
        AppUtils.applyBackground(app, photo.getPath(), background.getPath(), 0);
        activity.findViewById(R.id.recent).performClick();

        // Loading is asynchronous, so the test waits until the background bitmap exists before
        // checking both images.
        waitFor(() -> app.getBackgroundBitmap() != null);
        assertEquals(40, app.getPhotoBitmap().getHeight());
        assertEquals(photo.getPath(), app.getPhotoPath());
        assertEquals(60, app.getBackgroundBitmap().getHeight());
        assertEquals(background.getPath(), app.getBackgroundPath());
        waitForStart(BackgroundRemoverActivity.class);
    }

    @Test
    public void recentPhotoMissingShowsTheMessage() {
        MainActivity activity = start();
        activity.findViewById(R.id.recent).performClick();
        assertEquals(text(R.string.text_no_photo_available), message());
        // The same message shows whether nothing was recorded or the recorded photo file is
        // missing; resetting the dialog shadow makes the second check read a new dialog.
        AppUtils.applyBackground(app, "/gone.png", "", 0);
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.recent).performClick();
        assertEquals(text(R.string.text_no_photo_available), message());
        // No activity is started in either case.
        assertEquals(null, started());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        activity.onBackPressed();
        // The first press only shows the exit hint as a toast.
        assertEquals(text(R.string.text_back_to_exit), ShadowToast.getTextOfLatestToast());
        // A second press more than 3 s after the hint only shows the hint again.
        activity.lastBackPressTime -= 3500;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second press within the window finishes the screen, and the ad is told of exactly one
        // back press.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.startAppAd.backPresses);
    }

    @Test
    public void exitMenuFinishesOnlyOnYes() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        assertEquals(text(R.string.text_confirm_exit), message());
        // The negative answer keeps the screen open; only the positive one finishes it.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateMoreAndShareMenusOpenTheirPages() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_share_app);
        // Share starts a chooser, so the sharing intent and its text are read from the chooser's
        // EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text(R.string.text_share_intro)));
        shadowOf(activity).clickMenuItem(R.id.menu_more_app);
        assertEquals("market://search?q=pub:Caltanex", started().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("market://details?id=vn.caltanex.photobackgroundchanger", started().getDataString());

        // With no store app, the web page opens instead.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        handle("Browser", web);
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("http://play.google.com/store/apps/details?id=vn.caltanex.photobackgroundchanger", started().getDataString());
    }
}
