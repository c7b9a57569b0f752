package editor.app.core.model;

/**
 * One brush width offered by the remover's spinner, with its label.
 */
public class StrokeWidthItem {
    public final int width;
    public final String label;

    public StrokeWidthItem(int width, String label) {
        this.width = width;
        this.label = label;
    }

    public int value() {
        return width;
    }
}
