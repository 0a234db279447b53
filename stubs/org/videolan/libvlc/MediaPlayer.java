/* Stand-in for the VLC engine's player and video output: it decodes and shows nothing. */
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {
    private Media media;
    private SurfaceView view;
    private boolean attached, playing;

    public MediaPlayer(LibVLC lib_vlc) { }
    public void setMedia(Media media) { this.media = media; }
    public Media getMedia() { return media; }
    /**
     * Returns the player itself, whereas libVLC returns a separate IVLCVout object.
     */
    public MediaPlayer getVLCVout() { return this; }
    public void setVideoView(SurfaceView view) { this.view = view; }
    public void attachViews() { attached = view != null; }
    public void detachViews() { attached = false; }
    public boolean areViewsAttached() { return attached; }
    public void play() { playing = media != null; }
    public void stop() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void release() { stop(); media = null; }
}
