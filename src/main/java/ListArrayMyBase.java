import java.util.concurrent.CopyOnWriteArrayList;

//! prvky zobrazene plochy, ktere obnovuje fronta (SystemQueue)
public class ListArrayMyBase extends CopyOnWriteArrayList<MyBase> {
	public void removeAll()
	{
		clear();
	}
	
	public void addList(ListMyBase list)
	{
		for (MyBase prvek : list.poleprvku)
		{
			if (prvek != null) add(prvek);
		}
	}
}
