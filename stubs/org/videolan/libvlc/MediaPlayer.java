/* Stand-in for the VLC engine's player: it decodes and shows nothing, and keeps its media, whether it
 * plays and whether a view is attached, so that a player's work can be seen. */
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer implements IVLCVout {
    private Media media = null;
    private SurfaceView view = null;
    private boolean attached = false, playing = false;

    public MediaPlayer(LibVLC lib_vlc) { }
    public void setMedia(Media media) { this.media = media; }
    public Media getMedia() { return media; }
    public IVLCVout getVLCVout() { return this; }
    @Override public void setVideoView(SurfaceView view) { this.view = view; }
    @Override public void attachViews() { attached = view != null; }
    @Override public void detachViews() { attached = false; }
    @Override public boolean areViewsAttached() { return attached; }
    public void play() { playing = media != null; }
    public void stop() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void release() { stop(); media = null; }
}
