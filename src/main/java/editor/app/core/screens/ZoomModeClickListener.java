package editor.app.core.screens;

import android.view.View;

import editor.app.core.model.modes.EditMode;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * Touches zoom and pan the photo instead of erasing (refreshMode switches the zoom layout).
 */
public class ZoomModeClickListener implements View.OnClickListener {
    public final BackgroundRemoverActivity activity;

    public ZoomModeClickListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BackgroundRemoverActivity.refreshMode(activity, EditMode.Zoom);
    }
}
