/*
 * Plays one media URI with VLC on the layout's surface. onCreate builds the engine and player,
 * sets the media from the SELECTED_FILE extra and binds the surface; onStart attaches the views
 * and plays; onStop stops and detaches; and onDestroy releases the player before the engine it was
 * built on.
 */
package grant.standard.ac3.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class Eac3PlayerActivity extends AppCompatActivity {
    LibVLC lib_vlc = null;
    MediaPlayer media_player = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eac3_player);
        lib_vlc = new LibVLC(this);
        media_player = new MediaPlayer(lib_vlc);
        media_player.setMedia(new Media(lib_vlc, Uri.parse(getIntent().getStringExtra("SELECTED_FILE"))));
        media_player.getVLCVout().setVideoView((SurfaceView) findViewById(R.id.surface));
    }

    @Override
    protected void onStart() {
        super.onStart();
        media_player.getVLCVout().attachViews();
        media_player.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        media_player.stop();
        media_player.getVLCVout().detachViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        media_player.release();
        lib_vlc.release();
    }
}
