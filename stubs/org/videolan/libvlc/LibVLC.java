/* Stand-in for the VLC engine, which cannot load here: it decodes and shows nothing. */
package org.videolan.libvlc;

public class LibVLC {
    public LibVLC(android.content.Context context) { }
    public void release() { }
}
