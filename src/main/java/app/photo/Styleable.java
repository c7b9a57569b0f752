package app.photo;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public class Styleable {
    public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
}
