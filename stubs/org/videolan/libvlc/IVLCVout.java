/* Stand-in for the VLC engine's video output. */
package org.videolan.libvlc;

public interface IVLCVout {
    void setVideoView(android.view.SurfaceView view);
    void attachViews();
    void detachViews();
    boolean areViewsAttached();
}
