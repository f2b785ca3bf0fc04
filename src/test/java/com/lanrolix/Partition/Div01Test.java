/*
 * Drives Div01, the split screen, under Robolectric. Each test first builds Div so that
 * Utility.div and the shared preferences exist. split then installs the embedded packages at a
 * chosen versionCode, writes the settings as Div saves them, and builds Div01. The tests check
 * pane classes, heights and extras, menu and key routing, process kill, and the timer-driven
 * restart when a call-manager screen comes on top. They also cover Div02's start of the call
 * manager and then the split. Because Utility's fields are static, setUp and tearDown reset bFirst
 * and cancel its timers between tests.
 */
package com.lanrolix.Partition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.lanrolix.Partition.Util.Utility;

import java.util.Collections;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.Device;
import standin.StubApp;

@RunWith(RobolectricTestRunner.class)
public class Div01Test {
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// bFirst is static and outlives each test, so it goes back to its initial true.
		Utility.bFirst = true;
		// Div01 and NetWorker reach the start screen through this static field. prefs opens the
		// same file Div reads and writes.
		Utility.div = Robolectric.buildActivity(Div.class).setup().get();
		prefs = Utility.div.getSharedPreferences("IPartitionOption", 0);
	}

	@After
	public void tearDown() {
		// The timers are static and run in real time; cancelling them keeps one test's tasks from
		// firing into the next.
		for (Timer timer : new Timer[] { Utility.checkT, Utility.delayT }) {
			if (timer != null) timer.cancel();
		}
	}

	// The settings as Div saves them, the programs installed, then the split screen.
	Div01 split(String launch, int target1, int target2, int target3, boolean bCall, int versionCode) {
		// Packages and settings must be in place before setup() runs Div01's onCreate.
		Device.install(Utility.div, versionCode);
		prefs.edit().putString("launch", launch).putInt("TargetProg1", target1).putInt("TargetProg2", target2)
			.putInt("TargetProg3", target3).putBoolean("bCall", bCall).commit();
		return Robolectric.buildActivity(Div01.class).setup().get();
	}

	/**
	 * Each pane is a LocalActivityManager activity under the id "topH", "topM" or "topL".
	 */
	static StubApp pane(Div01 div01, String id) {
		return (StubApp) div01.getLocalActivityManager().getActivity(id);
	}

	/**
	 * Height and visibility are read from the decor view's parent, the container the pane sits in.
	 */
	static void assertPane(Div01 div01, String id, String screen, int height) {
		StubApp app = pane(div01, id);
		assertEquals(screen, app.getClass().getName());
		View parent = (View) app.getWindow().getDecorView().getParent();
		assertEquals(height, parent.getLayoutParams().height);
		assertEquals(View.VISIBLE, parent.getVisibility());
	}

	@Test
	public void twoPanesHalfEach() {
		Div01 div01 = split("2", 0, 6, 0, false, 41950);
		// screen_height is cast to int before dividing. For example, 800 gives 400 for each of two
		// panes, or 266 for each of three.
		int half = (int) div01.screen_height / 2;
		assertPane(div01, "topH", "com.idriver.Order.OrderListAct", half);
		assertPane(div01, "topL", "com.kyo.G365a", half);
		assertEquals(View.GONE, div01.middleLayout.getVisibility());
		// Only the top pane's extras carry IPartitionUse, while only the lower pane carries
		// IPartition set to true.
		Bundle top = pane(div01, "topH").getIntent().getExtras();
		assertTrue(top.getBoolean("IPartitionUse"));
		assertFalse(top.containsKey("IPartition"));
		assertTrue(pane(div01, "topL").getIntent().getBooleanExtra("IPartition", false));
	}

	@Test
	public void threePanesThirdsWithLogiExtrasAndClassByVersion() {
		// The versionCode 41949 is one below the other tests' 41950, and it turns the top pane's
		// screen from OrderListAct to Idriver. Targets 3 and 5 map to PROG_LOGI_id 1 and 3 and to
		// strProgType "A" and "C".
		Div01 div01 = split("3", 0, 3, 5, false, 41949);
		int third = (int) div01.screen_height / 3;
		assertPane(div01, "topH", "com.idriver.Idriver", third);
		assertPane(div01, "topM", "com.logisoft.LogiD.OrderFormView2_1D", third);
		assertPane(div01, "topL", "com.logisoft.LogiD.OrderFormView2_1D", third);
		Intent middle = pane(div01, "topM").getIntent();
		assertEquals("com.logisoft.SmartAndroid1", middle.getComponent().getPackageName());
		assertEquals(1, middle.getIntExtra("PROG_LOGI_id", 0));
		assertEquals("스마트D1", middle.getStringExtra("P1"));
		assertEquals("A", middle.getStringExtra("strProgType"));
		assertEquals(3, pane(div01, "topL").getIntent().getIntExtra("PROG_LOGI_id", 0));
		assertEquals("C", pane(div01, "topL").getIntent().getStringExtra("strProgType"));
	}

	/**
	 * Only an ACTION_DOWN event is sent, and it is enough for the pane to record lastKey.
	 */
	void key(Div01 div01, int code) {
		div01.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void optionsMenuShowsOnePaneFullAndKeysFollowIt() {
		Div01 div01 = split("3", 1, 7, 2, false, 41950);
		// Item 1 leaves only the top pane, item 3 only the bottom and item 5 only the middle. Item
		// 2 restores thirds, and item 4 ends the app. Keys go to whichever single pane is shown,
		// and back to topH after item 2.
		shadowOf(div01).clickMenuItem(1);
		assertEquals(View.GONE, div01.middleLayout.getVisibility());
		assertEquals(View.GONE, div01.bottomLayout.getVisibility());
		key(div01, KeyEvent.KEYCODE_A);
		assertEquals(KeyEvent.KEYCODE_A, pane(div01, "topH").lastKey.getKeyCode());

		shadowOf(div01).clickMenuItem(3);
		assertEquals(View.GONE, div01.topLayout.getVisibility());
		assertEquals(View.GONE, div01.middleLayout.getVisibility());
		key(div01, KeyEvent.KEYCODE_B);
		assertEquals(KeyEvent.KEYCODE_B, pane(div01, "topL").lastKey.getKeyCode());

		shadowOf(div01).clickMenuItem(5);
		assertEquals(View.VISIBLE, div01.middleLayout.getVisibility());
		assertEquals(View.GONE, div01.bottomLayout.getVisibility());
		key(div01, KeyEvent.KEYCODE_C);
		assertEquals(KeyEvent.KEYCODE_C, pane(div01, "topM").lastKey.getKeyCode());

		shadowOf(div01).clickMenuItem(2);
		int third = (int) div01.screen_height / 3;
		assertPane(div01, "topH", "com.idriver.Order.OrderListAct", third);
		assertPane(div01, "topM", "kr.Call1000g.Idriver", third);
		assertPane(div01, "topL", "com.idriver.Order.OrderListAct", third);
		key(div01, KeyEvent.KEYCODE_D);
		assertEquals(KeyEvent.KEYCODE_D, pane(div01, "topH").lastKey.getKeyCode());

		shadowOf(div01).clickMenuItem(4);
		// ShadowProcess records killProcess instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void volumeDownGoesAsVolumeUpToTheOtherPaneAndBackEnds() {
		Div01 two = split("2", 0, 6, 0, false, 41950);
		// Volume-down reaches the second pane as volume-up. With two panes that is topL, and with
		// three it is topM. The third pane gets nothing.
		key(two, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, pane(two, "topL").lastKey.getKeyCode());
		assertNull(pane(two, "topH").lastKey);

		// The same test builds a second Div01, so bFirst is reset again first.
		Utility.bFirst = true;
		Div01 three = split("3", 0, 6, 7, false, 41950);
		key(three, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, pane(three, "topM").lastKey.getKeyCode());
		assertNull(pane(three, "topL").lastKey);

		key(three, KeyEvent.KEYCODE_BACK);
		assertTrue(three.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Fakes the running-task list so that getTopAct sees the given call-manager screen on top.
	 */
	static void topActivity(Context context, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(Utility.sCallPk, className);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
			.setTasks(Collections.singletonList(task));
	}

	// Waits, as the code's timers run in real time, for the activity to start another, running
	// what they hand to the main thread.
	static Intent started(Activity activity, long millis) throws InterruptedException {
		Intent intent = null;
		// The loop polls every 20 ms and returns null if nothing starts before the deadline.
		for (long end = System.currentTimeMillis() + millis; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	@Test
	public void callManagerScreenOnTopRestartsTheSplit() throws Exception {
		// Target 8 is the call manager. With bCall set, the top pane carries IPartition, which in
		// the other splits only the lower pane has.
		Div01 div01 = split("2", 0, 8, 0, true, 41950);
		assertTrue(pane(div01, "topH").getIntent().getBooleanExtra("IPartition", false));
		topActivity(div01, Utility.sCallMa1);
		// The wait gives the real-time timer time to see the call-manager screen on top.
		Thread.sleep(1500);
		// the timer leaves the restart to the main thread
		assertNull(shadowOf(div01).getNextStartedActivity());
		// Running the main looper carries out the restart, which starts Div01 again and stores the
		// screen in CallMaClass and bRestart as true.
		Intent restart = started(div01, 3000);
		assertEquals(Div01.class.getName(), restart.getComponent().getClassName());
		assertEquals(Utility.sCallMa1, prefs.getString("CallMaClass", ""));
		assertTrue(prefs.getBoolean("bRestart", false));
	}

	@Test
	public void callMannerThreePanesWithoutTheBottomProgram() {
		Device.install(Utility.div, 41950);
		// With the bottom program (target 7) removed, its layout stays empty while the other two
		// panes keep their thirds.
		shadowOf(Utility.div.getPackageManager()).removePackage("kr.Call1000g");
		prefs.edit().putString("launch", "3").putInt("TargetProg2", 6).putInt("TargetProg3", 7).putBoolean("bCall", true).commit();
		Div01 div01 = Robolectric.buildActivity(Div01.class).setup().get();
		assertPane(div01, "topH", "com.idriver.Order.OrderListAct", (int) div01.screen_height / 3);
		assertPane(div01, "topM", "com.kyo.G365a", (int) div01.screen_height / 3);
		assertEquals(0, div01.bottomLayout.getChildCount());
	}

	@Test
	public void div02StartsTheCallManagerThenTheSplitWhenItsScreenIsOnTop() throws Exception {
		// Only launch is saved here. Div02 itself stores bCall as true and bRestart as false, and
		// it keeps launch.
		prefs.edit().putString("launch", "3").commit();
		Activity div02 = Robolectric.buildActivity(Div02.class).setup().get();
		Intent call = shadowOf(div02).getNextStartedActivity();
		assertEquals(new ComponentName(Utility.sCallPk, Utility.sCallMa), call.getComponent());
		topActivity(div02, Utility.sCallMa1);
		// The wait is longer here because Div02's check runs on its own timer before the split
		// starts.
		Intent split = started(div02, 9000);
		assertEquals(Div01.class.getName(), split.getComponent().getClassName());
		assertTrue(prefs.getBoolean("bCall", false));
		assertEquals("3", prefs.getString("launch", ""));
		assertFalse(prefs.getBoolean("bRestart", true));
	}

	@Test
	public void publicCalls() {
		Div01 div01 = split("2", 0, 6, 0, false, 41950);
		// getProcessList gives the shared uid while the call-manager package is installed, and 0
		// after it is removed.
		assertEquals(Utility.div.getApplicationInfo().uid, div01.getProcessList());
		div01.call_main();
		assertEquals(new ComponentName(Utility.sCallPk, Utility.sCallMa), shadowOf(div01).getNextStartedActivity().getComponent());
		assertNull(div01.getTopAct(div01));
		topActivity(div01, Utility.sCallMa2);
		assertEquals(Utility.sCallMa2, div01.getTopAct(div01));
		shadowOf(div01.getPackageManager()).removePackage(Utility.sCallPk);
		assertEquals(0, div01.getProcessList());
	}
}
