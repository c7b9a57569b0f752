package app.photo.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import vn.caltanex.photobackgroundchanger.R;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class EffectDialogClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public EffectDialogClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Builds a new dialog on every click. The activity's seek bar fields are replaced to point
        // at this dialog's bars.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.effect_custom_dialog);
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.text_effect));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        dialog.show();
        activity.sizeSeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_opacity);
        // Each bar starts from the value its listener last stored, so settings survive reopening
        // the dialog.
        activity.sizeSeekBar.setProgress((int) activity.app.getOpacity());
        activity.opacitySeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_brightness);
        activity.opacitySeekBar.setProgress((int) activity.app.getBrightness());
        activity.rotationSeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_contrast);
        activity.rotationSeekBar.setProgress((int) activity.app.getContrast());
        // Listeners attach after setProgress, so restoring the positions does not redraw the
        // photo.
        activity.sizeSeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        activity.opacitySeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        activity.rotationSeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
    }
}
