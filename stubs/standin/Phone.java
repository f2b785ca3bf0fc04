// Stand-in for the phone: under Robolectric, starts the launcher activity that the app's manifest
// names, with the device id given on the command line, presses Start with the stored settings,
// lets the login finish and prints the text of the dialog that the app shows.
// Run (with the login stand-in started): mvn -q test-compile exec:java -Dexec.args=DEVICE_ID
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lanrolix.Partition.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static void main(String[] args) {
		System.setProperty("phone.deviceId", args.length > 0 ? args[0] : "phone-0001");
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
			System.getProperty("phone.deviceId"));
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity app = Robolectric.buildActivity(
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		app.findViewById(R.id.btnStart).performClick();
		System.out.println(dialogText(10000));
	}

	// Runs the main thread until the app shows a dialog, and gives its text.
	public static String dialogText(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null) {
				return shadowOf(dialog).getMessage().toString();
			}
		}
		throw new AssertionError("no dialog in " + millis + " ms");
	}
}
