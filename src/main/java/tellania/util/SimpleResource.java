/*
 * Wraps a ResourceBundle loaded by name, so looking up a missing key returns an empty string
 * instead of throwing MissingResourceException. The private no-argument constructor keeps every
 * instance bound to a bundle. main prints the driver, url, user and password entries of the bundle
 * named by its first argument.
 */
package tellania.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SimpleResource {
	private ResourceBundle resource;
	
	@SuppressWarnings("unused")
	private SimpleResource(){}
	public SimpleResource(String resourceName){
		resource = ResourceBundle.getBundle(resourceName);
	}
	public String get(String key){
		return getResourceString(resource,key);
	}
	private static String getResourceString(ResourceBundle resource,String key){
		try{
			return resource.getString(key);
		}catch(MissingResourceException e){
			return "";
		}
	}
	public static void main(String[] args) {
		SimpleResource resource = new SimpleResource(args[0]);
		String driver	= resource.get("driver");
		String url		= resource.get("url");
		String user		= resource.get("user");
		String password	= resource.get("password");
		System.out.println("driver  =" + driver);
		System.out.println("url     =" + url);
		System.out.println("user    =" + user);
		System.out.println("password=" + password);
	}
}
