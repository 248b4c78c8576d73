/*
 * Loads a screen definition from a properties file: the numbered elements N.type with their
 * settings, plus placement, refresh period, error mode, window mode, title and background image.
 * loadFileINI builds everything in locals first and moves it into the fields only after all
 * parsing has succeeded, so a failed load leaves the previous screen intact. addMyBasesToPanel
 * then puts the loaded elements into a container.
 */
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.Properties;

//! prvky a nastaveni plochy z hlavniho INI
public class ListMyBase {
	VisXPort visxport;
	MyBase[] poleprvku = new MyBase[0];
	DataPlacement dataPlacement;
	int refresh = 1000;
	int errormode = 0;
	Image background;
	boolean zonesInitDone = false;
	String errString = "";
	
	public ListMyBase(VisXPort visxport) {
		this.visxport = visxport;
	}
	
	//! nacte hlavni INI; pri chybe vrati false a errString, dosavadni plocha zustava
	boolean loadFileINI(String path)
	{
		try
		{
			Properties ini = new Properties();
			try (InputStream is = visxport.getAbsUrl(path).openStream())
			{
				ini.load(is);
			}
			
			// prvky N.type, nepouzita cisla zustanou null
			int pocet = 0;
			for (String key : ini.stringPropertyNames())
			{
				// The array size is the highest index plus one: the keys 0.type and 5.type give 6
				// slots, with 1 to 4 left null.
				if (key.endsWith(".type")) pocet = Math.max(pocet, Integer.parseInt(key.substring(0, key.length() - 5)) + 1);
			}
			MyBase[] pole = new MyBase[pocet];
			for (int i = 0; i < pocet; i++)
			{
				String typ = ini.getProperty(i + ".type");
				if (typ == null) continue;
				// Button types are tried first, then label types; a type that neither recognises
				// aborts the whole load.
				pole[i] = MyButton.getNewObjectByName(typ, visxport);
				if (pole[i] == null) pole[i] = MyLabel.getNewObjectByName(typ, visxport);
				if (pole[i] == null) throw new Exception("neznamy typ prvku " + i + ".type=" + typ);
				pole[i].LoadINI(ini, i);
				VisXPort.Print("Nacten prvek " + pole[i].getNameWithID());
			}
			DataPlacement placement = new DataPlacement(ini.getProperty("placement"));
			int r = Integer.parseInt(ini.getProperty("refresh", "1000"));
			int e = Integer.parseInt(ini.getProperty("errormode", "0"));
			// Long.decode accepts hex such as 0x201 as well as decimal.
			long mode = Long.decode(ini.getProperty("appwindowmode", "0"));
			String obrazek = ini.getProperty("background");
			
			// vse nacteno - teprve ted se nahradi
			poleprvku = pole;
			dataPlacement = placement;
			refresh = r;
			errormode = e;
			VisXPort.appwindowmode = mode;
			VisXPort.apptitulek = ini.getProperty("apptitle");
			background = (obrazek == null) ? null : Toolkit.getDefaultToolkit().getImage(visxport.getAbsUrl(obrazek));
			zonesInitDone = true;
			return true;
		}
		catch (Exception e)
		{
			errString = "Chyba v " + path + ": " + e;
			VisXPort.Print(errString);
			return false;
		}
	}
	
	//! vlozi prvky do kontejneru, povolene dle enabled
	void addMyBasesToPanel(Container container, boolean enabled)
	{
		for (MyBase prvek : poleprvku)
		{
			// Skips the null gaps left by unused numbers.
			if (prvek == null) continue;
			container.add(prvek.panel);
			prvek.setEnabled(enabled);
		}
	}
}
