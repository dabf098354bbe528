/*
 * Fills the baby info form, sets its birthday through the wheel date dialog and checks what
 * UserDatas keeps, what the ok button starts, and the age limits. pick sets the dialog's wheels to
 * a date computed from today, confirms it and returns the text the form is expected to show. The
 * form and UserCentre both read the stored data when they are built again.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.override.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {

	/** Picks the date in the form's date dialog: whole years back from today plus some days. */
	static String pick(BabyInfoActivity a, int yearsBack, int daysForward) {
		// Tapping the birthday field opens the date dialog.
		a.findViewById(R.id.Etxt_birthday).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// The target is computed from today, so the checks hold on any day the test runs.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -yearsBack);
		c.add(Calendar.DAY_OF_MONTH, daysForward);
		WheelView year = (WheelView) d.findViewById(R.id.wv_year), month = (WheelView) d.findViewById(R.id.wv_month),
				day = (WheelView) d.findViewById(R.id.wv_day);
		// The year wheel's first item is its earliest year, so the wheel index is the target year
		// minus that year.
		int first = Integer.parseInt(year.getAdapter().getItem(0));
		year.setCurrentItem(c.get(Calendar.YEAR) - first);
		// Calendar.MONTH counts from 0 like the month wheel, while days count from 1, hence the
		// minus one.
		month.setCurrentItem(c.get(Calendar.MONTH));
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		d.findViewById(R.id.btn_date_ok).performClick();
		// The expected text is y-M-d with no zero padding and the month shifted back to 1-based.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void formSavesTheBabyAndStartsTheTest() {
		BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		((EditText) a.findViewById(R.id.Etxt_nicheng)).setText("豆豆");
		((EditText) a.findViewById(R.id.Etxt_love)).setText("画画");
		// Choosing female makes getSex return true.
		a.findViewById(R.id.btn_bi_female).performClick();
		String date = pick(a, 2, 0);
		assertEquals(date, ((TextView) a.findViewById(R.id.Etxt_birthday)).getText().toString());
		// With a valid date, ok starts BabyQuestionActivity with index 0.
		a.findViewById(R.id.btn_bi_ok).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(BabyQuestionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(0, i.getIntExtra("index", 1));
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(date, UserDatas.getBornData(ctx));
		assertEquals("豆豆", UserDatas.getNiCheng(ctx));
		assertEquals("画画", UserDatas.getLikeToDo(ctx));
		assertEquals(true, UserDatas.getSex(ctx));

		// the form shows again what was saved, and the user centre the same sex
		BabyInfoActivity again = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		assertEquals("豆豆", ((EditText) again.findViewById(R.id.Etxt_nicheng)).getText().toString());
		assertEquals(date, ((TextView) again.findViewById(R.id.Etxt_birthday)).getText().toString());
		// A form built again marks the saved sex with the "on" drawable.
		assertEquals(R.drawable.pic_babyinfo_rabtn_on, shadowOf(again.findViewById(R.id.btn_bi_female).getBackground()).getCreatedFromResId());
		UserCentre u = Robolectric.buildActivity(UserCentre.class).setup().get();
		assertEquals(R.drawable.girl_imageview, shadowOf(((ImageView) u.findViewById(R.id.user_sex_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dateChecks() {
		BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		// Ok with no date shows data_is_not.
		a.findViewById(R.id.btn_bi_ok).performClick();
		assertEquals(a.getString(R.string.data_is_not), ShadowToast.getTextOfLatestToast());
		// Tomorrow is in the future and gives time_over.
		pick(a, 0, 1);
		a.findViewById(R.id.btn_bi_ok).performClick();
		assertEquals(a.getString(R.string.time_over), ShadowToast.getTextOfLatestToast());
		// Seven years back is past the age range: over_time, and no activity is started.
		pick(a, 7, 0);
		a.findViewById(R.id.btn_bi_ok).performClick();
		assertEquals(a.getString(R.string.over_time), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// six years and eleven months is over the age too
		pick(a, 7, 20);
		a.findViewById(R.id.btn_bi_ok).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// six years (72 months) is the last age the test takes
		pick(a, 6, 0);
		a.findViewById(R.id.btn_bi_ok).performClick();
		assertEquals(BabyQuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dayWheelFollowsTheMonth() {
		// Picks January 31 (day index 30) and then April. The day wheel shrinks to 30 items and
		// its selection drops to index 29, the 30th, so the confirmed text ends in "-4-30".
		BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		a.findViewById(R.id.Etxt_birthday).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		WheelView month = (WheelView) d.findViewById(R.id.wv_month), day = (WheelView) d.findViewById(R.id.wv_day);
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		month.setCurrentItem(3);
		assertEquals(30, day.getAdapter().getItemsCount());
		assertEquals(29, day.getCurrentItem());
		d.findViewById(R.id.btn_date_ok).performClick();
		String text = ((TextView) a.findViewById(R.id.Etxt_birthday)).getText().toString();
		// Only the part from the first '-' is compared, so the year the wheel starts on does not
		// matter.
		assertEquals("-4-30", text.substring(text.indexOf('-')));
	}
}
