/*
 * Keeps a TCP link to the PLC on its own thread. run retries the connection every second while
 * mainloop is set, and Send exchanges one encrypted, checksummed line for each request. Send is
 * synchronized, so one request and its reply are not mixed with another caller's. A failure in
 * connect or in Send calls stop, which clears IsConnected so the loop connects again.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

//! spojeni s PLC: pripojuje se na ip:port a po vypadku to zkousi znovu
public class TcpIp implements Runnable {
	InetAddress ip;
	int port;
	VisXPort visxport;
	volatile boolean IsConnected = false;
	volatile boolean mainloop = true;
	Socket socket;
	BufferedReader in;
	PrintWriter out;
	
	public TcpIp(InetAddress ip, int port, VisXPort visxport) {
		this.ip = ip;
		this.port = port;
		this.visxport = visxport;
	}
	
	public void run()
	{
		while (mainloop)
		{
			if (!IsConnected)
			try
			{
				socket = new Socket();
				// The connect waits at most 1 s and each read at most 2 s, so a silent PLC
				// surfaces as an exception inside Send.
				socket.connect(new InetSocketAddress(ip, port), 1000);
				socket.setSoTimeout(2000);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
				// prazdne cteni overi heslo, teprve pak je spojeno
				IsConnected = (Send("R 0 0") != null);
				if (IsConnected) VisXPort.PrintTM(" TCP/IP pripojeno");
			}
			catch (IOException e)
			{
				VisXPort.PrintTM(" TCP/IP nepripojeno: " + e.getMessage());
				stop();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		stop();
	}
	
	//! posle zpravu a vrati odpoved; pri chybe spojeni zavre a vrati null
	synchronized String Send(String zprava)
	{
		try
		{
			out.println(Crypto.Encrypt(zprava + visxport.getsumstring(visxport.getsumfromstring(zprava))));
			String radek = in.readLine();
			if (radek == null) throw new IOException("spojeni uzavreno");
			String odpoved = Crypto.Decrypt(radek);
			// The last three characters of the reply are its checksum suffix; the part before them
			// is the data returned to the caller.
			String data = odpoved.substring(0, odpoved.length() - 3);
			if (!odpoved.endsWith(visxport.getsumstring(visxport.getsumfromstring(data))))
				throw new IOException("chybny kontrolni soucet");
			return data;
		}
		catch (Exception e)
		{
			VisXPort.PrintTM(" Chyba komunikace: " + e);
			stop();
			return null;
		}
	}
	
	void stop()
	{
		IsConnected = false;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
	}
}
