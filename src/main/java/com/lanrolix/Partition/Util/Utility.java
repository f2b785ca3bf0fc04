package com.lanrolix.Partition.Util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanrolix.Partition.Div;

import java.util.Timer;

public class Utility {
	public SharedPreferences prefs;
	public Intent callIntent;
	
	public static Div div;
	public static Activity div01;
	
	public static Timer delayT, checkT;
	
	public static boolean bFirst = true;
	public static boolean bCallManner = false;
	public static boolean bChangeScreen = false;
	public static boolean bLogin = false;
	
	public static int nTargetLaunch1, nTargetLaunch2, nTargetLaunch3;
	
	// The call manager (arrPackage[8]): its main screen and the two screens that Div01 and Div02
	// wait for on top.
	public static String sCallPk = "com.jway.callmaner.activity";
	public static String sCallMa = sCallPk + ".AActivity";
	public static String sCallMa1 = sCallPk + ".BActivity";
	public static String sCallMa2 = sCallPk + ".CActivity";
	
	public static void Logd(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void Loge(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	// Closes the split and ends the app, as Div01's menu option 4 does.
	public void DivideClose(Activity act) {
		act.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
