/*
 * Drives the background-erasing screen under Robolectric on a 100x100 solid blue photo, covering
 * erasing, zooming, restoring, saving, sharing, handing the result on and the back key. Every test
 * starts from the activity that openWithPhoto builds. erase and erasedInColumn connect touch input
 * to the scratch bitmap. erase maps bitmap coordinates into view coordinates before touching the
 * zoom layout. erasedInColumn counts transparent pixels in column 50, which every stroke from x 10
 * to 90 crosses, so the count measures the stroke's thickness.
 */
package vn.caltanex.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import editor.app.core.model.StrokeWidthItem;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

public class BackgroundRemoverActivityTest extends AppTest {
    BackgroundRemoverActivity activity;

    @Before
    public void openWithPhoto() throws Exception {
        // Both the file path and the in-memory bitmap are set, because restore reloads from the
        // path while the screen draws the bitmap, as the restore test shows.
        app.setPhotoPath(png(100, 100, Color.BLUE).getPath());
        Bitmap photo = bitmap(100, 100, Color.BLUE);
        photo.setHasAlpha(false); // as a photo decoded from the camera's JPEG
        app.setPhotoBitmap(photo);
        // Idling the main looper runs work posted during setup before any test reads the views.
        activity = Robolectric.buildActivity(BackgroundRemoverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the photo's bitmap row y, from x 10 to 90, through the zoom layout. */
    void erase(float y) {
        float[] points = {10, y, 90, y};
        // mapPoints rewrites the array in place through the view's image matrix, so the stroke
        // lands on bitmap row y whatever scale or offset the view applies; with an identity matrix
        // the points stay (10, y) and (90, y).
        activity.scratchView.getImageMatrix().mapPoints(points);
        touch(activity.zoomLayout, MotionEvent.ACTION_DOWN, points[0], points[1]);
        // A single move from the first point to the last must erase the whole segment between
        // them, which the pixel checks in the drag test rely on.
        touch(activity.zoomLayout, MotionEvent.ACTION_MOVE, points[2], points[3]);
        touch(activity.zoomLayout, MotionEvent.ACTION_UP, points[2], points[3]);
    }

    /** The erased pixels of bitmap column 50. */
    int erasedInColumn() {
        // Column 50 lies inside the 10 to 90 span of every stroke, so a horizontal stroke adds
        // roughly its brush width to this count.
        int erased = 0;
        for (int y = 0; y < 100; y++)
            if (Color.alpha(activity.scratchView.getScratchBitmap().getPixel(50, y)) == 0)
                erased++;
        return erased;
    }

    int highlight(int id) {
        // The cast assumes the button's background is a ColorDrawable; any other drawable would
        // throw ClassCastException here.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void opensWithThePhotoWidthsAndEraseGuideOnce() {
        // The screen must turn the opaque photo into an erasable ARGB_8888 bitmap with alpha;
        // sameAs compares size, config and every pixel against that copy.
        Bitmap erasable = app.getPhotoBitmap().copy(Bitmap.Config.ARGB_8888, true);
        erasable.setHasAlpha(true);
        assertTrue(activity.scratchView.getScratchBitmap().sameAs(erasable));
        Spinner widths = activity.findViewById(R.id.sp_stroke_width);
        // The spinner offers 66 widths, the last at index 65 labelled Brush 66, and starts on
        // value 6.
        assertEquals(66, widths.getCount());
        assertEquals("Brush 66", ((StrokeWidthItem) widths.getItemAtPosition(65)).label);
        assertEquals(6, ((StrokeWidthItem) widths.getSelectedItem()).value());
        assertEquals(app.getColor(R.color.colorHighlight), highlight(R.id.btn_erase_mode));
        View guide = activity.findViewById(R.id.txt_guide_erase);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second, new instance starts with the guide hidden, so dismissing it must outlive the
        // first activity.
        BackgroundRemoverActivity again = Robolectric.buildActivity(BackgroundRemoverActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.txt_guide_erase).getVisibility());
    }

    @Test
    public void dragErasesAlongItsPathAndAWiderBrushErasesMore() {
        erase(25);
        Bitmap erased = activity.scratchView.getScratchBitmap();
        // Row 25 is cleared at x 50, row 60 is untouched, and x 5, left of the stroke's start,
        // keeps its colour.
        assertEquals(0, Color.alpha(erased.getPixel(50, 25)));
        assertEquals(Color.BLUE, erased.getPixel(50, 60));
        assertEquals(Color.BLUE, erased.getPixel(5, 25));
        int thin = erasedInColumn();

        Spinner widths = activity.findViewById(R.id.sp_stroke_width);
        // Index 59 sits near the top of the list; idling lets the spinner's selection callback
        // apply it before the next stroke.
        widths.setSelection(59);
        shadowOf(Looper.getMainLooper()).idle();
        erase(75);
        // The wide stroke must add more than three times the thin count; for example, if the thin
        // stroke cleared 6 rows, the wide one must clear more than 18 further rows.
        assertTrue(erasedInColumn() - thin > 3 * thin);
    }

    @Test
    public void zoomModePinchesAndPansWithoutErasing() {
        activity.findViewById(R.id.btn_zoom_mode).performClick();
        assertEquals(app.getColor(R.color.colorHighlight), highlight(R.id.btn_zoom_mode));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_guide_zoom).getVisibility());

        View zoom = activity.zoomLayout;
        // The first finger goes down at (60, 200). The second joins with fingers at 160 minus and
        // plus 100. The fingers then spread to 120, 140 and 160, ending at x 0 and 320. The finger
        // gap grows from 200 to 320, a factor of 1.6, well over the asserted 1.2.
        touch(zoom, MotionEvent.ACTION_DOWN, 60, 200);
        for (float spread = 100; spread <= 160; spread += 20)
            touch(zoom, spread == 100 ? second(MotionEvent.ACTION_POINTER_DOWN) : MotionEvent.ACTION_MOVE, 160 - spread, 200, 160 + spread, 200);
        touch(zoom, second(MotionEvent.ACTION_POINTER_UP), 0, 200, 320, 200);
        touch(zoom, MotionEvent.ACTION_UP, 0, 200);
        assertTrue(activity.scratchView.getScaleX() > 1.2f);

        // A one-finger drag of (50, 30) must translate the view by exactly that much and erase
        // nothing.
        touch(zoom, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, MotionEvent.ACTION_MOVE, 150, 130);
        touch(zoom, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(50, activity.scratchView.getTranslationX(), 0.01);
        assertEquals(30, activity.scratchView.getTranslationY(), 0.01);
        assertEquals(0, erasedInColumn());

        // Switching back to erase mode makes the same zoom layout erase again.
        activity.findViewById(R.id.btn_erase_mode).performClick();
        erase(50);
        assertTrue(erasedInColumn() > 0);
    }

    @Test
    public void restoreReloadsTheOriginalPhotoOrSaysItIsGone() throws Exception {
        erase(50);
        activity.findViewById(R.id.btn_restore).performClick();
        assertEquals(text(R.string.text_confirm_erase_restore), message());
        // Restore only proceeds after the positive answer; the reload is asynchronous, hence the
        // wait until column 50 is fully opaque again.
        answer(android.app.AlertDialog.BUTTON_POSITIVE);
        Bitmap original = app.getPhotoBitmap();
        waitFor(() -> erasedInColumn() == 0);
        // The reload installs a new bitmap object, decoded again from the blue PNG at the photo
        // path.
        assertNotSame(original, app.getPhotoBitmap());
        assertEquals(Color.BLUE, app.getPhotoBitmap().getPixel(50, 50));

        // With the path pointing at a missing file, the same confirmation leads to the error
        // message instead.
        app.setPhotoPath("/gone.png");
        activity.findViewById(R.id.btn_restore).performClick();
        answer(android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.text_error_erase_restore), message());
    }

    @Test
    public void saveAsksToWriteThenSavesTheErasedPng() throws Exception {
        erase(50);
        String[] write = askedAndDenied(activity, R.id.btn_save, 1610, R.string.text_save_need_to_grant_write_permission);
        // The permission request comes back with an array of zeros, which equal
        // PERMISSION_GRANTED, under save's request code 1610.
        activity.onRequestPermissionsResult(1610, write, new int[1]);
        waitFor(() -> text(R.string.text_save_successful).equals(message()));
        File saved = savedPicture("pbr");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG keeps the transparency of erased row 50 and the blue of untouched row 10.
        assertEquals(0, Color.alpha(png.getPixel(50, 50)));
        assertEquals(Color.BLUE, png.getPixel(50, 10));
        assertInGallery(saved);
    }

    @Test
    public void shareAsksToWriteThenSharesTheSavedPng() throws Exception {
        String[] write = askedAndDenied(activity, R.id.btn_share, 1609, R.string.text_share_need_to_grant_write_permission);
        // Share uses its own request code, 1609, so the activity can tell the two grants apart.
        activity.onRequestPermissionsResult(1609, write, new int[1]);
        assertSharesSavedPicture("pbr");
    }

    @Test
    public void saveAndShareSayWhenThePictureCannotBeWritten() throws Exception {
        assertSaveAndShareFailWithoutTheFolder(activity);
    }

    @Test
    public void nextHandsTheErasedPhotoToTheChanger() {
        erase(50);
        activity.findViewById(R.id.btn_next_change_background).performClick();
        // The same scratch bitmap object, not a copy, becomes the application's photo for the next
        // screen.
        assertSame(activity.scratchView.getScratchBitmap(), app.getPhotoBitmap());
        assertEquals(BackgroundChangerActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backConfirmsThenTellsTheAd() {
        assertBackConfirms(activity, activity.startAppAd);
    }
}
