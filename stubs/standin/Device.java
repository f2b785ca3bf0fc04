// Stand-in for the device: installs the nine programs that Div01 embeds (the packages of its
// arrPackage) in Robolectric's package manager, each with every stand-in screen of stubs/.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = PACKAGES[i];
			info.applicationInfo.uid = 10100 + i;
			shadowOf(pm).installPackage(info);
			for (String screen : SCREENS) {
				ActivityInfo activity = new ActivityInfo();
				activity.packageName = PACKAGES[i];
				activity.name = screen;
				// the app's own, so that Robolectric loads the screen from this class path
				activity.applicationInfo = context.getApplicationInfo();
				shadowOf(pm).addOrUpdateActivity(activity);
			}
		}
	}
}
