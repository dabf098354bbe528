/*
 * Seeds the reading-record table with known categories and times through the app's own helper,
 * then opens the data-centre screen and checks that each category's bar shows that category's
 * fraction of all reading time.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;

import com.SolneTia.db.DBEngine;
import com.SolneTia.db.DBhelper;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.HistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {

	/**
	 * Saves one reading record; the book name is built from the id, so repeated ids give records
	 * that differ only in time.
	 */
	static void read(String id, String classify, long time) {
		BookModel b = new BookModel();
		b.setBookid(id);
		b.setBookname("书" + id);
		b.setClassify(classify);
		b.setReadTime(time);
		new DBhelper().saveReadData(b);
	}

	@Test
	public void barsShowEachCategorysShareOfReadingTime() {
		DBEngine.create();
		// Clearing the table first makes the totals exact: 20+10+60+30 is 120, so the first
		// category's 30 gives 0.25, 60 gives 0.5, the third's 30 gives 0.25, and the category
		// never read stays 0.
		DBEngine.db.execSQL("delete from readdata");
		read("1", "语言", 20);
		read("1", "语言", 10);
		read("2", "年龄", 60);
		read("3", "健康", 30);
		DataCentreActivity a = Robolectric.buildActivity(DataCentreActivity.class).setup().get();
		assertEquals(0.25f, ((HistogramView) a.findViewById(R.id.language_histogram)).getPercent(), 1e-6);
		assertEquals(0.5f, ((HistogramView) a.findViewById(R.id.age_histogram)).getPercent(), 1e-6);
		assertEquals(0.25f, ((HistogramView) a.findViewById(R.id.health_histogram)).getPercent(), 1e-6);
		assertEquals(0f, ((HistogramView) a.findViewById(R.id.art_histogram)).getPercent(), 1e-6);
	}
}
