/*
 * Runs the visualization either as an applet or, through main, as a standalone maximized frame.
 * init loads ca4vis.ini, builds the screen from the main INI via listMyBase, can redirect output
 * to log files, starts the TcpIp communicator thread for the configured host and port, and then
 * starts the SystemQueue. reloadMainINI swaps the displayed screen and keeps a back-path history,
 * restarting the queue once it exists. destroy clears the communicator loop flag, cancels the
 * queue timer and stops the communicator. The static window-mode getters read four-bit fields
 * packed into appwindowmode.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

public class VisXPort extends Applet {
	/**
	 * Set to true by main before init, so getParameter and getCodeBase are never used when there
	 * is no applet context.
	 */
	boolean RunAsApp;
	
	Properties ca4visINI;
	private ListMyBase listMyBase;
	public ListArrayMyBase listArrayMyBase;
	public ListArrayString listBackPath;
	
	
	/**
	 * Packed window modes, four bits each: bits 0-3 minimize, 4-7 resizable, 8-11 close, 12-15
	 * fullscreen. For example, 0x1101 gives minimize 1, resizable 0, close 1, fullscreen 1.
	 */
	static long appwindowmode = 0;
	static String apptitulek;

	
	// inicializace trasovaci fronty v systemu
	SystemQueue queue = null;
	
	InetAddress reader_ip = null;
	int port = 10001;
	
	int current = -1;




	TcpIp communicator;
	Thread CommThread;

	
	Panel DisconnectedInfo = new Panel();
	Label DisconnectedLabel;
    
	
	int ImageChecker = 0;

	
	public VisXPort() {
		super();
		listMyBase = new ListMyBase(this);
		listArrayMyBase=new ListArrayMyBase();
		listBackPath=new ListArrayString();
		
		RunAsApp=false; 
		
	}
	
	//!-------------------MAIN pro nastartovani jako standalone----------------------
	public static void main(String[] args) {
        Frame okno = new Frame("Aplikace");
        VisXPort app=new VisXPort();
        app.RunAsApp=true;
        
        okno.setLayout(new FlowLayout(FlowLayout.CENTER));        

        okno.add(app);
        app.init();
        app.start();
        
        // Decoration can only be removed before the frame is shown, so this check has to come
        // before setVisible.
        if (getModeCelaobrazovka()==1)
        	okno.setUndecorated(true);
        
        // velikost obrazovky predem - okno s pevnou velikosti spravce oken (Linux) nemaximalizuje
        okno.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        okno.setVisible(true);
		// A resizable-mode value of 0 means the window can be resized.
		okno.setResizable(getModeResizeable()==0);   
        
		okno.setExtendedState(okno.getExtendedState() | Frame.MAXIMIZED_BOTH);   // maximalizovani celoobrazovkoveho rezimu
		
		okno.setTitle(getTitulek());
		
		
		okno.addWindowListener(new WindowAdapter() 
	    {
	       public void windowClosing(WindowEvent e)
	       {
	          // Mode 0 exits at once and mode 1 asks for confirmation first; any other value
	          // leaves the window open.
	          switch (getModeUkonceni())
	          {
	          	case 0:
	          		System.exit(0);   break;
	          		
	          	case 1:
		          		final int reply = JOptionPane.showConfirmDialog(null,"Opravdu si přejete uzavřít tuto vizualizaci?","Uzavření aplikace",JOptionPane.YES_NO_OPTION);		          	 		 	      		
		            		if (reply == JOptionPane.YES_OPTION)
		            			System.exit(0);	          		
	          }
	       }
	       
	       
	       public void windowIconified(WindowEvent e) 
	       {
	    	    // In mode 1 the frame is put back to NORMAL as soon as it is iconified, so it
	    	    // cannot stay minimized.
	    	    if (getModeMinimalizace()==1)
	    	   		okno.setState(Frame.NORMAL);
	    	   
	   	   }

	    });
	    
	}	

	
	//!-------------------INIT APPLETU (z prohlizece,nebo po mainu)----------------------
	@Override
	public void init() {
		// Must run first, because the password, port, ip, logfile and bgcolor read below all come
		// from these properties.
		loadCA4visINI();   // nacteni ca4vis.ini souboru
		String inipath=null;
		
		if (RunAsApp==false)
			inipath=getParameter("mainINI");
		
		// With no mainINI parameter, or in application mode, the screen is loaded from index.html.
		if ((inipath==null) || (inipath.isEmpty()))
			inipath="index.html";
		
		// Nacteni hlavniho INI souboru
		reloadMainINI(inipath);

		//presmerovat vystup systemu do logu
		int logfile=0;
		// The logfile key is parsed as an integer and only a value above 0 turns redirection on.
		if (ca4visINI.getProperty("logfile")!=null)
			logfile=Integer.parseInt(ca4visINI.getProperty("logfile"));
		
		if (logfile>0)
		try 
        {
			// -------------------------Naplneni souboru logu  
			File file=new File( RunAsApp ? getAbsUrl(inipath).getFile() : getDocumentBase().getFile() );
			  
            String logname=file.getAbsolutePath()+"_error.log";
            
            // These lines still go to the old output, because System.out is replaced only below.
            System.out.println("---------------------------------------------------------");
    		System.out.println("Presmerovani do souboru:"+logname);
    		System.out.println("---------------------------------------------------------");
    		
            PrintStream errOut = new PrintStream(new FileOutputStream(logname));
            System.setErr(errOut);
              
            // Normalni vystup
            logname=file.getAbsolutePath()+"_debug.log";
            PrintStream sysOut=new PrintStream(new FileOutputStream(logname));
            System.setOut(sysOut);
        	
        } catch (final Exception exp) {
            System.out.println("Vyjimka pri presmerovani logu do souboru:"+exp.getMessage());
        }
		
		
		
		System.out.println("*************** VisXPort - verze 2.000 (testovaci)***************");
		System.out.println("*** start date and time: "+printTime());

		System.out.println("*****************************************************************");
		// inicializace hesla		
		Crypto.CryptInit(ca4visINI.getProperty("password"));
		
		// inicializace portu
		port=Integer.parseInt(ca4visINI.getProperty("port", String.valueOf(port)));   // bez klice vychozi 10001

		String stringIP = "no ip";
		System.out.println("Inicializace TCP/IP:");
		
		try {
			
			// Host choice: with no ip key, the applet code base host is used, or the local host
			// when there is none; "local_pc" means the local host; any other value is resolved by
			// name.
			if (ca4visINI.getProperty("ip") == null) {
				
				URL url=null;
				
				if (RunAsApp==false)
					url=getCodeBase();   // ip adresa odkud je applet spusten
				
				if (url != null) {
					reader_ip = InetAddress.getByName(url.getHost());
				} else {
					reader_ip = InetAddress.getLocalHost();
				}
			} else {
				if (ca4visINI.getProperty("ip").compareTo("local_pc")==0
				  ) {  // lokalni adresa
					reader_ip = InetAddress.getLocalHost();
				} 
				else { // cizi adresa
					reader_ip = InetAddress.getByName(ca4visINI.getProperty("ip"));
				}
			}

			stringIP=reader_ip.getHostAddress();
			if (stringIP.compareTo(InetAddress.getLocalHost().getHostAddress())==0 || stringIP.compareTo("127.0.0.1")==0)
				stringIP="lokální PC";
			
			//tisk adresy	
			System.out.println("Pripojeni na toto PC - adresa:" + stringIP + " port:"+ port);
			

			
			// inicializace komunikace
			communicator = new TcpIp(reader_ip, port, this);
			CommThread = new Thread(communicator);
			CommThread.start();
		} catch (UnknownHostException e) {
			// When the host cannot be resolved, communicator stays null; isConnected and destroy
			// check for that.
			System.out.println("Chyba pri inicializaci TCP/IP:"+e.getMessage());
		}
		System.out.println("Vlakno TCP/IP spusteno.");
		System.out.println("");

		// nastavim layout na absolutni - jinak se mi prekryvaji komponenty
		setLayout(null);  

		DisconnectedLabel = new Label("! NOT CONNECTED !");
		DisconnectedLabel.setBackground(Color.RED);
		DisconnectedLabel.setFont(new Font("Dialog", Font.BOLD, 30));
		DisconnectedLabel.setAlignment(Label.CENTER);

		Label labelIP = new Label();
		labelIP.setText(String.format("  IP:%s, TCP:%s", stringIP, port));
		labelIP.setBackground(Color.RED);
		labelIP.setFont(new Font("Dialog", Font.BOLD, 20));
		labelIP.setAlignment(Label.CENTER);

		DisconnectedInfo.setLayout(new GridLayout(2, 1));

		// The panel is 315x150 and centred horizontally from the size at init time. For an 800x600
		// applet it sits at (243, 250).
		DisconnectedInfo.setSize(315, 150);
		DisconnectedInfo.setLocation((getWidth() / 2) - 157,(getHeight() / 2) - 50);
		
		DisconnectedInfo.add(DisconnectedLabel);
		DisconnectedInfo.add(labelIP);

		
		//nastavi barvu pozadi, pokud je nejaka zadana v ini
		String bgcolor=ca4visINI.getProperty("bgcolor");
		if (bgcolor!=null)
		{
			// The first character is dropped and the rest is read as hex, so "#FF8000" becomes
			// 0xFF8000.
			setBackground(new Color( Integer.parseInt(bgcolor.substring(1),16)));
		}
		
		
		System.out.println("*******************************KONEC*************************************");

		// The queue is created after the first reloadMainINI, which is why reloadMainINI checks
		// queue for null before calling Restart.
		queue = new SystemQueue(this, listMyBase.refresh);
		queue.Start();		

		repaint();
		
		
	}

	@Override
	public void start() {
		//znovuinicializace vsech prvku
		for (int i=0; i < listMyBase.poleprvku.length; i++ )
		{
			// Runs after init from main, and also whenever the applet container calls start; slots
			// that are null are skipped.
			if (listMyBase.poleprvku[i]!=null) listMyBase.poleprvku[i].ReInit();
		}
	}

	@Override
	public void paint(Graphics g) {
		// The background image is drawn only after the zones are set up; super.paint then draws
		// the child components over it.
		if (listMyBase.zonesInitDone==true )
		{
			g.drawImage( listMyBase.background, 0, 0, this );
		} 
		super.paint(g);
	}
	
	@Override
	public void stop() {
	
	}
	
	@Override
	public void destroy() {
		System.out.println(printTime()+ " VisXPort konec");  

		// The loop flag is cleared before the timer is cancelled and the communicator stopped.
		// Na neznamy host zadny communicator neni.
		if (communicator!=null) communicator.mainloop = false;
		queue.timer.cancel();

		if (communicator!=null) communicator.stop();
	}

	/**
	 * Adds the character codes and keeps 8 bits after each step. For "AB", 65+66=131, which is
	 * 0x83.
	 */
	public synchronized int getsumfromstring(String data) {
		int sum = 0;
		for (int i = 0; i < data.length(); i++) {
			sum = sum + data.charAt(i);
			sum = sum & 0xff;
		}
		return sum;

	}

	/**
	 * Writes the low byte as '#' followed by two upper-case hex digits. 131 gives "#83" and 10
	 * gives "#0A".
	 */
	public synchronized String getsumstring(int sum) {
		String sumstring = "";
		sum = sum & 0xff;
		if (sum < 0x10) {
			sumstring = "#0" + Integer.toHexString(sum);
		} else {
			sumstring = "#" + Integer.toHexString(sum);
		}

		sumstring = sumstring.toUpperCase();
		return sumstring;
	}
	
	/**
	 * On a read error this returns false with empty properties. A missing password is always asked
	 * for in a dialog; cancelling it sets "000000".
	 */
	boolean loadCA4visINI()
	{
		URL ini_url=getAbsUrl("ca4vis.ini");
		
		String strPath=ini_url.toString();
		System.out.println(strPath);
		

		// On a read error this returns false and the properties stay empty, as for an empty file.
		ca4visINI = new Properties();
		boolean nacteno=true;
		try (InputStream urlIniStream=ini_url.openStream())
		 {
			ca4visINI.load(urlIniStream);
			
		} catch (IOException e) {
			System.out.println("*********************ERROR***************************");
			System.out.println("Chyba pri nacitani souboru CA4visINI: "+strPath);
			System.out.println("*****************************************************");
			nacteno=false;
		}
		if (nacteno) System.out.println("Konfigurace nactena."+strPath);
		System.out.println("*****************************************************");
		System.out.println("");
		System.out.println("");
		
		
		//pokud neni zadne heslo v ini - zobrazim dialog
		if (ca4visINI.getProperty("password")==null)
		{
			String str = JOptionPane.showInputDialog("Zadejte heslo komunikace:");
			if (str==null) str="000000";   //defaultni heslo pokud nic nezadam
			ca4visINI.setProperty("password", str);
		}
			
		return nacteno;
	}
	
	/**
	 * Resolves a file name in one of three ways: against the applet code base, against the working
	 * directory in application mode, or as a class resource otherwise.
	 */
	public URL getAbsUrl(String filename)
	{
		URL ini_url=null;
		URL applet_url=null;

		if (RunAsApp==false)
			applet_url=getCodeBase();   // ip adresa odkud je applet spusten

		if (applet_url!=null)
		{
			//applet - cesta relativne k codebase
			String strPath=applet_url.toString()+filename;
			try {
				ini_url=new URL(strPath);
			} catch (MalformedURLException e) {
				System.out.println("Chyba pri tvorbe URL pro:"+strPath);		
				return null;
			}
		} else
		{
			if (RunAsApp)
			{
				//aplikace - cesta relativne k pracovnimu adresari
				String dir = System.getProperty("user.dir");
				try {
					ini_url = new URL("file:///"+dir+"/"+filename);  
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else
			{
				ini_url=getClass().getResource(filename);
			}
		}
		
		return ini_url;
	}
	
	//! zisti datum a cas -> do vystupniho stringu
	public static String printTime() {
		Time t = new Time(new Date().getTime());
		 Calendar cal = Calendar.getInstance();
		 // Calendar months start at 0, hence the +1. The result reads day.month. followed by the
		 // time, for example "5.3. 14:07:09".
		 return cal.get(Calendar.DATE)+"."+(cal.get(Calendar.MONTH)+1)+". "+t.toString();
	}

	//! tisk na standartni vystup casova znacka + DateTime stringg
	public static void PrintTM(String str) {
		System.out.println(printTime() + str);
	}
	
	//! tisk na standardni vystup bez timestampu
	public static void Print(String str) {
		System.out.println(str);
	}
	
	
	/**
	 * A null path means going back to the last path in listBackPath; if the history gives none,
	 * nothing changes.
	 */
	public void reloadMainINI(String path)
	{
		if (path==null)
		{
			path=listBackPath.getBackPath();
			
			if (path==null)  //neni pomoc - nemam backpath prazdne
			return;
		}
		
		//naloaduji hlavni INI
		if (listMyBase.loadFileINI(path)==false)
		{
			// If the load fails, the dialog shows listMyBase.errString and the current components
			// stay on screen.
			JOptionPane.showConfirmDialog(this, listMyBase.errString, "Chyba natažení vizualizace", JOptionPane.CLOSED_OPTION);
			return;
		}

		//pokud se povedlo pridam cestu do historie pro navrat
		listBackPath.addPath(path);
		
		
		// The old elements and all applet components are removed before the new ones are added, so
		// screens do not pile up.
		listArrayMyBase.removeAll();
		removeAll();
		
		// The disconnected panel is added again after every removeAll, so it is always present.
		add(DisconnectedInfo);

		
		//vlozi prvky z ini souboru do panelu
		listMyBase.addMyBasesToPanel(this, false);
		listArrayMyBase.addList(listMyBase);

		
		if (queue!=null) queue.Restart();

		
		//nastaveni velikosti Appletu dle obrazu v ini souboru
		if (RunAsApp)
		{
			// Only in application mode is the applet sized to the screen dimension from the INI;
			// the parent is then validated so the frame lays it out again.
			setSize(listMyBase.dataPlacement.getDimension());
			getParent().validate();
		}
	}
	
	public boolean isConnected()
	{
		// Na neznamy host se spojeni nespusti (communicator je null).
		return communicator!=null && communicator.IsConnected;
	}
	
	public int getErrorMode()
	{
		return listMyBase.errormode;
	}
	

	
	public static byte getModeMinimalizace()
	{
		return (byte)(appwindowmode&0xF);
	}
	
	public static byte getModeResizeable()
	{
		return (byte)((appwindowmode>>4)&0xF);
	}

	public static byte getModeUkonceni()
	{
		return (byte)((appwindowmode>>8)&0xF);
	}	


	public static byte getModeCelaobrazovka()
	{
		return (byte)((appwindowmode>>12)&0xF);
	}	
	
	public static String getTitulek()
	{
		return apptitulek;
	}
	
	public void smazatPlochu()
	{
		repaint();		
	}
}
