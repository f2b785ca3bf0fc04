/*
 * Starts an outside screen, then polls the foreground task until that screen gives way, and
 * returns control to Div01. onCreate loads saved options, launches the activity named by
 * util.sCallPk and util.sCallMa, and schedules a poll on the shared static Utility.delayT. The
 * poll calls isCallMaActivity, which also sets util.bChangeScreen. Once that check returns false,
 * sendAct saves the options, starts Div01 and finishes. onActivityResult runs a similar poll on
 * its own timer when request code 0 comes back.
 */
package com.lanrolix.Partition;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrolix.Partition.Util.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Div02 extends ActivityGroup {
	
	View 				viewTop;
	Intent 				intent;
	LinearLayout 		topLayout;
	Window 				win;
	Window 				winTop;
	WindowManager 		winManager;
	LocalActivityManager actManager;
	ActivityManager 	am;
	
	Utility 			util = new Utility();
	Handler 			mHandler = new Handler();
	
	/**
	 * Read from the saved options in onCreate and written back unchanged by sendAct; sLaunch
	 * defaults to "2".
	 */
	boolean 			bGuArea = false;
	String 				sLaunch = "";
	
	boolean 			bCall = true;
	boolean 			bFirst = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		util.prefs = getSharedPreferences("IPartitionOption", MODE_PRIVATE);
		sLaunch = util.prefs.getString("launch", "2");
		
		bGuArea = util.prefs.getBoolean("bGuArea", false);
		
		win = getWindow();
		topLayout = (LinearLayout) findViewById(R.id.layouttop);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		actManager = getLocalActivityManager();
		
		util.callIntent = new Intent();
		ComponentName callCompo = new ComponentName(util.sCallPk, util.sCallMa);
		util.callIntent.setComponent(callCompo);
		
		// Cleared before the launch so isCallMaActivity can record, by setting it, that a
		// follow-on screen has reached the top.
		util.bChangeScreen = false;		
		startActivity(util.callIntent);
		
		// Cancelling any timer left on the shared static field keeps an earlier poll from also
		// calling sendAct.
		if(Utility.delayT != null) {
			Utility.delayT.cancel();
			Utility.delayT = null;
		}
		
		Utility.delayT = new Timer();                        // 실행시간 설정
		// The first tick comes at 3 s, then one every second. Ticks at 3, 4 and 5 s count nTime
		// down to 0 and still run the check so bChangeScreen gets set. The 6 s tick decides, and a
		// true result restarts the count, so the next decision comes 4 s later.
		Utility.delayT.schedule(new TimerTask() { 
			int nTime = 3; 
			@Override
			public void run() { 
				if (nTime <= 0) {
					if (isCallMaActivity(Div02.this) == true) {						// 아직 화면이 떠 있으면...
						nTime = 3;
					} else {
						Utility.delayT.cancel(); 
						sendAct();
					}
				} else { 
					isCallMaActivity(Div02.this);
					nTime--; 
				} 
				
				
			} 
		}, 3000, 1000); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent acIntent) {      
		util.Logd("result", "requestCode >> " + requestCode);
		util.Logd("result", "resultCode >> " + resultCode);
		if (requestCode == 0) {
			// This is a local timer, so it leaves Utility.delayT alone; its countdown ticks skip
			// the check.
			final Timer delayT = new Timer();		// 실행시간 설정
			delayT.schedule(new TimerTask() { 
				int nTime = 3; 
				public void run() { 
					if (nTime <= 0) {
						if (isCallMaActivity(Div02.this) == true) {				// 아직 화면이 떠 있으면...
							nTime = 3;
						} else {
							delayT.cancel(); 
							sendAct();
							
						}
					} else { 
						nTime--; 
					} 
				} 
			}, 3000, 1000); 
		}
	}
	
	/**
	 * commit writes synchronously, so Div01 sees the saved values when it starts; bCall is forced
	 * true and bRestart false.
	 */
	protected void sendAct() {
		
		util.Loge("nTime", "sendAct");
		SharedPreferences.Editor ed = util.prefs.edit();
		ed.putString("launch", sLaunch);
		ed.putBoolean("bCall", true);
		ed.putBoolean("bGuArea", bGuArea);
		ed.putBoolean("bRestart", false);
		// complete writing the new preference
		ed.commit(); 
		
		Intent intent = new Intent(util.div, Div01.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key goes to topLayout and super is skipped, so the activity's own key handling,
		// back included, never runs.
		return topLayout.dispatchKeyEvent(event);
	}
	
	/**
	 * Checks only the foremost task. Returns false, and sets util.bChangeScreen, when its top
	 * activity is util.sCallMa1 or util.sCallMa2. Anything else returns true, including an empty
	 * list or util.sCallMa on top. The ActivityManager is cached in am after the first lookup.
	 */
	public boolean isCallMaActivity(Context mContext) {
        boolean isCaMaActivity = true;
        if (am == null) {
        	am = (ActivityManager)mContext.getSystemService(ACTIVITY_SERVICE);
        }
        
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
			if (info == null) continue;
			
			String sTopClass = info.topActivity.getClassName();
			util.Logd("RunningTaskInfo", "base, top >> " + info.baseActivity.getClassName() + "," + info.topActivity.getClassName());
			
			if (sTopClass.equals(util.sCallMa) && util.bChangeScreen == true) {
				// the called screen has already been shown and is still on top
			} else if (sTopClass.equals(util.sCallMa1)) {
				util.bChangeScreen = true;
				isCaMaActivity = false;
				break;
			} else if (sTopClass.equals(util.sCallMa2)) {
				util.bChangeScreen = true;
				isCaMaActivity = false;
				break;
			}
			
			util.Logd("activity", "" + isCaMaActivity);
		}
        
        return isCaMaActivity;
    }
}
