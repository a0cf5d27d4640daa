package com.elmelia.ads.lightweight.mraid;

/******************************************************************************
 ** This class will hold Offset X and Y.
 ******************************************************************************/
final class ViewOffset {
    /**
     * Plain mutable offsets starting at 0, tied to one MraidView.
     */
    public int offsetX;
    public int offsetY;
    final MraidView mraidView;
    ViewOffset(MraidView mraidView) {
        this.mraidView = mraidView;
    }
}
