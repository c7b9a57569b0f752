package vn.caltanex.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Shared steps of the screen tests: the app's state, waiting for Glide and tasks, dialogs, touches
 * and image files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    public final PhotoBackgroundChangerApplication app = (PhotoBackgroundChangerApplication) RuntimeEnvironment.getApplication();

    /** Each test has new storage folders, while FileProvider keeps the first ones it found for the process. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until done, for at most 10 s: Glide and the tasks work on other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 200);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int id) {
        return app.getString(id);
    }

    /**
     * Clicks the button without grants: its request goes out with the code, and a denial shows the
     * alert. Then grants them, and returns the permissions for the granted answer.
     */
    public String[] askedAndDenied(Activity activity, int button, int code, int deniedText) {
        activity.findViewById(button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(code, request.requestedPermissions, denied);
        assertEquals(text(deniedText), message());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        return request.requestedPermissions;
    }

    /** Back asks to confirm: cancel stays, OK tells the ad and finishes. */
    public static void assertBackConfirms(Activity activity, StartAppAd ad) {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.text_confirm_close), message());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ad.backPresses);
        assertTrue(activity.isFinishing());
    }

    public static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    public static File png(int width, int height, int color) throws IOException {
        return save(bitmap(width, height, color), File.createTempFile("test", ".png"), Bitmap.CompressFormat.PNG);
    }

    /** One touch event with a finger at each x, y pair. */
    public static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Waits for a wanted intent to be started, passing over the others. */
    public static Intent waitForIntent(Predicate<Intent> wanted) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null && wanted.test(next[0]));
        return next[0];
    }

    public static void waitForStart(Class<? extends Activity> screen) throws InterruptedException {
        waitForIntent(next -> next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for a chooser and returns the intent that it offers. */
    public static Intent waitForChooser() throws InterruptedException {
        return waitForIntent(next -> Intent.ACTION_CHOOSER.equals(next.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A chooser offers the saved picture as an image, through the app's FileProvider. */
    public void assertSharesSavedPicture(String prefix) throws InterruptedException {
        Intent share = waitForChooser();
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vn.caltanex.photobackgroundchanger.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(savedPicture(prefix).getName()));
    }

    /** The one picture saved under external storage's PhotoBackgroundChanger folder, now in the gallery too. */
    public File savedPicture(String prefix) {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoBackgroundChanger").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches(prefix + "-\\d+\\.png"));
        return saved[0];
    }

    /** A file in the way of the pictures' folder fails the write: save and share say so, and nothing is shared. */
    public void assertSaveAndShareFailWithoutTheFolder(Activity activity) throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoBackgroundChanger").createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[]{R.id.btn_save, R.id.btn_share}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            activity.findViewById(button).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && text(R.string.text_save_failed).equals(message()));
        }
        assertNull(started());
    }

    public void assertInGallery(File saved) {
        assertEquals(1, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null).getCount());
    }

    public static int second(int action) {
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
