package com.lanrolix.Partition.Util;

import android.content.Context;
import android.os.Message;
import android.provider.Settings;

import com.lanrolix.Partition.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class NetWorker {
	Context context;
	Socket socket;
	BufferedReader in;
	PrintWriter out;
	
	int nConnectCnt = 0;
	String msg = "";
	
	public NetWorker(Context context) {
		this.context = context;
	}
	
	// Runs the login (DoNetwork) on its own thread.
	public void start() {
		new DoNetwork(this).start();
	}
	
	boolean IsConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
	
	// Connects to the login server that the settings name: 0, or -3 when it cannot.
	int connect_02() {
		try {
			socket = new Socket(context.getString(R.string.server_ip), context.getResources().getInteger(R.integer.server_port));
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			return 0;
		} catch (IOException e) {
			return -3;
		}
	}
	
	void Authentication() {
		out.println(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
	
	// Sends the versionCode; the reply's first character is the result, the rest is msg.
	char Login() throws Exception {
		out.println(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		String sLine = in.readLine();
		msg = sLine.substring(1);
		return sLine.charAt(0);
	}
	
	void networkException(Exception e, String sCode) {
		try {
			socket.close();
		} catch (Exception ex) {}
		
		Message m = new Message();
		m.what = 1;
		m.obj = context.getString(R.string.network_error, sCode);
		Utility.div.handler.sendMessage(m);
	}
}
