import java.util.ArrayList;

//! historie cest zobrazenych ploch
public class ListArrayString extends ArrayList<String> {
	//! znovu nactenou posledni cestu neopakuje (navrat zpet)
	public void addPath(String path)
	{
		if (isEmpty() || !path.equals(get(size() - 1))) add(path);
	}
	
	//! zahodi soucasnou cestu a vrati predchozi, nebo null
	public String getBackPath()
	{
		if (size() < 2) return null;
		remove(size() - 1);
		return get(size() - 1);
	}
}
