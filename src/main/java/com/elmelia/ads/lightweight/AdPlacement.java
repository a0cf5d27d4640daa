package com.elmelia.ads.lightweight;

/**
 * The size of an ad, in dp. A full width or full height takes the screen's instead of the number.
 */
public class AdPlacement {
    /** The in-view video formats, whose viewability the MRAID view tracks. */
    public static final AdPlacement INVIEW = new AdPlacement(320, 180, true, false);
    public static final AdPlacement INVIEW_INLINE = new AdPlacement(300, 250, false, false);

    private final int width;
    private final int height;
    private final boolean fullWidth;
    private final boolean fullHeight;

    public AdPlacement(int width, int height) {
        this(width, height, false, false);
    }

    private AdPlacement(int width, int height, boolean fullWidth, boolean fullHeight) {
        this.width = width;
        this.height = height;
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isFullHeight() {
        return fullHeight;
    }
}
