/*
 * Presents eight section tiles; tapping one plays a short animation on that tile and then opens
 * BookNewActivity with the tile's number as the "classify" extra. onCreate sets up the top bar and
 * finds the tiles, then registers this activity as the click listener for all eight. onClick maps
 * each tile id to a number from 1 to 8. startAnimo hides the other three tiles of the tapped
 * tile's group of four, runs the animation and hands off through toNewActivity. The hidden tiles
 * are made visible again right after the new screen starts, so coming back shows all eight.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * setOnClickListener(this) in this class requires BaseActivity to implement View.OnClickListener;
 * newSelector also comes from BaseActivity.
 */
public class BookNewClass extends BaseActivity {

    private View about_top;

    private Button btn_au_quit;
    private ImageView pink_sawtooth;
    private RelativeLayout top_title_relativelayout;
    private ImageView top_title;
    /**
     * The eight tiles form two groups, 1 to 4 and 5 to 8; a tap hides only the other members of
     * the tapped tile's own group.
     */
    private ImageView image_bc1,image_bc2,image_bc3,image_bc4,image_bc5,image_bc6,image_bc7,image_bc8;
    private Intent intent;
    /**
     * Replaced on every tap, so it holds only the latest animation; each listener is attached to
     * its own animation object.
     */
    private Animation mAnimation;
    /**
     * Set to the tapped number on every tap; the intent extra is built from the listener's own
     * type value instead.
     */
    private String classify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_new_class);
        // initView must run first, because initEvent dereferences the tile fields that initView
        // fills.
        initView();
        initEvent();
    }

    private void initEvent() {
        image_bc1.setOnClickListener(this);
        image_bc2.setOnClickListener(this);
        image_bc3.setOnClickListener(this);
        image_bc4.setOnClickListener(this);
        image_bc5.setOnClickListener(this);
        image_bc6.setOnClickListener(this);
        image_bc7.setOnClickListener(this);
        image_bc8.setOnClickListener(this);
    }

    private void initView() {
        setTop();
        // The tiles are looked up after setTop, which touches only the top bar.
        image_bc1 = (ImageView) findViewById(R.id.btn_bc1);
        image_bc2 = (ImageView) findViewById(R.id.btn_bc2);
        image_bc3 = (ImageView) findViewById(R.id.btn_bc3);
        image_bc4 = (ImageView) findViewById(R.id.btn_bc4);
        image_bc5 = (ImageView) findViewById(R.id.btn_bc5);
        image_bc6 = (ImageView) findViewById(R.id.btn_bc6);
        image_bc7 = (ImageView) findViewById(R.id.btn_bc7);
        image_bc8 = (ImageView) findViewById(R.id.btn_bc8);
    }

    @Override
    public void onClick(View v) {

        // Tile ids map to section numbers 1 to 8; any other view that reaches here, which in this
        // class is only the back button, closes the screen.
        switch (v.getId()){
            case R.id.btn_bc1:
                startAnimo(1);
                break;
            case R.id.btn_bc2:
                startAnimo(2);
                break;
            case R.id.btn_bc3:
                startAnimo(3);
                break;
            case R.id.btn_bc4:
                startAnimo(4);
                break;
            case R.id.btn_bc5:
                startAnimo(5);
                break;
            case R.id.btn_bc6:
                startAnimo(6);
                break;
            case R.id.btn_bc7:
                startAnimo(7);
                break;
            case R.id.btn_bc8:
                startAnimo(8);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Example: tapping tile 3 hides tiles 1, 2 and 4 and plays bookclass2 on tile 3. When the
     * animation ends, it starts BookNewActivity with classify "3" and shows 1, 2 and 4 again. A
     * number outside 1 to 8 matches no case and does nothing.
     */
    private void startAnimo(int type){
        // Each onAnimationEnd opens the list with its own tap's number, so a second tap before the
        // first animation ends does not replace the first choice.
        classify = ""+type;
        // Tiles 1, 2, 5 and 6 use bookclass1; tiles 3, 4, 7 and 8 use bookclass2.
        switch (type){
            case 1:
                // Only the tapped tile stays visible in its group, so its animation plays alone
                // there; the other group stays untouched.
                image_bc2.setVisibility(View.INVISIBLE);
                image_bc3.setVisibility(View.INVISIBLE);
                image_bc4.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass1);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    // The start and repeat callbacks are empty; all work happens in
                    // onAnimationEnd.
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The next screen is started before the hidden tiles are restored; both
                        // run in this callback, so all tiles are visible again when the user comes
                        // back.
                        toNewActivity(""+type);
                        image_bc2.setVisibility(View.VISIBLE);
                        image_bc3.setVisibility(View.VISIBLE);
                        image_bc4.setVisibility(View.VISIBLE);
                    }
                });
                // The animation runs on the tapped tile, and the listener fires when it ends, so
                // the new screen opens only after the animation has played.
                image_bc1.startAnimation(mAnimation);
                break;
            case 2:
                // Same as case 1 with tile 2 as the moving tile and the same bookclass1 animation.
                image_bc1.setVisibility(View.INVISIBLE);
                image_bc3.setVisibility(View.INVISIBLE);
                image_bc4.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass1);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens the list with section "2" and then restores tiles 1, 3 and 4.
                        toNewActivity(""+type);
                        image_bc1.setVisibility(View.VISIBLE);
                        image_bc3.setVisibility(View.VISIBLE);
                        image_bc4.setVisibility(View.VISIBLE);
                    }
                });
                image_bc2.startAnimation(mAnimation);
                break;
            // From tile 3 onward in this group, the animation switches to bookclass2; the hide and
            // restore pattern stays the same.
            case 3:
                image_bc1.setVisibility(View.INVISIBLE);
                image_bc2.setVisibility(View.INVISIBLE);
                image_bc4.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass2);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toNewActivity(""+type);
                        image_bc1.setVisibility(View.VISIBLE);
                        image_bc2.setVisibility(View.VISIBLE);
                        image_bc4.setVisibility(View.VISIBLE);
                    }
                });
                image_bc3.startAnimation(mAnimation);
                break;
            case 4:
                // Tile 4 is the last of the first group, so tiles 1 to 3 are the ones hidden.
                image_bc1.setVisibility(View.INVISIBLE);
                image_bc2.setVisibility(View.INVISIBLE);
                image_bc3.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass2);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toNewActivity(""+type);
                        image_bc1.setVisibility(View.VISIBLE);
                        image_bc2.setVisibility(View.VISIBLE);
                        image_bc3.setVisibility(View.VISIBLE);
                    }
                });
                image_bc4.startAnimation(mAnimation);
                break;
            // Tiles 5 to 8 form the second group; tapping one hides only tiles among 5 to 8 and
            // leaves 1 to 4 visible.
            case 5:
                image_bc6.setVisibility(View.INVISIBLE);
                image_bc7.setVisibility(View.INVISIBLE);
                image_bc8.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass1);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toNewActivity(""+type);
                        image_bc6.setVisibility(View.VISIBLE);
                        image_bc7.setVisibility(View.VISIBLE);
                        image_bc8.setVisibility(View.VISIBLE);
                    }
                });
                image_bc5.startAnimation(mAnimation);
                break;
            // Same as case 5 with tile 6 moving, again with bookclass1.
            case 6:
                image_bc5.setVisibility(View.INVISIBLE);
                image_bc7.setVisibility(View.INVISIBLE);
                image_bc8.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass1);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toNewActivity(""+type);
                        image_bc5.setVisibility(View.VISIBLE);
                        image_bc7.setVisibility(View.VISIBLE);
                        image_bc8.setVisibility(View.VISIBLE);
                    }
                });
                image_bc6.startAnimation(mAnimation);
                break;
            // Tiles 7 and 8 use bookclass2, matching tiles 3 and 4 in the first group.
            case 7:
                image_bc5.setVisibility(View.INVISIBLE);
                image_bc6.setVisibility(View.INVISIBLE);
                image_bc8.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass2);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toNewActivity(""+type);
                        image_bc5.setVisibility(View.VISIBLE);
                        image_bc6.setVisibility(View.VISIBLE);
                        image_bc8.setVisibility(View.VISIBLE);
                    }
                });
                image_bc7.startAnimation(mAnimation);
                break;
            case 8:
                image_bc5.setVisibility(View.INVISIBLE);
                image_bc6.setVisibility(View.INVISIBLE);
                image_bc7.setVisibility(View.INVISIBLE);
                mAnimation =AnimationUtils.loadAnimation(this, R.anim.bookclass2);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The last case sends section "8", the highest number that BookNewActivity
                        // maps to a title image.
                        toNewActivity(""+type);
                        image_bc5.setVisibility(View.VISIBLE);
                        image_bc6.setVisibility(View.VISIBLE);
                        image_bc7.setVisibility(View.VISIBLE);
                    }
                });
                image_bc8.startAnimation(mAnimation);
                break;
        }
    }

    /**
     * The section is passed as a string, because BookNewActivity reads it with getStringExtra and
     * parses it with Integer.valueOf; the intent field is overwritten on each call.
     */
    private void toNewActivity( String classify ){
        intent = new Intent(BookNewClass.this,BookNewActivity.class);
        intent.putExtra("classify",classify);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void setTop(){
        about_top = findViewById(R.id.book_class_top);
        btn_au_quit=(Button) (about_top.findViewById(R.id.top_break));
        btn_au_quit.setBackground(newSelector(btn_au_quit,R.drawable.quit,R.drawable.quit_p));
        btn_au_quit.setOnClickListener(this);
        top_title_relativelayout = ((RelativeLayout) about_top.findViewById(R.id.top_title_relativelayout));
        // Same bar color as in BookNewActivity.setTop.
        top_title_relativelayout.setBackgroundColor(Color.parseColor("#ff7181"));

        top_title=(ImageView) about_top.findViewById(R.id.top_title);
        top_title.setImageResource(R.drawable.book_classify_title);
        pink_sawtooth = (ImageView)about_top.findViewById(R.id.pink_sawtooth);
        pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
    }
}
