/*
 * Runs the baby development test in BabyQuestionActivity for birthdays at chosen distances before
 * today. It checks the questions shown, the star scores and test month stored in UserDatas, and
 * the result list. The test helper first makes sure the question table holds the bank, then stores
 * the birthday and builds the activity with index 0. The database is opened before each test
 * through DBEngine.create, and DBEngine.db is used directly to clear the table.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Utils.ReadXls;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.db.DBEngine;
import com.SolneTia.db.DBhelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BabyQuestionTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void openDb() {
		DBEngine.create();
	}

	/**
	 * Whole years back, no extra days.
	 */
	ActivityController<BabyQuestionActivity> test(int yearsBack) {
		return test(yearsBack, 0);
	}

	ActivityController<BabyQuestionActivity> test(int yearsBack, int daysBack) {
		// the question bank as WelcomeActivity fills it at the first start (the db file is shared with other runs)
		if (new DBhelper().getQuestion("五周-六周").size() != 4 || new DBhelper().getQuestion("18").size() != 8) {
			// Emptied first so reloading cannot double the rows.
			DBEngine.db.execSQL("delete from question");
			new DBhelper().saveQuestion(new ReadXls().parseExcel(ctx));
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -yearsBack);
		// Extra days push the birthday further back; for example test(1, 190) gives about a year
		// and a half.
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		// Stored in the same unpadded y-M-d form as the baby info form.
		UserDatas.setBornData(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), ctx);
		return Robolectric.buildActivity(BabyQuestionActivity.class, new Intent().putExtra("index", 0)).setup();
	}

	static String question(BabyQuestionActivity q) {
		return ((TextView) q.findViewById(R.id.test_content)).getText().toString();
	}

	/**
	 * Clicks each button in order. As the tests show, each answer button answers the current
	 * question and moves on to the next.
	 */
	static void answer(BabyQuestionActivity q, int... buttons) {
		for (int b : buttons)
			q.findViewById(b).performClick();
	}

	@Test
	public void answersGiveStarsThatAreSavedAndListed() {
		ActivityController<BabyQuestionActivity> c = test(2);
		BabyQuestionActivity q = c.get();
		// A two-year-old gets four questions, numbered n/4.
		assertEquals("1/4.（两岁）宝宝能自己稳稳地走、跑或跳吗？", question(q));
		// Answers a and then c, then goes back to question 2, where the chosen c marker shows and
		// the a marker is hidden.
		answer(q, R.id.btn_a, R.id.btn_c);
		answer(q, R.id.btn_upquestion);
		assertTrue(question(q).startsWith("2/4."));
		assertEquals(View.VISIBLE, q.findViewById(R.id.c_c).getVisibility());
		assertEquals(View.GONE, q.findViewById(R.id.a_c).getVisibility());
		// leaving the app mid-test keeps the answers given
		c.pause().stop().restart().start().resume();
		// Re-answers question 2 with b, then answers 3 with c and 4 with d. Together with the
		// first a, the scores are 3, 2, 1 and 0, so a is worth 3 and d is worth 0.
		answer(q, R.id.btn_b, R.id.btn_c, R.id.btn_d);

		ListView results = (ListView) q.findViewById(R.id.results_lv);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, UserDatas.getTestSuccess(ctx));
		assertEquals(24, UserDatas.getTestMonth(ctx));
		// Row 1 is the second area, scored 2; its text is str1[1][2] after eight spaces.
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("探索与操作", ((TextView) row.findViewById(R.id.result_title)).getText().toString());
		assertEquals("        " + BabyQuestionActivity.str1[1][2], ((TextView) row.findViewById(R.id.result_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.test_star3).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.test_star4).getVisibility());

		// Row 4 comes after the four area rows. Clicking it opens BabyInfoActivity for a retest
		// and finishes this screen.
		results.performItemClick(results.getAdapter().getView(4, null, results), 4, 4);
		Intent retest = shadowOf(q).getNextStartedActivity();
		assertEquals(BabyInfoActivity.class.getName(), retest.getComponent().getClassName());
		assertTrue(q.isFinishing());
	}

	@Test
	public void ageBandsPickTheQuestions() {
		assertTrue(question(test(0).get()).contains("（一岁以内）"));
		assertTrue(question(test(1).get()).contains("（一岁）"));
		assertTrue(question(test(3).get()).contains("（三岁）"));
		assertTrue(question(test(4).get()).contains("（四岁）"));
		assertTrue(question(test(5).get()).contains("（五岁）"));
		// A six-year-old still gets the five-year questions.
		assertTrue(question(test(6).get()).contains("（五岁）"));
		// the months past the birthday count: a year and a half, three and a half years
		assertTrue(question(test(1, 190).get()).contains("（18个月）"));
		assertTrue(question(test(3, 190).get()).contains("（三岁半）"));
	}

	@Test
	public void sixtyPercentIsTwoStars() {
		BabyQuestionActivity q = test(1, 190).get();
		// 9 of 15 points for the five 身体运动与控制 questions
		answer(q, R.id.btn_b, R.id.btn_b, R.id.btn_b, R.id.btn_b, R.id.btn_c, R.id.btn_a, R.id.btn_a, R.id.btn_a);
		assertArrayEquals(new int[] { 2, 3, 3, 3 }, UserDatas.getTestSuccess(ctx));
		assertEquals(18, UserDatas.getTestMonth(ctx));
	}

	@Test
	public void fromThreeYearsTheBestIsTwoStars() {
		// From three years up, answers a, b, c and d give 2, 2, 1 and 0. Row 3 (score 0) shows
		// result2, and the month stored is 48.
		BabyQuestionActivity q = test(4).get();
		answer(q, R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d);
		assertArrayEquals(new int[] { 2, 2, 1, 0 }, UserDatas.getTestSuccess(ctx));
		assertEquals(48, UserDatas.getTestMonth(ctx));
		ListView results = (ListView) q.findViewById(R.id.results_lv);
		View row = results.getAdapter().getView(3, null, results);
		assertEquals("        " + BabyQuestionActivity.result2, ((TextView) row.findViewById(R.id.result_content)).getText().toString());
	}
}
