/*
 * Keeps the editing session in the Application object, which outlives each activity, so every
 * screen reads and writes the same photo, background, crop target and effect values. Access is
 * plain field get and set, with no checks or copying. onCreate only registers a lifecycle callback
 * object built with this application.
 */
package vn.caltanex.photobackgroundchanger;

import android.app.Application;
import android.graphics.Bitmap;

import app.photo.effect.model.ImageTarget;

/**
 * Process-wide edit state shared by the app's screens: the current photo and background bitmaps,
 * their paths, the crop target, the effect dialog's opacity, brightness and contrast, plus the flags
 * of the remover's two guides.
 */
public class PhotoBackgroundChangerApplication extends Application {
    /**
     * Null until a screen stores one. BackgroundChangerActivity.onCreate fills it with the decoded
     * b1 drawable when it finds it null.
     */
    public Bitmap backgroundBitmap;
    /**
     * Passed straight to the photo ImageView in BackgroundChangerActivity, so a null here leaves
     * that view empty.
     */
    public Bitmap photoBitmap;
    public String photoPath;
    public String backgroundPath;
    public ImageTarget cropTarget;
    /**
     * Starting values used until a setter changes them. Opacity begins at 100 and brightness and
     * contrast at 50.
     */
    public float opacity = 100f;
    public float brightness = 50f;
    public float contrast = 50f;
    /**
     * Both guide flags start false and only change through their setters.
     */
    public boolean eraseGuideShown;
    public boolean zoomGuideShown;

    @Override
    public void onCreate() {
        // Registering Activity Lifecycle callback.
        super.onCreate();

        // Registered after super.onCreate, so the callbacks see every activity the process starts
        // from then on.
        registerActivityLifecycleCallbacks(new app.photo.AppLifecycleCallbacks(this));
    }

    public float getBrightness() {
        return brightness;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public float getContrast() {
        return contrast;
    }

    public ImageTarget getCropTarget() {
        return cropTarget;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getPhotoPath() {
        return photoPath;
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

    public void setPhotoPath(String path) {
        photoPath = path;
    }

    public void setBackgroundPath(String path) {
        backgroundPath = path;
    }

    public void setCropTarget(ImageTarget cropTarget) {
        this.cropTarget = cropTarget;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public boolean isEraseGuideShown() {
        return eraseGuideShown;
    }

    public void setEraseGuideShown(boolean eraseGuideShown) {
        this.eraseGuideShown = eraseGuideShown;
    }

    public void setZoomGuideShown(boolean zoomGuideShown) {
        this.zoomGuideShown = zoomGuideShown;
    }

    public boolean isZoomGuideShown() {
        return zoomGuideShown;
    }
}
