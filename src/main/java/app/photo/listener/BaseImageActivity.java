/*
 * Base activity for the image screens. It holds the application object and one reusable progress
 * dialog, and it loads a picked image into the photo or background slot. loadImage shows the
 * dialog, stores a first bitmap from AppUtils.loadBitmap and then hands the same URI to Glide.
 * BitmapLoadTarget then overwrites that slot, dismisses the dialog and calls the callback.
 * onCreate must run before loadImage, because app is set there.
 */
package app.photo.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.photo.callback.SuccessListener;
import vn.caltanex.photobackgroundchanger.PhotoBackgroundChangerApplication;
import vn.caltanex.photobackgroundchanger.R;

public class BaseImageActivity extends BaseActivity {
    /**
     * Null until onCreate runs; the helpers and listeners of this activity read the shared image
     * state through it.
     */
    public PhotoBackgroundChangerApplication app;
    /**
     * Built lazily by showProgress and reused afterwards, so at most one dialog exists per
     * activity.
     */
    public ProgressDialog progressDialog;

    /**
     * asBackground picks the slot: true fills the background bitmap, false fills the photo
     * bitmap.
     */
    public void loadImage(Uri uri, boolean asBackground, SuccessListener callback) {
        showProgress();
        // An exception from the synchronous load or from starting Glide dismisses the dialog and
        // shows an alert whose callback takes no action.
        try {
            if (asBackground)
                app.setBackgroundBitmap(AppUtils.loadBitmap(this, uri));
            else
                app.setPhotoBitmap(AppUtils.loadBitmap(this, uri));

            // Glide loads asynchronously, and its result replaces the bitmap stored just above.
            Glide.with(this)
                    .load(uri)
                    .asBitmap().into(new BitmapLoadTarget(this, asBackground, callback));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            AppUtils.showAlert(this, getString(R.string.text_photo_load_failed), new NoOpLoadFailedCallback(this));
        }
    }

    public void pickImage(int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The chosen image comes back to the activity's result handling under the request code
        // given here.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_select_photo)), code);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseImageActivity.this);
            progressDialog.setMessage(getString(R.string.text_processing));
            progressDialog.setCancelable(false);
        }
        // A dialog that is already showing is dismissed and shown again, so repeated calls still
        // leave a single dialog on screen.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PhotoBackgroundChangerApplication) getApplication();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same guard as dismissProgress, so a dialog is never left open while the activity is
        // stopped.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
