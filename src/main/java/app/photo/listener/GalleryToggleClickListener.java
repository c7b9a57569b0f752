/*
 * Shows or hides the background gallery on each click. Hiding uses GONE rather than INVISIBLE, so
 * the hidden gallery takes no layout space.
 */
package app.photo.listener;

import android.view.View;
import android.widget.Gallery;

import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class GalleryToggleClickListener implements View.OnClickListener {
    public final Gallery gallery;

    public GalleryToggleClickListener(BackgroundChangerActivity activity, Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View view) {
        if (gallery.getVisibility() == View.VISIBLE)
            gallery.setVisibility(View.GONE);
        else
            gallery.setVisibility(View.VISIBLE);
    }
}
