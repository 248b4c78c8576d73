// Host example: does a page's part for the VisXPort applet and no more. The codebase is this
// folder, the document base its index.html, the mainINI parameter comes from the command line;
// then init() and start(), and destroy() when the window closes.
// Start from this folder: java -cp ../target/classes AppletPage.java [mainINI]
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

@SuppressWarnings("removal")
public class AppletPage {
	public static void main(String[] args) throws Exception
	{
		final URL codebase = new File(System.getProperty("user.dir")).toURI().toURL();
		final URL dokument = new URL(codebase, "index.html");
		final String mainINI = (args.length > 0) ? args[0] : null;
		final VisXPort app = new VisXPort();
		final Frame okno = new Frame("AppletPage");
		
		app.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return dokument; }
			public URL getCodeBase() { return codebase; }
			public String getParameter(String name) { return name.equals("mainINI") ? mainINI : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		// velikost appletu dava stranka
		app.setSize(640, 360);
		okno.add(app);
		app.init();
		app.start();
		okno.pack();
		okno.setVisible(true);
		okno.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.destroy();
				okno.dispose();
			}
		});
	}
}
