package tellania;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tellania.util.SimpleResource;

public class AboutDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * These texts are resolved once at class initialization, so later changes to the config
     * resource do not reach dialogs created afterwards.
     */
    private static final String VERSION = getVersion();

    private static final String COPYRIGHT = getCopyright();

    private static final String SOFTWARE = getSoftware();

    private static String getVersion() {
	SimpleResource res = new SimpleResource("config");
	return res.get("screen.about.version");
    }

    private static String getCopyright() {
	SimpleResource res = new SimpleResource("config");
	return res.get("screen.about.copyright");
    }

    private static String getSoftware() {
	SimpleResource res = new SimpleResource("config");
	return res.get("screen.about.software");
    }

    public AboutDialog(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	Box mainBox = Box.createVerticalBox();
	getContentPane().add(mainBox, BorderLayout.CENTER);

	JPanel panel_version = new JPanel(new BorderLayout());
	panel_version.add(new JLabel(VERSION), BorderLayout.CENTER);
	mainBox.add(panel_version);

	JPanel panel_copyright = new JPanel(new BorderLayout());
	panel_copyright.add(new JLabel(COPYRIGHT), BorderLayout.CENTER);
	mainBox.add(panel_copyright);

	JPanel panel_software = new JPanel(new BorderLayout());
	panel_software.add(new JLabel(SOFTWARE), BorderLayout.CENTER);
	mainBox.add(panel_software);

	pack();
    }

    /**
     * Opens the dialog on its own as a modal dialog owned by a new hidden JFrame, so setVisible
     * blocks until the dialog closes.
     */
    public static void main(String[] args) {
	new AboutDialog(new JFrame(), "title", true).setVisible(true);
    }

}
