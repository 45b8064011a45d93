// Stand-in for ijkplayer's IjkMediaPlayer: fetches the data source over HTTP, keeps a play clock and reports to the listeners set; decodes nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private SurfaceHolder surfaceHolder;
    private boolean screenOnWhilePlaying;
    private String dataSource;
    // Bumped by reset, so the answer of an earlier prepareAsync reports nothing.
    private int generation;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            setPlaying(false);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    // Nothing native to load, profile or log: the stand-in is plain Java.
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    // Decoder and demuxer options: nothing is decoded here.
    public void setOption(int category, String name, long value) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    // No frames, buffering, video size or subtitle bitmaps come from a player that decodes nothing.
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnTimedBmpListener(OnTimedBmpListener listener) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        setPlaying(playing);
    }

    public void setDisplay(SurfaceHolder holder) {
        // The holder serves only the keep-screen-on flag here, whereas ijkplayer renders video
        // onto its surface.
        surfaceHolder = holder;
        setPlaying(playing);
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    /** Opens the source on a worker thread; a playlist ending in #EXT-X-ENDLIST gives the duration. */
    public void prepareAsync() {
        final String url = dataSource;
        final int requested = generation;
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                long length = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Only an HTTP 200 reply prepares the player. A path that URL cannot
                        // parse, or a failed request, reports an error instead.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            length = playlistDuration(connection.getInputStream());
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    length = -1;
                }
                final long opened = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requested == generation) {
                            onOpened(opened);
                        }
                    }
                });
            }
        });
        opener.setDaemon(true);
        opener.start();
    }

    private static long playlistDuration(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        double seconds = 0;
        boolean ended = false;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                // For example, "#EXTINF:6.0," and "#EXTINF:4.5," sum to 10.5 s, returned as 10500
                // ms when #EXT-X-ENDLIST is present. ijkplayer takes the duration from its demuxer
                // instead.
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        // A live stream has no end, so no duration.
        return ended ? (long) (seconds * 1000) : 0;
    }

    private void onOpened(long length) {
        if (length < 0) {
            // MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_IO; an error the listener leaves unhandled completes.
            if (onErrorListener == null || !onErrorListener.onError(this, 1, -1004)) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            }
            return;
        }
        duration = length;
        position = 0;
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            startedAt = SystemClock.uptimeMillis();
            setPlaying(true);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            setPlaying(false);
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        generation++;
        dataSource = null;
        duration = 0;
        position = 0;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        surfaceHolder = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        // Seeking is immediate here: 90000 on a 60000 ms source gives position 60000, and -5 gives
        // 0. The seek-complete call still comes later, through the handler.
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        setPlaying(playing);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        // The position is elapsed time rather than decoder time. Paused at 5000 ms and then
        // playing for 1200 ms gives 6200, capped at the duration.
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    // Applies the playing state: the completion timer and the screen-on flag follow it.
    private void setPlaying(boolean state) {
        handler.removeCallbacks(completion);
        playing = state;
        if (playing && duration > 0) {
            // Completion is a timer here: at position 20000 of 60000 ms it fires 40000 ms later. A
            // live source, with duration 0, never completes.
            handler.postDelayed(completion, duration - getCurrentPosition());
        }
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && playing);
        }
    }
}
