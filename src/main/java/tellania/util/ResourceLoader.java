/*
 * Loads an image through this class loader's resource lookup, returning null when the named
 * resource is not found.
 */
package tellania.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ResourceLoader extends ClassLoader {
	
	public Image getImage(String fileName){
		Image img = null;
		URL url = getResource(fileName);
		if(null != url){
			img = Toolkit.getDefaultToolkit().createImage(url);
		}
	    return img;
	}
}
