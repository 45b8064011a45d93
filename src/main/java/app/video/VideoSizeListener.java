/*
 * Logs each video size change reported by the player at verbose level; the sample aspect values
 * are ignored and nothing else happens.
 */
package app.video;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    @Override
    public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        Log.v("c" ,"onVideoSizeChanged width=" + width + ", height=" + height);
    }
}
