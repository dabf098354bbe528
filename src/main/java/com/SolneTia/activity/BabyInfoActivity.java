/*
 * Collects the baby's details (nickname, character, likes, sex and birth date) and starts the
 * first assessment. initView binds the views and dataBind then fills them from UserDatas, so the
 * order in onCreate matters. Sex is kept in a field and mirrored by the two radio-style buttons
 * through initSexyStatus, while the birth date is set only by the wheel dialog in setTime. On
 * confirm, saveUserData stores every field, then rejects a birth date later than now or an age
 * above 72 months, and only otherwise opens BabyQuestionActivity and closes this form.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.override.DateAndTimePickDialog;
import com.SolneTia.override.WheelListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 宝贝信息录入界面
 */
public class BabyInfoActivity extends BaseActivity {
	private View baby_info_top;
	private ImageView top_title;
	private Button btn_bi_male;
	private Button btn_bi_female;
	private Button btn_biquit;
	private Button btn_bi_ok;
	private TextView txt_time;
	private EditText etxt_nicheng;
	private EditText etxt_character;
	private EditText etxt_love;
	private ImageView pink_sawtooth;
	private RelativeLayout top_title_relativelayout;
	/**
	 * Holds the last month count from getAge, never below 1 once computed.
	 */
	private int month = 0;
	// 性别状态
	//true代表girl false代表boy
	private boolean Sex = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info_activity);
		initView();
		dataBind();
	}

	/**
	 * 将本地保存的宝贝信息绑定到输入框
	 */
	private void dataBind() {
		Sex = UserDatas.getSex(getApplicationContext());
		// 加载宝贝信息性别性别状态
		initSexyStatus();
		etxt_nicheng.setText(UserDatas.getNiCheng(getApplicationContext()));
		etxt_character.setText(UserDatas.getCharacter(getApplicationContext()));
		etxt_love.setText(UserDatas.getLikeToDo(getApplicationContext()));
		// The saved birth date is shown as stored, so a later confirm saves the same string again
		// unless the dialog changes it.
		txt_time.setText(UserDatas.getBornData(getApplicationContext()));
	}

	/**
	 * 初始化宝贝信息性别状态
	 */
	private void initSexyStatus() {
		// Exactly one of the two buttons gets the on image; false selects the male button,
		// matching the field comment where false means boy.
		if (Sex == false) {
			btn_bi_male.setBackgroundResource(R.drawable.pic_babyinfo_rabtn_on);
			btn_bi_female.setBackgroundResource(R.drawable.pic_babyinfo_rabtn_off);
		} else {
			btn_bi_female.setBackgroundResource(R.drawable.pic_babyinfo_rabtn_on);
			btn_bi_male.setBackgroundResource(R.drawable.pic_babyinfo_rabtn_off);
		}
	}

	@SuppressLint("NewApi")
	private void setTop() {
		baby_info_top = findViewById(R.id.baby_info_top);
		btn_biquit = (Button) baby_info_top.findViewById(R.id.top_break);
		btn_biquit.setBackground(newSelector(btn_biquit, R.drawable.quit, R.drawable.quit_p));
		btn_biquit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) baby_info_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ffd76e"));
		top_title = (ImageView) baby_info_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.data_centre_title);
		pink_sawtooth = (ImageView) baby_info_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}

	private void initView() {
		setTop();
		btn_bi_male = (Button) findViewById(R.id.btn_bi_male);
		btn_bi_male.setOnClickListener(this);
		btn_bi_female = (Button) findViewById(R.id.btn_bi_female);
		btn_bi_female.setOnClickListener(this);
		btn_bi_ok = (Button) findViewById(R.id.btn_bi_ok);
		btn_bi_ok.setOnClickListener(this);
		etxt_nicheng = (EditText) findViewById(R.id.Etxt_nicheng);
		etxt_character = (EditText) findViewById(R.id.Etxt_character);
		etxt_love = (EditText) findViewById(R.id.Etxt_love);
		txt_time = (TextView) findViewById(R.id.Etxt_birthday);
		txt_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Etxt_birthday:
			setTime();
			break;
		case R.id.btn_bi_male:
			Sex = false;
			initSexyStatus();
			break;
		case R.id.btn_bi_female:
			Sex = true;
			initSexyStatus();
			break;
		case R.id.btn_bi_ok:
			saveUserData();
			break;
		case R.id.top_break:
			finish();
			break;
		}
	}

	/**
	 * 获得宝贝月份，当宝贝大于6岁时不能通过评测
	 */
	@SuppressLint("SimpleDateFormat")
	private int getAge() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Reads the stored date rather than the text view, so saveUserData must call setBornData
		// before calling this.
		String birdate = UserDatas.getBornData(getApplicationContext());
		Date bir_date = null;
		Date now_date = null;
		try {
			try {
				bir_date = simpleDateFormat.parse(birdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		// The difference is in milliseconds; dividing by 86400000 ms per day truncates to whole
		// days, so a birth earlier today counts as 0 days and becomes 1 month below.
		now_date = new Date();
		// 得到时间段
		long date = now_date.getTime() - bir_date.getTime();
		// 得到相差天数
		long time = (date / 86400000);
		// Whole months, with leap days ignored. For example, 1000 days gives 32 months, and a child
		// of 6 years 11 months counts as 83.
		//计算时间段内的月
		month = (int) (time * 12L / 365L);
		//时间段为0，均算为1个月
		if (month == 0) {
			month = 1;
		}
		// The limit in saveUserData is 72: 2220 days gives 26640 / 365 = 72 and passes, while 2221
		// days gives 73 and is refused.
		return month;
	}

	/**
	 * 判断填写的时间是否不晚于当前日期
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isBirthDateNotAfterNow() {
		// 获取当前时间
		long time = new Date().getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String birthdata = txt_time.getText().toString();
		Date date = null;
		try {
			try {
				date = simpleDateFormat.parse(birthdata);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		// Both values are epoch milliseconds; a parsed date falls at local midnight, so today's
		// date is never after now and passes.
		long atime = date.getTime();
		if (atime > time) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 保存宝贝信息至本地，并跳转至评测问题页面
	 */
	@SuppressLint("ShowToast")
	private void saveUserData() {
		//出生日期为空或未填写
		if (txt_time.getText().toString().equals("") || txt_time.getText().toString().equals(null)) {
			// An empty birth date stops here, before anything is stored.
			Toast.makeText(getApplicationContext(), R.string.data_is_not, 1000).show();
		} else {
			// All fields, the birth date included, are saved before the date checks, so a future
			// or over-age date stays in UserDatas after its toast.
			UserDatas.setCharacter(etxt_character.getText().toString(), getApplicationContext());
			UserDatas.setSex(Sex, getApplicationContext());
			UserDatas.setLikeToDo(etxt_love.getText().toString(), getApplicationContext());
			UserDatas.setBornData(txt_time.getText().toString(), getApplicationContext());
			UserDatas.setNiCheng(getApplicationContext(), etxt_nicheng.getText().toString());
			//判断填写时间不晚于当前日期
			if (!isBirthDateNotAfterNow()) {
				Toast.makeText(getApplicationContext(), R.string.time_over, 1000).show();
			} else {
				// 当宝贝月龄大于6岁的时候，不做评测
				if (getAge() > 72) {
					Toast.makeText(getApplicationContext(), R.string.over_time, 1000).show();
				} else {
					Intent intent = new Intent(BabyInfoActivity.this, BabyQuestionActivity.class);
					//index = 0 代表是第一次评测
					intent.putExtra("index", 0);
					startActivity(intent);
					// Finishing after starting the questions removes this form from the back
					// stack, so returning from the questions skips it.
					finish();
				}
			}
		}
	}

	private void setTime() {
		DateAndTimePickDialog dt = new DateAndTimePickDialog(BabyInfoActivity.this);
		dt.setDateSetListener(new WheelListener.OnDateAndTimeSetListener() {

			@Override
			public void onDateSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int mins) {
				// The parts are joined without zero padding, so 2019, 3 and 7 give "2019-3-7"; the
				// yyyy-MM-dd parsers in this class also accept single-digit fields.
				String years = String.valueOf(year);
				String months = String.valueOf(monthOfYear);
				String days = String.valueOf(dayOfMonth);
				String result = years + "-" + months + "-" + days;
				txt_time.setText(result);
			}
		});
		dt.show();
	}
}
