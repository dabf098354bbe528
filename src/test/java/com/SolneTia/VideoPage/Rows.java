package com.SolneTia.VideoPage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SolneTia.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What a RecyclerView shows: each row bound as the list binds it, nested lists included. */
public class Rows {

	/** The nth page of MainActivity of that type. */
	public static Fragment page(MainActivity main, Class<?> type, int nth) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && nth-- == 0)
				return f;
		throw new AssertionError("no page " + type);
	}

	/** The screen started last. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Row i of the list, bound. */
	public static RecyclerView.ViewHolder row(RecyclerView list, int i) {
		RecyclerView.Adapter a = list.getAdapter();
		RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h;
	}

	/** The list nested in row i (a section's grid). */
	public static RecyclerView inner(RecyclerView list, int i) {
		return find(row(list, i).itemView);
	}

	/** The visible texts of all rows, in order. */
	public static List<String> texts(RecyclerView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
			texts(row(list, i).itemView, out);
		return out;
	}

	/** Taps the innermost row showing the text; false if none does. */
	public static boolean click(RecyclerView list, String text) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View v = row(list, i).itemView;
			RecyclerView nested = find(v);
			if (nested != null ? click(nested, text) : texts(v, new ArrayList<>()).contains(text) && v.performClick())
				return true;
		}
		return false;
	}

	private static List<String> texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null)
			out.addAll(texts((RecyclerView) v));
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static RecyclerView find(View v) {
		if (v instanceof RecyclerView)
			return (RecyclerView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = find(((ViewGroup) v).getChildAt(i));
				if (r != null)
					return r;
			}
		return null;
	}
}
