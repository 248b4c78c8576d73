//! texty "s0;s1;..."
public class DataStringArray {
	String[] pole;
	
	public DataStringArray(String ini) {
		pole = (ini == null) ? new String[0] : ini.split(";");
	}
	
	//! chybejici text je prazdny
	String getString(int i)
	{
		return (i < pole.length) ? pole[i] : "";
	}
}
