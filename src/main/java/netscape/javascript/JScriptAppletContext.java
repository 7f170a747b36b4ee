/*
 * Lets JSObject.getWindow check scripting permission and fetch the native root object.
 */
package netscape.javascript;

import java.applet.Applet;

public interface JScriptAppletContext {
    Object getJScriptRootNative();

    boolean mayScriptNative(java.applet.Applet applet);
}
