/*
 * Opens the effect dialog with opacity, brightness and contrast sliders and restores each slider
 * from the values kept in the application object. It then attaches a listener to each slider, and
 * those listeners reach the activity through this object. The seek bars are stored on the
 * activity, and OpacitySeekListener reads its maximum from there.
 */
package app.photo.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import vn.caltanex.photobackgroundchanger.R;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class EffectDialogClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public EffectDialogClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.effect_custom_dialog);
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.text_effect));
        // A semi-transparent dark window background keeps the photo visible behind the dialog
        // while the sliders move.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        dialog.show();
        activity.opacitySeekBar = dialog.findViewById(R.id.seekbar_opacity);
        // Progress is restored before any listener is attached, so the restore does not store
        // values again or redraw the photo.
        activity.opacitySeekBar.setProgress((int) activity.app.getOpacity());
        activity.brightnessSeekBar = dialog.findViewById(R.id.seekbar_brightness);
        activity.brightnessSeekBar.setProgress((int) activity.app.getBrightness());
        activity.contrastSeekBar = dialog.findViewById(R.id.seekbar_contrast);
        activity.contrastSeekBar.setProgress((int) activity.app.getContrast());
        activity.opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        activity.brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        activity.contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
    }
}
