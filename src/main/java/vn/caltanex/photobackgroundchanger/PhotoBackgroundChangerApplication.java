package vn.caltanex.photobackgroundchanger;

import android.app.Application;
import android.graphics.Bitmap;

import app.photo.effect.model.ImageTarget;

/**
 * Process-wide edit state shared by the app's screens: the current photo and background bitmaps,
 * effect, zoom, brightness and contrast, plus editing and saved flags.
 */
public class PhotoBackgroundChangerApplication extends Application {
    public Bitmap backgroundBitmap;
    public Bitmap photoBitmap;
    public String savedFileName;
    public String lastPath;
    public ImageTarget effect;
    /**
     * These starting values hold until a setter changes them; nothing here limits the range.
     */
    public float zoom = 100f;
    public float brightness = 50f;
    public float contrast = 50f;
    public boolean editing;
    public boolean saved;

    /**
     * Calls super first, as Application.onCreate requires.
     */
    @Override
    public void onCreate() {
        // Registering Activity Lifecycle callback.
        super.onCreate();

        // Registered in onCreate so the callbacks see every activity started after the process
        // begins.
        registerActivityLifecycleCallbacks(new app.photo.AppLifecycleCallbacks(this));
    }

    public float getBrightness() {
        return brightness;
    }

    public String getLastPath() {
        return lastPath;
    }

    public float getContrast() {
        return contrast;
    }

    public ImageTarget getEffect() {
        return effect;
    }

    public float getZoom() {
        return zoom;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public void setSavedFileName(String fileName) {
        savedFileName = fileName;
    }

    public void setLastPath(String path) {
        lastPath = path;
    }

    public void setEffect(ImageTarget effect) {
        this.effect = effect;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }
}
