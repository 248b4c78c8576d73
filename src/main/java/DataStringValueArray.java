//! dvojice "hodnota:text;hodnota:text"
public class DataStringValueArray extends DataStringArray {
	double[] hodnoty;
	
	public DataStringValueArray(String ini) {
		super(ini);
		hodnoty = new double[pole.length];
		for (int i = 0; i < pole.length; i++)
		{
			// Each entry must contain ':', otherwise indexOf gives -1 and the parse throws; for
			// example "1:On" becomes value 1.0 and text "On".
			int d = pole[i].indexOf(':');
			hodnoty[i] = Double.parseDouble(pole[i].substring(0, d));
			pole[i] = pole[i].substring(d + 1);
		}
	}
	
	double getValue(int i)
	{
		return hodnoty[i];
	}
}
