/*
 * Plays the programme entries of one channel's guide list full-screen, starting at the index
 * passed in the launching intent and moving to the next entry, or finishing, when the player posts
 * its advance message. Player events arrive as numbered messages on playerHandler, which updates
 * the status text, loading dialog, elapsed time and a 0-to-10000 progress bar. overlayHandler
 * carries timed UI work: seeks, the volume popup, the hide timer and the exit-confirmation reset.
 * Key presses drive pause, resume, mute, volume and the info bar, which hides itself ten seconds
 * after its timer was last reset. On exit the current index is returned as the result code.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseActivity;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.service.FloatService;
import com.dorravik.live.view.NumberSeekBar;
import com.dorravik.live.view.RoundProgressBar;
import com.branenor.udppush.BraneNorPlayerMessageService;

import app.listeners.EpgPlayKeyListener;
import app.net.ImageUrls;
import app.stats.PlaybackStats;
import app.ui.FocusHelper;
import app.ui.NetSpeedMonitor;
import app.ui.StartupHelper;
import app.ui.dialog.AnimatedLoadingDialog;
import app.video.VideoPlayer;

import java.util.ArrayList;
import java.util.Locale;

public class EpgPlayActivity extends BaseActivity {
    public TableLayout hudView;
    public VideoPlayer player;
    public SurfaceView videoView;
    public ImageView muteIcon;
    public ImageView playIcon;
    public ImageView playControl;
    public TextView speedText;
    public TextView statusText;
    public ImageView programIcon;
    public TextView programNo;
    public TextView programName;
    public TextView totalDuration;
    public TextView startTime;
    public NumberSeekBar progressBar;
    public TextView currentEpg;
    public TextView nextEpg;
    public ConstraintLayout infoBar;
    /**
     * True while floatView is attached to the window manager; messages 34 and 35 and onDestroy
     * check it so the popup is never added twice or removed when absent.
     */
    public boolean floatShown = false;
    public NetSpeedMonitor speedMonitor;
    public ChBean channel;
    public static final int zero = 0;
    /**
     * Index into epgList of the entry now playing; it is also passed to setResult when the
     * activity finishes.
     */
    public int epgPos = 0;
    public AnimatedLoadingDialog loadingDialog;
    /**
     * Replaced in onCreate by the intent extra, which may be null; every read casts its elements
     * to LiveEpg.
     */
    public ArrayList epgList = new ArrayList();
    /**
     * Length of the current entry in milliseconds, read from the media player in the load-success
     * case; every progress conversion scales by it.
     */
    public long duration = 1L;
    /**
     * Progress-bar scale, matching setMax(10000) in onCreate: a bar value v stands for v / 10000
     * of the duration.
     */
    public float maxProgress = 10000.0F;
    /**
     * Only ever set to 3 and only compared against 3; periodic progress updates and the play/pause
     * toggle both require that value.
     */
    public int playState = 3;
    /**
     * Media code last handed to playUrl; it is passed back to stop so the player stops that same
     * stream.
     */
    public String mediaCode = "";
    public WindowManager windowManager = null;
    public android.view.WindowManager.LayoutParams windowParams;
    public View floatView = null;
    public AudioManager audioManager = null;
    public ImageView voiceIcon;
    public RoundProgressBar voiceProgress;
    public int volume;
    /**
     * Set by the first Back press and cleared two seconds later by message 3; a second Back while
     * it is set leaves the activity.
     */
    public boolean exitPending = false;
    /**
     * Main-thread handler for delayed UI work keyed by msg.what; the hide-timer runnable is posted
     * here as well.
     */
    public android.os.Handler overlayHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Clearing the flag means a later Back press starts the two-second confirmation
                // over.
                case 3:
                    exitPending = false;
                    break;
                case 34:
                    // Already attached: adding the same view again would make the window manager
                    // throw, so nothing is done.
                    if (floatShown) {
                        break;
                    }
                    if (!(windowManager == null || floatView == null || windowParams == null)) {
                        windowManager.addView(floatView, windowParams);
                        floatShown = true;
                    }
                    break;
                case 35:
                    // Nothing is attached, so there is nothing to remove.
                    if (!floatShown) {
                        break;
                    }
                    if (!(windowManager == null || floatView == null || windowParams == null)) {
                        windowManager.removeView(floatView);
                        floatShown = false;
                    }
                    break;
                case 36:
                    if (player != null) {
                        LogUtils.i("EpgPlayActivity", "PLAYER_SEEK current:" + msg.obj + " duration:" + duration);
                        // msg.obj is a bar value in 0..10000 converted to milliseconds; for a
                        // one-hour entry (3,600,000 ms) a value of 5000 gives 3,600,000 / 10000 *
                        // 5000 = 1,800,000 ms, the midpoint.
                        player.seekTo((int) (duration / maxProgress * ((Integer) msg.obj).intValue()));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideInfo();
        }
    };
    /**
     * Receives player events; every case returns false, so the callback never claims the message
     * and the Handler's own empty handleMessage runs after it.
     */
    public Handler playerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 61696:
                    showStatus(R.string.film_loading);
                    return false;
                case 61697:
                    // Seeking is enabled only once the load-success message arrives.
                    progressBar.setEnabled(true);
                    showStatus(R.string.film_load_ok);
                    if (player == null || player.mediaPlayer == null) {
                        return false;
                    }
                    LogUtils.w("EpgPlayActivity", "playIndex == " + epgPos + "mElapseMsec = " + 0);
                    // Replaces the placeholder duration, so seeks and progress updates scale
                    // against the real length from here on.
                    duration = player.mediaPlayer.getDuration();
                    // A zero or negative length cannot drive the progress bar, so the user is told
                    // and the same entry is loaded again.
                    if (duration <= 0) {
                        Toast.makeText(EpgPlayActivity.this, "The total playing time is 0！", Toast.LENGTH_SHORT).show();
                        restartPlay(epgPos);
                    } else {
                        totalDuration.setText(formatTime(duration / 1000));
                        // Multiplies by zero, so this always puts the bar back at the start of the
                        // new entry.
                        progressBar.setProgress((int) ((maxProgress / duration) * 0.0f));
                        resetHideTimer();
                        playState = 3;
                    }
                    return false;
                case 61698:
                    showLoading();
                    return false;
                case 61699:
                    dismissLoading();
                    return false;
                case 61700:
                    // An error whose arg1 is -38 is ignored; any other shows the error status and
                    // reloads the current entry.
                    if (msg.arg1 != -38) {
                        LogUtils.e("EpgPlayActivity", "----------play_error --------");
                        showStatus(R.string.film_load_error);
                        restartPlay(epgPos);
                    }
                    return false;
                case 61701:
                    // The seek-finished case: the play-control image is hidden and the hide timer
                    // restarts.
                    playControl.setVisibility(View.GONE);
                    resetHideTimer();
                    LogUtils.i("EpgPlayActivity", "seek 结束");
                    playState = 3;
                    return false;
                case 61702:
                    // Periodic progress update while playing
                    if (player != null && playState == 3 && player.mediaPlayer != null
                            && player.mediaPlayer.isPlaying()) {
                        // Only runs while playing and with playState at 3, so a paused player
                        // leaves the bar and clock frozen.
                        long currentPosition = player.mediaPlayer.getCurrentPosition();
                        if (currentPosition > 0) {
                            startTime.setText(formatTime(currentPosition / 1000));
                        }
                        if (player.mediaPlayer.isPlaying()) {
                            showStatus(R.string.blank);
                            dismissLoading();
                        }
                        if (duration == 0) {
                            progressBar.setProgress(0);
                        } else {
                            // Milliseconds to bar units: 900,000 ms into a 3,600,000 ms entry
                            // gives 10000 / 3,600,000 * 900,000 = 2500, a quarter of the bar.
                            progressBar.setProgress((int) (maxProgress / duration * currentPosition));
                        }
                    }
                    return false;
                case 61703:
                    // Finishes instead of advancing when the list is missing, holds one entry, the
                    // current entry is the last, or the index is negative; the result code is the
                    // index reached.
                    if (epgList == null || epgList.size() <= 1 || epgPos >= epgList.size() - 1 || epgPos < 0) {
                        setResult(epgPos);
                        finish();
                        overridePendingTransition(0, 0);
                        return false;
                    } else {
                        int nextPos = epgPos + 1;
                        showControls();
                        if (player != null && player.mediaPlayer != null) {
                            // The index only moves when a media player exists; otherwise the
                            // controls show but the same entry stays current.
                            epgPos = nextPos;
                            play(nextPos);
                        }
                        return false;
                    }
                case 61704:
                    LogUtils.i("EpgPlayActivity", "不能seek");
                    return false;
            }
            return false;
        }
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_play);
        // The list and start index come from the intent; a null list is tolerated because every
        // later read is guarded.
        channel = (ChBean) getIntent().getSerializableExtra("channel");
        getIntent().getIntExtra("channel_no", 0);
        epgList = (ArrayList) getIntent().getSerializableExtra("epg_list");
        epgPos = getIntent().getIntExtra("epg_pos", 0);
        // FloatService is started only if not already running; onPause and onDestroy stop it.
        if (!FocusHelper.isFloatServiceRunning(this)) {
            startService(new Intent(this, FloatService.class));
        }
        // BIND_AUTO_CREATE starts the message service if it is not running; unbound in onDestroy.
        bindService(new Intent(this, BraneNorPlayerMessageService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        StartupHelper.prepare();
        this.infoBar = (ConstraintLayout) findViewById(R.id.epg_play_info_bar);
        this.videoView = (SurfaceView) findViewById(R.id.epg_play_video_view);
        this.muteIcon = (ImageView) findViewById(R.id.epg_play_mute_voice);
        this.playIcon = (ImageView) findViewById(R.id.epg_play_icon);
        this.playControl = (ImageView) findViewById(R.id.iv_play_control);
        this.speedText = (TextView) findViewById(R.id.epg_play_speed);
        this.statusText = (TextView) findViewById(R.id.status_info);
        this.programIcon = (ImageView) findViewById(R.id.epg_play_program_icon);
        this.programNo = (TextView) findViewById(R.id.epg_play_program_no);
        this.programName = (TextView) findViewById(R.id.epg_play_program_name);
        this.totalDuration = (TextView) findViewById(R.id.epg_play_total_duration);
        this.startTime = (TextView) findViewById(R.id.program_start_time);
        this.progressBar = (NumberSeekBar) findViewById(R.id.program_progress);
        this.currentEpg = (TextView) findViewById(R.id.current_epg_content);
        this.nextEpg = (TextView) findViewById(R.id.next_epg_content);
        this.hudView = (TableLayout) findViewById(R.id.hud_view);
        this.hudView.setVisibility(View.GONE);
        // eventHandler and serviceConnection are field initializers declared at the end of the
        // class, so they already exist when onCreate runs and can be handed over here.
        this.player = new VideoPlayer(this, this.videoView, this.playerHandler, this.eventHandler, false);
        // Playback statistics render into hudView, which starts hidden and is toggled by the
        // Delete key.
        player.stats = new PlaybackStats(player.context, hudView);
        this.progressBar.setTextSize(20);
        this.progressBar.setTextColor(Color.WHITE);
        // Bar range matches maxProgress; a SeekBar key increment of 50 out of 10000 is half a
        // percent, about 18 s of a one-hour entry.
        this.progressBar.setMax(10000);
        this.progressBar.setKeyProgressIncrement(50);
        this.progressBar.setTextVisible(false);
        if (this.channel != null) {
            this.programName.setText(this.channel.getTitle());
            this.programNo.setText(this.channel.getChannel_number());
            if (!(this.channel.getIcon() == null || this.channel.getIcon().isEmpty())) {
                LogUtils.loadImage(ImageUrls.getBaseUrl() + this.channel.getIcon(), this.programIcon, this);
            }
        }
        // The titles are filled only when epgPos lies inside the list; the next title is left
        // untouched when the current entry is the last.
        if (!(this.epgList == null || this.epgList.size() <= this.epgPos)) {
            this.currentEpg.setText(((LiveEpg) this.epgList.get(this.epgPos)).getEpg_title());
            if (this.epgPos + 1 < this.epgList.size()) {
                this.nextEpg.setText(((LiveEpg) this.epgList.get(this.epgPos + 1)).getEpg_title());
            }
        }
        this.startTime.setText(formatTime(0));
        // Key handling on the bar goes to a listener holding this activity, and the bar takes
        // focus so those keys reach it.
        this.progressBar.setOnKeyListener(new EpgPlayKeyListener(this));
        this.progressBar.requestFocus();
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The mute icon starts visible when the music stream's volume is already zero.
        if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
            this.muteIcon.setVisibility(View.VISIBLE);
        }
        this.speedMonitor = new NetSpeedMonitor(getApplicationContext(), this.speedText);
        // Starts the entry selected by the intent; play guards an index outside the list.
        play(this.epgPos);
    }

    @Override
    public final void onDestroy() {
        LogUtils.i("EpgPlayActivity", "onDestroy");
        // The dialog is dismissed before the window goes away so it does not outlive the activity.
        dismissLoading();
        if (this.player != null) {
            // Stop, release and null the player, so any later player call path sees null and
            // skips.
            this.player.stop(this.mediaCode, true);
            this.player.releaseMediaPlayer();
            this.player = null;
        }
        // Stops FloatService whether or not this activity started it.
        stopService(new Intent(this, FloatService.class));
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
        // Drops delayed work (hide timer, overlay removal, exit-confirm reset) so none runs after
        // destruction; a volume overlay still showing is removed first.
        if (this.floatShown) {
            this.windowManager.removeView(this.floatView);
            this.floatShown = false;
        }
        if (this.eventHandler != null) {
            this.eventHandler.removeCallbacksAndMessages(null);
        }
        if (this.overlayHandler != null) {
            this.overlayHandler.removeCallbacksAndMessages(null);
        }
        if (this.playerHandler != null) {
            this.playerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i("EpgPlayActivity", "EpgPlayActivity in activity-onKeyUp, keyCode=" + keyCode + " v=" + getCurrentFocus());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the info bar, then asks for confirmation, and only a second
                // press within two seconds exits.
                if (this.infoBar.getVisibility() == View.VISIBLE) {
                    hideInfo();
                    return true;
                } else if (!this.exitPending) {
                    this.exitPending = true;
                    Toast.makeText(StartApplication.getInstance(), getString(R.string.press_again_to_exits_playback), Toast.LENGTH_LONG).show();
                    this.overlayHandler.sendEmptyMessageDelayed(3, 2000);
                    return true;
                } else {
                    // Confirmed exit: the index is returned as the result, and the break falls
                    // through to the default Back handling.
                    dismissLoading();
                    setResult(this.epgPos);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                showControls();
                // Pause and resume need a loaded entry with positive duration and playState 3;
                // otherwise the key only shows the controls.
                if (this.player != null && this.player.mediaPlayer != null && this.playState == 3 && this.duration > 0) {
                    if (this.player.mediaPlayer.isPlaying()) {
                        this.playControl.setVisibility(View.GONE);
                        setPlayIcon(R.mipmap.play_icon, true);
                        this.progressBar.setPause(true);
                        this.player.pause();
                        resetHideTimer();
                        break;
                    }
                    this.player.resume();
                    setPlayIcon(R.color.transparent, false);
                    resetHideTimer();
                    this.progressBar.setPause(false);
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // Delete toggles the statistics HUD between hidden and visible.
                if (this.hudView.getVisibility() != View.GONE) {
                    this.hudView.setVisibility(View.GONE);
                    break;
                } else {
                    this.hudView.setVisibility(View.VISIBLE);
                    break;
                }
            case KeyEvent.KEYCODE_MENU:
                // Menu is consumed so the default handling never sees it.
                return true;
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // The mute icon's visibility serves as the mute state: a visible icon means the
                // stream is muted, so this press unmutes it.
                if (this.muteIcon.getVisibility() != View.GONE) {
                    this.muteIcon.setVisibility(View.GONE);
                    this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    this.muteIcon.setVisibility(View.VISIBLE);
                    this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showControls();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right only open the controls when the info bar is hidden; when it is
                // visible they pass to the default handling.
                if (this.infoBar.getVisibility() == View.GONE) {
                    showControls();
                    break;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // When the helper reports a fixed volume the key is consumed with no change and no
                // popup.
                if (FocusHelper.isVolumeFixed(this.audioManager)) {
                    return true;
                }
                // FLAG_SHOW_UI is not passed, so the system volume panel stays hidden and
                // showVolumeOverlay draws its own popup.
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                showVolumeOverlay();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (FocusHelper.isVolumeFixed(this.audioManager)) {
                    return true;
                }
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                showVolumeOverlay();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the info bar and speed text, returns focus to the progress bar, and restarts the
     * ten-second hide countdown.
     */
    public final void showControls() {
        if (this.infoBar.getVisibility() == View.GONE) {
            this.infoBar.setVisibility(View.VISIBLE);
        }
        this.progressBar.requestFocus();
        if (this.speedText.getVisibility() == View.GONE) {
            this.speedText.setVisibility(View.VISIBLE);
        }
        resetHideTimer();
    }

    /**
     * Focus stays on the progress bar even when hidden, so its key listener keeps receiving input.
     */
    public final void hideInfo() {
        if (this.infoBar.getVisibility() == View.VISIBLE) {
            this.infoBar.setVisibility(View.GONE);
        }
        if (this.speedText.getVisibility() == View.VISIBLE) {
            this.speedText.setVisibility(View.GONE);
        }
        this.progressBar.requestFocus();
    }

    /**
     * The first call builds the window parameters and inflates the popup once; later calls reuse
     * them. Both branches read the current volume into the ring and swap the icon and muteIcon
     * between mute and sound.
     */
    public final void showVolumeOverlay() {
        if (this.floatView == null) {
            this.windowManager = (WindowManager) StartApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // TYPE_TOAST with FLAG_NOT_FOCUSABLE, so the popup never takes key focus from the
            // player.
            this.windowParams = new android.view.WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
            this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.windowParams.width = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._285dp_in1080p);
            this.windowParams.height = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._284dp_in1080p);
            this.windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.windowParams.format = PixelFormat.RGBA_8888;
            this.windowParams.y = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._40dp_in1080p);
            LayoutInflater inflater = (LayoutInflater) StartApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.floatView = inflater.inflate(R.layout.voice, null);
            this.voiceIcon = (ImageView) this.floatView.findViewById(R.id.iv_voice);
            this.voiceProgress = (RoundProgressBar) this.floatView.findViewById(R.id.pb_voice);
            this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.voiceProgress.setMax(15);
            this.voiceProgress.setProgress(this.volume);
            if (this.volume <= 0) {
                this.voiceIcon.setImageResource(R.mipmap.mute_iocn);
                this.muteIcon.setVisibility(View.VISIBLE);
            } else {
                this.muteIcon.setVisibility(View.GONE);
                this.voiceIcon.setImageResource(R.mipmap.voice_icon);
            }
        } else {
            this.voiceIcon = (ImageView) this.floatView.findViewById(R.id.iv_voice);
            this.voiceProgress = (RoundProgressBar) this.floatView.findViewById(R.id.pb_voice);
            this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.voiceProgress.setMax(15);
            this.voiceProgress.setProgress(this.volume);
            if (this.volume <= 0) {
                this.muteIcon.setVisibility(View.VISIBLE);
                this.voiceIcon.setImageResource(R.mipmap.mute_iocn);
            } else {
                this.muteIcon.setVisibility(View.GONE);
                this.voiceIcon.setImageResource(R.mipmap.voice_icon);
            }
        }
        // Removing the pending 35 first lets each press push the removal to two seconds after the
        // latest one; presses at 0 s and 1.5 s remove the popup at 3.5 s.
        if (this.volume >= 0) {
            this.overlayHandler.removeMessages(35);
            this.overlayHandler.sendEmptyMessage(34);
            this.overlayHandler.sendEmptyMessageDelayed(35, 2000);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        NetSpeedMonitor monitor = this.speedMonitor;
        Intent intent = new Intent();
        intent.setClass(monitor.context, FloatService.class);
        monitor.context.stopService(intent);
        monitor.context.unregisterReceiver(monitor.speedReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration here balances the unregister in onPause, and the player resumes if it
        // exists.
        this.speedMonitor.registerSpeedReceiver();
        if (this.player != null) {
            this.player.resume();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Paused here and resumed in onResume, so playback halts while the activity is not
        // visible.
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        LogUtils.i("EpgPlayActivity", "level=" + level);
        super.onTrimMemory(level);
    }

    /**
     * Stops and resets any current stream, then starts the entry at playIndex and refreshes both
     * guide titles; an index outside the list leaves the player stopped and the texts unchanged.
     */
    public final void play(int playIndex) {
        LogUtils.e("EpgPlayActivity", "==========================>现在开始要播放啦,准备好!!!");
        // The media player is reset before a new URL is given, so the next playUrl starts from a
        // clean state.
        if (this.player.mediaPlayer != null) {
            this.player.stop(this.mediaCode, true);
            this.player.mediaPlayer.reset();
        }
        setPlayIcon(R.color.transparent, false);
        LogUtils.e("EpgPlayActivity", "==========================>index=" + playIndex);
        if (this.epgList != null && this.epgList.size() > 0 && playIndex < this.epgList.size() && playIndex >= 0) {
            LogUtils.e("EpgPlayActivity", "mVod.getTitle()=" + ((LiveEpg) this.epgList.get(playIndex)).getEpg_title());
            this.mediaCode = ((LiveEpg) this.epgList.get(playIndex)).getMedia_code();
            this.player.playUrl(this.mediaCode, false);
            // Total time reads zero until the load-success message fills in the real duration.
            this.totalDuration.setText(formatTime(0));
            this.currentEpg.setText(((LiveEpg) this.epgList.get(playIndex)).getEpg_title());
            int nextIndex = playIndex + 1;
            if (nextIndex < this.epgList.size()) {
                this.nextEpg.setText(((LiveEpg) this.epgList.get(nextIndex)).getEpg_title());
            } else {
                // Blank when the entry is the last, so no stale title remains.
                this.nextEpg.setText("");
            }
        }
    }

    /**
     * Reloads an entry after a failure; it does nothing unless a media player exists, and shows
     * loading with the reloading status even when the index is outside the list and nothing was
     * restarted.
     */
    public final void restartPlay(int playIndex) {
        showControls();
        if (this.player != null && this.player.mediaPlayer != null) {
            this.player.stop(this.mediaCode, true);
            this.player.mediaPlayer.reset();
            setPlayIcon(R.color.transparent, false);
            if (this.epgList == null || this.epgList.size() <= 0) {
                LogUtils.i("EpgPlayActivity", "restartplay faied");
            } else if (playIndex < this.epgList.size() && playIndex >= 0) {
                LogUtils.i("EpgPlayActivity", "restartplay index=" + playIndex + " link0.getMedia_code()  =  .... " + ((LiveEpg) this.epgList.get(playIndex)).getMedia_code());
                this.mediaCode = ((LiveEpg) this.epgList.get(playIndex)).getMedia_code();
                this.player.playUrl(this.mediaCode, false);
            }
            showLoading();
            showStatus(R.string.film_reloading);
        }
    }

    /**
     * true shows the icon and fades it in over 500 ms; false starts, after one second, a fade-out,
     * hides it and clears its background.
     */
    public final void setPlayIcon(int resId, boolean isStart) {
        this.playIcon.clearAnimation();
        this.playIcon.setBackgroundResource(resId);
        this.playIcon.setAnimation(null);
        if (isStart) {
            this.playIcon.setVisibility(View.VISIBLE);
            this.playIcon.animate().alpha(1.0f).setDuration(500).start();
            return;
        }
        this.playIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                playIcon.animate().alpha(0.0f).setDuration(500).start();
                playIcon.setVisibility(View.GONE);
                playIcon.setBackgroundResource(R.color.transparent);
            }
        }, 1000);
    }

    /**
     * The dialog is created once and reused; show is skipped when it is already visible.
     */
    public final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new AnimatedLoadingDialog(this);
        }
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
            LogUtils.i("EpgPlayActivity", "show load");
        }
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            LogUtils.i("EpgPlayActivity", "hide load");
        }
    }

    public final void showStatus(int statusRes) {
        this.statusText.setText(statusRes);
        this.statusText.setVisibility(View.VISIBLE);
    }

    public final void resetHideTimer() {
        // A posted runnable carries message code 0, so removing code 0 drops the earlier pending
        // hide and the ten-second countdown starts again.
        this.overlayHandler.removeMessages(0);
        this.overlayHandler.postDelayed(this.hideControlsTask, 10000);
    }

    /**
     * Formats seconds as hours, minutes and seconds, each at least two digits: 3725 gives
     * 01:02:05; hours do not wrap, so 90000 gives 25:00:00.
     */
    public static String formatTime(long seconds) {
        int totalSeconds = (int) seconds;
        int secs = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Integer.valueOf((totalSeconds / 60) / 60), Integer.valueOf(minutes), Integer.valueOf(secs)});
    }

    /**
     * Passed to the VideoPlayer in onCreate and cleared of pending messages in onDestroy.
     */
    public KnMessageHandler eventHandler = new KnMessageHandler();
    /**
     * Bound to the player message service in onCreate and unbound in onDestroy.
     */
    public PlayerServiceConnection serviceConnection = new PlayerServiceConnection();
}
