/*
 * Checks the crop screen, which edits either the background or the photo depending on the crop
 * target set before it opens. The test image is 60x120, red on top and blue below, so two pixels
 * show where the square crop window sits. open sets the target, builds the activity and idles the
 * main looper. drag moves a finger vertically on the crop view far enough to push the window to an
 * edge. shown reads back the bitmap the view displays.
 */
package vn.caltanex.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.photo.effect.model.ImageTarget;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropActivityTest extends AppTest {

    /** 60 x 120, red above and blue below. */
    static Bitmap redOverBlue() {
        Bitmap bitmap = bitmap(60, 120, Color.RED);
        int[] blue = new int[60 * 60];
        Arrays.fill(blue, Color.BLUE);
        // With stride 60, the 60x60 blue block is written from row 60, leaving rows 0 to 59 red
        // and rows 60 to 119 blue.
        bitmap.setPixels(blue, 0, 60, 0, 60, 60, 60);
        return bitmap;
    }

    CropActivity open(ImageTarget target) {
        app.setCropTarget(target);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    CropActivity openOnBackground() {
        app.setBackgroundBitmap(redOverBlue());
        return open(ImageTarget.Background);
    }

    static void drag(CropActivity activity, float down) {
        touch(activity.cropImageView, MotionEvent.ACTION_DOWN, 100, 200);
        touch(activity.cropImageView, MotionEvent.ACTION_MOVE, 100, 200 + down);
        touch(activity.cropImageView, MotionEvent.ACTION_UP, 100, 200 + down);
    }

    static Bitmap shown(CropActivity activity) {
        return ((BitmapDrawable) activity.cropImageView.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheBackgroundUnderASquareWindowThatADragMovesWithinIt() {
        CropActivity activity = openOnBackground();
        assertSame(app.getBackgroundBitmap(), shown(activity));
        // The window starts as a centred 60x60 square covering rows 30 to 89, so its top row is
        // red and its bottom row is blue.
        Bitmap middle = activity.cropImageView.getCroppedImage();
        assertEquals(60, middle.getWidth());
        assertEquals(60, middle.getHeight());
        assertEquals(Color.RED, middle.getPixel(0, 0));
        assertEquals(Color.BLUE, middle.getPixel(0, 59));

        // Dragging 1000 pixels down pins the window to rows 60 to 119, all blue; dragging 1000 up
        // pins it to rows 0 to 59, all red.
        drag(activity, 1000);
        assertEquals(Color.BLUE, activity.cropImageView.getCroppedImage().getPixel(0, 0));
        drag(activity, -1000);
        assertEquals(Color.RED, activity.cropImageView.getCroppedImage().getPixel(0, 59));
    }

    @Test
    public void rotateTurnsTheImageAQuarterEachTap() {
        CropActivity activity = openOnBackground();
        activity.findViewById(R.id.btn_rotate).performClick();
        // After one tap the image is 120 wide and its top-left pixel is blue, which was the
        // bottom-left pixel: a clockwise quarter turn. A second tap brings the width back to 60.
        assertEquals(120, shown(activity).getWidth());
        assertEquals(Color.BLUE, shown(activity).getPixel(0, 0));
        activity.findViewById(R.id.btn_rotate).performClick();
        assertEquals(60, shown(activity).getWidth());
    }

    @Test
    public void cropReplacesTheTargetWithTheWindowAndFinishesOk() throws Exception {
        CropActivity activity = openOnBackground();
        drag(activity, 1000);
        activity.findViewById(R.id.btn_crop).performClick();
        waitFor(activity::isFinishing);
        // Cropping finishes with RESULT_OK and replaces the background with the 60-high window
        // taken after the drag, so its top is blue.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(60, app.getBackgroundBitmap().getHeight());
        assertEquals(Color.BLUE, app.getBackgroundBitmap().getPixel(0, 0));

        app.setPhotoBitmap(bitmap(50, 80, Color.GREEN));
        CropActivity photo = open(ImageTarget.Photo);
        photo.findViewById(R.id.btn_crop).performClick();
        waitFor(photo::isFinishing);
        // For a 50x80 photo the window is 50 high, so its side follows the image's shorter side,
        // as with 60 for the background.
        assertEquals(50, app.getPhotoBitmap().getHeight());
    }

    @Test
    public void missingImageAlertsAndClosesOnOk() {
        // No background bitmap is set, so loading fails and the alert appears; the activity
        // finishes only after OK.
        CropActivity activity = open(ImageTarget.Background);
        assertEquals(text(R.string.text_photo_load_failed), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backConfirmsThenTellsTheAd() {
        CropActivity activity = openOnBackground();
        assertBackConfirms(activity, activity.startAppAd);
    }
}
