/*
 * Lets the user erase parts of the app-held photo on a scratch view, switch between erase and zoom
 * modes, pick a brush width, and save or share the result as a PNG. onCreate puts
 * app.getPhotoBitmap() into the scratch view, fills the width spinner and attaches listener
 * objects, each built with this activity. The static helpers at the end (refreshMode,
 * callSaveScratchBitmap, getScratchView, getAd) forward to the matching instance members.
 * Permission results 1610 and 1609 start the save and share tasks on the thread-pool executor.
 * Both tasks run saveScratchBitmap and then read savedFile, which that method sets to the new file
 * or to null.
 */
package vn.caltanex.photobackgroundchanger.activities;

import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.photo.listener.BaseImageActivity;
import app.photo.listener.EraseRestoreClickListener;
import editor.app.core.screens.EraseModeClickListener;
import app.photo.listener.MediaScanListener;
import editor.app.core.screens.NextBackgroundClickListener;
import app.photo.listener.RemoverExitCallback;
import editor.app.core.screens.SaveClickListener;
import app.photo.listener.NoOpLoadFailedCallback;
import editor.app.core.screens.ShareClickListener;
import app.photo.listener.ShowAdRunnable;
import editor.app.core.screens.StrokeWidthSelectedListener;
import editor.app.core.screens.ZoomModeClickListener;
import editor.app.core.model.StrokeWidthItem;
import editor.app.core.model.modes.EditMode;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import vn.caltanex.photobackgroundchanger.R;
import vn.caltanex.photobackgroundchanger.customui.ZoomLayout;
import vn.caltanex.photobackgroundchanger.libs.ScratchView.views.ScratchImageView;

public class BackgroundRemoverActivity extends BaseImageActivity {

    /**
     * Used both as the scratch view's first stroke width and as the value the spinner is set to;
     * with items valued 1 to 66, width 6 sits at index 5.
     */
    public int defaultStrokeWidth = 6;
    public ZoomLayout zoomLayout;
    public Spinner strokeWidthSpinner;
    public ScratchImageView scratchView;
    public ArrayList<StrokeWidthItem> strokeWidths;

    /**
     * Result handed from saveScratchBitmap to the save and share tasks; null means the last write
     * failed or no save has run yet.
     */
    public File savedFile;

    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Spinner adapter that shows each StrokeWidthItem's label in an item_spinner row; the item id
     * is simply the position.
     */
    public class StrokeWidthAdapter extends BaseAdapter {
        public ArrayList<StrokeWidthItem> items;
        public LayoutInflater inflater;

        public StrokeWidthAdapter(Context context, ArrayList<StrokeWidthItem> spinnerItems) {
            super();
            items = spinnerItems;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new row is inflated only when convertView is null, and its TextView
         * is cached in a ViewHolder tag, so a reused row only gets its label replaced.
         * BaseAdapter's drop-down view also comes from this method.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_spinner, null);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv_display_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position).label);
            return convertView;
        }

        class ViewHolder {
            public TextView label;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Dismisses the erase guide on tap; refreshMode decides when it is shown.
     */
    public void clickGuideErase(View view) {
        findViewById(R.id.txt_guide_erase).setVisibility(View.GONE);
    }

    public void clickGuideZoom(View view) {
        findViewById(R.id.txt_guide_zoom).setVisibility(View.GONE);
    }

    /**
     * Shows progress, writes the bitmap on a worker thread, then reports success or failure on the
     * UI thread from savedFile.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            saveScratchBitmap();

            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            dismissProgress();

            AppUtils.showMessage(BackgroundRemoverActivity.this,
                    getString(savedFile != null ? R.string.text_save_successful : R.string.text_save_failed),
                    false);

        }
    }

    /**
     * Sharing always writes a fresh file first, so each share also leaves a saved PNG behind.
     */
    public class ShareImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            saveScratchBitmap();

            // saveScratchBitmap sets this to the new file, or to null when writing failed.
            File f = savedFile;
            if (f == null) {
                return null;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The share goes out as a content URI from FileProvider rather than a file path;
            // getUriForFile throws IllegalArgumentException if this authority is not declared for
            // a provider covering the save directory.
            Uri photoUri = FileProvider.getUriForFile(
                    BackgroundRemoverActivity.this,
                    "vn.caltanex.photobackgroundchanger.fileprovider", f);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.text_share_photo)));

            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            dismissProgress();
            super.onPostExecute(voids);
            // A null savedFile here means the write inside doInBackground failed and no chooser
            // was started.
            if (savedFile == null) {
                AppUtils.showMessage(BackgroundRemoverActivity.this, getString(R.string.text_save_failed), false);
            }
        }
    }

    /**
     * Each call targets a new file named "pbr-" plus the current time in milliseconds, so earlier
     * saves are kept; savedFile is updated before the write starts, and is null when it failed.
     */
    public final void saveScratchBitmap() {
        final Calendar now = Calendar.getInstance();
        Bitmap full = scratchView.getScratchBitmap();

        // Default external storage directory
        File rootSavePath = Environment.getExternalStorageDirectory();
        File fullDir = new File(rootSavePath.getAbsolutePath() + "/PhotoBackgroundChanger/");
        // The mkdirs result is not checked; if the directory is missing, the FileOutputStream
        // constructor throws and the catch nulls savedFile.
        fullDir.mkdirs();

        // File and path
        String fileName = "pbr-" + now.getTimeInMillis() + ".png";
        savedFile = new File(fullDir, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(savedFile);
            // Save as PNG
            full.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();

            // Scanning the new path makes the PNG visible to media-store clients;
            // MediaScanListener receives the scan callback.
            MediaScannerConnection.scanFile(BackgroundRemoverActivity.this, new String[]{savedFile.getPath()}, null, new MediaScanListener(this));
            AppUtils.addImageToGallery(this, savedFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // The tasks read a null file as a failed save.
            savedFile = null;
        } finally {
            // On the failing path, where the close above was never reached, the stream is still
            // passed to closeQuietly.
            AppUtils.closeQuietly(stream);
        }
    }


    @Override
    public void onBackPressed() {

        // Back does not leave at once; the decision goes to RemoverExitCallback after the confirm
        // dialog.
        AppUtils.showConfirm(this,
                getString(R.string.text_confirm_close),
                new RemoverExitCallback(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().hide();

        setContentView(R.layout.activity_background_remover);

        scratchView = findViewById(R.id.scratch_view);
        // The editable image comes from the shared app object, filled by the main screen before
        // this activity starts.
        scratchView.setScratchBitmap(app.getPhotoBitmap());

        scratchView.setStrokeWidth(defaultStrokeWidth);

        strokeWidthSpinner = findViewById(R.id.sp_stroke_width);

        // If building the list or setting the adapter throws, the spinner is hidden and the brush
        // keeps defaultStrokeWidth.
        try {
            // Setup brush stroke width
            strokeWidths = new ArrayList<>();
            final String strokeStyle = getString(R.string.text_stroke_style);
            // Item i has value i and label "<style> i", so index k holds value k+1.
            for (int i = 1; i <= 66; ++i) {
                strokeWidths.add(new StrokeWidthItem(i, String.format("%s %d", strokeStyle, i)));
            }

            strokeWidthSpinner.setAdapter(new StrokeWidthAdapter(this, strokeWidths));
        } catch (Exception e) {
            e.printStackTrace();

            strokeWidthSpinner.setVisibility(View.GONE);
        }

        int selectedWidth = defaultStrokeWidth;

        int selectedIndex = 0;
        if (strokeWidths == null || strokeWidths.size() == 0) {
            selectedIndex = defaultStrokeWidth;
        } else {
            // Falls back to the default width when no item matches
            selectedIndex = defaultStrokeWidth;
            // Searches for the item whose value equals the default width; for 6 the loop stops at
            // index 5.
            for (int i = 0; i < strokeWidths.size(); i++) {
                if (strokeWidths.get(i).value() == selectedWidth) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        strokeWidthSpinner.setSelection(selectedIndex);

        // Setup zoom
        zoomLayout = findViewById(R.id.zoom_layout);

        // Setup mode
        refreshMode(EditMode.Erase);

        strokeWidthSpinner.setOnItemSelectedListener(new StrokeWidthSelectedListener(this));

        findViewById(R.id.btn_zoom_mode).setOnClickListener(new ZoomModeClickListener(this));
        findViewById(R.id.btn_erase_mode).setOnClickListener(new EraseModeClickListener(this));

        findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btn_next_change_background).setOnClickListener(new NextBackgroundClickListener(this));
        findViewById(R.id.btn_restore).setOnClickListener(new EraseRestoreClickListener(this));

        try {
            // Schedules the ad 500 ms after onCreate on this thread's looper; any failure in
            // scheduling is ignored.
            new Handler().postDelayed(new ShowAdRunnable(this), 500);
        } catch (Exception e) {
        }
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
            // 1609 is the share request and 1610 the save request; each runs its task only if the
            // first result is a grant.
            case 1609: {
                // If the permission request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // do the task
                    new ShareImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    AppUtils.showAlert(this,
                            getString(R.string.text_share_need_to_grant_write_permission),
                            new NoOpLoadFailedCallback(this));
                }
                return;
            }
            case 1610: {
                // If the permission request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // do the task
                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    AppUtils.showAlert(this,
                            getString(R.string.text_save_need_to_grant_write_permission),
                            new NoOpLoadFailedCallback(this));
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
     * Static forwarder to the instance refreshMode.
     */
    public static void refreshMode(BackgroundRemoverActivity activity, EditMode mode) {
        activity.refreshMode(mode);
    }

    /**
     * Highlights the button of the active mode; any mode other than Erase highlights the zoom
     * button. In zoom mode the zoom layout takes the touches from the brush.
     */
    public final void refreshMode(EditMode mode) {
        // Only Zoom turns the zoom layout into zoom mode. The erase button is highlighted only for
        // Erase, and the zoom button for every other mode.
        zoomLayout.setZoomMode(mode == EditMode.Zoom);
        findViewById(R.id.btn_erase_mode).setBackgroundColor(mode == EditMode.Erase ? getResources().getColor(R.color.colorHighlight) : getResources().getColor(android.R.color.transparent));
        findViewById(R.id.btn_zoom_mode).setBackgroundColor(mode == EditMode.Erase ? getResources().getColor(android.R.color.transparent) : getResources().getColor(R.color.colorHighlight));

        // Show guide
        View zoomGuide = findViewById(R.id.txt_guide_zoom);
        View eraseGuide = findViewById(R.id.txt_guide_erase);

        // Both guides are hidden first so at most one is visible. The app flags make each guide
        // appear only the first time its mode is entered.
        zoomGuide.setVisibility(View.GONE);
        eraseGuide.setVisibility(View.GONE);

        if (mode == EditMode.Erase) {
            if (!app.isEraseGuideShown()) {
                eraseGuide.setVisibility(View.VISIBLE);
                app.setEraseGuideShown(true);
            }
        } else if (mode == EditMode.Zoom) {
            if (!app.isZoomGuideShown()) {
                zoomGuide.setVisibility(View.VISIBLE);
                app.setZoomGuideShown(true);
            }
        }
    }

    /**
     * Static accessors for the ad, the save routine and the scratch view of a given activity.
     */
    public static StartAppAd getAd(BackgroundRemoverActivity activity) {
        return activity.startAppAd;
    }

    public static void callSaveScratchBitmap(BackgroundRemoverActivity activity) {
        activity.saveScratchBitmap();
    }

    public static ScratchImageView getScratchView(BackgroundRemoverActivity activity) {
        return activity.scratchView;
    }
}
