// Stand-in for the PLC, a device this machine lacks: a TCP server that holds REAL values by
// address (all 0 at the start) and answers the link's messages "R adresa pocet" and
// "W adresa v1 ...", encrypted with the project's Crypto and checked by their checksum.
// Start: java PlcStub port heslo
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PlcStub {
	static HashMap<Integer, Double> pamet = new HashMap<Integer, Double>();
	
	public static void main(String[] args) throws IOException
	{
		Crypto.CryptInit(args[1]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		VisXPort.Print("PlcStub: port " + args[0]);
		// spojeni se obsluhuji jedno po druhem, kazde az do jeho zavreni
		while (true)
		{
			try (Socket s = server.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
				for (String radek = in.readLine(); radek != null; radek = in.readLine())
				{
					String zprava = Crypto.Decrypt(radek);
					String data = zprava.substring(0, zprava.length() - 3);
					if (!zprava.endsWith(soucet(data))) throw new IOException("chybny kontrolni soucet");
					VisXPort.Print("PlcStub: " + data);
					String[] p = data.split(" ");
					int adresa = Integer.parseInt(p[1]);
					String odpoved = "OK";
					if (p[0].equals("R"))
						for (int i = 0; i < Integer.parseInt(p[2]); i++) odpoved += " " + pamet.getOrDefault(adresa + i, 0.0);
					else if (p[0].equals("W"))
						for (int i = 2; i < p.length; i++) pamet.put(adresa + i - 2, Double.parseDouble(p[i]));
					else throw new IOException("neznamy prikaz");
					out.println(Crypto.Encrypt(odpoved + soucet(odpoved)));
				}
			}
			catch (Exception e)
			{
				VisXPort.Print("PlcStub: spojeni ukonceno: " + e);
			}
		}
	}
	
	//! kontrolni soucet PLC: "#" a soucet znaku modulo 256 hexa
	static String soucet(String data)
	{
		int s = 0;
		for (char c : data.toCharArray()) s += c;
		return String.format("#%02X", s & 0xff);
	}
}
