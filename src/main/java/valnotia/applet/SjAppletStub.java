/*
 * An AppletStub built from values supplied by a native host. It stores the document URL, parameter
 * table, context and scripting flag, and works out the code base once, in the constructor.
 * Resizing and abort notification go to native methods, and the active flag changes only through
 * setActive.
 */
package valnotia.applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class SjAppletStub implements  AppletStub
{
    /**
     * Native handle, set to zero by ClearNativeHandle or finalize.
     */
    long            pCppJSbxObject;
    AppletContext   aAppletContext;
    URL             aDocURL,
    aCodeBase;
    Hashtable       aParamTable;
    boolean         bActive = false;
    boolean         bMayScript;

    public SjAppletStub( long pCppJSbxObject, 
    		             AppletContext aAppletContext, 
    		             URL aDocURL,
    		             String codebase, 
    		             Hashtable aParamTable, 
    		             boolean bMayScript ) 
    {
        this.pCppJSbxObject = pCppJSbxObject;
        this.aDocURL = aDocURL;
        this.aParamTable = aParamTable;
        this.aAppletContext = aAppletContext;
        this.bMayScript = bMayScript;

        // erzeuge automatisch eine CodeBase-URL wenn nicht direkt mitgegeben
        if( codebase != null && codebase.length()!=0 )
        {
            if (!codebase.endsWith("/"))
            {
                // append "/"
                codebase = codebase + "/";
            }
            try
            {
                aCodeBase = new URL( aDocURL, codebase );
            }
            catch( MalformedURLException ex )
            {
            }
        }
        else
        {
            // no CodeBase supplied
            String strFile = aDocURL.getFile();
            // Without a codebase, the document's directory is used. For the file "/dir/page.html",
            // n is 4 and the result is "/dir/". A file ending in "/", or one whose only slash is
            // at index 0, leaves aCodeBase null.
            int n = strFile.lastIndexOf('/');
            if( n > 0  && n < strFile.length()-1 )
            {
                // No trailing '/' !, so construct the URL Now !
                try
                {
                    aCodeBase = new URL( aDocURL, strFile.substring(0,n+1) );
                }
                catch( MalformedURLException ex )
                {
                }
            }
        }

        // This fallback also covers a MalformedURLException in either branch.
        if( aCodeBase == null )
        {
            // Now this is the worst. Couldn't find a correct
            // URL, so I take this one (the document base URL). It's all I got
            aCodeBase = aDocURL;
        }
    }

    protected void finalize() throws Throwable
    {
        pCppJSbxObject = 0;
    }

    public void ClearNativeHandle()
    {
        pCppJSbxObject = 0;
    }

    public boolean mayScript()
    {
        return bMayScript;
    }

    public native void appletResize( int nW, int nH );

    public AppletContext getAppletContext()
    {
        return aAppletContext;
    }

    public URL getCodeBase()
    {
        return aCodeBase;
    }

    public URL getDocumentBase()
    {
        return aDocURL;
    }

    public String getParameter(String strParamName)
    {
        // The name is lower-cased before lookup, so only lower-case keys in the table are ever
        // found, and a null name throws NullPointerException.
        return (String) aParamTable.get(strParamName.toLowerCase());
    }

    public boolean isActive()
    {
        return bActive;
    }

    /**
     * bActive starts false and changes only through this call.
     */
    public void setActive(boolean bActive)
    {
        this.bActive = bActive;
    }

    public native void onAppletAbort();

}
