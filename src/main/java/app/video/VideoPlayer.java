/*
 * Wraps an IjkMediaPlayer that plays media served by a local loopback HTTP proxy, which a native
 * downloader feeds, and turns player events into integer messages on two Android Handlers. playUrl
 * asks the downloader to start the item, starting its server first on port 9997 for live or 9998
 * otherwise if that fails, then builds the loopback URL and calls startPlay, which resets the
 * player, applies options and prepares asynchronously. The inner listeners post results to
 * notifyHandler, and a broadcast receiver relays numeric UDP messages to messageHandler. Playback
 * begins only after both createMediaPlayer and playUrl have run, in either order, because
 * startPlay returns early while the player or the URL is missing.
 */
package app.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.LogUtils;
import android.support.v4.app.TextHelper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.branenor.ukingmodule.ukingjnic;

import base.PlayerBase;
import display.RatioMode;
import app.stats.PlaybackStats;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedBmp;
import v2.AppConfig;

/**
 * Every state change that touches mediaPlayer in startPlay and releaseMediaPlayer runs under this
 * object's monitor, so a prepare and a release cannot interleave.
 */
public final class VideoPlayer extends PlayerBase {
    /**
     * The value lastError is reset to after a completion that followed error -38 or 1.
     */
    public static final int NO_ERROR = 0;
    public Handler notifyHandler;
    public Context context;
    public PlaybackStats stats;
    public int videoWidth;
    public int videoHeight;
    /**
     * Holds the what code of the last error actually forwarded to notifyHandler;
     * CompletionListener reads it to hold back the end-of-playback message that follows such an
     * error.
     */
    public int lastError = NO_ERROR;
    public Handler messageHandler;
    public IjkMediaPlayer mediaPlayer;
    public VideoRenderer renderer = null;
    /**
     * The full loopback URL built by playUrl, not the raw path; while it is null startPlay does
     * nothing.
     */
    public String playUrl = null;
    /**
     * prepareStartTime and preparedTime give stats.prepareDuration; seekStartTime and
     * seekCompleteTime below give stats.seekDuration, all in milliseconds.
     */
    public long prepareStartTime = 0;
    public long preparedTime = 0;
    public long seekStartTime = 0;
    public long seekCompleteTime = 0;
    public boolean isLive = false;
    /**
     * -1 before any playback; startPlay and resume set 1, stop and releaseMediaPlayer set 2, pause
     * sets 3, and these values keep repeated stop, pause or resume calls from reaching the player
     * twice.
     */
    public int playerStatus = -1;
    public ImageView imageView;
    public TimedBmpListener timedBmpListener = new TimedBmpListener();
    /**
     * Makes sure unregisterReceiver runs at most once, since Android throws if a receiver that is
     * not registered is unregistered.
     */
    public boolean receiverUnregistered = false;
    public BufferingListener bufferingListener = new BufferingListener();
    public CompletionListener completionListener = new CompletionListener();
    public VideoSizeListener sizeChangedListener = new VideoSizeListener();
    public PreparedListener preparedListener = new PreparedListener();
    /**
     * Counts onError calls for the current path; playUrl resets it only when the path changes, and
     * for non-live media the sixth error releases the player.
     */
    public int errorCount = 0;
    public ErrorListener errorListener = new ErrorListener();
    public long rebufferStartTime = 0;
    public InfoListener infoListener = new InfoListener();
    public SeekCompleteListener seekCompleteListener = new SeekCompleteListener();
    /**
     * Starts at construction time, so the first progress message is sent at least one second after
     * the player object was built.
     */
    public long lastNotifyTime = System.currentTimeMillis();
    public ProgressRunnable progressNotifier = new ProgressRunnable();
    public Downloader downloader;
    /**
     * Starts at 1 so that errors are forwarded before any download attempt; after a failed start
     * it is negative, and ErrorListener then stops forwarding errors.
     */
    public int downloadResult = 1;
    /**
     * The raw path passed to playUrl, without the loopback prefix; replay replays it and
     * releaseMediaPlayer uses it to stop the download task.
     */
    public String lastUrl = null;

    public UdpReceiver udpReceiver = new UdpReceiver();

    public VideoPlayer(Context context, SurfaceView surfaceView, Handler notifyHandler, Handler messageHandler, boolean isLive) {
        this.context = context;
        this.notifyHandler = notifyHandler;
        this.messageHandler = messageHandler;
        this.renderer = new VideoRenderer(context, surfaceView, this);
        this.isLive = isLive;
        LogUtils.e("c", TextHelper.builder("设置好了播放类型 ======================== mIsLive = ").append(this.isLive).toString());
        // The callback must know its player before the Downloader is built around it and handed to
        // native code below.
        branenorCallback.player = this;
        downloader = new Downloader(branenorCallback);
        this.imageView = null;
        //注册广播接收器,用于接收UDP消息
        IntentFilter messageFilter = new IntentFilter("com.branenor.ukingmodule.udpmessage");
        // Paired with the one-time unregister at the end of releaseMediaPlayer; a player that is
        // never released stays registered with the context.
        context.registerReceiver(udpReceiver,messageFilter);//注册监听
        //设置JNI回调
        ukingjnic.getInstance().listener = downloader.callback;
    }

    /**
     * 创建MediaPlayer
     */
    @Override
    public final void createMediaPlayer() {
        LogUtils.i("c", "createMediaPlayer()......");

        // Native libraries are loaded at most once per process, however many players are created.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        try {
            // Any earlier player is released first so two native players never exist together on
            // this object.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            this.mediaPlayer = new IjkMediaPlayer();
            // Options are applied again in startPlay after reset(), so both places must stay in
            // step.
            applyPlayerOptions(this.mediaPlayer);

            this.mediaPlayer.setOnPreparedListener(this.preparedListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.sizeChangedListener);
            this.mediaPlayer.setOnErrorListener(this.errorListener);
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
            this.mediaPlayer.setOnInfoListener(this.infoListener);
            this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
            this.mediaPlayer.setOnCompletionListener(this.completionListener);
            this.mediaPlayer.setOnTimedBmpListener(this.timedBmpListener);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plays at once if playUrl was set earlier; otherwise the later playUrl call starts
        // playback.
        startPlay();
    }

    public final void releaseMediaPlayer() {
        LogUtils.i("c", "mediaplayer has close()......");

        // With a null notifyHandler the player is neither stopped nor released here; only the
        // receiver below is unregistered.
        if (null != this.notifyHandler) {
            this.notifyHandler.removeCallbacks(this.progressNotifier);
            LogUtils.i("c", "mNotifyHandler.removeCallbacks(mRunable);");

            LogUtils.i("c", "mediaplayer has releaseMediaPlayer()......mPlayerStatus=" + this.playerStatus);
            synchronized (this) {
                // stop() is skipped when status is already 2, so stop() followed by release does
                // not stop the player twice.
                if (this.mediaPlayer != null && this.playerStatus != 2) {
                    LogUtils.i("c", "mediaplayer has stop()......");
                    this.mediaPlayer.stop();
                    this.playerStatus = 2;
                }
                if (this.mediaPlayer != null) {
                    LogUtils.i("c", "mediaplayer has release()......mPlayerStatus=" + this.playerStatus);
                    mediaPlayer.release();
                    // The download task is stopped with type 2 for live and 1 otherwise, the same
                    // codes playUrl starts it with, and with an empty path when nothing was ever
                    // played.
                    if (lastUrl != null) {
                        if (isLive) {
                            downloader.stopPlay(2, lastUrl);
                        } else {
                            downloader.stopPlay(1, lastUrl);
                        }
                    } else {
                        if (isLive) {
                            downloader.stopPlay(2, "");
                        } else {
                            downloader.stopPlay(1, "");
                        }
                    }
                }
                this.mediaPlayer = null;
            }
        }
        if (!receiverUnregistered) {
            context.unregisterReceiver(udpReceiver);//取消监听
            receiverUnregistered = true;
        }
    }

    /**
     * 播放视频
     */
    public final void startPlay() {
        TextHelper.appendAndLog(TextHelper.builder("openVideo()......mPlayUrl="), this.playUrl, "c");

        // Both the URL and the player must exist; calling from createMediaPlayer and again from
        // playUrl means whichever runs second actually starts playback.
        if ((this.playUrl == null) || (this.renderer == null) || (this.mediaPlayer == null)) {
            LogUtils.i("c", "mPlayUrl or mSurfaceHolder is null");
            return;
        }

        synchronized (this) {
            try {
                if (this.mediaPlayer != null) {
                    // reset() clears any earlier source, so replay or a new URL can reuse the same
                    // player object.
                    this.mediaPlayer.reset();
                    this.mediaPlayer.setDisplay(this.renderer.surfaceHolder);
                    this.mediaPlayer.setDataSource(this.playUrl);
                    applyPlayerOptions(this.mediaPlayer);

                    this.prepareStartTime = System.currentTimeMillis();
                    // Returns at once; PreparedListener finishes sizing and starts playback when
                    // preparation completes.
                    this.mediaPlayer.prepareAsync();
                    // Attaching the player to stats and posting message 1 after 500 ms begins
                    // stats polling; stop() detaches it again.
                    if (stats != null) {
                        stats.player = this.mediaPlayer;
                        if (stats.player != null) {
                            stats.handler.sendEmptyMessageDelayed(1, 500L);
                        } else {
                            stats.handler.removeMessages(1);
                        }
                    }
                    this.playerStatus = 1;
                } else {
                    LogUtils.i("c", "mMediaPlayer is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reported as a player error, so the caller learns that playback did not start.
                this.errorListener.onError(this.mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * path is the media code understood by the downloader; isLive selects both the loopback port
     * and the download type, 2 for live and 1 otherwise.
     */
    public final void playUrl(String path, boolean isLive) {
        this.isLive = isLive;
        LogUtils.i("c", "playUrl..." + path + " in.");
        if (this.isLive) {
            // The ports match those passed to startServer below, so the player fetches from the
            // server the downloader was told to run.
            this.playUrl = "http://127.0.0.1:9997/" + path;
        } else {
            this.playUrl = "http://127.0.0.1:9998/" + path;
        }
        // Replaying the same path keeps errorCount growing, so repeated failures of one item reach
        // the release threshold; for example, "a" then "b" resets it, but "a" then "a" does not.
        if ((lastUrl != null) && (!lastUrl.trim().equals(path))) {
            this.errorCount = 0;
        }

        long currentTime = System.currentTimeMillis();
        LogUtils.i("c", "startJniDownload(String url)" + path + " in.time:" + currentTime);
        LogUtils.i("c", "mediaCode = " + path + ",mIsLive:" + this.isLive);

        // A negative result is treated as failure: the server is started, with log flag 1 in debug
        // builds, and the start is tried once more; the non-live branch also retries startServer
        // once before retrying the start.
        if (isLive) {
            downloadResult =  downloader.startPlay(2, path);
            LogUtils.i("c", TextHelper.builder("StartdownLoadResult  -----> ").append(downloadResult).toString());
            if(downloadResult<0) {
                downloadResult = downloader.startServer(2,9997,AppConfig.debug ? 1 : 0);
                this.downloadResult = downloader.startPlay(2, path);
            }
        } else {
            downloadResult = downloader.startPlay(1, path);
            LogUtils.i("c", TextHelper.builder("StartdownLoadResult  -----> ").append(downloadResult).toString());
            if(downloadResult<0) {
                downloadResult = downloader.startServer(1,9998,AppConfig.debug ? 1 : 0);
                if(downloadResult<0) {
                    downloadResult = downloader.startServer(1,9998,AppConfig.debug ? 1 : 0);
                }
                this.downloadResult = downloader.startPlay(1, path);
            }
        }

        //当启动下载失败后，通知上层
        if (downloadResult < 0) {
            messageHandler.sendMessage(messageHandler.obtainMessage(21010));
        }

        LogUtils.i("c", "startJniDownload(String url)" + path + " out.start time:" + currentTime + " end time:" + System.currentTimeMillis() + " status:" + this.playerStatus);

        this.lastUrl = path;
        startPlay();
        LogUtils.i("c", "stopNotify()......");
        // Removes the progress ticks of the previous item; PreparedListener posts them again once
        // the new source is prepared.
        if (notifyHandler != null) {
            notifyHandler.removeCallbacks(progressNotifier);
        }
        LogUtils.i("c", "playUrl..." + path + " out.");
    }

    /**
     * Uses the current isLive, so the replay goes through the same port and download type as the
     * last call.
     */
    public final void replay() {
        TextHelper.appendAndLog(TextHelper.builder("replay()...... ,mLastPlayUrl is:"), this.lastUrl, "c");
        if (this.lastUrl != null) {
            this.playUrl(this.lastUrl, this.isLive);
        }
    }

    /**
     * A null path returns before anything else, so the player is not stopped either.
     */
    public final void stop(String path, boolean isNeedStopTask) {
        if (path == null) return;
        // The download task is stopped only on request, which lets callers stop playback but keep
        // the proxy task running.
        if (isNeedStopTask) {
            if (isLive){
                downloader.stopPlay(2, path);
            }
            else {
                downloader.stopPlay(1, path);
            }
        }

        // The player is stopped only if it is actually playing, yet status becomes 2 in any case,
        // so a paused player is just marked stopped.
        if (this.playerStatus != 2) {
            LogUtils.i("c", "stop()......" + "code:" + path);
            if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
                if (stats != null) {
                    stats.player = null;
                    stats.handler.removeMessages(1);
                }
                this.mediaPlayer.stop();
            }
            this.playerStatus = 2;
        }
    }

    //关键设置
    public final void applyPlayerOptions(IjkMediaPlayer player) {
        if (player == null) {
            return;
        }

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-mpeg2", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-mpeg4", 1L);

        // The log level is set through a static native call and so applies process-wide, not just
        // to this player.
        if (AppConfig.debug) {
            IjkMediaPlayer.native_setLogLevel(4);
        } else {
            IjkMediaPlayer.native_setLogLevel(8);
        }

        // Probe size and maximum buffer are both 102400 bytes, and min-frames is 2, which keeps
        // startup buffering small.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 102400L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 102400L);//最大缓存
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);//断网重连

        int hardwareDec = 1;
        //硬解设置
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hardwareDec);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0L);
        // With auto-start off, PreparedListener must call start() itself, after it has sized the
        // surface.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        player.setOption(2, "skip_loop_filter", 0L);

        // Subtitle output is requested only when an ImageView exists for TimedBmpListener to draw
        // into.
        if (imageView != null){
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "subtitle", 1L);
        }

    }

    /**
     * Pauses only a player that is playing and not already marked paused, so repeated calls are
     * no-ops.
     */
    public final void pause() {
        LogUtils.i("c", "pause()......");
        if ((this.mediaPlayer != null)
                && (this.playerStatus != 3)
                && (this.mediaPlayer.isPlaying())){
            this.mediaPlayer.pause();
            this.playerStatus = 3;
        }
    }

    /**
     * Any status other than 1 with a non-playing player triggers start(), so this also restarts
     * playback after pause.
     */
    public final void resume() {
        LogUtils.i("c", "resume()......");
        if ((this.mediaPlayer != null)
                && (this.playerStatus != 1)
                && (!this.mediaPlayer.isPlaying())) {
            this.mediaPlayer.start();
            this.playerStatus = 1;
        }
    }

    /**
     * The start time is recorded before the call so SeekCompleteListener can compute the seek
     * duration; without a player nothing is recorded.
     */
    public final void seekTo(long ms) {
        LogUtils.w("c", "seekTo " + ms);
        if (this.mediaPlayer != null) {
            this.seekStartTime = System.currentTimeMillis();
            this.mediaPlayer.seekTo(ms);
        }
    }

    /**
     * Shows each timed bitmap in imageView; a null event or bitmap clears the view, and with no
     * view the events are dropped.
     */
    private class TimedBmpListener implements IMediaPlayer.OnTimedBmpListener {
        @Override
        public void onTimedBmp(IMediaPlayer mp, IjkTimedBmp bmp) {
            if (imageView == null) {
                return;
            }
            Bitmap img = null;
            if (bmp != null) {
                img = bmp.getImg();
            }
            imageView.setImageBitmap(img);
        }
    }

    /**
     * Because ErrorListener returns false, the player reports completion after an error too; after
     * error -38 or 1 the end message 61703 is skipped once and lastError is cleared, so the next
     * genuine completion is reported.
     */
    private class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.i("c", "onCompletion()......");
            if (notifyHandler != null) {
                LogUtils.i("c", "点播播放结束");
                if ((lastError != -38) && (lastError != 1)) {
                    notifyHandler.sendEmptyMessage(61703);
                    LogUtils.e("c","Flag="+lastError);
    			} else {
                    lastError = NO_ERROR;
                }
            }
        }
    }

    /**
     * Starts the progress ticks, stores the prepare duration, sizes the surface to the video or to
     * the chosen ratio for non-live media, sends 61697 and then starts playback.
     */
    private class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public void onPrepared(IMediaPlayer mp) {
            LogUtils.i("c", "startNotify()......");
            if (notifyHandler != null) {
                notifyHandler.post(progressNotifier);
            }
            LogUtils.i("c", "onPrepared()......");
            if (mediaPlayer != null) {
                preparedTime = System.currentTimeMillis();
                if (stats != null) {
                    stats.prepareDuration = (preparedTime - prepareStartTime);
                }
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                // The surface buffer first matches the video's own pixel size; ratio modes below
                // may override it.
                renderer.surfaceHolder.setFixedSize(videoWidth, videoHeight);
                // 点播且设置了画面比例时，按比例调整画面大小
                if (!isLive && renderer.ratioMode != 0) {
                    WindowManager windowManager = (WindowManager) renderer.context.getSystemService(Context.WINDOW_SERVICE);
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int screenHeight = windowManager.getDefaultDisplay().getHeight();
                    LogUtils.i(VideoRenderer.TAG, "video width:" + videoWidth + " height:" + videoHeight
                            + " playerRatio:" + TextHelper.ratioName(renderer.ratioMode));
                    int fixedWidth;
                    int fixedHeight;
                    // Modes 3 and 4 keep the source's own aspect ratio; the other modes use fixed
                    // ratios, and a video reporting 0 width or height skips resizing.
                    if (!RatioMode.matches(renderer.ratioMode, 4) && !RatioMode.matches(renderer.ratioMode, 3)) {
                        if (RatioMode.matches(renderer.ratioMode, 1)) {
                            // 4:3
                            if (videoWidth != 0 && videoHeight != 0) {
                                ViewGroup.LayoutParams layoutParams = renderer.surfaceView.getLayoutParams();
                                int viewWidth = renderer.surfaceView.getWidth();
                                int viewHeight = renderer.surfaceView.getHeight();
                                // Fits a 4:3 box inside the view; a 1920x1080 view gives
                                // scaledHeight 1440, at least the view height, so the box becomes
                                // 1440x1080, while an 800x1000 view gives 800x600.
                                int scaledHeight = viewWidth * 3 / 4;
                                if (scaledHeight >= viewHeight) {
                                    layoutParams.width = viewHeight * 4 / 3;
                                    layoutParams.height = viewHeight;
                                } else {
                                    layoutParams.width = viewWidth;
                                    layoutParams.height = scaledHeight;
                                }
                                renderer.surfaceView.setLayoutParams(layoutParams);
                                // The same fit against the whole screen sets the surface buffer
                                // size, apart from the view's layout size.
                                if (screenWidth * 3 / 4 >= screenHeight) {
                                    fixedWidth = screenHeight * 4 / 3;
                                    fixedHeight = screenHeight;
                                } else {
                                    fixedWidth = screenWidth;
                                    fixedHeight = screenWidth * 3 / 4;
                                }
                                LogUtils.i(VideoRenderer.TAG, "mVideoWidth:" + fixedWidth + " mVideoHeight:" + fixedHeight);
                                renderer.surfaceView.getHolder().setFixedSize(fixedWidth, fixedHeight);
                            }
                        } else if (RatioMode.matches(renderer.ratioMode, 2) && videoWidth != 0 && videoHeight != 0) {
                            // 16:9
                            ViewGroup.LayoutParams layoutParams = renderer.surfaceView.getLayoutParams();
                            int viewWidth = renderer.surfaceView.getWidth();
                            int viewHeight = renderer.surfaceView.getHeight();
                            // For a 1280x800 view, scaledHeight is 720, less than 800, so the box
                            // is 1280x720; a 1920x1000 view gives 1080, so the box becomes
                            // 1777x1000.
                            int scaledHeight = viewWidth * 9 / 16;
                            if (scaledHeight >= viewHeight) {
                                layoutParams.width = viewHeight * 16 / 9;
                                layoutParams.height = viewHeight;
                            } else {
                                layoutParams.width = viewWidth;
                                layoutParams.height = scaledHeight;
                            }
                            renderer.surfaceView.setLayoutParams(layoutParams);
                            if (screenWidth * 9 / 16 >= screenHeight) {
                                fixedWidth = screenHeight * 16 / 9;
                                fixedHeight = screenHeight;
                            } else {
                                fixedWidth = screenWidth;
                                fixedHeight = screenWidth * 9 / 16;
                            }
                            LogUtils.i(VideoRenderer.TAG, "mVideoWidth:" + fixedWidth + " mVideoHeight:" + fixedHeight);
                            renderer.surfaceView.getHolder().setFixedSize(fixedWidth, fixedHeight);
                        }
                    } else if (videoWidth != 0 && videoHeight != 0) {
                        // 按视频原始比例缩放
                        ViewGroup.LayoutParams layoutParams = renderer.surfaceView.getLayoutParams();
                        int viewWidth = renderer.surfaceView.getWidth();
                        int viewHeight = renderer.surfaceView.getHeight();
                        float width = videoWidth;
                        float height = videoHeight;
                        // The larger ratio makes both sides fit; a 640x480 video in a 1920x1080
                        // view gives scale max(0.333, 0.444) = 0.444, so the layout becomes
                        // 1440x1080.
                        float scale = Math.max(width / viewWidth, height / viewHeight);
                        layoutParams.width = (int) Math.ceil(width / scale);
                        layoutParams.height = (int) Math.ceil(height / scale);
                        renderer.surfaceView.setLayoutParams(layoutParams);
                        float screenScale = Math.max(width / screenWidth, height / screenHeight);
                        fixedWidth = (int) Math.ceil(width / screenScale);
                        fixedHeight = (int) Math.ceil(height / screenScale);
                        LogUtils.i(VideoRenderer.TAG, "mVideoWidth:" + fixedWidth + " mVideoHeight:" + fixedHeight);
                        renderer.surfaceView.getHolder().setFixedSize(fixedWidth, fixedHeight);
                    }
                    renderer.surfaceView.invalidate();
                }
                LogUtils.i("c", TextHelper.builder("videoWidth=").append(videoWidth).append(" mPlayUrl:").append(playUrl).toString());
                TextHelper.appendAndLog(new StringBuilder().append("videoHeight=").append(videoHeight).append(" mPlayUrl:"), playUrl, "c");
                // 61697 is sent in both cases, then start() is needed because start-on-prepared is
                // off.
                if (isLive) {
                    if (notifyHandler != null) {
                        notifyHandler.sendEmptyMessage(61697);
                    }
                } else if (notifyHandler != null) {
                    notifyHandler.sendEmptyMessage(61697);
                }

                mp.start();
            } else {
                LogUtils.i("c", "mMediaPlayer = null");
            }
        }
    }

    /**
     * Errors are forwarded as 61700 with what and extra only while downloadResult is positive, and
     * only then is lastError updated; returning false lets the player go on to report completion.
     */
    private class ErrorListener implements IMediaPlayer.OnErrorListener {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            errorCount += 1;
            TextHelper.appendAndLog(new StringBuilder().append("onError()......what= ").append(what).append(" extra=").append(extra)
                    .append(" mPlayUrl:"), playUrl, "c");
            if ((notifyHandler != null) && (downloadResult > 0)) {
                Message message = notifyHandler.obtainMessage(61700, what, extra);
                lastError = what;
                notifyHandler.sendMessage(message);
            }
            // Live streams are never released here, whatever the count; non-live media are
            // released on the sixth error since the last path change.
            if ((!isLive) && (errorCount > 5)) {
                releaseMediaPlayer();
            }
            return false;
        }
    }

    /**
     * Maps rendering start to 61705, buffering start to 61698, buffering end to 61699 and
     * not-seekable to 61704; each is dropped when the player or notifyHandler is missing.
     */
    private class InfoListener implements IMediaPlayer.OnInfoListener {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            TextHelper.appendAndLog(new StringBuilder().append("onInfo()......what = ").append(what).append(" extra = ").append(extra)
                    .append(" mPlayUrl:"), playUrl, "c");
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    TextHelper.appendAndLog(TextHelper.builder(">>>>>>>>>UNKNOWN...MEDIA_INFO_VIDEO_RENDERING_START mPlayUrl:"), playUrl, "c");
                    if (mediaPlayer == null) {
                        return false;
                    }
                    if (notifyHandler == null) {
                        return false;
                    }
                    notifyHandler.sendEmptyMessage(61705);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Recorded before the null checks, so the time is stored even when no message
                    // can be sent.
                    rebufferStartTime = System.currentTimeMillis();
                    if (mediaPlayer == null) {
                        return false;
                    }
                    if (notifyHandler == null) {
                        return false;
                    }
                    notifyHandler.sendEmptyMessage(61698);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mediaPlayer == null) {
                        return false;
                    }
                    if (notifyHandler == null) {
                        return false;
                    }
                    notifyHandler.sendEmptyMessage(61699);
                    break;
                case 800:
                    LogUtils.i("c", "BAD_INTERLEAVING...");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogUtils.i("c", "NOT_SEEKABLE...");
                    if (notifyHandler == null) {
                        return false;
                    }
                    notifyHandler.sendEmptyMessage(61704);
            }
            return false;
        }
    }

    /**
     * The duration is measured from the last seekTo call; if no seek was started, seekStartTime is
     * still 0.
     */
    private class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
        public void onSeekComplete(IMediaPlayer mp) {
            LogUtils.i("c", "onSeekComplete()......");
            if (notifyHandler != null) {
                notifyHandler.sendEmptyMessage(61701);
            }
            seekCompleteTime = System.currentTimeMillis();
            if (stats != null) {
                stats.seekDuration = (seekCompleteTime - seekStartTime);
            }
        }
    }

    /**
     * Posts itself again every 1000 ms while notifyHandler exists, and sends 61702 only when at
     * least 1000 ms have passed since the last one; playUrl and releaseMediaPlayer end the loop by
     * removing its callbacks.
     */
    private class ProgressRunnable implements Runnable {
        public void run() {
            if (notifyHandler != null) {
                // Example: if the first run comes 300 ms after construction, nothing is sent, and
                // the run 1000 ms later sends the first tick.
                if (System.currentTimeMillis() - lastNotifyTime >= 1000L) {
                    lastNotifyTime = System.currentTimeMillis();
                    Message msg = new Message();
                    msg.what = 61702;
                    notifyHandler.sendMessage(msg);
                }
                notifyHandler.postDelayed(progressNotifier, 1000L);
            }
        }
    }

    /**
     * Forwards the integer carried in the udp_message extra as a message what to messageHandler;
     * non-numeric text and 0 are both ignored, because what stays 0.
     */
    private class UdpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            /** 在这里可以将 收到的 UDP广播 解析出来，再发送出去 */

            if (intent.getAction().equals("com.branenor.ukingmodule.udpmessage")) {
                String receivedMessage = intent.getStringExtra("udp_message");
                LogUtils.i("c","播放器中间件发送过来的消息 ：receiver_msg = " + receivedMessage);
                int what = 0;
                try {
                    what = Integer.parseInt(receivedMessage);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (what != 0) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(what));
                }
            }

        }

    }

    /**
     * An anonymous subclass with no overrides; the constructor sets its player before handing it
     * to the Downloader.
     */
    public BranenorCallback branenorCallback = new BranenorCallback() {
    };

    /** Native proxy events for this player (ukingjnic.postEventFromNative). */
    public static class BranenorCallback implements ukingjnic.MonitorListener {
        /**
         * Back reference to the owning player, assigned in the VideoPlayer constructor.
         */
        public VideoPlayer player;
    }

}
