/*
 * An AppletContext for applets hosted by native code. Applet lookup, document display and status
 * text are forwarded to native methods tied to the pCppJSbxObject handle. Audio clips and images
 * are created in Java after a security-manager connect check. The class also keeps a string-keyed
 * table of input streams that callers can set, read and enumerate. Once ClearNativeHandle or
 * finalize sets the handle to zero, the forwarding methods do nothing or return null.
 */
package valnotia.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import netscape.javascript.JScriptAppletContext;

import valnotia.tools.SjAudioClip;

// AppletContext that forwards its requests to a native object
// while the native handle is set
public class SjAppletContext implements AppletContext, JScriptAppletContext
{
    /**
     * Zero means detached; getApplet, getApplets, showDocument and showStatus test this value
     * before any native call.
     */
    private long pCppJSbxObject;

    public SjAppletContext( long pCppJSbxObject )
    {
        this.pCppJSbxObject = pCppJSbxObject;
    }

    protected void finalize() throws Throwable
    {
        pCppJSbxObject = 0;
    }

    public void ClearNativeHandle()
    {
        pCppJSbxObject = 0;
    }


    private native Applet getAppletNative( String name );
    private native void fillAppletsNative( Vector v );

    public Applet getApplet(String name)
    {
        Applet aRet = null;
        if (pCppJSbxObject!=0)
            aRet = getAppletNative(name);
        return  aRet;
    }

    public Enumeration getApplets()
    {
        // Returns null rather than an empty enumeration while detached; otherwise the native side
        // fills a fresh Vector.
        Enumeration aRet = null;
        if (pCppJSbxObject!=0)
        {
            Vector vector = new Vector();
            fillAppletsNative(vector);
            aRet = vector.elements();
        }

        return aRet;
    }

    public AudioClip getAudioClip(URL url)
    {
        // The security manager's checkConnect throws SecurityException if a connection to the
        // URL's host and port is denied.
        System.getSecurityManager().checkConnect(url.getHost(), url.getPort());
        return new SjAudioClip(url);
    }

    public Image getImage(URL url)
    {
        System.getSecurityManager().checkConnect(url.getHost(), url.getPort());
        Image image = null;
        try
        {
            // Any exception while creating the image is swallowed, and null is returned.
            image = Toolkit.getDefaultToolkit().createImage(url);
        }
        catch(Exception e) { }
        return image;
    }

    private native void showDocumentNative( URL url, String target);
    public void showDocument(URL url)
    {
        // Without a target, the document is shown with "_top".
        if (pCppJSbxObject!=0)
            showDocumentNative(url, "_top");
    }

    public void showDocument(URL url, String target)
    {
        if (pCppJSbxObject!=0)
            showDocumentNative(url, target);
    }

    private native void showStatusNative( String status );

    public void showStatus(String status)
    {
        if (pCppJSbxObject!=0)
            showStatusNative(status);
    }

    /**
     * These two go straight to native code with no handle test, and JSObject.getWindow calls them
     * through the JScriptAppletContext interface.
     */
    public native boolean mayScriptNative( Applet applet );

    public native Object getJScriptRootNative();

    /**
     * Hashtable accepts no null key, so setStream and getStream throw NullPointerException for
     * one. Hashtable's methods are synchronized.
     */
    private Hashtable<String, InputStream> aStreams = new Hashtable<String, InputStream>();

    /**
     * A null stream removes the key.
     */
    public void setStream(String key, InputStream stream) throws IOException
    {
        if (stream == null)
            aStreams.remove(key);
        else
            aStreams.put(key, stream);
    }

    public InputStream getStream(String key)
    {
        return aStreams.get(key);
    }

    public Iterator<String> getStreamKeys()
    {
        return aStreams.keySet().iterator();
    }
}
