/*
 * Erase/restore button handler for the background remover screen. It shows a confirmation message
 * and passes an EraseRestoreConfirm, which does the work only if the user confirms.
 */
package app.photo.listener;

import android.view.View;

import app.common.AppUtils;
import vn.caltanex.photobackgroundchanger.R;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

public class EraseRestoreClickListener implements View.OnClickListener {
    public final BackgroundRemoverActivity activity;

    public EraseRestoreClickListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showConfirm(activity, activity.getString(R.string.text_confirm_erase_restore), new EraseRestoreConfirm(this));
    }
}
