/*
 * Dialog that shows a single image, loaded from a URL named in the "config" resource, in a centred
 * label; it is packed to the image's size when it is built.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import tellania.util.SimpleResource;

public class InformationDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  /**
   * Resolved once, when the class loads. A malformed URL string leaves this null.
   */
  private static final URL IMAGE_URL = getImageURL();

  private static URL getImageURL() {
    try {
      SimpleResource config = new SimpleResource("config");
      return new URL(config.get("screen.information.url.information.image"));
    } catch(MalformedURLException e) {
      return null;
    }
  }

  private ImageIcon image;

  public boolean getImageLoadStatus() {
    // ImageIcon waits for its image while it is being constructed, so this reports whether loading
    // ended COMPLETE rather than ERRORED or ABORTED.
    return MediaTracker.COMPLETE == image.getImageLoadStatus();
  }

  public InformationDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    image = new ImageIcon(IMAGE_URL);

    JLabel label = new JLabel(image, JLabel.CENTER);

    getContentPane().add(label, BorderLayout.SOUTH);

    pack();
  }

  /**
   * Opens the dialog on its own, as a modal dialog over a new hidden frame.
   */
  public static void main(String[] args) {
    new InformationDialog(new JFrame(), "title", true).setVisible(true);
  }
}
