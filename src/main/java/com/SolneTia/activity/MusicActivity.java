/*
 * Plays a list of audio tracks through MusicService and drives it entirely with intents passed to
 * startService. onCreate loads either the tracks for the BookModel passed in the intent or a
 * general music list on a worker thread. The result arrives in handler, which fills the list,
 * hands the tracks to the service and starts the first one. After that, every control builds an
 * explicit intent to the service whose integer flg extra, plus index or pattern where needed,
 * selects the request. Playback state is read directly from the static MusicService.mediaPlayer,
 * and several views are public static fields so code outside this activity can reach them.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.adapter.MusicAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.model.MusicModel;
import com.SolneTia.override.MusicCoverImageView;
import com.SolneTia.service.MusicService;
import com.SolneTia.thread.GetBookMusicListThread;
import com.SolneTia.thread.GetMusicListThread;
import com.SolneTia.thread.GetStoryListThread;

import java.io.Serializable;
import java.util.List;

public class MusicActivity extends BaseActivity {

    /**
     * These static fields are reassigned by initView on each onCreate, so they hold the views of
     * the most recently created MusicActivity.
     */
    public static ListView music_list_view;
    public static ProgressBar play_progress;
    public static MusicCoverImageView music_cover;
    public static TextView music_name, music_play_time, music_time;
    public static MusicAdapter adapter;
    public static Button play_music, circulation_paly, random_play;
    private Button music_back, up_music, nex_music, voice, switchover;
    private List<MusicModel> musicModels;
    private BookModel bookModel;
    private ProgressBar music_list_view_progressBar;
    private AudioManager audioManager = null;
    /**
     * maxAudio is the music stream maximum; audioBackgroundResource records which of the four
     * volume icons is showing and is also the state the voice button cycles through.
     */
    private int maxAudio, audioBackgroundResource;
    /**
     * true while the music list is in use and false while the story list is; flipped by the
     * switchover button.
     */
    private boolean musicORstory = true;
    public static final int get_music_success = 10001,// 获取音乐成功
            get_music_error = 10002;// 获取音乐失败


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        initView();
        Intent intent = getIntent();
        if (null == intent) {
            this.finish();
        }
        bookModel = (BookModel) intent.getSerializableExtra("bookModel");
        // A bookid that is null, empty or only spaces falls back to the general list; for example,
        // " " trims to "" and GetMusicListThread is started.
        if (null != bookModel && null != bookModel.getBookid() && !"".equals(bookModel.getBookid().trim())) {
            String bookid = bookModel.getBookid();
            GetBookMusicListThread getBookMusicListThread = new GetBookMusicListThread(handler,
                    bookid);
            getBookMusicListThread.start();
            // setAudio has to run after initView, because it sets the background of the voice
            // button.
            setAudio();
        } else {
            GetMusicListThread getMusicListThread = new GetMusicListThread(handler);
            getMusicListThread.start();
            setAudio();
        }
    }

    /**
     * Picks the volume icon from the ratio of current to maximum music volume: 0 gives voice_a,
     * above 0.6 gives voice_d, up to 0.3 gives voice_b, and anything else gives voice_c. With a
     * maximum of 15 and a volume of 5, the ratio is about 0.333, which is above 0.3 but not above
     * 0.6, so voice_c is chosen.
     */
    public void setAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxAudio = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        double audio = (double) audioVolume / (double) maxAudio;
        if (audio == 0) {
            audioBackgroundResource = R.drawable.voice_a;
            voice.setBackgroundResource(audioBackgroundResource);
        } else if (audio > 0.6) {
            audioBackgroundResource = R.drawable.voice_d;
            voice.setBackgroundResource(audioBackgroundResource);
        } else if (audio <= 0.3) {
            audioBackgroundResource = R.drawable.voice_b;
            voice.setBackgroundResource(audioBackgroundResource);
        } else if (audio <= 0.6) {
            audioBackgroundResource = R.drawable.voice_c;
            voice.setBackgroundResource(audioBackgroundResource);
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper and may touch views;
     * both the list threads and the switchover threads post their results here.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取音乐集合
                case get_music_success:
                    // An empty list shows the toast and closes the whole screen, and this also
                    // happens for a list loaded after a switchover.
                    musicModels = (List<MusicModel>) msg.obj;
                    if (musicModels.size() == 0) {
                        Toast.makeText(getApplicationContext(), "本书暂时没有匹配的音频文件", Toast.LENGTH_LONG).show();
                        MusicActivity.this.finish();
                    } else {
                        adapter = new MusicAdapter(getApplicationContext(), musicModels);
                        music_list_view.setAdapter(adapter);
                        // The whole list goes to the service as a Serializable under flg 5, and it
                        // is sent before StartAudioFirst so it is queued ahead of the request to
                        // play index 0.
                        Intent intent = new Intent("com.SolneTia.musicservice");
                        intent.setAction("com.SolneTia.musicservice");
                        // setPackage makes the intent explicit; Android 5.0 and later reject
                        // service intents that name neither a package nor a component.
                        intent.setPackage("com.SolneTia.activity");
                        intent.putExtra("flg", 5);
                        intent.putExtra("musicModels", (Serializable) musicModels);
                        startService(intent);
                        StartAudioFirst();
                        // The list is shown and the spinner hidden only on this success path.
                        music_list_view.setVisibility(View.VISIBLE);
                        music_list_view_progressBar.setVisibility(View.GONE);
                    }
                    break;
                case get_music_error:
                    Toast.makeText(getApplicationContext(), "获取音乐失败...", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 初始化视图
     */
    @SuppressLint("NewApi")
    private void initView() {
        // Each button with two drawables gets its background from newSelector in BaseActivity,
        // which uses setBackground, an API 16 call.
        switchover = (Button) findViewById(R.id.switchover);
        switchover.setBackground(newSelector(switchover, R.drawable.story_switchover, R.drawable.story_switchover_p));
        switchover.setOnClickListener(this);
        music_back = (Button) findViewById(R.id.music_back);
        music_back.setBackground(newSelector(music_back, R.drawable.quit, R.drawable.quit_p));
        music_back.setOnClickListener(this);
        music_cover = (MusicCoverImageView) findViewById(R.id.music_cover);
        music_name = (TextView) findViewById(R.id.music_name);
        circulation_paly = (Button) findViewById(R.id.circulation_paly);
        circulation_paly.setOnClickListener(this);
        random_play = (Button) findViewById(R.id.random_play);
        random_play.setOnClickListener(this);
        music_play_time = (TextView) findViewById(R.id.music_play_time);
        music_time = (TextView) findViewById(R.id.music_time);
        play_progress = (ProgressBar) findViewById(R.id.play_progress);
        up_music = (Button) findViewById(R.id.up_music);
        up_music.setOnClickListener(this);
        up_music.setBackground(newSelector(up_music, R.drawable.up_music, R.drawable.up_music_p));
        nex_music = (Button) findViewById(R.id.nex_music);
        nex_music.setOnClickListener(this);
        nex_music.setBackground(newSelector(nex_music, R.drawable.nex_music, R.drawable.nex_music_p));
        voice = (Button) findViewById(R.id.voice);
        voice.setOnClickListener(this);
        play_music = (Button) findViewById(R.id.play_music);
        play_music.setOnClickListener(this);
        play_music.setBackground(newSelector(play_music, R.drawable.play_music, R.drawable.play_music_p));
        music_list_view = (ListView) findViewById(R.id.music_list_view);
        // itemClickListener is a field initializer, so it already exists when onCreate reaches
        // this line.
        music_list_view.setOnItemClickListener(itemClickListener);
        music_list_view_progressBar = (ProgressBar) findViewById(R.id.music_list_view_progressBar);
    }

    /**
     * 首先启动音乐第一首
     */
    private void StartAudioFirst() {
        // Requests track index 0 with flg 1. startService only queues the request, so the
        // mediaPlayer check below reads the player as it was before this request is handled.
        Intent intent = new Intent("com.SolneTia.musicservice");
        intent.setAction("com.SolneTia.musicservice");
        intent.setPackage("com.SolneTia.activity");
        intent.putExtra("flg", 1);
        intent.putExtra("index", 0);
        startService(intent);
        if (null != MusicService.mediaPlayer) {
            intent = new Intent("com.SolneTia.musicservice");
            intent.setAction("com.SolneTia.musicservice");
            intent.setPackage("com.SolneTia.activity");
            // Same toggle as the play button: a playing player gets flg 3 and the play icon,
            // otherwise flg 2 and the pause icon; if the player is null, only the index 0 request
            // is sent.
            if (MusicService.mediaPlayer.isPlaying()) {
                intent.putExtra("flg", 3);
                play_music.setBackgroundResource(R.drawable.play_music);
            } else {
                intent.putExtra("flg", 2);
                play_music.setBackgroundResource(R.drawable.pause_music);
            }
            startService(intent);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // One intent is built up front, but only the cases that add a flg send it; back,
        // switchover and voice never call startService.
        Intent intent = new Intent("com.SolneTia.musicservice");
        intent.setAction("com.SolneTia.musicservice");
        intent.setPackage("com.SolneTia.activity");
        switch (v.getId()) {
            case R.id.music_back:
                this.finish();
                break;
            // 切换，是音乐能是故事
            case R.id.switchover:
                // Each switch flips the icon and the flag, then starts the other list thread with
                // this same handler, and hides the list behind the spinner until handleMessage
                // shows it again.
                if (musicORstory) {
                    switchover.setBackground(newSelector(switchover, R.drawable.music_switchover, R.drawable.music_switchover_p));
                    musicORstory = false;
                    GetStoryListThread getStoryListThread = new GetStoryListThread(handler);
                    getStoryListThread.start();
                    music_list_view.setVisibility(View.GONE);
                    music_list_view_progressBar.setVisibility(View.VISIBLE);
                } else {
                    switchover.setBackground(newSelector(switchover, R.drawable.story_switchover, R.drawable.story_switchover_p));
                    musicORstory = true;
                    GetMusicListThread getMusicListThread = new GetMusicListThread(handler);
                    getMusicListThread.start();
                    music_list_view.setVisibility(View.GONE);
                    music_list_view_progressBar.setVisibility(View.VISIBLE);
                }
                break;
            // 单曲播放
            case R.id.circulation_paly:
                // The two mode buttons set opposite icons; flg 6 carries pattern 0 here and
                // pattern 1 for random_play.
                circulation_paly.setBackgroundResource(R.drawable.circulation_paly_p);
                random_play.setBackgroundResource(R.drawable.random_play);
                intent.putExtra("flg", 6);
                intent.putExtra("pattern", 0);
                startService(intent);
                break;
            // 随机播放
            case R.id.random_play:
                circulation_paly.setBackgroundResource(R.drawable.circulation_paly);
                random_play.setBackgroundResource(R.drawable.random_play_p);
                intent.putExtra("flg", 6);
                intent.putExtra("pattern", 1);
                startService(intent);
                break;
            // 音量设置
            case R.id.voice:
                // Cycles the volume a→b→c→d→a, setting 30%, 60%, maximum and then 0. With a
                // maximum of 15 that gives round(4.5)=5, round(9.0)=9, 15 and 0. A flags value of
                // 0 sets the volume without showing the system volume panel.
                if (audioBackgroundResource == R.drawable.voice_a) {
                    audioBackgroundResource = R.drawable.voice_b;
                    voice.setBackgroundResource(audioBackgroundResource);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (int) Math.round((maxAudio * 0.3)), 0);
                } else if (audioBackgroundResource == R.drawable.voice_b) {
                    audioBackgroundResource = R.drawable.voice_c;
                    voice.setBackgroundResource(audioBackgroundResource);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (int) Math.round((maxAudio * 0.6)), 0);
                } else if (audioBackgroundResource == R.drawable.voice_c) {
                    audioBackgroundResource = R.drawable.voice_d;
                    voice.setBackgroundResource(audioBackgroundResource);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio * 1, 0);
                } else if (audioBackgroundResource == R.drawable.voice_d) {
                    audioBackgroundResource = R.drawable.voice_a;
                    voice.setBackgroundResource(audioBackgroundResource);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                break;
            // 上一曲
            case R.id.up_music:
                // Only flg 7 is sent, with no index extra.
                intent.putExtra("flg", 7);
                startService(intent);
                break;
            // 播放，暂停
            case R.id.play_music:
                // With no player yet, nothing is sent and the icon stays the same.
                if (null != MusicService.mediaPlayer) {
                    if (MusicService.mediaPlayer.isPlaying()) {
                        intent.putExtra("flg", 3);
                        play_music.setBackgroundResource(R.drawable.play_music);
                    } else {
                        intent.putExtra("flg", 2);
                        play_music.setBackgroundResource(R.drawable.pause_music);
                    }
                    startService(intent);
                }
                break;
            // 下一曲
            case R.id.nex_music:
                // Only flg 8 is sent, with no index extra.
                intent.putExtra("flg", 8);
                startService(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 监听器，实现点击item播放音乐
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent("com.SolneTia.musicservice");
            intent.setAction("com.SolneTia.musicservice");
            intent.setPackage("com.SolneTia.activity");
            intent.putExtra("flg", 1);
            intent.putExtra("index", position);
            startService(intent);
        }
    };

    @Override
    protected void onResume() {
        // Only while music is playing is the activity passed to the service and the cover rotation
        // started, before super.onResume runs.
        if (null != MusicService.mediaPlayer && MusicService.mediaPlayer.isPlaying()) {
            MusicService.setMusicActivity();
            music_cover.startRotate();
        }
        super.onResume();
    }

}
