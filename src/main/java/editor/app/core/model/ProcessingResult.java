package editor.app.core.model;

/**
 * The recent edit as saved in preferences: the photo's path and its background's path or resource id.
 */
public class ProcessingResult {
    public final String photoPath;
    public final String backgroundPath;
    public final int backgroundId;

    public ProcessingResult(String photoPath, String backgroundPath, int backgroundId) {
        this.photoPath = photoPath;
        this.backgroundPath = backgroundPath;
        this.backgroundId = backgroundId;
    }
}
