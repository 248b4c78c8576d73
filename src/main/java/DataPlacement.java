/*
 * Parses a comma-separated "x,y,width,height" string into four ints and also offers the size as a
 * Dimension.
 */
import java.awt.Dimension;

//! umisteni "x,y,sirka,vyska"
public class DataPlacement {
	int x, y, width, height;
	
	public DataPlacement(String ini) {
		// A null string, fewer than four fields or a non-number throws.
		String[] s = ini.split(",");
		x = Integer.parseInt(s[0].trim());
		y = Integer.parseInt(s[1].trim());
		width = Integer.parseInt(s[2].trim());
		height = Integer.parseInt(s[3].trim());
	}
	
	Dimension getDimension()
	{
		return new Dimension(width, height);
	}
}
