/*
 * Wraps a Java applet as a script object. The JScriptJavaObject base is built from the applet, a
 * read-only-style "name" value property is added, and its string form is "applet".
 */
import java.applet.Applet;
import java.io.FileNotFoundException;

import valnotia.classfile.ClassFormatException;

public class JScriptAppletObject extends JScriptJavaObject {
	private static final String NAME = "applet";
	
	public JScriptAppletObject(Applet applet, String name) 
		throws ClassNotFoundException, ClassFormatException, FileNotFoundException 
	{
		super(applet);
		
		try
		{
			Put(new JSbxValueProperty("name", this, new JSbxValue(name), true, false));
		}
		catch (JSbxException e) {}
	}

	// JSbxObject J-method
	public String GetJScriptString(boolean bWithThis) { return NAME; }

}
