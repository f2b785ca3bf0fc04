/*
 * Shows the start screen, whose settings persist in the "IPartitionOption" preferences: launch
 * mode "2" or "3", three program positions and the call-manner flag. On Start it saves them and
 * runs a NetWorker login off the main thread. The login's result returns in one of two ways. A
 * message to handler with what 1 or 3 shows a dialog whose OK ends the app through
 * Utility.DivideClose. A call to getNotice starts Div02 or Div01 by the saved bCall. onCreate must
 * run before Start, since it sets Utility.div, through which NetWorker reaches handler.
 */
package com.lanrolix.Partition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanrolix.Partition.Util.NetWorker;
import com.lanrolix.Partition.Util.Utility;

public class Div extends Activity {
	Utility util = new Utility();
	
	RadioGroup groupLaunch;
	Spinner spinTarget1, spinTarget2, spinTarget3;
	CheckBox checkCall;
	
	// What 1 (an error or the server's answer) and 3 (an update) end the app after OK.
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1 || msg.what == 3) {
				new AlertDialog.Builder(Div.this)
					.setMessage((String) msg.obj)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							util.DivideClose(Div.this);
						}
					})
					.show();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		
		// NetWorker.networkException posts its error dialogs through this static reference.
		Utility.div = this;
		// prefs must be set before the reads below, and getNotice later reads bCall from it.
		util.prefs = getSharedPreferences("IPartitionOption", MODE_PRIVATE);
		
		groupLaunch = (RadioGroup) findViewById(R.id.groupLaunch);
		spinTarget1 = (Spinner) findViewById(R.id.spinTarget1);
		spinTarget2 = (Spinner) findViewById(R.id.spinTarget2);
		spinTarget3 = (Spinner) findViewById(R.id.spinTarget3);
		checkCall = (CheckBox) findViewById(R.id.checkCall);
		
		// Any stored value other than "3", the default "2" included, checks radio2.
		groupLaunch.check(util.prefs.getString("launch", "2").equals("3") ? R.id.radio3 : R.id.radio2);
		spinTarget1.setSelection(util.prefs.getInt("TargetProg1", 0));
		spinTarget2.setSelection(util.prefs.getInt("TargetProg2", 0));
		spinTarget3.setSelection(util.prefs.getInt("TargetProg3", 0));
		checkCall.setChecked(util.prefs.getBoolean("bCall", false));
		
		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit() writes synchronously, so these values are stored before the login
				// thread starts and before getNotice reads bCall.
				util.prefs.edit()
					.putString("launch", groupLaunch.getCheckedRadioButtonId() == R.id.radio3 ? "3" : "2")
					.putInt("TargetProg1", spinTarget1.getSelectedItemPosition())
					.putInt("TargetProg2", spinTarget2.getSelectedItemPosition())
					.putInt("TargetProg3", spinTarget3.getSelectedItemPosition())
					.putBoolean("bCall", checkCall.isChecked())
					.commit();
				
				new NetWorker(Div.this).start();
			}
		});
	}
	
	// After the login: the call-manner start (Div02) or the split screen (Div01).
	public void getNotice(boolean bNotice) {
		// runOnUiThread lets getNotice be called from a background thread such as the login's.
		runOnUiThread(new Runnable() {
			public void run() {
				// This reads the committed bCall rather than the checkbox, so it follows what
				// Start saved.
				startActivity(new Intent(Div.this, util.prefs.getBoolean("bCall", false) ? Div02.class : Div01.class));
			}
		});
	}
}
