/*
 * Each click passes the activity it was built with, together with EditMode.Erase, to that
 * activity's static refreshMode.
 */
package editor.app.core.screens;

import android.view.View;

import editor.app.core.model.modes.EditMode;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * Gives touches back to the brush (refreshMode switches the zoom layout).
 */
public class EraseModeClickListener implements View.OnClickListener {
    public final BackgroundRemoverActivity activity;

    public EraseModeClickListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BackgroundRemoverActivity.refreshMode(activity, EditMode.Erase);
    }
}
