/*
 * Registers itself on the SurfaceView's holder. Each time the surface is created, it keeps the new
 * holder and asks VideoPlayer to build its media player. Size changes and destruction are ignored,
 * so nothing is released here when the surface goes away.
 */
package app.video;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The player's surface: once it is created the player builds its media player and opens the URL.
 */
public final class VideoRenderer extends VideoSink implements SurfaceHolder.Callback {
    public static final String TAG = "VideoRenderer";
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public VideoPlayer player;

    public VideoRenderer(Context context, SurfaceView surfaceView, VideoPlayer player) {
        super(context);
        this.surfaceView = surfaceView;
        this.player = player;
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface that is created again can come with a new holder, so the stored one is
        // replaced.
        surfaceHolder = holder;
        player.createMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
