/*
 * Lists one result row per entry of stars, with a title, a text chosen by month and score, and
 * stars[i] + 1 star icons, followed by one extra row holding the retest button. Rows are inflated
 * anew on every getView call, and the convertView passed in is not reused.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.activity.BabyQuestionActivity;
import com.SolneTia.activity.R;

public class TestResultAdapter extends BaseAdapter {

	Context mContext;
	int[] stars;
	/**
	 * Stays 0 until setMonth is called, which selects the first text set.
	 */
	int month;


	public TestResultAdapter(Context c, int[] stars) {
		this.mContext = c;
		this.stars = stars;
	}

	public void setMonth(int month) {
		this.month = month;

	}

	@Override
	public int getCount() {
		// One more than the score count for the trailing button row; a null array gives no rows.
		return stars == null?0:stars.length+1;
	}

	@Override
	public Object getItem(int position) {
		return stars[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// The last position is the button row; its holder is built but never stored as a tag.
		if (position == stars.length) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.result_layout_item_btn, null);
			Holder holder_btn = new Holder();
			holder_btn.btn_result_test = (Button) convertView.findViewById(R.id.btn_retest_test);
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.result_layout_item, null);

			holder = new Holder();
			holder.result_title = (TextView) convertView.findViewById(R.id.result_title);
			holder.result_content = (TextView) convertView.findViewById(R.id.result_content);
			convertView.setTag(holder);

			holder.result_title.setText(BabyQuestionActivity.titles1[position]);
			// A score of 0 shows a fixed summary; any other score picks the text for this row and
			// score, from the first table up to month 36 and the second above it.
			if (month <= 36) {
				if (stars[position] == 0) {
					holder.result_content.setText("        " + BabyQuestionActivity.result1);
				} else {
					holder.result_content.setText("        " + BabyQuestionActivity.str1[position][stars[position]]);
				}
			} else {
				if (stars[position] == 0) {
					holder.result_content.setText("        " + BabyQuestionActivity.result2);
				} else {
					holder.result_content.setText("        " + BabyQuestionActivity.str2[position][stars[position]]);
				}
			}
			
			
			// Scores must stay between 0 and 3 because Holder lists four star ids; a score of 2
			// makes star1 to star3 visible.
			int starInt = stars[position] + 1;
			for (int i = 0; i < starInt; i++) {
				((ImageView) convertView.findViewById(holder.stars[i]))
				.setVisibility(View.VISIBLE);

			}
		}


		return convertView;
	}
	
	class Holder {
		int[] stars = {R.id.test_star1,R.id.test_star2,R.id.test_star3,R.id.test_star4};
		TextView result_title;
		TextView result_content;
		Button btn_result_test;
	}
}
