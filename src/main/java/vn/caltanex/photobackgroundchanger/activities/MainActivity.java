/*
 * Entry screen that gets a photo from the camera or the gallery, puts it into the shared app
 * object and opens BackgroundRemoverActivity. The camera path runs from
 * CameraPermissionClickListener to permission result 7081, then openCamera, which creates a temp
 * file, records photoPath and starts capture 7080. onActivityResult then decodes the file, rotates
 * it by its EXIF orientation and stores it in the app. The gallery path runs from result 7088
 * through pickImage(777) to loadImage, with a StartActivityAction carrying the remover intent.
 * photoPath is kept across recreation, and other members reopen the last saved photo from
 * preferences, handle the store, share and exit menu items, and require two back presses to quit.
 */
package vn.caltanex.photobackgroundchanger.activities;

import app.common.AppUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import app.photo.listener.BaseImageActivity;
import app.photo.listener.CameraPermissionClickListener;
import app.photo.listener.CloseActivityCallback;
import app.photo.listener.GalleryPermissionClickListener;
import app.photo.listener.NoOpMainAction;
import app.photo.listener.NoOpMainCallback;
import app.photo.listener.ProcessedImageTarget;
import app.photo.listener.SavedImageTarget;
import app.photo.listener.StartActivityAction;
import editor.app.core.model.ProcessingResult;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vn.caltanex.photobackgroundchanger.R;

public class MainActivity extends BaseImageActivity {
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    public long lastBackPressTime = 0;
    public Toast exitToast = null;

    /**
     * Path of the file the camera writes into, set by createImageFile and read back when result
     * 7080 arrives.
     */
    public String photoPath;
    public File photoFile;
    public Bitmap photoBitmap;

    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * createTempFile inserts a random part, giving names like "JPEG_yyyyMMdd_HHmmss_<random>.jpg"
     * in the app's external Pictures directory. It throws IOException if the file cannot be
     * created.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for the capture result
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Nothing happens if no app handles image capture or the temp file cannot be created; the
     * IOException is swallowed.
     */
    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The camera app gets a content URI for the target file; the full-size image is
                // written there instead of returned in the result intent.
                Uri photoURI = FileProvider.getUriForFile(
                        this,
                        "vn.caltanex.photobackgroundchanger.fileprovider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 7080);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, BackgroundRemoverActivity.class);

            if (requestCode == 7080) {
                // Rebuilt from photoPath because the capture result carries no image; photoPath
                // may have been restored from saved state.
                photoFile = new File(photoPath);

                photoBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                app.setPhotoPath(photoFile.getAbsolutePath());
                app.setPhotoBitmap(photoBitmap);

                // Rotate the captured photo according to its EXIF orientation
                String capturedPath = photoFile.getAbsolutePath();
                Bitmap orientedBitmap = photoBitmap;
                try {
                    // A missing orientation tag gives ORIENTATION_UNDEFINED, which leaves the
                    // bitmap unrotated. Any failure leaves the unrotated bitmap set above in the
                    // app.
                    int orientation = new ExifInterface(capturedPath)
                            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientedBitmap = rotateBitmap(orientedBitmap, 180.0F);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientedBitmap = rotateBitmap(orientedBitmap, 90.0F);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientedBitmap = rotateBitmap(orientedBitmap, 270.0F);
                            break;
                    }
                    app.setPhotoBitmap(orientedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Registers the captured photo with an empty background path and background id 0.
                AppUtils.applyBackground(this, app.getPhotoPath(), "", 0);

                startActivity(intent);
            } else if (requestCode == 777) {
                // The picked image's URI comes from the result intent; loadImage then starts the
                // remover screen through StartActivityAction.
                Uri uri = data.getData();

                loadImage(uri, false, new StartActivityAction(this, intent));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. For example, a press at 10000 ms shows the toast and
        // records 10000; a press at 12000 finishes, since 10000 is not below 9000, but one at
        // 14000 shows the toast again.
        if (lastBackPressTime < System.currentTimeMillis() - 3000) {
            exitToast = Toast.makeText(this, getString(R.string.text_back_to_exit), Toast.LENGTH_LONG);
            exitToast.show();

            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Passes the final back press to the ad SDK before the toast is cancelled and the
            // activity finishes.
            startAppAd.onBackPressed();

            if (exitToast != null) {
                exitToast.cancel();
            }

            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A screen recreated while the camera is open still knows the file that it writes.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

        // The SDK is initialised with the app id string before the layout is set.
        StartAppSDK.init(this, getString(R.string.text_startapp_id), true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        setContentView(R.layout.activity_main);

        android.app.ActionBar actionBar = getActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        findViewById(R.id.camera).setOnClickListener(new CameraPermissionClickListener(this));
        findViewById(R.id.gallery).setOnClickListener(new GalleryPermissionClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // Frees only this activity's own decoded camera bitmap and clears the field.
            if (photoBitmap != null) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_exit:
                AppUtils.showConfirm(MainActivity.this,
                        getString(R.string.text_confirm_exit),
                        new CloseActivityCallback(MainActivity.this));
                return true;
            case R.id.menu_rate_app:
                // Tries the store app's market URI first; if no activity handles it, the catch
                // opens the same page over the web.
                Uri uri = Uri.parse(new StringBuilder()
                        .append("market://details?id=")
                        .append(getPackageName()).toString());

                Intent MyAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                MyAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(MyAppIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(new StringBuilder()
                                    .append("http://play.google.com/store/apps/details?id=")
                                    .append(getPackageName()).toString())));
                }
                return true;
            case R.id.menu_more_app:
                try {
                    startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://search?q=pub:"
                                    + getString(R.string.text_developer_name))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            "android.intent.action.VIEW", Uri
                            .parse("https://play.google.com/store/apps/developer?id="
                                    + getString(R.string.text_developer_name))));
                }
                return true;
            case R.id.menu_share_app:
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    StringBuilder str = new StringBuilder();
                    // Share text is the intro string followed by the store web link, separated by
                    // blank lines.
                    str.append(String.format("\n%s\n\n%s\n\n",
                            getString(R.string.text_share_intro),
                            "http://play.google.com/store/apps/details?id=" + this.getPackageName()
                    ));

                    intent.putExtra(android.content.Intent.EXTRA_TEXT, str.toString());
                    startActivity(Intent.createChooser(intent, getString(R.string.text_share_choose_title)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        startAppAd.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // Camera needs two results, both granted; a cancelled request gives empty arrays and
            // falls to the alert.
            case 7081: {
                // If the permission request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Both permissions granted, take the photo
                    openCamera();

                } else {

                    // Permission denied, tell the user
                    AppUtils.showAlert(this,
                            getString(R.string.text_need_to_grant_camera_permission),
                            new NoOpMainCallback(this));
                }
                return;
            }
            // Gallery needs one granted result; pickImage(777) ties the picked image to the 777
            // branch of onActivityResult.
            case 7088: {
                // If the permission request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted, pick an existing photo
                    pickImage(777);

                } else {

                    // Permission denied, tell the user
                    AppUtils.showAlert(this,
                            getString(R.string.text_need_to_grant_read_external_storage_permission),
                            new NoOpMainAction(this));
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Reads the recent photo path, background path and background id from preferences, defaulting
     * to "", "" and 0. A read failure uses the same defaults. An empty path or a missing file only
     * shows a message; otherwise Glide decodes the file into ProcessedImageTarget along with the
     * stored background data.
     */
    public void processRecentPhoto(View view) {
        // Check for recent photo, preference contains default value
        ProcessingResult result;
        try {
            SharedPreferences prefs = getSharedPreferences("vn.caltanex.photobackgroundchanger.APP_PREF", MODE_PRIVATE);
            result = new ProcessingResult(
                    prefs.getString("PREF_KEY_RECENT_PHOTO_PATH", ""),
                    prefs.getString("PREF_KEY_RECENT_BACKGROUND_PATH", ""),
                    prefs.getInt("PREF_KEY_RECENT_BACKGROUND_ID", 0));
        } catch (Exception e) {
            e.printStackTrace();

            result = new ProcessingResult("", "", 0);
        }

        if (result.photoPath.equals("")) {
            AppUtils.showMessage(this,
                    getString(R.string.text_no_photo_available),
                    false);

        } else {
            try {
                File photoFile = new File(result.photoPath);
                if (!photoFile.exists()) {
                    AppUtils.showMessage(this,
                            getString(R.string.text_no_photo_available),
                            false);

                    return;
                }

                showProgress();

                Glide.with(this).load(photoFile).asBitmap().into(new ProcessedImageTarget(this, result));
            } catch (Exception e) {
                dismissProgress();
                e.printStackTrace();
                AppUtils.showMessage(this,
                        getString(R.string.text_photo_load_failed),
                        false);
            }
        }
    }

    /**
     * Returns at once when the path is empty and the id is 0. An existing file is decoded by Glide
     * into SavedImageTarget. A non-empty path whose file is missing, with a non-zero id, sets the
     * app background to that resource and clears the background path. An empty path with a
     * non-zero id changes nothing.
     */
    public final void loadPhoto(String photoPath, int defaultBackgroundId) {
        if (TextUtils.isEmpty(photoPath) && defaultBackgroundId == 0) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(photoPath)) {
                File photoFile = new File(photoPath);
                if (photoFile.exists()) {
                    Glide.with(MainActivity.this).load(photoFile).asBitmap().into(new SavedImageTarget(this, photoPath));
                } else {
                    if (defaultBackgroundId != 0) {
                        app.setBackgroundPath("");
                        app.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), defaultBackgroundId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createBitmap sizes the output to the rotated bounds, so a 4000x3000 bitmap turned by 90
     * degrees becomes 3000x4000; the true flag filters the result.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Static forwarders to openCamera and loadPhoto for a given activity.
     */
    public static void launchCamera(MainActivity activity) {
        activity.openCamera();
    }

    public static void invokeLoadPhoto(MainActivity activity, String path, int defaultRandomId) {
        activity.loadPhoto(path, defaultRandomId);
    }


}
