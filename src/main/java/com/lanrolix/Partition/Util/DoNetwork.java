/*
 * Runs network setup on a background thread: it connects if needed, then authenticates and logs
 * in, reporting to Utility.div's handler with Message codes 1 and 3.
 */
package com.lanrolix.Partition.Util;

import android.os.Message;

class DoNetwork extends Thread
{
	Message msg;
	NetWorker nw;
	DoNetwork(NetWorker nw)
	{
		this.nw = nw;
	}

	public void run()
	{
		try
		{
			if(!nw.IsConnected())
			{
				Utility.Logd("network", "nw.IsConnected() >> " + nw.IsConnected());
				int nRtn = nw.connect_02();
				if (nRtn == -1 || nRtn == -2) return;
				if(nRtn == -3)					// 다시 연결 시도
				{
					// The post-increment allows one retry: a count of 0 reruns the whole method,
					// and 1 sends message 1 instead.
					if(nw.nConnectCnt++ < 1)
						run();
					else
					{	
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "휴대기기의 신호 및 데이터 접속 상태를 확인하세요!"+"\n"+"프로그램을 종료합니다.";
						Utility.div.handler.sendMessage(msg);
					}
					return;
				}
			}
							
			if (!Utility.bLogin) 
			{
				nw.Authentication();
				char iLogin = nw.Login();
				
				// Only '0' marks the login done; '3' or any other code leaves Utility.bLogin
				// false.
				switch (iLogin)
				{
					case '0':
						Utility.bLogin = true;
						Utility.div.getNotice(false);
						break;
					case '3':	// 파티션 업데이트
						msg = new Message();
						msg.what = 3;
						msg.obj = "I-파티션이 업데이트 되었습니다.\n업데이트를 진행 하시기 바랍니다.";
						Utility.div.handler.sendMessage(msg);
						break;
					default:
						msg = new Message();
						msg.what = 1;
						msg.obj = nw.msg;
						Utility.div.handler.sendMessage(msg);
						break;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception" + e.toString());
			nw.networkException(e,"N01");
		}
	}
}
