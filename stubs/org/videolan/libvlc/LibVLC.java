/* Stand-in for the VLC engine (libvlc-all), whose native code cannot load here: it decodes and shows nothing. */
package org.videolan.libvlc;

public class LibVLC {
    public LibVLC(android.content.Context context) { }
    public void release() { }
}
