/* Stand-in for the VLC engine's media: it keeps its URI and decodes nothing. */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri uri;
    public Media(LibVLC lib_vlc, Uri uri) { this.uri = uri; }
    public Uri getUri() { return uri; }
}
