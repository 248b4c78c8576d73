import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

public class VisXPortTest {
	static final String DIR = System.getProperty("user.dir");
	Frame okno;
	VisXPort app;
	Process plc;
	
	//! slozka s hlavnim INI z prikladu, druhou plochou a ca4vis.ini s danym heslem a portem
	static File slozka(String heslo, int port) throws Exception
	{
		Path dir = Files.createTempDirectory("visx");
		Files.copy(Paths.get(DIR, "example", "index.html"), dir.resolve("index.html"));
		Files.writeString(dir.resolve("ca4vis.ini"), "password=" + heslo + "\nport=" + port + "\nip=localhost\n");
		Files.writeString(dir.resolve("druha.html"), "placement=0,0,300,100\n5.type=label\n5.placement=0,0,300,100\n5.strings=Druha\n");
		return dir.toFile();
	}
	
	static int volnyPort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
	
	//! spusti program v dane slozce jako main, nebo s mainINI jako applet pres AppletPage
	VisXPort spust(File dir, String... mainINI) throws Exception
	{
		// The program takes its folder from user.dir, so this must be set before main runs; konec
		// restores it.
		System.setProperty("user.dir", dir.getPath());
		if (mainINI.length > 0) AppletPage.main(mainINI);
		else VisXPort.main(new String[0]);
		// Picks the window whose first component is a VisXPort; the displayable check skips frames
		// left over from earlier tests.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f.getTitle() != null && f.getComponentCount() > 0 && f.getComponent(0) instanceof VisXPort) okno = f;
		app = (VisXPort) okno.getComponent(0);
		return app;
	}
	
	@After
	public void konec()
	{
		System.setProperty("user.dir", DIR);
		if (app != null) app.destroy();
		if (okno != null) okno.dispose();
		if (plc != null) plc.destroy();
	}
	
	//! stand-in PLC v jinem procesu (Crypto ma jeden klic na JVM)
	File plc(int port, String heslo) throws Exception
	{
		File log = File.createTempFile("plc", ".log");
		// Uses the same Java and classpath so PlcStub finds the project's Crypto; its output goes
		// to a log that tests can poll.
		plc = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "PlcStub", "" + port, heslo)
			.redirectErrorStream(true).redirectOutput(log).start();
		return log;
	}
	
	static void ceka(BooleanSupplier podminka) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 s, then asserts, so a timeout fails the test.
		for (int i = 0; i < 100 && !podminka.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(podminka.getAsBoolean());
	}
	
	//! zavre prvni dialog, ktery se ukaze
	static void zavriDialog()
	{
		// Runs on a separate thread and polls every 50 ms, so it must be started before the call
		// that opens the dialog.
		new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof java.awt.Dialog && w.isShowing()) { w.dispose(); return; }
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
	}
	
	MyButton button(int i)
	{
		return (MyButton) app.listArrayMyBase.get(i);
	}
	
	@Test
	public void obrazovkaZIni() throws Exception
	{
		spust(slozka("heslo123", volnyPort()));
		assertEquals("VisXPort - cerpadlo", okno.getTitle());
		assertEquals(640, app.getWidth());
		assertEquals(360, app.getHeight());
		assertEquals(4, app.listArrayMyBase.size());
		
		MyLabel nadpis = (MyLabel) app.listArrayMyBase.get(0);
		assertEquals("Cerpadlo C1", nadpis.label.getText());
		assertEquals(Label.LEFT, nadpis.label.getAlignment());
		assertEquals(new java.awt.Rectangle(20, 20, 600, 50), nadpis.panel.getBounds());
		assertFalse(nadpis.dataLook.printNoBorder);
		assertTrue(((MyLabel) app.listArrayMyBase.get(1)).dataLook.printNoBorder);
		assertEquals("modeA", button(2).dataStringArray.getString(0));
		assertEquals("modeB", button(3).dataStringArray.getString(0));
		// font se prizpusobi rozmeru
		assertTrue(nadpis.label.getFont().getSize() > 20);
		
		// bez PLC je NOT CONNECTED nahore a tlacitka zakazana
		Thread.sleep(500);
		// The disconnected notice must be the applet's first component, checked after a refresh
		// has had time to run with no PLC listening.
		assertSame(app.DisconnectedInfo, app.getComponent(0));
		assertTrue(app.DisconnectedInfo.isVisible());
		assertFalse(button(2).button.isEnabled());
	}
	
	@Test
	public void zmenaPlochyAZpet() throws Exception
	{
		spust(slozka("heslo123", volnyPort()));
		app.reloadMainINI("druha.html");
		assertEquals(1, app.listArrayMyBase.size());
		assertEquals("Druha", ((MyLabel) app.listArrayMyBase.get(0)).label.getText());
		
		// chybna plocha: dialog, plocha i historie zustanou
		zavriDialog();
		// Loading a missing file fails, so the screen keeps one element and the history keeps two
		// paths.
		app.reloadMainINI("neni.html");
		assertEquals(1, app.listArrayMyBase.size());
		assertEquals(2, app.listBackPath.size());
		
		// Null steps back one path; the second null has no earlier path left, and the assertion
		// checks that the first screen with four elements remains.
		app.reloadMainINI(null);
		assertEquals(4, app.listArrayMyBase.size());
		app.reloadMainINI(null);
		assertEquals(4, app.listArrayMyBase.size());
	}
	
	@Test
	public void pravidlaTlacitek() throws Exception
	{
		spust(slozka("heslo123", volnyPort()));
		MyButton a = button(2), b = button(3);
		DataMem dm = new DataMem(100, 1);
		
		dm.setDataREAL(0, 1);
		// Values are fed straight through fillDataREAD, with no PLC, to check the text and colour
		// chosen for 1, 0 and the unlisted 5.
		a.fillDataREAD(0, dm);
		assertEquals("Zapnuto", a.button.getLabel());
		assertEquals(new Color(0x60D060), a.button.getBackground());
		dm.setDataREAL(0, 0);
		a.fillDataREAD(0, dm);
		assertEquals("Vypnuto", a.button.getLabel());
		dm.setDataREAL(0, 5);
		a.fillDataREAD(0, dm);
		assertEquals("Out of range", a.button.getLabel());
		b.fillDataREAD(0, dm);
		assertEquals("Kvitovat poruchu", b.button.getLabel());
		
		// klik: modeA prepina, modeB zapisuje stav 1; zapis ceka ve fronte
		a.fillDataREAD(0, new DataMem(100, 1));
		assertEquals(1.0, klik(a), 0);
		dm.setDataREAL(0, 1);
		a.fillDataREAD(0, dm);
		assertEquals(0.0, klik(a), 0);
		assertEquals(1.0, klik(b), 0);
		assertEquals(1.0, klik(b), 0);
	}
	
	@Test
	public void spojeniSPlc() throws Exception
	{
		int port = volnyPort();
		plc(port, "heslo123");
		spust(slozka("heslo123", port));
		MyButton a = button(2);
		ceka(() -> "Vypnuto".equals(a.button.getLabel()));
		assertFalse(app.DisconnectedInfo.isVisible());
		assertTrue(a.button.isEnabled());
		
		// klik zapise 1 do PLC, dalsi cteni ji ukaze
		stisk(a);
		ceka(() -> "Zapnuto".equals(a.button.getLabel()));
		
		// vypadek PLC: NOT CONNECTED a errormode 0 prvky zakaze
		plc.destroy();
		ceka(() -> app.DisconnectedInfo.isVisible() && !a.button.isEnabled());
	}
	
	@Test
	public void spatneHesloANeznamyHost() throws Exception
	{
		int port = volnyPort();
		File log = plc(port, "jine");
		File dir = slozka("heslo123", port);
		spust(dir);
		ceka(() -> { try { return Files.readString(log.toPath()).contains("ukonceno"); } catch (Exception e) { return false; } });
		assertFalse(app.isConnected());
		assertTrue(app.DisconnectedInfo.isVisible());
		konec();
		
		// An unresolvable host leaves communicator null, and the notice still appears.
		Files.writeString(new File(dir, "ca4vis.ini").toPath(), "password=heslo123\nport=" + port + "\nip=neni.invalid\n");
		spust(dir);
		assertNull(app.communicator);
		Thread.sleep(300);
		assertTrue(app.DisconnectedInfo.isVisible());
		konec();
		
		// bez ca4vis.ini: heslo z dialogu, vychozi port
		new File(dir, "ca4vis.ini").delete();
		zavriDialog();
		spust(dir);
		assertEquals(10001, app.port);
	}
	
	@Test
	public void appletPresHostitele() throws Exception
	{
		File dir = slozka("heslo123", volnyPort());
		// There is no ip key here, so the address comes from the codebase host.
		Files.writeString(new File(dir, "ca4vis.ini").toPath(), "password=heslo123\nport=" + volnyPort() + "\n");
		spust(dir, "druha.html");
		assertEquals("Druha", ((MyLabel) app.listArrayMyBase.get(0)).label.getText());
		// bez ip se pripojuje na host codebase (file: = tento pocitac)
		assertTrue(app.communicator.ip.isLoopbackAddress());
	}
	
	@Test
	public void rezimyOkna() throws Exception
	{
		spust(slozka("heslo123", volnyPort()));
		// minimalizace 0 nechava, 1 hned obnovi; zavreni 2 se ignoruje
		VisXPort.appwindowmode = 0x200;
		okno.setExtendedState(Frame.ICONIFIED);
		okno.dispatchEvent(new WindowEvent(okno, WindowEvent.WINDOW_ICONIFIED));
		assertEquals(Frame.ICONIFIED, okno.getState());
		VisXPort.appwindowmode = 0x201;
		okno.dispatchEvent(new WindowEvent(okno, WindowEvent.WINDOW_ICONIFIED));
		assertEquals(Frame.NORMAL, okno.getState());
		okno.dispatchEvent(new WindowEvent(okno, WindowEvent.WINDOW_CLOSING));
		assertTrue(okno.isDisplayable());
	}
	
	static void stisk(MyButton b)
	{
		b.button.dispatchEvent(new ActionEvent(b.button, ActionEvent.ACTION_PERFORMED, ""));
	}
	
	double klik(MyButton b)
	{
		stisk(b);
		// Takes the oldest queued write and checks that it targets the button's channel address.
		DataMem dm = app.queue.zapisy.poll();
		assertEquals(b.kanal0, dm.adresa);
		return dm.getDataREAL(0);
	}
}
