/*
 * Exercises the home screen's update check and apk download, its one-time ad, the about, guide,
 * settings, feedback and company-sharing screens, and the no-network warning, all against the stub
 * server. Each test starts the server and deletes the downloaded apk, so size checks only see that
 * test's download. The helpers set the installed version name through the shadow package manager,
 * wait for a started intent, and pump the main looper with short sleeps so replies made on other
 * threads get delivered. Logged-in state is set through UserDatas, and a route added to the stub's
 * CUT set is removed again in finally.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.activity.wxapi.WXEntryActivity;
import com.SolneTia.override.MyViewPager;
import com.SolneTia.override.NoWifiDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.HomeRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The file the update download writes to; the tests check its size and the path in the install
	 * intent.
	 */
	private final File apk = new File("/mnt/sdcard/bear_phone/tywhbear.apk");

	@Before
	public void server() {
		StubServer.start();
		apk.delete();
	}

	/** The version the package manager reports for the installed app (an older install sees the update). */
	private void installed(String versionName) {
		// Edits the package info the app reads about itself. "5.0" makes the stub's offered
		// version newer; tests that skip this expect no update.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = versionName;
	}

	private static Intent next(Activity a) throws Exception {
		// The install start comes after the download ends, on a later looper turn; peeking leaves
		// the intent queued so the get call can return and remove it.
		Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Lets the replies to the requests a screen sent at its start arrive. */
	static void settle() throws Exception {
		// Twenty rounds of idling plus a 50 ms sleep give network threads about a second to post
		// replies, and each posted reply runs on the next idle.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void homeDownloadsAndInstallsANewerVersion() throws Exception {
		installed("5.0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent install = next(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install data carries the app's package name as its authority.
		assertEquals("com.SolneTia.activity", install.getData().getAuthority());
		// The full 204800-byte body must be on disk before the label can read 100%.
		assertEquals(204800, apk.length());
		assertEquals("100%", MainActivity.apk_download_pesnet.getText().toString());
		// dlg and apk_download_pesnet are static fields of MainActivity, so they refer to the
		// dialog and label of the most recently created home screen.
		assertEquals(ShadowDialog.getLatestDialog(), MainActivity.dlg);
		assertFalse(MainActivity.dlg.isShowing());
	}

	@Test
	public void homeAdOpensInWebViewOnceAndNoUpdateWhenCurrent() throws Exception {
		UserDatas.setIsAdShow(true, ctx); // as WelcomeActivity does on a later run
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View ad = main.findViewById(R.id.main_ad);
		// The ad only becomes visible after its reply arrives.
		Idle.until(() -> ad.getVisibility() == View.VISIBLE);
		ad.performClick();
		Intent toWeb = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), toWeb.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
		// The web view loads the ad's URL, and the title bar shows the ad's title.
		assertEquals(StubServer.url("ad/main_1.html"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("小笨熊亲子阅读节", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
		web.findViewById(R.id.top_break).performClick();
		assertTrue(web.isFinishing());

		// A second home screen must keep the ad hidden, leave the update dialog closed and start
		// nothing.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals(View.GONE, again.findViewById(R.id.main_ad).getVisibility());
		assertFalse(MainActivity.dlg.isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aboutDownloadsANewerVersionAndShowsTheGuideAgain() throws Exception {
		installed("5.0");
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("当前版本：5.0", ((TextView) about.findViewById(R.id.au_version)).getText().toString());
		// The new-version mark appears once the check reply offers a newer version; only then does
		// tapping check-update download.
		Idle.until(() -> about.findViewById(R.id.au_checknew).getVisibility() == View.VISIBLE);
		about.findViewById(R.id.au_checkupdate).performClick();
		Intent install = next(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(204800, apk.length());
		// au_checknumber and mprogress are static fields holding the about screen's download label
		// and progress bar.
		assertEquals("100%", AboutUsActivity.au_checknumber.getText().toString());
		assertEquals(100, AboutUsActivity.mprogress.getProgress());

		about.findViewById(R.id.au_pagetowelcom).performClick();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		((MyViewPager) guide.findViewById(R.id.guide_viewpage)).setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(1).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void anUpdateCutShortIsNotInstalled() throws Exception {
		installed("5.0");
		// With the route in CUT the download stops part way, so the label reaches only 50% and no
		// install starts; removing it in finally lets other tests download in full.
		StubServer.CUT.add("main/get_apk");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Idle.until(() -> "50%".equals(MainActivity.apk_download_pesnet.getText().toString()));
			// settle gives any late install start time to show up before the test checks that none
			// happened.
			settle();
			assertFalse(MainActivity.dlg.isShowing());
			assertNull(shadowOf(main).getNextStartedActivity());

			AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
			Idle.until(() -> about.findViewById(R.id.au_checknew).getVisibility() == View.VISIBLE);
			about.findViewById(R.id.au_checkupdate).performClick();
			Idle.until(() -> "50%".equals(AboutUsActivity.au_checknumber.getText().toString()));
			settle();
			assertNull(shadowOf(about).getNextStartedActivity());
		} finally {
			StubServer.CUT.remove("main/get_apk");
		}
	}

	@Test
	public void aboutSaysNewestWhenTheServerHasTheSameVersion() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		settle();
		about.findViewById(R.id.au_checkupdate).performClick();
		// Without a call to installed() the version matches the server's, so check-update gives a
		// toast, no mark and no start.
		assertEquals("当前已经是最新版本！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, about.findViewById(R.id.au_checknew).getVisibility());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void feedbackRefusesEmptyTextAndStoresTheRest() throws Exception {
		PostFeedbackActivity feedback = Robolectric.buildActivity(PostFeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.feedback_send).performClick();
		assertEquals("反馈内容不能为空..", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("Q&A里的儿歌视频打不开");
		feedback.findViewById(R.id.feedback_send).performClick();
		assertTrue(feedback.isFinishing());
		// HomeRoutes.feedback holds the bodies the stub received; with nobody logged in, the post
		// carries UserId "0".
		Idle.until(() -> HomeRoutes.feedback.stream().anyMatch(f -> "Q&A里的儿歌视频打不开".equals(f.get("WFeedbackContent"))
				&& "0".equals(f.get("UserId"))));
	}

	@Test
	public void settingsKeepEyeShieldOpenFeedbackAndAboutAndStopTheMusicAfterTheMinutesTyped() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.open_close_eyeshield).performClick();
		assertFalse(UserDatas.getSettingCloseScreen(ctx));
		setting.findViewById(R.id.feedback_relativelayout).performClick();
		assertEquals(PostFeedbackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		EditText minutes = (EditText) setting.findViewById(R.id.close_time_text);
		minutes.setText("1");
		// Pressing Done twice must still arm only one timer; the second check after the stop
		// proves it.
		minutes.onEditorAction(EditorInfo.IME_ACTION_DONE);
		minutes.onEditorAction(EditorInfo.IME_ACTION_DONE); // pressed twice: still one timer
		Intent stop = null;
		// Up to 700 rounds of a 100 ms sleep plus an idle, about 70 s of real time, cover the
		// one-minute timer; each round checks for a stopped service.
		for (int i = 0; i < 700 && stop == null; i++) { // a minute
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			stop = shadowOf(setting).getNextStoppedService();
		}
		// The stop intent resolves to the music service, and the minutes box is cleared when the
		// timer fires; a further settle finds no second stop.
		assertEquals("com.SolneTia.service.MusicService", ctx.getPackageManager().resolveService(stop, 0).serviceInfo.name);
		assertEquals("", minutes.getText().toString());
		settle();
		assertNull(shadowOf(setting).getNextStoppedService());
	}

	@Test
	public void companySharesTheUsersReferralLinkAndAFriendRedeemsItsCode() throws Exception {
		UserDatas.setLogin(ctx, true);
		UserDatas.setUserId(ctx, "1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_company).performClick();
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		company.findViewById(R.id.canbtn).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Each share is appended to this list, so the last entry is the one this tap made.
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.SolneTia.activity").shared;
		SocializeEntity link = shared.get(shared.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, link.platform);
		// The code is everything after "code=" in the target URL, and the +5 skips those five
		// characters; the same code must appear in the share text.
		String code = link.targetUrl.substring(link.targetUrl.indexOf("code=") + 5);
		assertTrue(link.text.contains(code));

		// Switching to user 1002 lets a different account redeem the first user's code.
		UserDatas.setUserId(ctx, "1002");
		CompanyCodeActivity friend = Robolectric.buildActivity(CompanyCodeActivity.class).setup().get();
		((EditText) friend.findViewById(R.id.textmy)).setText(code);
		friend.findViewById(R.id.myokbtn).performClick();
		Idle.until(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void companySendsAGuestToLoginThenSharesTheUsersLink() throws Exception {
		// The list persists across tests, so its size before the tap is the baseline rather than
		// zero.
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.SolneTia.activity").shared;
		int before = shared.size();
		ActivityController<CompanyActivity> ctl = Robolectric.buildActivity(CompanyActivity.class).setup();
		CompanyActivity company = ctl.get();
		company.findViewById(R.id.canbtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, shared.size());

		// logged in and back: the first tap shares this user's own code
		Idle.until(AccountLoginTest.login("dongdong", "abc123")::isFinishing);
		ctl.pause().resume();
		settle();
		company.findViewById(R.id.canbtn).performClick();
		SocializeEntity link = shared.get(shared.size() - 1);
		// shareCode gives the code expected for user 1003, which the link and its text must both
		// carry.
		String code = AccountCodeTest.shareCode("1003");
		assertTrue(link.targetUrl.endsWith("code=" + code));
		assertTrue(link.text.contains(code));
	}

	@Test
	public void companyOpenedAgainAnswersAShareOnce() throws Exception {
		UserDatas.setLogin(ctx, true);
		UserDatas.setUserId(ctx, "1001");
		ActivityController<CompanyActivity> first = Robolectric.buildActivity(CompanyActivity.class).setup();
		settle();
		// Counts the toasts one tap raises on a first screen; a second screen, opened after the
		// first is destroyed, must raise the same number, not one more per earlier instance.
		int before = ShadowToast.shownToastCount();
		first.get().findViewById(R.id.canbtn).performClick();
		int once = ShadowToast.shownToastCount() - before;
		first.pause().stop().destroy();
		CompanyActivity again = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		settle();
		before = ShadowToast.shownToastCount();
		again.findViewById(R.id.canbtn).performClick();
		assertEquals(once, ShadowToast.shownToastCount() - before);
	}

	@Test
	public void microSettingAndWeChatCallbackAreReachable() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_micromesetting).performClick();
		Intent toMe = shadowOf(main).getNextStartedActivity();
		assertEquals(MicroMeSettingActivity.class.getName(), toMe.getComponent().getClassName());
		MicroMeSettingActivity me = Robolectric.buildActivity(MicroMeSettingActivity.class, toMe).setup().get();
		me.findViewById(R.id.top_break2).performClick();
		assertTrue(me.isFinishing());

		// The callback screen must be exported so another app can start it, and when started with
		// no extras it finishes at once.
		assertTrue(ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, WXEntryActivity.class), 0).exported);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void homeWarnsWithoutNetworkAndItsRotateButtonOpensAndClosesTheBar() throws Exception {
		// With no active network, the home screen opens the no-network dialog as it starts.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NoWifiDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		View bar = main.findViewById(R.id.main_utilbar);
		assertEquals(View.GONE, bar.getVisibility());
		// Each click on the rotate button flips the bar between gone and visible.
		main.findViewById(R.id.main_rotate).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		main.findViewById(R.id.main_rotate).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}
}
