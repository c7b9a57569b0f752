package editor.app.core.model.modes;

/**
 * The remover's touch mode: the brush erases, or the touch zooms and pans.
 */
public enum EditMode {
    Erase, Zoom
}
