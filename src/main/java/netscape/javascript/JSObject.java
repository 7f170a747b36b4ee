/*
 * A placeholder JavaScript bridge object in which every accessor returns null and every setter
 * does nothing, so only getWindow has real behaviour.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {
    public Object getMember(String name) {
        return null;
    }

    public Object getSlot(int index) {
        return null;
    }

    public void setMember(String name, Object value) {
    }

    public void setSlot(int index, Object value) {
    }

    public void removeMember(String name) {
    }

    public Object call(String methodName, Object args[]) {
        return null;
    }

    public Object eval(String s) {
        return null;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Casts the applet's context to JScriptAppletContext, so any other context type throws
     * ClassCastException. The native root object is returned only when mayScriptNative allows it;
     * otherwise the result is null.
     */
    public static JSObject getWindow(java.applet.Applet applet) {
        JSObject aWindow = null;
        JScriptAppletContext aAppletContext = (JScriptAppletContext) applet.getAppletContext();
        if (aAppletContext.mayScriptNative(applet))
            aWindow = (JSObject) aAppletContext.getJScriptRootNative();
        return aWindow;
    }

    public Object valueOf() {
        return null;
    }

    public Object getJavaObject() {
        return null;
    }

}
