/*
 * Draws a vertical bar as a grid of dots six columns wide. It fills from the bottom up to the
 * fraction set by setPercent, and dots above that height use a background colour. Every
 * constructor rescales the static dot radius and spacing from a 1280-pixel design width, so all
 * instances share the most recent scaling. Drawing reads only the instance fields percent and
 * colorStr plus the static radius and distance.
 */
package com.SolneTia.override;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.SolneTia.Utils.UserDatas;

/**
 * 年龄区间图
 *
 */

public class HistogramView extends View {

    /**
     * Static and overwritten by scaleToScreenWidth on every construction, so the last view built
     * sets the dot size for all views.
     */
    public static int radius = 6;
    public static int distance = 15;

    //六个模块.
    public static float percent_age = 0;
    public static float percent_language = 0;
    public static float percent_art = 0;
    public static float percent_society = 0;
    public static float percent_science = 0;
    public static float percent_health = 0;

    public static int viewId = 0;

    /**
     * Fraction of the height to fill: 1 or more fills every row, and 0 or less fills none.
     */
    private float percent = 0;
    private int x,y;
    private String colorStr = "#e25f9e";
    private String colorBg = "#fdeed2";
    private Paint paint = new Paint();

    public HistogramView(Context context) {
        super(context);
        scaleToScreenWidth(context);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleToScreenWidth(context);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleToScreenWidth(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor(colorStr));
        x = radius;
        y = getHeight()-radius;
        // For example, height 200 and percent 0.5 give a fillTop of 100.
        int fillTop = getHeight()-(int)(getHeight()*percent);
        // Rows start one radius above the bottom and step up by distance while y stays greater
        // than distance.
        while(y>distance){
        	
        	// The colour is not reset inside the loop, and rows run bottom to top, so every row
        	// after the first one above fillTop also stays in colorBg.
        	if(y < fillTop)
        		paint.setColor(Color.parseColor(colorBg));
            
        	for(int i=0;i<6;i++){
                canvas.drawCircle(x, y, radius, paint);
                x += distance;
            }
            y -= distance;
            x = radius;
        }
        // The paint persists between draws, so anti-aliasing set here takes effect from the next
        // onDraw.
        paint.setAntiAlias(true);
    }

    //设置占比
    public float getPercent() {
        return percent;
    }

    /**
     * No invalidate is called, so a new value shows only on the next redraw.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    //设置颜色
    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    
    /**
     * For example, a 1920-pixel width gives radius round(6*1.5)=9 and distance round(15*1.5)=23,
     * since 22.5 rounds up. A width of 0 or less keeps 6 and 15.
     */
    private void scaleToScreenWidth(Context context){
    	int w = UserDatas.getWidthPixels(context);
        radius = 6;
        distance = 15;

        if(w>0){
            radius = (int) Math.round((double) radius * w/1280.0);
            distance = (int) Math.round((double) distance * w/1280.0);
        }
    }
}
