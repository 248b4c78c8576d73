import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JPanel;

//! spolecny predek prvku plochy (label, button)
public abstract class MyBase {
	VisXPort visxport;
	int mujID;
	JPanel panel = new JPanel(new BorderLayout());
	
	DataPlacement dataPlacement;
	DataFont dataFont;
	DataLook dataLook;
	DataStringArray dataStringArray;
	DataStringValueArray dataStringValueArray;
	DataStringValueArray dataColors;
	Color colorBackground;
	Color colorForeground;
	
	// adresa kanalu 0 v PLC, -1 = prvek nema data
	int kanal0 = -1;
	
	public MyBase(VisXPort visxport) {
		this.visxport = visxport;
	}
	
	abstract void AddComponentsToPanel(JPanel panel);
	abstract void RegisterMyListeners();
	abstract void initUpdate();
	abstract void setColorBackround(Color colorBackground);
	abstract void setColorForegroung(Color colorForeground);
	abstract void setEnabled(boolean b);
	abstract void updateFont();
	abstract void setVisible(boolean b);
	public abstract String getNameWithID();
	protected abstract void fillDataREAD(int kanal, DataMem dm);
	protected abstract void fillDataWRITE(int kanal, DataMem dm);
	
	//! nacte prvek cislo id z hlavniho INI a sestavi jeho cast plochy
	void LoadINI(Properties ini, int id)
	{
		String n = id + ".";
		mujID = id;
		dataPlacement = new DataPlacement(ini.getProperty(n + "placement"));
		dataFont = new DataFont(ini.getProperty(n + "font"), ini.getProperty(n + "align"));
		dataLook = new DataLook(ini.getProperty(n + "noborder"));
		dataStringArray = new DataStringArray(ini.getProperty(n + "strings"));
		dataStringValueArray = new DataStringValueArray(ini.getProperty(n + "values"));
		dataColors = new DataStringValueArray(ini.getProperty(n + "colors"));
		colorBackground = getColor(ini.getProperty(n + "background"));
		colorForeground = getColor(ini.getProperty(n + "foreground"));
		kanal0 = Integer.parseInt(ini.getProperty(n + "kanal0", "-1"));
		
		panel.setOpaque(false);
		panel.setBounds(dataPlacement.x, dataPlacement.y, dataPlacement.width, dataPlacement.height);
		AddComponentsToPanel(panel);
		RegisterMyListeners();
		ReInit();
	}
	
	//! "#RRGGBB" -> barva, null zustava null
	static Color getColor(String s)
	{
		if (s == null) return null;
		return new Color(Integer.parseInt(s.substring(1), 16));
	}
	
	//! text, barvy a nakonec font (font se prizpusobuje nastavenemu textu)
	void ReInit()
	{
		initUpdate();
		setColorBackround(colorBackground);
		setColorForegroung(colorForeground);
		updateFont();
	}
	
	//! barva pozadi dle hodnoty, bez zadane barvy pro hodnotu zakladni pozadi
	void UpdateColor(double value)
	{
		Color barva = colorBackground;
		for (int i = 0; i < dataColors.pole.length; i++)
		{
			if (dataColors.getValue(i) == value) barva = getColor(dataColors.getString(i));
		}
		setColorBackround(barva);
	}
	
	//! naplni data k zapisu a preda je fronte, zapis probehne ve vlakne fronty
	void DataMemWRITEasynchron(int kanal)
	{
		if (kanal0 < 0) return;
		DataMem dm = new DataMem(kanal0, 1);
		fillDataWRITE(kanal, dm);
		visxport.queue.AddWrite(dm);
	}
	
	Dimension getDimension()
	{
		return dataPlacement.getDimension();
	}
}
