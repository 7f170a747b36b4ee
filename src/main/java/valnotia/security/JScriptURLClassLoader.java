/*
 * Passes the applet URL to SjURLClassLoader and adds nothing else.
 */
package valnotia.security;

import java.net.URL;

public class JScriptURLClassLoader extends SjURLClassLoader
{
    public
    JScriptURLClassLoader( URL aAppletURL )
    {
        super( aAppletURL );
    }
}
