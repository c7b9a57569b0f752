/*
 * Lays the user's photo over a chosen background. The photo can be moved, pinched and rotated, and
 * the result can be saved or shared as a PNG. onTouch builds every gesture into imageMatrix, which
 * the photo view displays, so what sits in mainLayout is exactly what gets rendered. When a
 * write-permission request returns granted, onRequestPermissionsResult starts SaveTask or
 * ShareTask. Both run saveImage off the UI thread and treat a null savedFile as a failed write.
 * Picked or cropped images come back through onActivityResult and replace the background.
 */
package vn.caltanex.photobackgroundchanger.activities;

import app.common.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import app.photo.Styleable;
import app.photo.listener.BackgroundAdRunnable;
import app.photo.listener.BackgroundApplyAction;
import app.photo.listener.BackgroundItemClickListener;
import app.photo.listener.BaseImageActivity;
import app.photo.listener.CloseConfirmCallback;
import app.photo.listener.CropOpenClickListener;
import app.photo.listener.EffectDialogClickListener;
import app.photo.listener.GalleryToggleClickListener;
import app.photo.listener.MediaScanListener;
import app.photo.listener.NoOpBackgroundCallback;
import app.photo.listener.StorageExportClickListener;
import app.photo.listener.StorageSaveClickListener;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import vn.caltanex.photobackgroundchanger.R;

/**
 * Acts as the touch listener for photoView only; onCreate attaches it there.
 */
public class BackgroundChangerActivity extends BaseImageActivity implements View.OnTouchListener {
    // this is the action code we use in our intent, this way we know we're looking at the response from our own action
    public static final int SELECT_PICTURE = 6688;
    /**
     * A result with this code only redraws the background from app's stored bitmap, so the bitmap
     * must already be there by the time RESULT_OK arrives.
     */
    public static final int CROP_SELECT_PICTURE = 1660;

    /**
     * These two permission request codes decide whether a granted write leads to ShareTask or to
     * SaveTask.
     */
    public static final int REQUEST_WRITE_ON_SHARE = 1609;
    public static final int REQUEST_WRITE_ON_SAVE = 1610;

    public SeekBar brightnessSeekBar;
    public SeekBar opacitySeekBar;
    public ImageView photoView;
    public ImageView backgroundView;
    public RelativeLayout mainLayout;
    public ImageButton effectButton;
    public ImageButton backgroundButton;
    public SeekBar contrastSeekBar;
    public Button saveButton;

    /**
     * imageMatrix is the photo's live transform. savedMatrix is a snapshot taken when a gesture
     * starts, and each move rebuilds from it so deltas don't pile up.
     */
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();

    public File savedFile;
    public String savedFileName;

    /**
     * The ad follows this activity's pause and resume calls.
     */
    public StartAppAd ad = new StartAppAd(this);

    /**
     * Both arrays hold 23 entries in the same order, with the add-photo icon at index 0. The
     * adapter counts backgroundIds but draws thumbnailIds, so a longer backgroundIds would make
     * getView index past the end of thumbnailIds.
     */
    public Integer[] thumbnailIds = {
        R.drawable.ic_add_to_photos, R.drawable.i1, R.drawable.i2,
        R.drawable.i3, R.drawable.i4, R.drawable.i5,
        R.drawable.i6, R.drawable.i7, R.drawable.i8,
        R.drawable.i9, R.drawable.i10, R.drawable.i11,
        R.drawable.i12, R.drawable.i13, R.drawable.i14,
        R.drawable.i15, R.drawable.i16, R.drawable.i17,
        R.drawable.i18, R.drawable.i19, R.drawable.i20,
        R.drawable.i21, R.drawable.i22
    };

    public Integer[] backgroundIds = {
        R.drawable.ic_add_to_photos, R.drawable.b1, R.drawable.b2,
        R.drawable.b3, R.drawable.b4, R.drawable.b5,
        R.drawable.b6, R.drawable.b7, R.drawable.b8,
        R.drawable.b9, R.drawable.b10, R.drawable.b11,
        R.drawable.b12, R.drawable.b13, R.drawable.b14,
        R.drawable.b15, R.drawable.b16, R.drawable.b17,
        R.drawable.b18, R.drawable.b19, R.drawable.b20,
        R.drawable.b21, R.drawable.b22
    };

    public void back(View view) {
        onBackPressed();
    }

    /**
     * The progress indicator is shown and dismissed on the UI thread. Only the file write runs in
     * the background.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            saveImageFromTask(BackgroundChangerActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();
            // A non-null savedFile means the write succeeded, because saveImage sets it to null in
            // its catch.
            AppUtils.showMessage(BackgroundChangerActivity.this, getString(savedFile != null ? R.string.text_save_successful : R.string.text_save_failed), false);
        }
    }

    public class ShareTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Writes the same PNG as a save, then hands that file to the share intent.
            saveImageFromTask(BackgroundChangerActivity.this);
            // saveImage leaves savedFile null when writing failed.
            if (savedFile == null) {
                return null;
            }

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri bmpUri = FileProvider.getUriForFile(BackgroundChangerActivity.this,
                    "vn.caltanex.photobackgroundchanger.fileprovider", savedFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // The chooser lets the user pick the receiving app rather than using a default.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.text_share_photo)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // A message appears only on failure. On success the chooser itself is the feedback.
            dismissProgress();
            super.onPostExecute(aVoid);
            if (savedFile == null) {
                AppUtils.showMessage(BackgroundChangerActivity.this, getString(R.string.text_save_failed), false);
            }
        }
    }

    /**
     * Renders mainLayout at its current size into an ARGB bitmap, so the file matches the
     * on-screen composite, transforms included. The layout needs a non-zero width and height,
     * since createBitmap rejects zero sizes.
     */
    public final void saveImage() {
        Calendar c = Calendar.getInstance();

        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mainLayout.draw(canvas);

        File extStorage = Environment.getExternalStorageDirectory();

        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // throws and the catch marks the save as failed.
        File dir = new File(extStorage.getAbsolutePath() + "/PhotoBackgroundChanger/");
        dir.mkdirs();

        // The name comes from the current epoch milliseconds, as in pbc-<millis>.png. Two saves in
        // the same millisecond would get the same name.
        savedFileName = "pbc-" + c.getTimeInMillis() + ".png";

        savedFile = new File(dir, savedFileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[] { savedFile.getPath() }, null, new MediaScanListener(this));
            AppUtils.addImageToGallery(this, savedFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // The tasks read a null file as a failed save.
            savedFile = null;
        } finally {
            // On the success path the stream is already closed, so this matters mainly when an
            // exception skips the close above.
            AppUtils.closeQuietly(fos);
        }
    }

    public static StartAppAd getAd(BackgroundChangerActivity activity) {
        return activity.ad;
    }

    /**
     * Shared entry point for both tasks, called from their worker threads.
     */
    public static void saveImageFromTask(BackgroundChangerActivity context) {
        context.saveImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, so the current background stays as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == CROP_SELECT_PICTURE) {
                backgroundView.setBackground(new BitmapDrawable(getResources(), app.getBackgroundBitmap()));
            } else if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();

                // The picked image's Uri goes to loadImage along with an action bound to this
                // activity.
                loadImage(selectedImageUri, true, new BackgroundApplyAction(BackgroundChangerActivity.this));
            }
        }

        // Called after the handling above so the base activity also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation before closing instead of finishing right away.
        AppUtils.showConfirm(this, getString(R.string.text_confirm_close), new CloseConfirmCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();

        setContentView(R.layout.activity_background_changer);

        Gallery gallery = findViewById(R.id.gallery_background);
        gallery.setAdapter(new GalleryAdapter(this));

        photoView = findViewById(R.id.im_photo);
        backgroundView = findViewById(R.id.im_background);
        effectButton = findViewById(R.id.ibtn_effect);
        backgroundButton = findViewById(R.id.btn_background);
        saveButton = findViewById(R.id.btn_save);

        // With no stored background, b1 is shown and also decoded into app. That way later steps
        // that read app's bitmap, such as the crop result, have one to use.
        if (app.getBackgroundBitmap() == null) {
           backgroundView.setBackgroundResource(R.drawable.b1);
            app.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b1));
        } else {
            backgroundView.setBackground(new BitmapDrawable(getResources(), app.getBackgroundBitmap()));
        }

        photoView.setImageBitmap(app.getPhotoBitmap());
        photoView.setOnTouchListener(this);

        mainLayout = findViewById(R.id.rl_main);

        effectButton.setOnClickListener(new EffectDialogClickListener(this));
        gallery.setOnItemClickListener(new BackgroundItemClickListener(this));
        findViewById(R.id.btn_crop).setOnClickListener(new CropOpenClickListener(this));
        backgroundButton.setOnClickListener(new GalleryToggleClickListener(this, gallery));
        saveButton.setOnClickListener(new StorageSaveClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new StorageExportClickListener(this));

        try {
            // Starts the ad runnable after 300 ms. Any exception from scheduling it is ignored.
            new Handler().postDelayed(new BackgroundAdRunnable(this), 300);
        } catch (Exception ignore) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        ad.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_ON_SHARE) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppUtils.showAlert(this, getString(R.string.text_share_need_to_grant_write_permission), new NoOpBackgroundCallback(this));
            }
        } else if (requestCode == REQUEST_WRITE_ON_SAVE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppUtils.showAlert(this, getString(R.string.text_save_need_to_grant_write_permission), new NoOpBackgroundCallback(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ad.onResume();
    }

    public class GalleryAdapter extends BaseAdapter {
        public int backgroundResId;
        public Context context;

        public GalleryAdapter(Context context) {
            this.context = context;

            // Reads the resource id at index 0 of Styleable.Gallery1, defaulting to 0. The
            // TypedArray must be recycled after that single read.
            TypedArray styledAttrs = BackgroundChangerActivity.this.obtainStyledAttributes(Styleable.Gallery1);
            backgroundResId = styledAttrs.getResourceId(0, 0);

            styledAttrs.recycle();
        }

        @Override
        public int getCount() {
            return backgroundIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are simply the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new 150 by 150 pixel view is built on every call, and convertView is never reused.
            ImageView imgView = new ImageView(context);

            imgView.setImageResource(thumbnailIds[position]);
            imgView.setLayoutParams(new Gallery.LayoutParams(150, 150));
            imgView.setBackgroundResource(backgroundResId);

            return imgView;
        }
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * NONE, DRAG or ZOOM. DRAG is set on the first finger down and ZOOM on the second, and any
     * finger lifting resets it to NONE.
     */
    public int mode = NONE;

    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public double oldDistance = 1f;

    /**
     * Non-null only during a two-finger gesture. Here it serves as the switch that enables
     * rotation in ACTION_MOVE.
     */
    public float[] lastEvent = null;
    public float newAngle = 0f;
    public float oldAngle = 0f;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        // Masking removes the pointer index bits, so second-finger down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = getPointerDistance(event);
                savedMatrix.set(imageMatrix);
                // The scale pivot sits midway between the two fingers. For example, fingers at
                // (100,200) and (300,400) give (200,300).
                midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

                mode = ZOOM;
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);

                oldAngle = getRotationAngle(event);

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture. Dragging with the remaining finger
                // only resumes after a fresh ACTION_DOWN.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    imageMatrix.set(savedMatrix);

                    // The offset is measured from where the gesture began, applied on top of the
                    // snapshot.
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == ZOOM && event.getPointerCount() == 2) {
                    double distance = getPointerDistance(event);

                    imageMatrix.set(savedMatrix);
                    // Scaling is skipped once the fingers come within 10 pixels of each other. The
                    // scale factor is the ratio of distances, so 100 pixels apart at the start and
                    // 150 now gives 1.5.
                    if (distance > 10f) {
                        float scale = (float) (distance / oldDistance);
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }

                    if (lastEvent != null) {
                        newAngle = getRotationAngle(event);

                        // Rotates by the change in angle about the view's centre, not about
                        // midPoint. Starting at 0 degrees and now at 30 gives a 30 degree turn.
                        imageMatrix.postRotate(newAngle - oldAngle, photoView.getMeasuredWidth()/2, photoView.getMeasuredHeight()/2);
                    }
                }
                break;
        }
        // The matrix is reapplied on every event. Returning true keeps the move and up events
        // coming to this listener.
        view.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Uses atan2 on the vector from pointer 1 to pointer 0, giving degrees in the range -180 to
     * 180. A dx of 0 and a dy of 100 gives 90.
     */
    public final float getRotationAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float)Math.toDegrees(radians);
    }

    /**
     * Straight-line distance between the first two pointers. A dx of 30 and a dy of 40 gives 50.
     */
    public final double getPointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);

        return Math.sqrt(dx * dx + dy * dy);
    }
}
