/*
 * Drives the periodic exchange with the PLC on a Timer thread. Every refresh milliseconds Obnova
 * updates the connection state of the displayed elements, sends the queued writes, then reads each
 * element's value. AddWrite may be called from any thread because the queue is concurrent. Start
 * must run before Restart, which cancels the timer and drops pending writes.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

//! fronta: kazdych refresh ms zapise cekajici zapisy a precte data prvku
public class SystemQueue {
	VisXPort visxport;
	int refresh;
	Timer timer;
	ConcurrentLinkedQueue<DataMem> zapisy = new ConcurrentLinkedQueue<DataMem>();
	
	public SystemQueue(VisXPort visxport, int refresh) {
		this.visxport = visxport;
		this.refresh = refresh;
	}
	
	void Start()
	{
		timer = new Timer("SystemQueue");
		timer.schedule(new TimerTask() {
			public void run() {
				Obnova();
			}
		}, 0, refresh);
	}
	
	//! nova plocha - cekajici zapisy patri stare plose
	void Restart()
	{
		timer.cancel();
		zapisy.clear();
		Start();
	}
	
	void AddWrite(DataMem dm)
	{
		zapisy.add(dm);
	}
	
	void Obnova()
	{
		try
		{
			// bez spojeni NOT CONNECTED a errormode: 0 zakazat, 1 skryt
			boolean spojeno = visxport.isConnected();
			visxport.DisconnectedInfo.setVisible(!spojeno);
			for (MyBase prvek : visxport.listArrayMyBase)
			{
				prvek.setEnabled(spojeno);
				// Disconnected elements stay visible only in error mode 0; any other mode hides
				// them.
				prvek.setVisible(spojeno || visxport.getErrorMode() == 0);
			}
			if (!spojeno) return;
			
			// Writes go out before reads, so a value written to an element's address shows up in
			// the same cycle's read.
			for (DataMem dm = zapisy.poll(); dm != null; dm = zapisy.poll())
				Posli("W", dm);
			for (MyBase prvek : visxport.listArrayMyBase)
			{
				if (prvek.kanal0 < 0) continue;
				DataMem dm = new DataMem(prvek.kanal0, 1);
				if (Posli("R", dm)) prvek.fillDataREAD(0, dm);
			}
		}
		catch (Exception e)
		{
			VisXPort.PrintTM(" Chyba obnovy: " + e);
		}
	}
	
	//! "R adresa pocet" -> "OK v1 ...", "W adresa v1 ..." -> "OK"
	boolean Posli(String prikaz, DataMem dm)
	{
		String zprava = prikaz + " " + dm.adresa;
		if (prikaz.equals("R")) zprava += " " + dm.data.length;
		else for (double v : dm.data) zprava += " " + v;
		
		String odpoved = visxport.communicator.Send(zprava);
		if (odpoved == null || !odpoved.startsWith("OK")) return false;
		String[] hodnoty = odpoved.split(" ");
		// Reply values fill dm from index 0; for a write, the bare "OK" fills nothing.
		for (int i = 1; i < hodnoty.length; i++) dm.setDataREAL(i - 1, Double.parseDouble(hodnoty[i]));
		return true;
	}
}
