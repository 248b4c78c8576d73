import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.util.Arrays;

//! font "jmeno,styl" (styl dle java.awt.Font: 0 plain, 1 bold, 2 italic) a zarovnani left/center/right
public class DataFont {
	String jmeno = "Dialog";
	int styl = Font.PLAIN;
	int labelAligment = Label.CENTER;
	
	public DataFont(String font, String align) {
		if (font != null)
		{
			String[] s = font.split(",");
			jmeno = s[0].trim();
			if (s.length > 1) styl = Integer.parseInt(s[1].trim());
		}
		int i = Arrays.asList("left", "center", "right").indexOf(align);
		if (i >= 0) labelAligment = i;
	}
	
	//! nejvetsi font, se kterym se text vejde do rozmeru (s malym okrajem)
	Font GetFont(Component c, String text, Dimension d)
	{
		Font font = new Font(jmeno, styl, 1);
		for (int size = 2; size < 300; size++)
		{
			Font f = new Font(jmeno, styl, size);
			FontMetrics fm = c.getFontMetrics(f);
			if (fm.stringWidth(text) + 8 > d.width || fm.getHeight() + 4 > d.height) break;
			font = f;
		}
		return font;
	}
}
