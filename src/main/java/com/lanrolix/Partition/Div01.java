/*
 * Shows up to three other installed apps at once, stacked in top, middle and bottom panes of one
 * screen, by running their activities inside this activity group's local activity manager.
 * onCreate loads saved options (two or three panes, which program goes in each pane, call flags)
 * into fields and Utility statics and fills the package table. onResume rebuilds the panes: it
 * resolves each chosen program's package and class, builds launch intents, starts them under the
 * ids "topH", "topM" and "topL", and places their decor views in the layouts at a share of the
 * screen height. Key events and the options menu then send input to one pane or enlarge it, as
 * tracked by nLayoutTarget. When the call flag is set, prog_height polls the foreground task, and
 * setRepaint drops a pane and restarts this activity when a class named in Utility.sCallMa1 or
 * sCallMa2 comes to the front.
 */
package com.lanrolix.Partition;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrolix.Partition.Util.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as click listener for every Button found under mainLayout, through setOnClickListener
 * in onCreate.
 */
public class Div01 extends ActivityGroup implements View.OnClickListener{
	/**
	 * Holds the preferences handle (util.prefs) that onCreate opens, and that onResume and the
	 * polling timer read and write later.
	 */
	Utility util = new Utility();
	
	LinearLayout mainLayout;
	LinearLayout topLayout, middleLayout, bottomLayout;

	LocalActivityManager actManager;
	
	/**
	 * Kept as fields so showScreen can resend the same intents with different flags without
	 * rebuilding them.
	 */
	Intent intent01, intent02, intent03;
	Window win;
	/**
	 * Decor views of the hosted windows; dispatchKeyEvent and the menu handlers move these same
	 * views between the three layouts.
	 */
	View viewTop, viewMiddle, viewBottom;
	Window winTop, winMiddle, winBottom;
	
	ActivityManager am, topAm, middleAm, bottomAm;
	
	Button btnBottom;
	Button btnMiddle;
	Button btnTop;
	Button btnSetting;
	
	/**
	 * Used only by setRepaint2; it is cancelled before a new timer replaces it, so at most one
	 * repaint timer runs at a time.
	 */
	Timer reTimer;
	
	WindowManager.LayoutParams lParmas;
	/**
	 * Read once in onCreate; every pane height below is derived from it by dividing by 2 or 3.
	 */
	long screen_height;
	
	Context topContext, bottomContext;
	AlertDialog	alert;
	
	/**
	 * mHandler is built with the activity object, on the main thread; the polling TimerTask posts
	 * through it so setRepaint runs on the UI thread rather than the timer thread.
	 */
	Handler handler, mHandler = new Handler();
		
	/**
	 * Index 0 to 8 is the program number stored as TargetProg1..3; arrClass, arrPackgaeName and
	 * the checks for index 8 all use this same numbering.
	 */
	String[] arrPackage = new String[9];
	String[] arrClass = new String[9];
	/**
	 * Only entries 0 to 2 of the old/new class tables are filled; they are chosen by the installed
	 * versionCode in onResume.
	 */
	String[] arrClassOld = new String[9];
	String[] arrClassNew = new String[9];
	String[] arrClassNewB = new String[9];
	String[] arrPackgaeName = new String[9];
	
	/**
	 * 0 means split view, 1 top pane full screen, 2 bottom full, 3 middle full; set by
	 * onOptionsItemSelected and read by dispatchKeyEvent.
	 */
	int nLayoutTarget = 0;
	
	String sPackage, sClass;
	String sPackage2, sClass2;
	String sPackage3, sClass3;
	/**
	 * "3" selects three panes; any other value, including the default "2", gives the two-pane
	 * layout.
	 */
	String sLaunch = "";
	
	boolean bCall = false;
	boolean bGuArea = false;
	boolean bRestart = false;
	boolean bRefreash = false;
	String CallMaClass = "";
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.test);
		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		topLayout = (LinearLayout) findViewById(R.id.layouttop);
		middleLayout = (LinearLayout) findViewById(R.id.layoutmiddle);
		bottomLayout = (LinearLayout) findViewById(R.id.layoutbottom);
				
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		actManager = this.getLocalActivityManager();
		
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
		// Prefs must be opened here before onResume runs, because onResume reads "bRestart" and
		// "CallMaClass" through util.prefs.
		util.prefs = getSharedPreferences("IPartitionOption", MODE_PRIVATE);
		sLaunch = util.prefs.getString("launch", "2");
		
		Utility.bCallManner = util.prefs.getBoolean("bCall", false);
		bCall = Utility.bCallManner;
		
		bGuArea = util.prefs.getBoolean("bGuArea", false);
		bRestart = util.prefs.getBoolean("bRestart", false);
		CallMaClass = util.prefs.getString("CallMaClass", "");
		
		// Stored numbers default to 0 and are used directly as indexes into the 9-entry tables, so
		// only values 0 to 8 are usable.
		Utility.nTargetLaunch1 = util.prefs.getInt("TargetProg1", 0);
		Utility.nTargetLaunch2 = util.prefs.getInt("TargetProg2", 0);
		Utility.nTargetLaunch3 = util.prefs.getInt("TargetProg3", 0);

		setOnClickListener((LinearLayout) findViewById(R.id.mainLayout));
		
		win = this.getWindow();
		// Height in pixels at creation; onConfigurationChanged does not refresh it, so pane sizes
		// keep this value.
		screen_height = win.getWindowManager().getDefaultDisplay().getHeight();
		lParmas = new WindowManager.LayoutParams();
		
		arrPackage[0] = "com.idriver";
		arrPackage[1] = "com.idriverB";
		arrPackage[2] = "com.idriverC";
		arrPackage[3] = "com.logisoft.SmartAndroid1";
		arrPackage[4] = "com.logisoft.SmartAndroid2";
		arrPackage[5] = "com.logisoft.SmartAndroid3";
		arrPackage[6] = "com.kyo";
		arrPackage[7] = "kr.Call1000g";
		arrPackage[8] = "com.jway.callmaner.activity";
		
		arrPackgaeName[0] = "아이콘";
		arrPackgaeName[1] = "아이콘B";
		arrPackgaeName[2] = "아이콘C";
		arrPackgaeName[3] = "로지";
		arrPackgaeName[4] = "로지2";
		arrPackgaeName[5] = "로지3";
		arrPackgaeName[6] = "G365";
		arrPackgaeName[7] = "Call1000g";
		arrPackgaeName[8] = "콜마너";
				
		// Built on the main thread; its only job is to run showScreen for each message posted by
		// setRepaint2's timer.
		handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				showScreen();
			}
		};
	}
	
	/**
	 * Each pane id is destroyed in its own try block, so a failure for one id still lets the
	 * others be destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		
		try {
			actManager.destroyActivity("topH", true);
		} catch(Exception e){};
		
		try {
			actManager.destroyActivity("topL", true);
		} catch(Exception e){};

		try {
			actManager.destroyActivity("topM", true);
		} catch(Exception e){};
	}
	
	/**
	 * Panes are rebuilt only when the call flag is set or on the first resume. Example: with
	 * bCallManner false, the first resume sees bFirst true, rebuilds and clears bFirst; every
	 * later resume returns at once, leaving the panes as they were.
	 */
	public void onResume() {
		super.onResume();
		
		if(!Utility.bCallManner && !Utility.bFirst)
		{
			bRefreash = false;
			return;
		}
		else
			Utility.bFirst = false;
		
		// Reread here because the polling timer in prog_height writes these keys just before it
		// triggers a restart.
		bRestart = util.prefs.getBoolean("bRestart", false);
		CallMaClass = util.prefs.getString("CallMaClass", "");
		
		arrClass[0] = "com.idriver.Order.OrderListAct";
		arrClass[1] = "com.idriverB.Order.OrderListAct";
		arrClass[2] = "com.idriverC.Order.OrderListAct";
		arrClass[3] = "com.logisoft.LogiD.OrderFormView2_1D";
		arrClass[4] = "com.logisoft.LogiD.OrderFormView2_1D";
		arrClass[5] = "com.logisoft.LogiD.OrderFormView2_1D";
		arrClass[6] = "com.kyo.G365a";
		arrClass[7] = "kr.Call1000g.Idriver";
		arrClass[8] = "com.jway.callmaner.activity.AActivity";
		
		arrClassOld[0] = "com.idriver.Idriver";
		arrClassOld[1] = "com.idriverB.Idriver";
		arrClassOld[2] = "com.idriverC.Idriver";
				
		arrClassNew[0] = "com.idriver.Order.OrderListAct";
		arrClassNew[1] = "com.idriver.Order.OrderListAct";
		arrClassNew[2] = "com.idriver.Order.OrderListAct";
		
		arrClassNewB[0] = "com.idriver.Order.OrderListAct";
		arrClassNewB[1] = "com.idriver.Order.OrderListAct";
		arrClassNewB[2] = "com.idriver.Order.OrderListAct";
		
		
		// Views and hosted activities are cleared first so the ids "topH", "topM" and "topL" can
		// be started again from scratch.
		topLayout.removeAllViews();
		bottomLayout.removeAllViews();
		middleLayout.removeAllViews();
		
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		middleLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		actManager.removeAllActivities();
		
		sPackage = arrPackage[util.nTargetLaunch1];
		sClass = arrClass[util.nTargetLaunch1];

		sPackage2 = arrPackage[util.nTargetLaunch2];
		sClass2 = arrClass[util.nTargetLaunch2];

		try
		{
			// The first program's class depends on its installed versionCode: below 41950 the old
			// class is used, otherwise the new one. Example: target 1 with versionCode 41000 gives
			// "com.idriverB.Idriver". If the package is missing, the exception is only printed and
			// sClass keeps the arrClass entry.
			if(getPackageManager().getPackageInfo(sPackage, 0).versionCode < 41950)
			{
				sClass = arrClassOld[util.nTargetLaunch1];
			}
			else
			{
				sClass = arrClassNew[util.nTargetLaunch1];
			}
		}
		catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		
		
		// For the second pane the version check is limited to program numbers 0 to 2; other
		// numbers keep their arrClass entry.
		if(sPackage2.equals(arrPackage[0]) || sPackage2.equals(arrPackage[1]) || sPackage2.equals(arrPackage[2])){
			try
			{
					if(getPackageManager().getPackageInfo(sPackage2, 0).versionCode < 41950)
					{
						sClass2 = arrClassOld[util.nTargetLaunch2];
					}
					else
					{
						sClass2 = arrClassNew[util.nTargetLaunch2];
					}
			}
			catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
		}
		
		intent01 = new Intent(Intent.ACTION_MAIN);
		ComponentName cm01 = new ComponentName(sPackage, sClass);
	    
	    // The "IPartition" extra goes to the first pane only when bCall is set; the second and
	    // third intents always carry it.
	    intent01.putExtra("IPartitionUse", true);
	    
	    if(bCall)
	    	intent01.putExtra("IPartition", true);
	    	
	    intent01.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent01.setComponent(cm01);
	    
	    intent02 = new Intent();
		ComponentName cm02 = new ComponentName(sPackage2, sClass2);
		intent02.putExtra("IPartition", true);
	    intent02.putExtra("IPartitionUse", true);
	    
	    // Program numbers 3, 4 and 5 receive extra fields; PROG_LOGI_id is 1, 2 or 3 and
	    // strProgType is "A", "B" or "C" respectively.
	    if(sPackage2.equals(arrPackage[3]) || sPackage2.equals(arrPackage[4]) || sPackage2.equals(arrPackage[5]))
		{
	    	intent02.putExtra("bRunInDual", true);
	    	intent02.putExtra("VER", "4.1");
	    	
	    	if(sPackage2.equals(arrPackage[3])){
	    		intent02.putExtra("PROG_LOGI_id", 1);
		    	intent02.putExtra("P1", "스마트D1");
		    	intent02.putExtra("strProgType", "A");
	    	}
		    else if(sPackage2.equals(arrPackage[4])){
		    	intent02.putExtra("PROG_LOGI_id", 2);
		    	intent02.putExtra("P1", "스마트D2");
		    	intent02.putExtra("strProgType", "B");
		    }
		    else if(sPackage2.equals(arrPackage[5])){
		    	intent02.putExtra("PROG_LOGI_id", 3);
		    	intent02.putExtra("P1", "스마트D3");
		    	intent02.putExtra("strProgType", "C");
		    }
		}
	    
	    intent02.setComponent(cm02);
	    
	    // intent03 is created in every mode, but it gets a component only in three-pane mode,
	    // which is the only mode that starts it.
	    intent03 = new Intent(Intent.ACTION_MAIN);
	    
	    if( sLaunch.equals("3"))
	    {
	    	sPackage3 = arrPackage[util.nTargetLaunch3];
			sClass3 = arrClass[util.nTargetLaunch3];
	    	
	    	if(sPackage3.equals(arrPackage[0]) || sPackage3.equals(arrPackage[1]) || sPackage3.equals(arrPackage[2])){
	    		try
	    		{
	    			if(getPackageManager().getPackageInfo(sPackage3, 0).versionCode < 41950)
	    			{
	    				sClass3 = arrClassOld[util.nTargetLaunch3];
	    			}
	    			else
	    			{
	    				sClass3 = arrClassNew[util.nTargetLaunch3];
	    			}
	    		}
	    		catch(PackageManager.NameNotFoundException e){
	    			e.printStackTrace();
	    		}
	    	}
			
			
		    	
		    ComponentName cm03 = new ComponentName(sPackage3, sClass3);
		    intent03.putExtra("IPartition", true);
		    intent03.putExtra("IPartitionUse", true);
		    
		    if(sPackage3.equals(arrPackage[3]) || sPackage3.equals(arrPackage[4]) || sPackage3.equals(arrPackage[5]))
			{
		    	intent03.putExtra("bRunInDual", true);
		    	intent03.putExtra("VER", "4.1");
		    	
		    	if(sPackage3.equals(arrPackage[3])){
		    		intent03.putExtra("PROG_LOGI_id", 1);
		    		intent03.putExtra("P1", "스마트D1");
		    		intent03.putExtra("strProgType", "A");
		    	}
			    else if(sPackage3.equals(arrPackage[4])){
			    	intent03.putExtra("PROG_LOGI_id", 2);
			    	intent03.putExtra("P1", "스마트D2");
			    	intent03.putExtra("strProgType", "B");
			    }
			    else if(sPackage3.equals(arrPackage[5])){
			    	intent03.putExtra("PROG_LOGI_id", 3);
			    	intent03.putExtra("P1", "스마트D3");
			    	intent03.putExtra("strProgType", "C");
			    }
			}
		    intent03.setComponent(cm03);		    
	    }
	    
	    // Start order depends on the mode. With bCall and three panes, a second program of number
	    // 8 starts the bottom pane, then the middle pane, then the top pane; otherwise the middle
	    // pane starts first. Without bCall, the pane whose program is number 8 is started last. In
	    // two-pane mode the top pane is started before the bottom pane.
	    if(bCall)
	    {
	    	if(sLaunch.equals("3"))
		    {
				if(Utility.nTargetLaunch2 == 8)
				{
					winBottom = actManager.startActivity("topL", intent03);
					try {
						winMiddle = actManager.startActivity("topM", intent02);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					winTop = actManager.startActivity("topH", intent01);
				}
				else
				{
					winMiddle = actManager.startActivity("topM", intent02);
					try {
						winBottom = actManager.startActivity("topL", intent03);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					winTop = actManager.startActivity("topH", intent01);
				}
		    }
		    else
		    {
		    	winTop = actManager.startActivity("topH", intent01);
				winBottom = actManager.startActivity("topL", intent02);
		    }
	    }
	    else
	    {
		    if(sLaunch.equals("3"))
		    {
				if(Utility.nTargetLaunch2 == 8)
				{
					winBottom = actManager.startActivity("topL", intent03);
					winTop = actManager.startActivity("topH", intent01);
					winMiddle = actManager.startActivity("topM", intent02);
				}
				else
				{
					if(Utility.nTargetLaunch3 == 8)
					{
						winMiddle = actManager.startActivity("topM", intent02);
						winTop = actManager.startActivity("topH", intent01);
						winBottom = actManager.startActivity("topL", intent03);
					}
					else
					{
						winBottom = actManager.startActivity("topL", intent03);
						winMiddle = actManager.startActivity("topM", intent02);
						winTop = actManager.startActivity("topH", intent01);
					}
				}
		    }
		    else
		    {
				winTop = actManager.startActivity("topH", intent01);
				winBottom = actManager.startActivity("topL", intent02);
		    }
	    }

	    // winTop is assigned in every branch above, so the top view is taken without a check.
	    viewTop = winTop.getDecorView();
	    // winMiddle and winBottom stay null until their pane has been started (a wrapped start may
	    // fail), so each view is taken only when one exists.
	    if(winMiddle != null)
	    {
	    	viewMiddle = winMiddle.getDecorView();
	    }
	    
	    if(winBottom != null)
	    {
	    	viewBottom = winBottom.getDecorView();
	    }
	    
	    if(sLaunch.equals("3"))
	    {
	    	middleLayout.setVisibility(View.VISIBLE);
	    	
	    	// The cast applies to screen_height before the integer division. Example: a height of
	    	// 1280 gives 426 per pane in three-pane mode and 640 per pane in two-pane mode.
	    	lParmas.height = (int) screen_height/3;
			lParmas.width = WindowManager.LayoutParams.FILL_PARENT;
			lParmas.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			
			topLayout.addView(viewTop, lParmas);
			
			if(viewMiddle != null)
	    		middleLayout.addView(viewMiddle, lParmas);
	    	 
			if(viewBottom != null)
				bottomLayout.addView(viewBottom, lParmas);
	    }
	    else
	    {
			lParmas.height = (int) screen_height/2;
			lParmas.width = WindowManager.LayoutParams.FILL_PARENT;
			lParmas.type = WindowManager.LayoutParams.TYPE_APPLICATION;

			topLayout.addView(viewTop, lParmas);
			middleLayout.setVisibility(View.GONE);
			bottomLayout.addView(viewBottom, lParmas);
	    }
		
		// Sets the container layouts to the same per-pane height that the hosted views were just
		// given.
		setReSize();
		
		// Timers left by an earlier run are cancelled so that only the poller started below is
		// running.
		if(Utility.delayT != null)
		{
			Utility.delayT.cancel();
			Utility.delayT = null;
		}
		
		if(Utility.checkT != null)
		{
			Utility.checkT.cancel();
			Utility.checkT = null;
		}
	    
		// The polling timer is started only when the call flag is set; without that flag, checkT
		// stays null after the cancel above.
		Utility.Logd("bCall", "bCall >> " + bCall);
		if(bCall)
		{
			prog_height();
		}
		
		bRefreash = false;
	}
	
	/**
	 * Resends the stored intents with SINGLE_TOP so the local activity manager can hand them to
	 * the activities already running under those ids. Its only shown caller is the handler built
	 * in onCreate.
	 */
	protected void showScreen() {
		if(sLaunch.equals("3"))
	    {
			intent03.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	intent02.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	intent01.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	
	    	// In three-pane mode only one lower pane is resent besides the top pane: the middle
	    	// one when the second program is number 8, otherwise the bottom one.
	    	if(Utility.nTargetLaunch2 == 8)
			{
	    		actManager.startActivity("topM", intent02);
			}
	    	else
	    	{
	    		actManager.startActivity("topL", intent03);
	    	}
	    	
	    	actManager.startActivity("topH", intent01);
	    }
	    else
	    {
	    	Utility.Logd("showScreen", ">>>>showScreen start>>>>>");
	    	
	    	intent02.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    	intent01.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
	    	actManager.startActivity("topL", intent02);
	    	actManager.startActivity("topH", intent01);
	    }
	}
	
	/**
	 * After a 2 s delay, posts a message to handler every 1 s, so showScreen runs on the main
	 * thread once per second until reTimer is cancelled.
	 */
	private void setRepaint2() {
		Utility.Logd("setRepaint2", ">>>>setRepaint2 start>>>>>");
		if(reTimer != null)
	    {
			reTimer.cancel();
	    }
		
		reTimer = new Timer();
		reTimer.schedule(new TimerTask() {
			public void run() {
				handler.sendMessage(Message.obtain(handler));
			}
		}, 2000, 1000);
	}
	
	/**
	 * Called on the main thread through mHandler. It destroys the middle pane when the second
	 * program is number 8, otherwise the bottom pane, then starts this activity class again
	 * through the Utility.div context. The class comes from Utility.div01 when that is set, and
	 * from Div01 otherwise.
	 */
	private void setRepaint() {
		Utility.Logd("callchange", "util.bChangeScreen >>" + Utility.bChangeScreen);
			if(Utility.nTargetLaunch2 == 8)
			{
				actManager.destroyActivity("topM", false);
			}
			else
			{
				actManager.destroyActivity("topL", false);
			}
	
		Intent icb;
		if (Utility.div01 != null) {
			icb = new Intent(Utility.div,Utility.div01.getClass());
		}
		else   {
			icb = new Intent(Utility.div,Div01.class);
		}
		
		icb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(icb);
	}
	
	/**
	 * Sizes the container layouts rather than the hosted views: thirds of screen_height with all
	 * three shown, or halves with the middle hidden.
	 */
	private void setReSize() {
		ViewGroup.LayoutParams layparam;
		
		if(sLaunch.equals("3"))
    	{
			int nHeight = (int) (screen_height/3);
			
	    	layparam = topLayout.getLayoutParams();
	    	layparam.height = nHeight;
			topLayout.setLayoutParams(layparam);
			
			layparam = middleLayout.getLayoutParams();
	    	layparam.height = nHeight;
			middleLayout.setLayoutParams(layparam);
			
			layparam = bottomLayout.getLayoutParams();
			layparam.height = nHeight;
			bottomLayout.setLayoutParams(layparam);
			
			topLayout.setVisibility(View.VISIBLE);
			middleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		int nHeight = (int) (screen_height/2);
    		
	    	layparam = topLayout.getLayoutParams();
			layparam.height = nHeight;
			topLayout.setLayoutParams(layparam);
	
			layparam = bottomLayout.getLayoutParams();
			layparam.height = nHeight;
			bottomLayout.setLayoutParams(layparam);
			
			topLayout.setVisibility(View.VISIBLE);
			middleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
    	}
	}
	
	public void onPause() {
		super.onPause();
		
		Utility.Logd("OrderListStatus", "partition onPause");
	}
	
	public void onStop() {
		super.onStop();
		Utility.Logd("OrderListStatus", "partition onStop");
	}
	
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Utility.Logd("key", "onKeyDown keyCode >> " + keyCode);
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Utility.Logd("key", "onKeyUp keyCode >> " + keyCode);
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Every key is handled here. On key-down, Back calls util.DivideClose and Menu opens the
	 * options menu; other keys go to the pane view chosen by nLayoutTarget. The result comes from
	 * that view, and it stays true when no branch dispatches the key.
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		boolean bResult = true;
				
		if (e.getAction() == KeyEvent.ACTION_DOWN) 
		{
	        switch (e.getKeyCode()) 
	        {
	            case KeyEvent.KEYCODE_BACK:
	            	util.DivideClose(this);
	                break;
	            case KeyEvent.KEYCODE_MENU:
	            	openOptionsMenu();
	                break;
	            default:
	            	Utility.Logd("dispatchKeyEvent", "nLayoutTarget,sLaunch >> " + nLayoutTarget + "," + sLaunch);
	            		if(nLayoutTarget == 0)
	            		{
	            			// volume down in split view is forwarded as volume up to another pane
	            			if(e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
	            			{
	            				KeyEvent kevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
	            				
	            				if(sLaunch.equals("2"))
	            	    			bResult = viewBottom.dispatchKeyEvent(kevent);
	            	    		else
	            	    			bResult = viewMiddle.dispatchKeyEvent(kevent);
	            			}
	            	    	else
	            				bResult = viewTop.dispatchKeyEvent(e);
	            		}
	            		else if(nLayoutTarget == 1)
	            		{
	                	    bResult = viewTop.dispatchKeyEvent(e);
	            		}
	            		else if(nLayoutTarget == 2)
	            		{
	                	    bResult = viewBottom.dispatchKeyEvent(e);
	            		}
	            		else if(nLayoutTarget == 3)
		            	{
	            			bResult = viewMiddle.dispatchKeyEvent(e);
		            	}
	                break;
	        }
		}
		else if (e.getAction() == KeyEvent.ACTION_UP) 
		{
			// Back and Menu key-up events return true without being passed on, so only their
			// key-down event acts.
			switch (e.getKeyCode()) {
	            case KeyEvent.KEYCODE_BACK:
	                break;
	            case KeyEvent.KEYCODE_MENU:
	                break;
	            default:
		            	if(nLayoutTarget == 0)
		            	{
		            		if(e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
		            		{
		            			KeyEvent kevent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		            			
		            			if(sLaunch.equals("2"))
		            				bResult = viewBottom.dispatchKeyEvent(kevent);
		            	    	else
		            	    		bResult = viewMiddle.dispatchKeyEvent(kevent);
		            		}
		            		else 
		            			bResult = viewTop.dispatchKeyEvent(e);
		            	}
		            	else if(nLayoutTarget == 1)
		            	{
		            		bResult = viewTop.dispatchKeyEvent(e);
		            	}
		            	else if(nLayoutTarget == 2)
		            	{
		            		bResult = viewBottom.dispatchKeyEvent(e);
		            	}
		            	else if(nLayoutTarget == 3)
		            	{
		            		bResult = viewMiddle.dispatchKeyEvent(e);
		            	}
	                break;
	        }
		}
		
		return bResult;
	}
	
	
	
	/**
	 * Overridden without calling super; it only logs the focus change.
	 */
	public void onWindowFocusChanged(boolean bChange) {
		Utility.Logd("onWindowFocusChanged", "bChange >> " + bChange);
	}
	
	/**
	 * Scans installed applications for the number-8 package and returns its uid, or 0 when it is
	 * not installed.
	 */
	public int getProcessList(){
		PackageManager pManager = this.getPackageManager();
		List<ApplicationInfo> list;
		int nappUID = 0;
		
		list = pManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for(ApplicationInfo info : list){
			if(info.packageName.equals(arrPackage[8])){
				Utility.Logd("sdk", "========================================");
				Utility.Logd("sdk", "loadLabel >> " + info.loadLabel(pManager).toString());
				Utility.Logd("sdk", "manageSpaceActivityName >> " + info.manageSpaceActivityName);
				Utility.Logd("sdk", "packageName >> " + info.packageName);
				Utility.Logd("sdk", "processName >> " + info.processName);
				Utility.Logd("sdk", "targetSdkVersion >> " + info.targetSdkVersion);
				Utility.Logd("sdk", "uid >> " + info.uid);
				
				nappUID = info.uid;
				break;
			}
		}
		return nappUID;
	}

	/**
	 * Item ids match onOptionsItemSelected: 1 top full, 2 split, 3 bottom full, 4 exit path, 5
	 * middle full. Id 5 is offered only in three-pane mode, where the items are also split into
	 * two groups with explicit order.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if(sLaunch.equals("3"))
		{
			menu.addSubMenu(0, 2, 0, "화면 분할");
			menu.addSubMenu(0, 4, 1, "환경설정");
			menu.addSubMenu(1, 1, 2, "상단화면전체");
			menu.addSubMenu(1, 5, 3, "중단화면전체");
			menu.addSubMenu(1, 3, 4, "하단화면전체");
		}
		else
		{
			menu.addSubMenu(0, 1, 0, "상단화면전체");
			menu.addSubMenu(0, 2, 0, "화면 분할");
			menu.addSubMenu(0, 3, 0, "하단화면전체");
			menu.addSubMenu(0, 4, 0, "환경설정");
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		ViewGroup.LayoutParams layparam;
		
		switch(item.getItemId())
		{
		// Full-screen top: the view is moved alone into topLayout at full height, the other
		// layouts are hidden, and keys now go to viewTop.
		case 1:
			nLayoutTarget = 1;
			
			topLayout.removeAllViews();
			bottomLayout.removeAllViews();
			middleLayout.removeAllViews();
			
	    	layparam = topLayout.getLayoutParams();
			layparam.height = ViewGroup.LayoutParams.FILL_PARENT ;
			topLayout.addView(viewTop, layparam);
			
			topLayout.setVisibility(View.VISIBLE);
			middleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			
			break;
			
		// Restores split view. The same lParmas object is reused for each pane, and its height is
		// lowered by 40 before the bottom view is added. Example: a height of 1280 in three-pane
		// mode gives 426 for the top and middle views and passes 386 for the bottom view.
		case 2:
			nLayoutTarget = 0;
			
			if(sLaunch.equals("3"))
	    	{
				topLayout.removeAllViews();
				middleLayout.removeAllViews();
				bottomLayout.removeAllViews();
				
		    	lParmas.height = (int) screen_height/3;
		    	topLayout.addView(viewTop, lParmas);
		    	middleLayout.addView(viewMiddle, lParmas);
		    	
		    	lParmas.height = lParmas.height - 40;
		    	bottomLayout.addView(viewBottom, lParmas);
	    	}
			else
			{
				topLayout.removeAllViews();
				bottomLayout.removeAllViews();
				
				lParmas.height = (int) screen_height/2;
				topLayout.addView(viewTop, lParmas);
				
				lParmas.height = lParmas.height - 40;
				bottomLayout.addView(viewBottom, lParmas);
			}
    		
    		// Container heights are reset here because the full-screen items hide layouts and
    		// change their visibility.
    		setReSize();
			
			break;
			
		case 3:
			nLayoutTarget = 2;
			
			topLayout.removeAllViews();
			bottomLayout.removeAllViews();
			middleLayout.removeAllViews();
			
			layparam = bottomLayout.getLayoutParams();
		    layparam.height = ViewGroup.LayoutParams.FILL_PARENT;
		    bottomLayout.addView(viewBottom, layparam);
		    
		    topLayout.setVisibility(View.GONE);
		    middleLayout.setVisibility(View.GONE);
		    bottomLayout.setVisibility(View.VISIBLE);
			
			break;

		// Ends the app: below FROYO it uses restartPackage on its own package, and otherwise it
		// kills its own process.
		case 4:
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

			if(sdkVersion < Build.VERSION_CODES.FROYO)
			{
				am.restartPackage(getPackageName());
			}
			else
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
			
		case 5:
			nLayoutTarget = 3;
			
			topLayout.removeAllViews();
			bottomLayout.removeAllViews();
			middleLayout.removeAllViews();
			
			layparam = middleLayout.getLayoutParams();
		    layparam.height = ViewGroup.LayoutParams.FILL_PARENT;
		    middleLayout.addView(viewMiddle, layparam);
		    
		    topLayout.setVisibility(View.GONE);
		    bottomLayout.setVisibility(View.GONE);
		    middleLayout.setVisibility(View.VISIBLE);
			
			break;
		}
		
		super.onOptionsItemSelected(item);
		return true;
	}
	
	public void onConfigurationChanged(Configuration parmConfig) {
		super.onConfigurationChanged(parmConfig);
	}
	
	/**
	 * Only logs the clicked view's id; the Button branch does nothing.
	 */
	public void onClick(View v){
		Utility.Logd("click", "v.getId >> " + v.getId());
		
		if(v instanceof Button){
		}
	}
	
	/**
	 * Walks the view tree depth-first, so Buttons inside nested ViewGroups get this activity as
	 * their click listener as well.
	 */
	private void setOnClickListener(ViewGroup viewGroup) {
		View[] view = getChildViews(viewGroup);
		
		for (int i = 0; i < view.length; i++) {
			if (view[i] instanceof Button) {
				view[i].setOnClickListener(this);
			} else if (view[i] instanceof ViewGroup) {
				setOnClickListener((ViewGroup) view[i]);
			}
		}
	}
	
	/**
	 * Copies the current children into an array, which holds the child count taken at the time of
	 * the call.
	 */
	private View[] getChildViews(ViewGroup viewGroup) {
		View[] view = new View[viewGroup.getChildCount()];
		for (int i = 0; i < view.length; i++) {
			view[i] = viewGroup.getChildAt(i);
		}
		return view;
	}
	
	/**
	 * Logs touch coordinates under its tag and returns false, so the touch is not consumed and
	 * still reaches the view.
	 */
	private class viewOnTouchListener implements View.OnTouchListener {
		String sTag;
		public viewOnTouchListener(String sTag) {
			this.sTag = sTag;
			
		}
		
		public boolean onTouch(View view, MotionEvent event) {
			Utility.Logd("touch", sTag + "-event.getX(), event.getY() >>" + event.getX()+ ", " + event.getY());
			return false;
		}
	}
	
	/**
	 * Stretches the bottom container to screen_height minus 20 pixels, leaving the other layouts
	 * as they are.
	 */
	private class BottomBtnListener implements View.OnClickListener {
		public void onClick(View view) {
			ViewGroup.LayoutParams layparam;
			
	    	layparam = bottomLayout.getLayoutParams();
			layparam.height = (int) (screen_height - 20);
			bottomLayout.setLayoutParams(layparam);
		}
	}
	
    /**
     * getRunningTasks(1) asks for the most recent task, so the result is that task's top activity
     * class name, or null when the list is empty. am is fetched lazily in case it is still null.
     */
    public String getTopAct(Context mContext){
        if(am==null) am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        
        for(ActivityManager.RunningTaskInfo taskInfo : am.getRunningTasks(1)) {
			if (taskInfo != null) {
				return taskInfo.topActivity.getClassName();
			}
        }

        return null;
    }
    
    // Polls the top activity and restarts the split view when the call manager comes to front
	public void prog_height() {
		// Kept in a Utility static so the next rebuilding onResume can cancel it, even from a new
		// instance of this activity.
		Utility.checkT = new Timer();
		// The first check runs after 1 s, then every 500 ms on a timer thread until the next
		// rebuilding resume cancels it. When either call-manager class is on top, its name and a
		// restart flag are stored before setRepaint, on the main thread, tears down the pane and
		// restarts this activity.
		Utility.checkT.schedule(new TimerTask() {
			public void run() {
				String sTopClass = getTopAct(Div01.this);
				util.Loge("class", ">>>>>>>>>>>>>>>>>>" + sTopClass + ">>>>>>>>>>>>>>>>>");
				
				if(sTopClass != null && (sTopClass.equals(Utility.sCallMa1) || sTopClass.equals(Utility.sCallMa2)))
				{
					// These keys are read again by onResume after the restart that setRepaint
					// triggers.
					SharedPreferences.Editor ed = util.prefs.edit();
					
					ed.putString("CallMaClass", sTopClass);
					ed.putBoolean("bRestart", true);
					ed.commit();
					
					mHandler.post(new Runnable() {
						public void run() {
							setRepaint();
						}
					});
					
					return;
				}
				// When the class named in Utility.sCallMa is on top, the tick does nothing.
				if( sTopClass != null && sTopClass.equals(Utility.sCallMa))
				{
					return;
				}
				// Marks that this activity itself was seen on top; bRefreash is cleared again at
				// the end of each rebuilding onResume and on each early return from onResume.
				if( sTopClass != null && sTopClass.equals("com.lanrolix.Partition.Div01"))
				{
					if(!bRefreash)
						bRefreash = true;
				}
			}
        }, 1000, 500);
	}
	
	// 콜마너 실행하기
	public void call_main() {
		// arrClass is filled only in a rebuilding onResume, so before the first rebuild
		// arrClass[8] is still null.
		Intent intMain = new Intent(Intent.ACTION_MAIN);
		ComponentName cn = new ComponentName(util.sCallPk, arrClass[8]);
				
		intMain.setComponent(cn);
		
		startActivity(intMain);
	}
	
}
