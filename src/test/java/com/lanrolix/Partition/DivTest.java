/*
 * Tests Div's start screen and login path under Robolectric. A loopback ServerSocket on the app's
 * configured port plays the login server, or stays absent for the no-server case. Pressing Start
 * saves the settings and runs the NetWorker login. Phone.dialogText then runs the main looper
 * until the resulting dialog appears. getNotice is called directly to check the choice between
 * Div02 and Div01.
 */
package com.lanrolix.Partition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanrolix.Partition.Util.Utility;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.LoginServer;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class DivTest {
	Div div;

	@Before
	public void setUp() {
		// bLogin is static, so it is reset before each test.
		Utility.bLogin = false;
		div = Robolectric.buildActivity(Div.class).setup().get();
		// Authentication sends this ANDROID_ID, which the refusing server repeats in its message.
		Settings.Secure.putString(div.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
	}

	ServerSocket server() throws Exception {
		return new ServerSocket(div.getResources().getInteger(R.integer.server_port), 50, InetAddress.getLoopbackAddress());
	}

	String login() throws Exception {
		div.findViewById(R.id.btnStart).performClick();
		// Waits up to 5 s, running the main looper, for the dialog that handler shows.
		return Phone.dialogText(5000);
	}

	@Test
	public void loginRefusedByServerShowsItsMessageAndEndsOnOk() throws Exception {
		try (ServerSocket server = server()) {
			new Thread(() -> {
				try {
					LoginServer.serve(server);
				} catch (Exception e) {
				}
			}).start();
			// The reply starts with '1', so the handler shows the server's text as a what-1
			// dialog.
			assertEquals("등록되지 않은 기기입니다: device-42", login());
		}
		// A refused login starts neither Div01 nor Div02.
		assertNull(shadowOf(div).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(div.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void noServerAsksToCheckTheSignal() throws Exception {
		// With no listener, connect_02 fails and the network-error message asks the user to check
		// the signal.
		assertTrue(login().startsWith("휴대기기의 신호 및 데이터 접속 상태를 확인하세요!"));
	}

	@Test
	public void updateReplyAndBrokenReply() throws Exception {
		try (ServerSocket server = server()) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					// The first connection gets "3" with no message, the update case. The second
					// is closed without a reply, which ends in the network error coded N01.
					new PrintWriter(s.getOutputStream(), true).println("3");
				} catch (Exception e) {
				}
				try (Socket s = server.accept()) {
				} catch (Exception e) {
				}
			}).start();
			assertTrue(login().startsWith("I-파티션이 업데이트 되었습니다."));
			// This clears the first dialog so that dialogText returns only the next one.
			ShadowAlertDialog.reset();
			assertTrue(login().contains("(N01)"));
		}
	}

	@Test
	public void startSavesSettingsAndNoticeStartsBySavedCallManner() throws Exception {
		((RadioGroup) div.findViewById(R.id.groupLaunch)).check(R.id.radio3);
		((Spinner) div.findViewById(R.id.spinTarget1)).setSelection(2);
		((Spinner) div.findViewById(R.id.spinTarget2)).setSelection(8);
		((Spinner) div.findViewById(R.id.spinTarget3)).setSelection(3);
		((CheckBox) div.findViewById(R.id.checkCall)).setChecked(true);
		// Start is pressed only for its saving step, and the dialog it leads to is not checked.
		login();
		SharedPreferences prefs = div.getSharedPreferences("IPartitionOption", 0);
		assertEquals("3", prefs.getString("launch", ""));
		assertEquals(2, prefs.getInt("TargetProg1", -1));
		assertEquals(8, prefs.getInt("TargetProg2", -1));
		assertEquals(3, prefs.getInt("TargetProg3", -1));

		div.getNotice(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Div02.class.getName(), shadowOf(div).getNextStartedActivity().getComponent().getClassName());

		// Changing only the stored bCall switches the started screen, since getNotice reads prefs
		// and not the checkbox.
		prefs.edit().putBoolean("bCall", false).commit();
		div.getNotice(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Div01.class.getName(), shadowOf(div).getNextStartedActivity().getComponent().getClassName());
	}
}
