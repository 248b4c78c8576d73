import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.JPanel;

public class MyLabel extends MyBase {
	Label label = new Label("", Label.CENTER);
	
	
	class RamovaciPanel extends Panel
	{
		private static final int OKRAJ=1;
		
		
		@Override
		public Insets getInsets() {
			// With no border the insets are 0, so the label fills the whole panel.
			int okraj;
			if (dataLook.printNoBorder) okraj=0;
			else okraj=OKRAJ;
			
	        return new Insets(okraj, okraj, okraj, okraj);
	    }
		
		@Override
		public void paint(Graphics g) {
			if (!dataLook.printNoBorder)
			{
				//vykresleni ramu okolo
				Dimension d = getSize();
			
				// The frame uses the label's foreground colour, so setColorForegroung also
				// recolours the frame.
				g.setColor(label.getForeground());
				
				// Width-1 and height-1 keep the rectangle's right and bottom edges inside the
				// panel.
				g.drawRect(0, 0, d.width - 1, d.height - 1);
			}
		}
	}
	
	RamovaciPanel border=new RamovaciPanel();

	private static String baseName="label";
	
	public static MyLabel getNewObjectByName(String name, VisXPort visxport)
	{
		if (name.equals(baseName))
		{
			return new MyLabel(visxport);
		}
		
		return null;
	}
	
	
	public MyLabel(VisXPort visxport) {
		super(visxport);
	    border.setLayout(new BorderLayout());
	    border.add(label, BorderLayout.CENTER);
	}
	
	void AddComponentsToPanel(JPanel panel) {
		// Only the wrapping panel is added; the label is already inside it from the constructor.
		panel.add(border, BorderLayout.CENTER);
	}

	void RegisterMyListeners() {
		//label nema zadne posluchace
	}
	
	void setColorBackround(Color colorBackground) {
		label.setBackground(colorBackground);
	}
	
	void setColorForegroung(Color colorForeground) {
		label.setForeground(colorForeground);
	}
	
	@Override
	void setEnabled(boolean b) {
		//nic - label se nepovoluje ani nezakazuje
	}
	
	void updateFont()
	{
		// The font is fitted to whatever text is set at call time.
		label.setFont(dataFont.GetFont(label,label.getText(), dataPlacement.getDimension()));
	}
	
	void setVisible(boolean b)
	{
		//pro label se nastavuje jen border, ktery label obaluje
		border.setVisible(b);
	}
		

	//inicializacni manipulace
	void initUpdate()
	{
		//nastaveni aligmentu textu a textu v komponentu
		label.setAlignment(dataFont.labelAligment);
		// The text comes from the first string entry and is set only here; read data never changes
		// it.
		label.setText(dataStringArray.getString(0));
	}	

	public String getNameWithID()
	{
		return String.format("%s(%d)",baseName,mujID);
	}		
	
	protected void fillDataREAD(int kanal , DataMem dm)
	{
		//prazdny label není co delat s hodnotama z pripojeni
	}
	
	protected void fillDataWRITE(int kanal , DataMem dm)
	{
		//prazdny label není co delat s hodnotama co jdou na pripojeni
	}
}
