/*
 * A plugin base whose lifecycle calls only write an entry to the HoldJavaEnvironment protocol.
 * Peer and window are plain fields, filled by setPeer and setWindow and returned by their getters.
 */
package netscape.plugin;

import netscape.javascript.JSObject;

import valnotia.tools.HoldJavaEnvironment;

public class Plugin {
    /**
     * Set only through setWindow, which casts its argument, so a value that is not a JSObject
     * throws ClassCastException there.
     */
    private JSObject window;
    private int peer;

    public Plugin() {
        HoldJavaEnvironment.AddToProtocol("Plugin::PlugIn()");
    }

    public int getPeer() {
        HoldJavaEnvironment.AddToProtocol("Plugin::getPeer()");
        return peer;
    }

    public JSObject getWindow() {
        HoldJavaEnvironment.AddToProtocol("Plugin::init()");
        return window;
    }

    public void init() {
        HoldJavaEnvironment.AddToProtocol("Plugin::init()");
    }

    public void destroy() {
        HoldJavaEnvironment.AddToProtocol("Plugin::init()");
    }

    public boolean isActive() {
        HoldJavaEnvironment.AddToProtocol("Plugin::isActive()");
        return false;
    }

    public void setPeer(int peer) {
        this.peer = peer;
    }

    public void setWindow(Object sjJSbxObject) {
        window = (JSObject) sjJSbxObject;
    }
}
