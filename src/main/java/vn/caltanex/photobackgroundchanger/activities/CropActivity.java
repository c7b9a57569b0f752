/*
 * Shows the app's photo or background bitmap in a crop view, lets the user rotate and crop it, and
 * writes the result back to the app object. loadCropImage chooses the bitmap by the crop target's
 * ordinal, fixes a 1:1 aspect ratio and wires the rotate and crop buttons. It runs from onCreate
 * and again on every configuration change. SaveCropTask posts CropResultRunnable to the UI thread,
 * then stores sourceBitmap in the app slot for the same ordinal and finishes with RESULT_OK. The
 * aspect ratio fields survive recreation through the saved-state bundle.
 */
package vn.caltanex.photobackgroundchanger.activities;

import app.common.AppUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.photo.listener.BaseImageActivity;
import app.photo.listener.CropCancelCallback;
import app.photo.listener.CropCloseCallback;
import app.photo.listener.CropExitCallback;
import app.photo.listener.CropResultRunnable;
import app.photo.listener.CropSaveClickListener;
import app.photo.listener.RotateClickListener;

import com.startapp.android.publish.adsCommon.StartAppAd;

import vn.caltanex.photobackgroundchanger.R;
import vn.caltanex.photobackgroundchanger.cropper.CropImageView;

public class CropActivity extends BaseImageActivity {

    public CropImageView cropImageView;
    /**
     * Bitmap that SaveCropTask hands back to the app as the crop result.
     */
    public Bitmap sourceBitmap;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public StartAppAd startAppAd = new StartAppAd(this);

    public void back(View view) {
        onBackPressed();
    }

    public final void loadCropImage() {
        cropImageView = findViewById(R.id.crop_image_view);

        // Ordinal 1 crops the photo, ordinal 2 the background
        Bitmap bitmap;
        switch (app.getCropTarget().ordinal()) {
            case 1:
                bitmap = app.getPhotoBitmap();
                break;
            case 2:
                bitmap = app.getBackgroundBitmap();
                break;
            default:
                bitmap = null;
                break;
        }

        try {
            if (bitmap == null) {
                // With no bitmap, the alert closes through CropCloseCallback and the return skips
                // wiring the buttons, so rotate and crop stay inactive.
                AppUtils.showAlert(this,
                        getString(R.string.text_photo_load_failed),
                        new CropCloseCallback(this));
                return;
            }

            showProgress();

            cropImageView.setImageBitmap(bitmap);
            cropImageView.setAspectRatio(1, 1);

            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();

            dismissProgress();

            // A failure while setting the image uses CropCancelCallback instead; unlike the null
            // case, execution continues and the buttons are still wired.
            AppUtils.showAlert(this,
                    getString(R.string.text_photo_load_failed),
                    new CropCancelCallback(this));
        }

        findViewById(R.id.btn_rotate).setOnClickListener(new RotateClickListener(this));

        findViewById(R.id.btn_crop).setOnClickListener(new CropSaveClickListener(this));
    }

    public class SaveCropTask extends AsyncTask<Void, Void, Void> {
        public final CropActivity activity = CropActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            // CropResultRunnable receives this task and runs on the UI thread; the worker thread
            // itself does no other work.
            runOnUiThread(new CropResultRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);

            // Uses the same ordinal mapping as loadCropImage. For any other ordinal no app bitmap
            // changes, yet the activity still finishes with RESULT_OK.
            switch (app.getCropTarget().ordinal()) {
                case 1:
                    app.setPhotoBitmap(sourceBitmap);
                    break;
                case 2:
                    app.setBackgroundBitmap(sourceBitmap);
                    break;
            }


            dismissProgress();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        AppUtils.showConfirm(this,
                getString(R.string.text_confirm_close),
                new CropExitCallback(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the bitmap into the crop view, reassigns cropImageView and rebinds both button
        // listeners.
        loadCropImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().hide();

        try {
            // The ad is requested before the layout is set; a failure is only printed.
            startAppAd.showAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_crop);

        loadCropImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the keys written in onSaveInstanceState.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    public static StartAppAd getAd(CropActivity activity) {
        return activity.startAppAd;
    }
}
