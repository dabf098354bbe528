/*
 * Shows the stored profile of the child (birth date, sex, likes, character, user name) and the
 * avatar, and lets a logged-in user replace the avatar from the gallery or the camera. initUI
 * builds the views once in onCreate. onResume calls initBabyInfo, so every return to this screen,
 * such as from login, evaluation or an image picker, reads UserDatas and the avatar file again.
 * Both picker paths target one file per user, <userId>.jpg under /mnt/sdcard/bear_phone/icon/,
 * which initBabyInfo loads. Tapping the avatar shows the two picker buttons. A second tap, a touch
 * elsewhere, or launching a picker hides them again.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

//用户中心
public class UserCentre extends BaseActivity {
	
	private View user_top;
	private Button user_back_bt;									 //用户个人中心返回按钮	
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;									 //用户个人中心title icon
	private ImageView pink_sawtooth;								 //头部锯齿图片
	private Button user_icon;										 //用户icon
	private TextView user_time_mt;									 //时间
	private RelativeLayout user_centre_middle_bg;
	private ImageView user_sex_image;						 		 //性别
	private TextView xingge_et;										 //性格
	private TextView xihao_et;										 //喜好
	private TextView user_baby_info;								 //宝贝信息
	private Button user_evaluating_bt;							 	 //评测
	private Button user_data_bt;									 //资料
	private Button select_image_bt;									 //选择图片
	private Button photograph_bt;									 //拍照按钮
	private TextView user_name_textview;
	/**
	 * Login state cached in onCreate and refreshed by initBabyInfo on every resume. The picker
	 * buttons read this copy instead of asking UserDatas again.
	 */
	private boolean isLogin;  										 //判断是否已经登录
	
	public static final int GET_USER_ICON_SUCCESS  =  10001;	// 请求icon成功
	
	// 拍照和选择图片的请求码
	private int photograph = 1;	
	private int selectImage = 2;  
	/**
	 * Set to the user id plus ".jpg" before each read or write of the avatar, so user id 42 gives
	 * 42.jpg.
	 */
	private String iconName = "";        //头像文件名称， 保存头像要用 
	
	private String userId = "";	//用户ID
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_centre);
		/******** 初始化UI ************/
		initUI();
		isLogin = UserDatas.isLogin(getApplicationContext());
		userId = UserDatas.getUserId(getApplicationContext());
	}
	
	/**
	 * Fills every profile text view from UserDatas. Values that are null, empty or only whitespace
	 * are replaced by prompt text, and real values get two leading spaces.
	 */
	public void initBabyInfo(){
		isLogin = UserDatas.isLogin(getApplicationContext());
		userId = UserDatas.getUserId(getApplicationContext());
		String time = UserDatas.getBornData(getApplicationContext());
		// isBoy is the negation of getSex, so a stored false shows the boy image and a stored true
		// shows the girl image.
		boolean isBoy = !UserDatas.getSex(getApplicationContext());
		String liketodo = UserDatas.getLikeToDo(getApplicationContext());
		String getCharacter = UserDatas.getCharacter(getApplicationContext());
		String username = UserDatas.getUserName(getApplicationContext());
		if(time == null || "".equals(time.trim())){
			user_time_mt.setText("  去'测评'填写宝宝信息吧.");
		}else{
			user_time_mt.setText("  "+time);
		}
		if(isBoy == true){
			user_sex_image.setImageResource(R.drawable.man_imageview);
		}else{
			user_sex_image.setImageResource(R.drawable.girl_imageview);
		}
		if(liketodo == null || "".equals(liketodo.trim())){
			xihao_et.setText("  宝贝喜好啥..");
		}else{
			xihao_et.setText("  "+liketodo);
		}
		if(getCharacter == null || "".equals(getCharacter.trim())){
			xingge_et.setText("  宝贝是啥样的性格捏..");
		}else{
			xingge_et.setText("  "+getCharacter);
		}
		if(username == null || "".equals(username.trim())){
			user_name_textview.setText("赶快登陆吧");
		}else{
			user_name_textview.setText(username);
		}
		// The avatar is loaded only when the user is logged in and the file exists. A missing
		// file, a failed load or a logged-out state all clear the background with resource 0, so
		// an earlier picture is not left on screen after a resume.
		if(isLogin){
			iconName = userId+".jpg";
			String path = "/mnt/sdcard/bear_phone/icon/" + iconName;
			File file = new File(path);
			if(file.exists()){
				try {
					Bitmap myBitmap = Utils.getBitmapFromSDCard(path);
					BitmapDrawable bitmapDrawable = new BitmapDrawable(null, myBitmap);
					user_icon.setBackgroundDrawable(bitmapDrawable);
				} catch (Exception e) {
					user_icon.setBackgroundResource(0);
				}
			}else{
				user_icon.setBackgroundResource(0);
			}
		}else{
			user_icon.setBackgroundResource(0);
		}
	}
	
	/*
	 * 设置头部
	 */
	@SuppressLint("NewApi")
	private void setTop(){
		// Header children are looked up inside the user_top view rather than in the whole window.
		user_top = findViewById(R.id.user_top);
		user_back_bt = (Button) user_top.findViewById(R.id.top_break);
		user_back_bt.setOnClickListener(this);
		user_back_bt.setBackground(newSelector(user_back_bt, R.drawable.quit, R.drawable.quit_p));
		
		top_title_relativelayout = (RelativeLayout) user_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#f1bffc"));
		top_title = (ImageView) user_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.user_title);
		// Resizes the title image from two dimension resources by editing its current layout
		// params and setting them back.
		ViewGroup.LayoutParams layoutParams = top_title.getLayoutParams();
		layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.user_centre_user_title_w);
		layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.user_centre_user_title_h);;
		top_title.setLayoutParams(layoutParams);
		
		pink_sawtooth = (ImageView) user_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}
	
	/*
	 *初始化UI
	 */
	@SuppressLint("NewApi")
	public void initUI(){
		setTop();
		user_centre_middle_bg = (RelativeLayout) findViewById(R.id.user_centre_middle_bg);
		user_centre_middle_bg.setBackgroundDrawable(Utils.getImg(getApplicationContext(), R.drawable.user_centre));
		
		user_time_mt = (TextView) findViewById(R.id.user_time_mt);
		user_sex_image = (ImageView) findViewById(R.id.user_sex_image);
		xingge_et = (TextView) findViewById(R.id.xingge_et);
		xihao_et = (TextView) findViewById(R.id.xihao_et);
		user_icon = (Button) findViewById(R.id.user_icon);
		// Starts transparent; initBabyInfo later sets the avatar picture or clears the background.
		user_icon.setBackgroundColor(Color.TRANSPARENT);
		user_icon.setOnClickListener(this);
		user_name_textview = (TextView) findViewById(R.id.user_name_textview);
		user_name_textview.setOnClickListener(this);
		user_evaluating_bt = (Button) findViewById(R.id.user_evaluating_bt);
		user_evaluating_bt.setOnClickListener(this);
		user_evaluating_bt.setBackground(newSelector(user_evaluating_bt, R.drawable.user_evaluating, 
				R.drawable.user_evaluating_p));
		user_data_bt = (Button) findViewById(R.id.user_data_bt);
		user_data_bt.setOnClickListener(this);
		user_data_bt.setBackground(newSelector(user_data_bt, R.drawable.user_data, R.drawable.user_data_p));
		user_baby_info = (TextView) findViewById(R.id.user_baby_info);
		select_image_bt = (Button) findViewById(R.id.select_image_bt);
		select_image_bt.setOnClickListener(this);
		photograph_bt = (Button) findViewById(R.id.photograph_bt);
		photograph_bt.setOnClickListener(this);
	}
	
	/*
	 * 判断调用系统相机和相册的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a gallery pick is processed here. The chosen content Uri is read fully into memory,
		// decoded, and written to the user's avatar path. If decoding fails the existing file is
		// left as it is, and any exception is only printed.
		if(requestCode == selectImage){					//相册
			if(resultCode == RESULT_OK){
				try{
					Uri uri = data.getData();			//得到头像的Uri
					// Creates the avatar folder when it is missing, so the write below has a place
					// to go.
					File dir = new File("/mnt/sdcard/bear_phone/icon/");	//创建文件夹
					if(!dir.isDirectory()){
						dir.mkdirs();   				//创建该文件夹
					}
					iconName = UserDatas.getUserId(getApplicationContext()) + ".jpg";
					String path = "/mnt/sdcard/bear_phone/icon/" + iconName;
					ContentResolver contentResolver = getContentResolver();
					Bitmap myBitmap = UserCentre.getPicFromBytes(readStream(contentResolver.openInputStream(uri)), null);
					if(myBitmap != null){
						Utils.getBitmFile(myBitmap, path);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(requestCode == photograph){			//相机	
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns null when bytes is null or when BitmapFactory cannot decode the data. Options are
	 * passed through only when they are given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {  
        if (bytes != null)  
            if (opts != null) {  
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);  
            }  
            else {  
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
            }  
        return null;  
    } 
	
	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. A 2500-byte image,
	 * for example, takes reads of 1024, 1024 and 452 bytes. Both streams are closed at the end.
	 */
	public byte[] readStream(InputStream inStream) throws Exception{  
        byte[] buffer = new byte[1024];  
        int len = -1;  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        while((len = inStream.read(buffer)) != -1){  
            outStream.write(buffer, 0, len);  
        }  
        byte[] data = outStream.toByteArray();  
        outStream.close();  
        inStream.close();  
        return data;  
    }

	@Override
	protected void onResume() {
		// Android delivers onActivityResult before onResume, so a freshly saved avatar is already
		// on disk when initBabyInfo reloads it here.
		initBabyInfo();
		super.onResume();
	}

	/*
	 * 显示选择图片按钮
	 */
	public void showSelectImageBt(){
		select_image_bt.setVisibility( View.VISIBLE);
		photograph_bt.setVisibility(View.VISIBLE);
	}
	/*
	 * 隐藏选择图片按钮
	 */
	public void hidenSelectImageBt(){
		select_image_bt.setVisibility( View.GONE);
		photograph_bt.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach this method. A press here hides the
		// picker buttons, and the return value still comes from the superclass.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			hidenSelectImageBt();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_break:
				finish();
				break;
				
			case R.id.select_image_bt:  //选择图片
				// Uses the login state cached at the last resume, so a user who logs in and comes
				// back is allowed through.
				if(!isLogin){
					Toast.makeText(getApplicationContext(), "要登陆才能设置专属头像哦!!", 1).show();
					break;
				}
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, selectImage);
				hidenSelectImageBt();
				break;
				
			case R.id.photograph_bt:  //拍摄图片
				if(!isLogin){
					Toast.makeText(getApplicationContext(), "要登陆才能设置专属头像哦!!", 1).show();
					break;
				}
				// Makes sure the folder exists, then points the camera output at <userId>.jpg
				// through a file Uri, which is the path initBabyInfo reads.
				File dir = new File("/mnt/sdcard/bear_phone/icon/");
				if(!dir.isDirectory()){
					dir.mkdirs();
				}
				Intent intent_p = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				iconName = UserDatas.getUserId(getApplicationContext()) + ".jpg";
				File file = new File(dir, iconName);
				Uri uri = Uri.fromFile(file);
				intent_p.putExtra("orientation",0);
				intent_p.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent_p, photograph);
				hidenSelectImageBt();
				break;
				
			case R.id.user_evaluating_bt:
				Intent user_evaluating_btIntent = new Intent();
				user_evaluating_btIntent.setClass(this, BabyInfoActivity.class);
				startActivity(user_evaluating_btIntent);
				break;
			
			case R.id.user_data_bt:
				Intent user_data_btIntent = new Intent();
				user_data_btIntent.setClass(this, DataCentreActivity.class);
				startActivity(user_data_btIntent);
				break;
				
			case R.id.user_icon:
				// The avatar tap toggles the picker buttons. Checking only select_image_bt is
				// enough, because both buttons are always shown and hidden together.
				if(select_image_bt.getVisibility() == View.VISIBLE){
					hidenSelectImageBt();
					break;
				}
				showSelectImageBt();
				break;
			
			case R.id.user_name_textview:
				
				Intent intentLogin = new Intent();
				intentLogin.setClass(this, LoginActivity.class);
				startActivity(intentLogin);
				break;
		}
	}
	/**
	 *  设置 宝贝用户icon 的Handler
	 *
	 */
	Handler handler = new Handler(){
		// For GET_USER_ICON_SUCCESS it expects a Bitmap in obj and sets it as the avatar
		// background. Messages with any other what value are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case GET_USER_ICON_SUCCESS:	  //获取icon成功
					Bitmap bitmap = (Bitmap)msg.obj; 
					Drawable drawable = new BitmapDrawable(getResources(), bitmap);
					user_icon.setBackgroundDrawable(drawable);
					break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the handler field once the activity is destroyed. System.gc only asks the VM to
		// run a collection.
		handler = null;
		System.gc();
	}
}
