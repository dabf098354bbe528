/*
 * Plays a list of audio tracks in a background service through one static MediaPlayer, driven by
 * integer "flg" commands sent in start intents. The list arrives with command 5 and the play mode
 * with command 6, and the playback commands are ignored until a list is set. Starting a track
 * decodes its stored URL with des and prepares it asynchronously; the prepared listener then
 * starts playback and the cover rotation. The static fields index, pattern and musicModels are
 * shared with the static UI setters, which write straight into static views of MusicActivity and
 * MainActivity. A screen-off receiver, registered in onCreate and removed in onDestroy, may pause
 * playback.
 */
package com.SolneTia.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.SolneTia.Utils.DES;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.MusicActivity;
import com.SolneTia.activity.R;
import com.SolneTia.model.MusicModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class MusicService extends Service {
	
	
	/**
	 * Created in onCreate and set to null in onDestroy, which is why the public control methods
	 * check it for null first.
	 */
	public static MediaPlayer mediaPlayer;//播放器
	private static List<MusicModel> musicModels;//音乐集合
	/**
	 * upMusic and nexMusic act only on 0 and 1; any other value leaves index as it is, so the
	 * current track is restarted.
	 */
	private static int pattern = 0;//播放模式 0 循环播放  1.随机播放
	
	/**
	 * Set by command 1 and moved by upMusic and nexMusic; playMusic does nothing unless it is
	 * below the list size.
	 */
	public static int index = 0;//播放音乐的集合下标
	/**
	 * Cleared in playMusic before a new source is set and raised only in onPrepared, so play and
	 * stopMusic cannot start or seek a player that is still preparing.
	 */
	private boolean prepared = false;//缓冲完成才能播放
	
	public DES des;

	
	@Override
	public void onCreate() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(onPreparedListener);// 注册一个监听器
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		
		
		des = new DES();
		
		// Registered here and unregistered in onDestroy through stopScreenStateUpdate; the two
		// calls must stay paired.
		startScreenBroadcastReceiver();
		
		super.onCreate();
	}

	MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		// 当prepare()完成之后该方法会被调用
		public void onPrepared(MediaPlayer mp) {
			// Raised before start so that a play command arriving later sees the track as ready.
			prepared = true;
			mp.start();// 准备完成中开始播放
			// 改变图片转动
			if (MusicActivity.music_cover != null) {
				MusicActivity.music_cover.startRotate();
			}
			MainActivity.music_cover.startRotate();
		}
	};
	
	// 更新进度条和时间
	@SuppressLint("SimpleDateFormat")
	MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Both values are milliseconds formatted as mm:ss; for example a duration of 185000
			// shows as "03:05", and the progress bar max becomes 185000.
			int time = mediaPlayer.getDuration();
			int curren = mediaPlayer.getCurrentPosition();
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			String timeStr = formatter.format(time);
			String currenStr = formatter.format(curren);
			// 更新进度条和时间
			if (MusicActivity.music_time != null) {
				MusicActivity.music_time.setText(timeStr);
				MusicActivity.music_play_time.setText(currenStr);
				MusicActivity.play_progress.setMax(time);
				MusicActivity.play_progress.setProgress(curren);
			}
		}
	};

	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
		}
	};

	MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		// A null intent, which Android passes when it restarts a sticky service, leaves -1 and
		// falls to the default branch.
		int flg = -1;// 标示
		if (intent != null) {
			flg = intent.getIntExtra("flg", -1);
		}
		// 1 plays the track at the given index, 2 resumes, 3 pauses, 4 stops, 5 replaces the list,
		// 6 sets the mode, and 7 and 8 step back and forward; every case except 5 and 6 needs a
		// list first.
		switch (flg) {
		case 1:
			// The index is stored even when no list is set yet.
			index = intent.getIntExtra("index", 0);
			if (musicModels != null) {
				playMusic();
			}
			break;
		case 2:// 播放
			if (musicModels != null) {
				play();
				// 改变图片转动
				if (MusicActivity.music_cover != null) {
					MusicActivity.music_cover.startRotate();
				}
				MainActivity.music_cover.startRotate();
			}
			break;
		case 3:
			if (musicModels != null) {
				pauseMusic();
				// 改变图片转动
				if (MusicActivity.music_cover != null) {
					MusicActivity.music_cover.stopRotate();
				}
				MainActivity.music_cover.stopRotate();
			}
			break;
		case 4:// 停止
			if (musicModels != null) {
				stopMusic();
			}
			break;
		case 5:// 修改集合
			// Replacing the list leaves index and the current playback unchanged.
			musicModels = (List<MusicModel>) intent.getSerializableExtra("musicModels");
			break;
		case 6:
			pattern = intent.getIntExtra("pattern", 0);
			break;
		case 7:// 上一首
			if (musicModels != null) {
				upMusic();
			}
			break;
		case 8:// 下一首
			if (musicModels != null) {
				nexMusic();
			}
			break;
		default:
			break;
		}

		// The return value is Service's default sticky mode; the flag passed here does not choose
		// it.
		return super.onStartCommand(intent, Service.START_STICKY, startId);

	}

	/**
	 * 切换播放音乐
	 */
	private void playMusic() {
		if (musicModels.size() > index) {
			// 改变图片转动
			if (MusicActivity.music_cover != null) {
				MusicActivity.music_cover.stopRotate();
			}
			MainActivity.music_cover.stopRotate();
			String url = musicModels.get(index).getAudioUrl();
			// Stored URLs are encoded, so each one is decoded with des before parsing.
			Uri uri = Uri.parse(des.decode(url));
			try {
				// reset returns the player to idle, which setDataSource needs when the player is
				// reused for another track.
				mediaPlayer.reset();
				prepared = false;
				mediaPlayer.setDataSource(this.getApplicationContext(), uri);
				mediaPlayer.prepareAsync();// 缓冲
			} catch (Exception e) {
				// A failed setDataSource or prepareAsync is only logged; the labels below are
				// still updated for the chosen track.
				e.printStackTrace();
			}
			// The labels change right away, before onPrepared starts the sound.
			setMusicActivity();
			setMainActivity();
		}
	}

	/**
	 * 停止方法
	 */
	public void stopMusic() {
		// Stopping goes back to the start of the prepared track, so command 2 can play it again
		// without preparing it anew; a track not prepared yet has nothing to stop.
		if (mediaPlayer != null && prepared) {
			pauseMusic();
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * 暂停
	 */
	public void pauseMusic() {
		if (mediaPlayer != null) {
			// Pausing only while playing keeps pause away from idle or preparing players, where
			// MediaPlayer rejects it.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * 播放
	 */
	public void play() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
	}

	/**
	 * 拖动方法
	 * 
	 * @param msec
	 */
	public void setSeekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}
	
	/**
	 * 上一首
	 */
	public void upMusic () {
		if (pattern == 0) {//循环播放
			// In mode 0 the first track is a hard stop: a toast shows and nothing is replayed.
			if (index <= 0) {
				Toast.makeText(getApplicationContext(), "已经是第一首歌曲了...", Toast.LENGTH_LONG).show();
				return;
			} else {
				index--;
			}
		} else if (pattern == 1) {//随机播放
			Random random = new Random();
			// The random pick may equal the current index, which restarts that track; an empty
			// list makes nextInt throw.
			index = random.nextInt(musicModels.size());
		}
		playMusic();
	}

	/**
	 * 下一首
	 */
	public void nexMusic () {
		if (pattern == 0) {//循环播放
			// With 5 tracks the last index is 4, so 5 - 1 <= 4 shows the toast instead of moving
			// past the end.
			if (musicModels.size() - 1 <= index) {
				Toast.makeText(getApplicationContext(), "已经是最后一首歌曲了...", Toast.LENGTH_LONG).show();
				return;
			} else {
				index++;
			}
		} else if (pattern == 1) {//随机播放
			Random random = new Random();
			index = random.nextInt(musicModels.size());
		}
		playMusic();
	}
	
	
	/**
	 * 设置当前播放音乐的名称
	 */
	public static void setMusicActivity () {
		// When the player screen's views are not set, nothing on that screen is touched.
		if (MusicActivity.music_name != null) {
			MusicActivity.music_name.setText(musicModels.get(index).getName());
			// The drawable ending in _p marks the active mode: circulation for 0, random for any
			// other value.
			if (pattern == 0) {
				MusicActivity.circulation_paly.setBackgroundResource(R.drawable.circulation_paly_p);
				MusicActivity.random_play.setBackgroundResource(R.drawable.random_play);
			} else {
				MusicActivity.circulation_paly.setBackgroundResource(R.drawable.circulation_paly);
				MusicActivity.random_play.setBackgroundResource(R.drawable.random_play_p);
			}
			// 播放图标
			MusicActivity.play_music.setBackgroundResource(R.drawable.pause_music);
			// 改变样式
			if (MusicActivity.adapter != null) {
				MusicActivity.adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * 首页显示当前播放的音乐
	 */
	public static void setMainActivity() {
		// Unlike setMusicActivity there is no null check here, so MainActivity's views must
		// already exist.
		MainActivity.main_music_name.setText(musicModels.get(index).getName());
		// 播放图标
		MainActivity.main_music_play_btn.setBackgroundResource(R.drawable.main_music_pause);
	}
	

	@Override
	public void onDestroy() {
		mediaPlayer.release();
		// Setting the field to null after release makes pause, play, stop and seek skip the
		// released player.
		mediaPlayer = null;
		stopScreenStateUpdate();
		super.onDestroy();
	}
	
	/*****************************************************************************************************/
	/*******                                 关屏幕的是否播放声音                   ***************************/
	/*****************************************************************************************************/

	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Screen-on is in the filter but ignored; on screen-off, playback pauses unless the
			// close-screen setting returns true.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (!UserDatas.getSettingCloseScreen(getApplicationContext())) {
					pauseMusic();
				}
			}
		}
	};

	public void stopScreenStateUpdate() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}
}
