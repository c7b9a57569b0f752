package app.photo.effect.model;

/**
 * Which image the crop screen works on; CropActivity switches on the ordinal (1 photo, 2 background).
 */
public enum ImageTarget {
    None, Photo, Background
}
