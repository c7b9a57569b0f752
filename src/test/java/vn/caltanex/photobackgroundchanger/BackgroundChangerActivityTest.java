/*
 * Robolectric tests of the background changer screen, each opened over a 40x40 grey photo put in
 * the application first. They drive the thumbnail strip, gestures on the photo, the effect dialog,
 * the crop round trip, and the save, share and back flows. Results are read from the application's
 * bitmaps and preferences, the shadow activity's started intents and the written files.
 */
package vn.caltanex.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.photo.effect.model.ImageTarget;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class BackgroundChangerActivityTest extends AppTest {
    static final int GREY = Color.rgb(100, 100, 100);
    BackgroundChangerActivity activity;
    Gallery strip;

    @Before
    public void openWithPhoto() {
        // Set before the activity is built, since the screen takes its photo from the application
        // as it opens.
        app.setPhotoBitmap(bitmap(40, 40, GREY));
        activity = open();
    }

    BackgroundChangerActivity open() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work it posted.
        BackgroundChangerActivity opened = Robolectric.buildActivity(BackgroundChangerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each open replaces strip, so after a second open it refers to the newer screen's strip.
        strip = opened.findViewById(R.id.gallery_background);
        return opened;
    }

    Bitmap resource(int id) {
        return BitmapFactory.decodeResource(app.getResources(), id);
    }

    static Bitmap shown(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void opensThePhotoOverB1ThenOverTheKeptBackground() {
        assertSame(app.getPhotoBitmap(), shown(activity.photoView.getDrawable()));
        assertEquals(R.drawable.b1, shadowOf(activity.backgroundView.getBackground()).getCreatedFromResId());
        assertTrue(resource(R.drawable.b1).sameAs(app.getBackgroundBitmap()));
        assertEquals(23, strip.getCount());
        // Position 0 is the add-photo icon, which the picker test below shows opens the image
        // picker.
        View first = strip.getAdapter().getView(0, null, strip);
        assertEquals(R.drawable.ic_add_to_photos, shadowOf(((ImageView) first).getDrawable()).getCreatedFromResId());

        // A background kept in the application wins over b1 when a new screen opens.
        app.setBackgroundBitmap(bitmap(30, 30, Color.CYAN));
        assertSame(app.getBackgroundBitmap(), shown(open().backgroundView.getBackground()));
    }

    @Test
    public void thumbnailShowsItsBackgroundAndKeepsItAsRecent() {
        // The click shows b3, stores its bitmap in the application and writes its id under the key
        // that AppUtils.applyBackground uses.
        strip.performItemClick(null, 3, 3);
        assertEquals(R.drawable.b3, shadowOf(activity.backgroundView.getBackground()).getCreatedFromResId());
        assertTrue(resource(R.drawable.b3).sameAs(app.getBackgroundBitmap()));
        assertEquals(R.drawable.b3, app.getSharedPreferences("vn.caltanex.photobackgroundchanger.APP_PREF", 0)
                .getInt("PREF_KEY_RECENT_BACKGROUND_ID", 0));
    }

    @Test
    public void firstThumbnailAsksToReadThenPicksTheBackground() throws Exception {
        strip.performItemClick(null, 0, 0);
        // Without the read grant, the click only sends the request.
        assertEquals(7088, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        strip.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6688, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(20, 30, Color.MAGENTA))));
        // The picked 20x30 magenta PNG is decoded off the main thread, so the test polls until
        // (10,10), inside it, shows magenta.
        waitFor(() -> shown(activity.backgroundView.getBackground()).getPixel(10, 10) == Color.MAGENTA);
        assertSame(app.getBackgroundBitmap(), shown(activity.backgroundView.getBackground()));
    }

    @Test
    public void backgroundButtonHidesAndShowsTheStrip() {
        activity.backgroundButton.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        activity.backgroundButton.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void dragMovesPinchScalesAndTwistRotatesThePhoto() {
        ImageView photo = activity.photoView;
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 90);
        touch(photo, MotionEvent.ACTION_UP, 80, 90);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // The drag went from (50,50) to (80,90), so the matrix translates by 30 and 40.
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

        // Fingers 100 px apart side by side end 200 px apart one above the other: twice the size, a quarter turn.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // second marks this pointer-down as the finger at index 1.
        touch(photo, second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        photo.getImageMatrix().getValues(values);
        // Scale s at angle a puts s·cos a in MSCALE_X and s·sin a in MSKEW_Y, so their hypotenuse
        // gives the scale and their atan2 gives the angle.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);
    }

    SeekBar bar(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void effectBarsSetOpacityBrightnessContrastAndStayOnReopening() {
        activity.effectButton.performClick();
        Dialog effects = ShadowDialog.getLatestDialog();
        bar(effects, R.id.seekbar_opacity).setProgress(50);
        // Each bar acts at once while the dialog stays open; the photo's pixel at (5,5) is read
        // after brightness, then after contrast.
        assertEquals(0.5f, activity.photoView.getAlpha(), 0.001);
        bar(effects, R.id.seekbar_brightness).setProgress(200);
        assertEquals(Color.rgb(173, 173, 173), shown(activity.photoView.getDrawable()).getPixel(5, 5));
        bar(effects, R.id.seekbar_contrast).setProgress(192);
        assertEquals(Color.rgb(200, 200, 200), shown(activity.photoView.getDrawable()).getPixel(5, 5));

        activity.effectButton.performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        // A new dialog opens with the earlier values, so the activity keeps them between openings.
        assertEquals(50, bar(reopened, R.id.seekbar_opacity).getProgress());
        assertEquals(200, bar(reopened, R.id.seekbar_brightness).getProgress());
        assertEquals(192, bar(reopened, R.id.seekbar_contrast).getProgress());
    }

    @Test
    public void cropOpensTheCropScreenOnTheBackgroundAndShowsItsResult() throws Exception {
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals(ImageTarget.Background, app.getCropTarget());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1660, opened.requestCode);
        // The crop screen is built from the very intent the activity started, and its own crop
        // button ends it. Its result code is then handed back as the activity's result.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, opened.intent).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        waitFor(crop::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, shadowOf(crop).getResultCode(), null);
        assertEquals(90, shown(activity.backgroundView.getBackground()).getHeight());
    }

    @Test
    public void saveAsksToWriteThenSavesTheComposedPng() throws Exception {
        String[] write = askedAndDenied(activity, R.id.btn_save, 1610, R.string.text_save_need_to_grant_write_permission);
        // new int[1] holds a single 0, which is PERMISSION_GRANTED, the granted answer for the one
        // write permission returned.
        activity.onRequestPermissionsResult(1610, write, new int[1]);
        waitFor(() -> text(R.string.text_save_successful).equals(message()));
        File saved = savedPicture("pbc");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the main layout's width; it shows the grey photo at (20,20) and
        // b1's colour at (60,60).
        assertEquals(activity.mainLayout.getWidth(), picture.getWidth());
        assertEquals(GREY, picture.getPixel(20, 20));
        assertEquals(resource(R.drawable.b1).getPixel(0, 0), picture.getPixel(60, 60));
        assertInGallery(saved);
    }

    @Test
    public void shareAsksToWriteThenSharesTheSavedPng() throws Exception {
        askedAndDenied(activity, R.id.btn_share, 1609, R.string.text_share_need_to_grant_write_permission);
        // Granted, a click shares at once.
        activity.findViewById(R.id.btn_share).performClick();
        assertSharesSavedPicture("pbc");
    }

    @Test
    public void saveAndShareSayWhenThePictureCannotBeWritten() throws Exception {
        assertSaveAndShareFailWithoutTheFolder(activity);
    }

    @Test
    public void backConfirmsThenTellsTheAd() {
        // The activity's ad field is the object whose back presses the shared step counts.
        assertBackConfirms(activity, activity.ad);
    }
}
