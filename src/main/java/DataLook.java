//! vzhled prvku: noborder=1 vypne ramecek
public class DataLook {
	boolean printNoBorder;
	
	public DataLook(String ini) {
		printNoBorder = "1".equals(ini);
	}
}
