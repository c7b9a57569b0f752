/*
 * The selected position indexes the activity's strokeWidths list, and that item's width goes to
 * the scratch view's brush.
 */
package editor.app.core.screens;

import android.view.View;
import android.widget.AdapterView;

import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * The width picked in the spinner becomes the brush width.
 */
public class StrokeWidthSelectedListener implements AdapterView.OnItemSelectedListener {
    public final BackgroundRemoverActivity activity;

    public StrokeWidthSelectedListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The spinner's entries must stand in the same order as strokeWidths, since position is
        // used directly as the list index.
        BackgroundRemoverActivity.getScratchView(activity).setStrokeWidth(activity.strokeWidths.get(position).value());
    }

    /**
     * With nothing selected, the brush keeps its current width.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
