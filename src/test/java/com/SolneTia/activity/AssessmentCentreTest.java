/*
 * Opens the assessment centre from the main screen and checks its buttons. Review leads to
 * BabyInfoActivity while no test result is stored, and to BabyQuestionActivity with index 1 once
 * saveBabyTestSuccess has stored one.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.SolneTia.Utils.UserDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssessmentCentreTest {

	/**
	 * Asserts the started class and returns the intent so the caller can build that activity from
	 * it.
	 */
	static Intent started(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void entryFromMainThenDataAndReviewBeforeAndAfterATest() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_assessment).performClick();
		Intent toCentre = started(main, AssessmentCenterActivity.class);
		AssessmentCenterActivity a = Robolectric.buildActivity(AssessmentCenterActivity.class, toCentre).setup().get();
		a.findViewById(R.id.btn_ac_data).performClick();
		started(a, DataCentreActivity.class);
		a.findViewById(R.id.btn_ac_review).performClick();
		started(a, BabyInfoActivity.class);

		// Stores four area scores and month 24 as a finished test.
		UserDatas.saveBabyTestSuccess(RuntimeEnvironment.getApplication(), new int[] { 3, 2, 1, 0 }, 24);
		a.findViewById(R.id.btn_ac_review).performClick();
		Intent toResult = started(a, BabyQuestionActivity.class);
		assertEquals(1, toResult.getIntExtra("index", 0));
		BabyQuestionActivity q = Robolectric.buildActivity(BabyQuestionActivity.class, toResult).setup().get();
		ListView results = (ListView) q.findViewById(R.id.results_lv);
		assertEquals(View.VISIBLE, results.getVisibility());
		// Five rows appear, and the first row's text draws on str1[0][3], matching the first saved
		// score, 3.
		assertEquals(5, results.getAdapter().getCount());
		assertTrue(((android.widget.TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.result_content))
				.getText().toString().contains(BabyQuestionActivity.str1[0][3]));
	}
}
