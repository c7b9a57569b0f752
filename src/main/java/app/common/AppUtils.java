package app.common;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.photo.callback.ConfirmListener;

/**
 * Dialogs, the gallery entry of a saved picture, the recent edit and picked-image decoding, shared
 * by the screens.
 */
public class AppUtils {

    public static void showMessage(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * OK calls onConfirm, cancel calls onCancel.
     */
    public static void showConfirm(Context context, String message, final ConfirmListener listener) {
        alert(context, message, listener)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * OK calls onConfirm.
     */
    public static void showAlert(Context context, String message, ConfirmListener listener) {
        alert(context, message, listener).show();
    }

    private static AlertDialog.Builder alert(Context context, String message, final ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
    }

    /**
     * Enters a copy of the saved PNG in the media store's images, under the same name, so gallery
     * apps list it.
     */
    public static void addImageToGallery(Context context, String path) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The file's bytes are copied as they are: the PNG was just written, so it is not decoded again.
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     * Keeps the recent edit, which MainActivity.processRecentPhoto reopens: the photo's path and
     * its background, a file path or a resource id.
     */
    public static void applyBackground(Context context, String photoPath, String backgroundPath, int backgroundId) {
        context.getSharedPreferences("vn.caltanex.photobackgroundchanger.APP_PREF", Context.MODE_PRIVATE)
                .edit()
                .putString("PREF_KEY_RECENT_PHOTO_PATH", photoPath)
                .putString("PREF_KEY_RECENT_BACKGROUND_PATH", backgroundPath)
                .putInt("PREF_KEY_RECENT_BACKGROUND_ID", backgroundId)
                .apply();
    }

    /** Closes a stream that a failed write left open; closing it again does nothing. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
