package app.photo.listener;

import android.widget.SeekBar;

public class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectDialogClickListener dialogListener;

    public OpacitySeekListener(EffectDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is kept so the dialog can restore this bar. Alpha is progress
        // / max; for example, 50 of 100 gives 0.5.
        dialogListener.activity.app.setOpacity(progress);
        dialogListener.activity.photoView.setAlpha((float) progress / dialogListener.activity.opacitySeekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
