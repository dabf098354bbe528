/*
 * Lets a user sign in with a username and password, or register by phone through the SMSSDK
 * verification page, and closes itself once a user is logged in. onClick handles the buttons: it
 * starts LoginThread, or it starts RegistThread once a phone number has been verified. Both
 * threads report back through handler, where msg.what picks the branch and msg.obj carries a
 * server result code string. A successful registration fills the form with the phone number and a
 * generated password and sets IsFromNew, so the next successful login also shows that password and
 * opens CompanyCodeActivity. A login attempt shows the loading dialog first, and each branch that
 * ends the attempt hides it again.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.override.AnimationImageView;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetUserIsVipThread;
import com.SolneTia.thread.LoginThread;
import com.SolneTia.thread.RegistThread;
import com.mob.MobSDK;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private View top;
    private Button btn_au_quit, login_btn, register_btn;
    private RelativeLayout top_title_relativelayout;
    private ImageView top_title, pink_sawtooth;
    private EditText username_et, password_et;
    private AnimationImageView anim_view;
    /**
     * Message what values shared with the worker threads; login_success and register_success only
     * mean a reply arrived, and the code string in msg.obj decides whether it actually succeeded.
     */
    public static final int login_success = 1000,//登录成功
            login_error = 1001,//登录失败
            register_success = 1003,//注册成功
            register_error = 1002;//注册失败
    private XiaobenxiongProgressDialog loading_dialog;
    /**
     * phone and register_pwd are written in the SMS callback before RegistThread starts and are
     * read when its result arrives; first_pwd keeps the generated password for the toast after the
     * first login.
     */
    private String phone, register_pwd, first_pwd;//短信注册请求的密码，注册成功后的首登密码
    /**
     * Registration result codes mapped to the text shown; a code not listed here falls back to a
     * generic error text in handleMessage.
     */
    private static final Map<String, String> resMap = new HashMap<>();
    /**
     * Set only after registration code 200; it changes what the next successful login does.
     */
    private Boolean IsFromNew = false;

    static {
        resMap.put("200", "注册成功");
        resMap.put("227", "用户已经存在");
        resMap.put("111", "注册不成功，请重试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_activity);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the screen, so a user who is already logged in never stays
        // here.
        if (UserDatas.isLogin(getApplicationContext())) {
            finish();
        }
    }

    /**
     * The back button and title views are looked up inside top, while the register button is
     * looked up in the whole activity layout; setBackground needs API 16, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    private void setTop() {
        top = findViewById(R.id.login_new_top);
        btn_au_quit = (Button) top.findViewById(R.id.top_break3);
        btn_au_quit.setBackgroundResource(R.drawable.quit);
        btn_au_quit.setOnClickListener(this);
        top_title_relativelayout = (RelativeLayout) top.findViewById(R.id.top_title_relativelayout3);
        top_title_relativelayout.setBackgroundColor(Color.parseColor("#60c8f9"));
        top_title = (ImageView) top.findViewById(R.id.top_title3);
        top_title.setImageResource(R.drawable.login_title);
        pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth3);
        pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
        register_btn = (Button) findViewById(R.id.id_public_tiezi);
        // Passes the same drawable for both selector states, so the register button looks the same
        // when pressed.
        register_btn.setBackground(newSelector(register_btn, R.drawable.region_btn_bg, R.drawable.region_btn_bg));
        register_btn.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initView() {
        setTop();
        anim_view = (AnimationImageView) findViewById(R.id.anim_view);
        anim_view.loadAnimation(R.drawable.anim_login_normal);
        username_et = (EditText) findViewById(R.id.username_et);
        // Only gaining focus swaps the animation: the username field loads anim_login_back and the
        // password field loads anim_login; losing focus leaves the animation as it is.
        username_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    anim_view.loadAnimation(R.drawable.anim_login_back);
                }
            }
        });
        password_et = (EditText) findViewById(R.id.password_et);
        password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    anim_view.loadAnimation(R.drawable.anim_login);
                }
            }
        });
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        register_btn = (Button) findViewById(R.id.id_public_tiezi);
        register_btn.setOnClickListener(this);
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper, and the toasts and view updates below run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case login_success://登录成功
                    String code = (String) msg.obj;
                    if ("200".equals(code)) {
                        // The VIP lookup gets this same handler, and it is started before finish
                        // so it still runs after the screen closes.
                        new GetUserIsVipThread(handler, UserDatas.getUserId(getApplicationContext()), getApplicationContext()).start();
                        // IsFromNew is true only right after a code 200 registration; in that case
                        // the generated password is shown once more and the company code screen is
                        // opened.
                        if (IsFromNew) {
                            Toast.makeText(getApplicationContext(), "登录成功，您的首登密码：" + first_pwd, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(LoginActivity.this, CompanyCodeActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "登录成功!", Toast.LENGTH_LONG).show();
                        }
                        finish();
                    } else if ("121".equals(code)) {
                        Toast.makeText(getApplicationContext(), "账号或密码错误..", Toast.LENGTH_LONG).show();
                    } else if ("228".equals(code)) {
                        Toast.makeText(getApplicationContext(), "用户已经登陆，无法再次登陆..", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "未知错误..", Toast.LENGTH_LONG).show();
                    }
                    // Reached by every code branch, so the dialog shown in onClick is always
                    // dismissed once a login reply arrives.
                    progressBarHide();
                    break;
                case login_error://登录失败
                    progressBarHide();
                    Toast.makeText(getApplicationContext(), "网络连接异常...", Toast.LENGTH_LONG).show();
                    break;
                case register_success://注册成功
                    String rcode = (String) msg.obj;
                    String resString = "其他错误";
                    // For example, "227" shows the user-already-exists text, while an unlisted
                    // code such as "500" keeps the generic text.
                    if (resMap.containsKey(rcode)) {
                        resString = resMap.get(rcode);
                    }
                    Toast.makeText(getApplicationContext(), resString, Toast.LENGTH_SHORT).show();
                    // Only code 200 prefills the form: the verified phone number becomes the
                    // username and the generated six-digit password goes into the password field,
                    // ready for the user to tap login.
                    if ("200".equals(rcode)) {
                        username_et.setText(phone);
                        first_pwd = register_pwd;
                        password_et.setText(first_pwd);
                        IsFromNew = true;
                    }
                    break;
                case register_error://注册失败
                    Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_break3:
                finish();
                break;
            case R.id.id_public_tiezi: {
                // MobSDK is initialized on every register click, before the page is built.
                MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
                RegisterPage registerPage = new RegisterPage();
                registerPage.setRegisterCallback(new EventHandler() {
                    public void afterEvent(int event, int result, Object data) {
                        // On a complete result, data is read as a map holding the verified country
                        // and phone; any other result only shows a verification-failed toast.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            HashMap<String, Object> maps = (HashMap<String, Object>) data;
                            String country = (String) maps.get("country");
                            phone = (String) maps.get("phone");
                            submitUserInfo(country, phone);
                            // nextInt(900000) returns 0 to 899999, so the password is always six
                            // digits from 100000 to 999999; for example, 23456 gives "123456".
                            register_pwd = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                            // The password must be stored in register_pwd before the thread
                            // starts, because handleMessage copies it into first_pwd when the
                            // result arrives.
                            RegistThread registThread = new RegistThread(handler, phone, register_pwd, "2");
                            registThread.start();
                        } else {
                            {
                                Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Called on both branches, after the local handling.
                        super.afterEvent(event, result, data);
                    }
                });
                registerPage.show(getApplicationContext());
            }
            break;
            case R.id.login_btn:
                // The dialog is shown before the fields are checked, so each empty-field branch
                // below has to hide it again.
                progressBarShow();
                String username = username_et.getText().toString();
                String password = password_et.getText().toString();
                if (null != username && username.length() != 0) {
                    if (null != password && password.length() != 0) {
                        LoginThread loginThread = new LoginThread(getApplicationContext(), handler, username, password);
                        loginThread.start();
                    } else {
                        progressBarHide();
                        Toast.makeText(getApplicationContext(), "密码不能为空..", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressBarHide();
                    Toast.makeText(getApplicationContext(), "用户名不能为空..", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }

    }


    /**
     * Builds uid and nickname from two separate clock reads, so they can differ by a millisecond;
     * a reading of 1000 gives uid "1000" and nickname "1000xbx".
     */
    public void submitUserInfo(String country, String phone) {
        String uid = System.currentTimeMillis() + "";
        String nickName = System.currentTimeMillis() + "xbx";
        SMSSDK.submitUserInfo(uid, nickName, null, country, phone);
    }

    /**
     * 加载框消失
     */
    private void progressBarHide() {
        if (loading_dialog != null)
            loading_dialog.dismiss();
    }

    /**
     * 加载框显示
     */
    private void progressBarShow() {
        // Each call creates a new dialog and replaces the reference, so progressBarHide dismisses
        // only the most recently shown one.
        loading_dialog = new XiaobenxiongProgressDialog(this, "正在加载中.........",
                R.anim.frame_meituan);
        loading_dialog.show();
    }

}
