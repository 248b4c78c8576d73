import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class MyButton extends MyBase {
	Button button = new Button("xxx");
	
	private static String baseName="button";
	
	/**
	 * Returns null unless the name is exactly "button".
	 */
	public static MyButton getNewObjectByName(String name, VisXPort visxport)
	{
		if (name.equals(baseName))
		{
			return new MyButton(visxport);
		}
		
		return null;
	}
	
	
	class ButtonUdalost implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			// The event carries no value; a click only triggers an asynchronous write on channel
			// 0.
			DataMemWRITEasynchron(0);
		}
	}

	ButtonUdalost buttonUdalost = new ButtonUdalost();
	
	public MyButton(VisXPort visxport) {
		super(visxport);
	}
	
	//ziskat stavova data kvuli zobrazeni tlacitka
	private double getValueStav1()
	{		
		// Index 0 holds state 1 and index 1 holds state 2, each as a value and label pair.
		return  dataStringValueArray.getValue(0);
	}
	
	private String getLabelStav1()
	{		
		return  dataStringValueArray.getString(0);
	}
	
	private double getValueStav2()
	{		
		return  dataStringValueArray.getValue(1);
	}
	
	private String getLabelStav2()
	{		
		return  dataStringValueArray.getString(1);
	}
	

	
	void AddComponentsToPanel(JPanel panel) {
		panel.add(button);
	}

	@Override
	void RegisterMyListeners() {
		button.addActionListener(buttonUdalost);
	}	
	
	@Override
	void initUpdate() {
		setVisible(true);
	}

	@Override
	void setColorBackround(Color colorBackground) {
		button.setBackground(colorBackground);
	}

	@Override
	void setColorForegroung(Color colorForeground) {
		button.setForeground(colorForeground);
	}
	
	@Override
	void setEnabled(boolean b) {
		button.setEnabled(b);
	}
	
	void updateFont()
	{
		// The font is fitted to the current label, so this must run after setLabel.
		button.setFont(dataFont.GetFont(button, button.getLabel(), getDimension()));
	}
	
	void setVisible(boolean b)
	{
		button.setVisible(b);
	}	
	
	//! Nastavi label a nastavi font tak aby se text vesel do rozmeru objektu
	private void SetTextAccFont(String newtext)
	{
		final String text=button.getLabel();
		System.out.println("--------------------------------------------------------------------------------------");
		System.out.println("stavajici >"+text+"<");
		System.out.println("novy >"+newtext+"<");
		System.out.println("--------------------------------------------------------------------------------------");
		
		// A null text leaves the label and the font unchanged.
		if (newtext==null) return;
		// The font is recomputed only when the text really changes, so repeated reads of the same
		// value skip the fit calculation.
		if ((text==null) || (newtext.compareTo(text)!=0))
		{
			button.setLabel(newtext);
			updateFont();
		}
	}
	
	

	public String getNameWithID()
	{
		return String.format("%s(%d)",baseName,mujID);
	}		
	
	//! Nastavi popisek a barvu tlacitka dle prectene hodnoty
	protected void fillDataREAD(int kanal , DataMem dm) {
		// Only the first REAL of the read data is used, and kanal is ignored. It is compared to
		// the state values with exact double equality, so 0.9999 does not match 1.0.
		double real=dm.getDataREAL(0);
		
		//nastaveni popisku v buttonu dle hodnoty

		if ( real == getValueStav1() )
		{
			SetTextAccFont(getLabelStav1());
		}
		else
		{
			//mod, podle modu rozhodujeme co se zobrazi kdyz neodpovida stav1  (musi existovat Stav2)
			if (getMode()==0)
			{
				//mod rezim A - kontrola 2.stavu
				if (real==getValueStav2())
				{
					SetTextAccFont(getLabelStav2());
				}
				else
				{
					// In mode A, a value matching neither state gets this fixed text.
					SetTextAccFont("Out of range");
				}
			}
			else
			{
				//mod rezim B vzdy cte stav 2
				SetTextAccFont(getLabelStav2());
			}
		}
		
		//aktualizace barvy dle hodnoty
		UpdateColor(real);
	}


	//vraci zda je mod v rezimu A=0, nebo mod v rezimu B=1
	private int getMode()
	{
		// Any text other than "modeB" gives mode A, including unknown text.
		int mod=0;
		String modestring=dataStringArray.getString(0);
		if (modestring.compareTo("modeA")==0) mod=0; 
		if (modestring.compareTo("modeB")==0) mod=1;
		
		return mod;
	}
	
	//! plneni dat pro zapis do PLC ze stavu tlacitka
	protected void fillDataWRITE(int kanal , DataMem dm) {
		double value;
		final String label=button.getLabel();
		
		// Mode A toggles: while the label is the state 1 label, the state 2 value is written,
		// otherwise the state 1 value. Mode B always writes the state 1 value.
		if (getMode()==0)
		{
			//rezim A - funkce DVOUSTAVOVEHO TL. Meni se 2 navzajem se stridajici hodnoty
			if (label==getLabelStav1()) {							
				value=getValueStav2();
			} else {							
				value=getValueStav1();
			}
		}
		else
		{
			//rezim B - funkce NASTAVOVEHO TL.
			value=getValueStav1();
		}
		
		dm.setDataREAL(0,value);
	}


}
