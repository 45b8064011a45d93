/*
 * Receives buffering-percentage updates from the player and does nothing with them, so buffering
 * progress is never forwarded.
 */
package app.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    @Override
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
    }
}
