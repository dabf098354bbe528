/*
 * Dialog with three wheels built by numbers(): the years run from 20 back to one ahead of the
 * current year, the months from 1 to 12, and the days up to the month's length, all preset to
 * today. Moving the year or month wheel rebuilds the day wheel for the chosen month. The button
 * passes the picked date plus the current hour and minute to the listener, then closes.
 */
package com.SolneTia.override;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.SolneTia.activity.R;

import java.util.Calendar;

/**
 * 日期选择对话框: year, month (1-12) and day wheels starting at today; 确定 reports the date with the current hour and minute
 */
public class DateAndTimePickDialog extends Dialog implements View.OnClickListener, WheelListener.OnWheelChangedListener {
	/**
	 * This is computed once when the class loads, not each time a dialog opens.
	 */
	private static final int START_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 20;
	private WheelView wv_year, wv_month, wv_day;
	private WheelListener.OnDateAndTimeSetListener dateSetListener;

	public DateAndTimePickDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_time_pick_dialog);
		Calendar c = Calendar.getInstance();
		wv_year = (WheelView) findViewById(R.id.wv_year);
		// Range from START_YEAR to the current year plus 1 gives 22 entries, and the current year
		// sits at index 20.
		wv_year.setAdapter(numbers(START_YEAR, c.get(Calendar.YEAR) + 1));
		wv_year.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_month.setAdapter(numbers(1, 12));
		// Calendar.MONTH is 0-based, which matches the wheel index whose item 0 shows 1.
		wv_month.setCurrentItem(c.get(Calendar.MONTH));
		wv_day = (WheelView) findViewById(R.id.wv_day);
		wv_day.setAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// The day index is the day minus 1, so the 15th sits at index 14.
		wv_day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
		Button btn_date_ok = (Button) findViewById(R.id.btn_date_ok);
		btn_date_ok.setOnClickListener(this);
	}

	public void setDateSetListener(WheelListener.OnDateAndTimeSetListener listener) {
		dateSetListener = listener;
	}

	/** 年或月变了: the day wheel gets that month's number of days */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar c = Calendar.getInstance();
		// The wheel index is the 0-based Calendar month. Day 1 prevents a roll-over when today's
		// day exceeds the target month's length, for example the 31st when February is picked. A
		// leap-year February then yields 29 items.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	@Override
	public void onClick(View v) {
		if (dateSetListener != null) {
			Calendar c = Calendar.getInstance();
			// The indexes are shifted to 1-based values: month index 0 is reported as 1, and day
			// index 14 as 15.
			dateSetListener.onDateSet(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1,
					wv_day.getCurrentItem() + 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		}
		dismiss();
	}

	private static WheelListener.WheelAdapter numbers(final int min, final int max) {
		return new WheelListener.WheelAdapter() {
			public int getItemsCount() {
				// The range is inclusive, so numbers(1, 12) has 12 items.
				return max - min + 1;
			}

			public String getItem(int index) {
				return String.valueOf(min + index);
			}

			public int getMaximumLength() {
				// The widest label is max's digit count, for example 4 for a year.
				return String.valueOf(max).length();
			}
		};
	}
}
