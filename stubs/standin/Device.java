// Stand-in for the device: installs the nine programs that Div01 embeds (the packages of its
// arrPackage) in Robolectric's package manager, each with every stand-in screen of stubs/.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LoadedApk;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

public class Device {
	public static final String[] PACKAGES = { "com.idriver", "com.idriverB", "com.idriverC",
		"com.logisoft.SmartAndroid1", "com.logisoft.SmartAndroid2", "com.logisoft.SmartAndroid3",
		"com.kyo", "kr.Call1000g", "com.jway.callmaner.activity" };

	static final String[] SCREENS = { "com.idriver.Idriver", "com.idriver.Order.OrderListAct",
		"com.idriverB.Idriver", "com.idriverC.Idriver", "com.logisoft.LogiD.OrderFormView2_1D",
		"com.kyo.G365a", "kr.Call1000g.Idriver", "com.jway.callmaner.activity.AActivity" };

	public static void install(Context context, int versionCode) {
		PackageManager pm = context.getPackageManager();
		for (int i = 0; i < PACKAGES.length; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = PACKAGES[i];
			info.versionCode = versionCode;
			// the app's own ApplicationInfo (and so its uid) under the program's name, so that
			// Robolectric runs the program's screens in this process
			info.applicationInfo = new ApplicationInfo(context.getApplicationInfo());
			info.applicationInfo.packageName = PACKAGES[i];
			info.activities = new ActivityInfo[SCREENS.length];
			for (int j = 0; j < SCREENS.length; j++) {
				info.activities[j] = new ActivityInfo();
				info.activities[j].packageName = PACKAGES[i];
				info.activities[j].name = SCREENS[j];
			}
			shadowOf(pm).installPackage(info);
			// with the app's own Application
			ReflectionHelpers.<Map<String, Application>>getStaticField(LoadedApk.class, "sApplications")
				.put(PACKAGES[i], (Application) context.getApplicationContext());
		}
	}
}
