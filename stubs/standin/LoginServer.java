// Stand-in for the login server (a sign-in service): reads the device id that
// NetWorker.Authentication() sends and the versionCode that Login() sends, and always refuses
// with '1' and a message that names the device. Run: java stubs/standin/LoginServer.java [port]
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LoginServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7700;
		serve(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
	}

	// Answers each connection in turn until the socket is closed.
	public static void serve(ServerSocket server) throws Exception {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
				String device = in.readLine();
				String version = in.readLine();
				System.out.println("login from device " + device + ", version " + version + ": refused");
				out.println("1등록되지 않은 기기입니다: " + device);
			} catch (java.net.SocketException e) {
				if (!server.isClosed()) throw e;
			}
		}
	}
}
