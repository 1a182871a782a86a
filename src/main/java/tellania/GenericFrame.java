/*
 * Base frame whose constructor sets the window icon to the image that ResourceLoader loads for the
 * "icon" entry of the "config" resource.
 */
package tellania;

import javax.swing.JFrame;

import tellania.util.ResourceLoader;
import tellania.util.SimpleResource;

public class GenericFrame extends JFrame {
  private static final long serialVersionUID = 1L;

  public GenericFrame() {
    super();

    this.setIconImage((new ResourceLoader()).getImage(
        (new SimpleResource("config")).get("icon")
    ));
  }
}
