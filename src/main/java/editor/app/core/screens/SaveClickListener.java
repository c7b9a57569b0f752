package editor.app.core.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * Saves the erased photo. From API 23 a missing write grant sends only the request, with the
 * listener's code, and the activity's permission result runs the task.
 */
public class SaveClickListener implements View.OnClickListener {
    public final BackgroundRemoverActivity activity;
    public final int requestCode;

    public SaveClickListener(BackgroundRemoverActivity activity) {
        this(activity, 1610);
    }

    public SaveClickListener(BackgroundRemoverActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, requestCode);
        } else
            runTask();
    }

    public void runTask() {
        activity.new SaveImageTask().execute();
    }
}
