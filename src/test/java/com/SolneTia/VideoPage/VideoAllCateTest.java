/*
 * Drives the all-categories screen under Robolectric: it counts the rows and visible texts of the
 * first grid, toggles the expand and collapse label twice to see the row and text counts grow and
 * shrink back, then taps a title in the third grid and reads the type and category extras from the
 * list screen that the tap started.
 */
package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoAllCateActivity;
import com.SolneTia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoAllCateTest {

	@Test
	public void openAddsTheExtraRowsCloseRemovesThemAndATitleOpensItsList() throws Exception {
		// what the "全部分类" tile starts
		VideoAllCateActivity a = Robolectric.buildActivity(VideoAllCateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoAllCateActivity.class)).setup().get();
		// Runs the work posted to the main thread, so the grids are bound before any counts are
		// read.
		ShadowLooper.idleMainLooper();
		RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycle);
		TextView more = (TextView) a.findViewById(R.id.catemore);
		assertEquals(2, grid.getAdapter().getItemCount());
		assertEquals(20, Rows.texts(grid).size());

		// The first tap expands the grid: it gains four rows (2 to 6) and 36 texts (20 to 56), and
		// the second tap brings it back to 20.
		more.performClick();
		assertEquals("收起", more.getText().toString());
		assertEquals(6, grid.getAdapter().getItemCount());
		assertEquals(56, Rows.texts(grid).size());
		assertTrue(Rows.texts(grid).contains("增广贤文"));

		more.performClick();
		assertEquals("打开", more.getText().toString());
		assertEquals(20, Rows.texts(grid).size());

		RecyclerView grid3 = (RecyclerView) a.findViewById(R.id.recycle3);
		assertEquals(17, Rows.texts(grid3).size());
		assertTrue(Rows.click(grid3, "国学课堂"));
		Intent list = Rows.next();
		assertEquals("catezhishi", list.getStringExtra(ConstantUtil.EXTRA_TYPE));
		assertEquals("国学课堂", list.getStringExtra(ConstantUtil.EXTRA_CATE));
	}
}
