/*
 * Builds an agent from a URL naming its class file. The path is split at the last slash into a
 * base directory URL and a class name, a class loader for that base loads the class, and a new
 * instance is returned as SjAgentApi.
 */
package valnotia.applet;

import java.net.MalformedURLException;
import java.net.URL;

import valnotia.security.SjURLClassLoader;

public class SjChannelAgentItem
{
    long pCppJSbxObject;
	public SjChannelAgentItem(long pCppJSbxObject) {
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
	public SjAgentApi createAgent(URL agentUrl)
	{
        String aName = agentUrl.getFile();
        // E.g. "/agents/Foo.class" gives base "/agents/" and class "Foo"; a path with no slash
        // returns null.
        int i = aName.lastIndexOf('/');
        if (i == -1)
            return null;
        try {
            URL baseUrl = new URL(agentUrl, aName.substring(0, i + 1 ));
            String aClassName = aName.substring( i + 1, aName.length());
            if (aClassName.endsWith(".class"))
                aClassName = aClassName.substring(0, aClassName.length() - 6 );
            SjURLClassLoader aUrlLoader = SjURLClassLoader.GetClassLoader(baseUrl);
            Class aAgentClass = aUrlLoader.loadClass(aClassName);
            return (SjAgentApi)aAgentClass.newInstance();
        }catch( ClassFormatError  e ){
        } catch  (ClassNotFoundException  e ){
        } catch (MalformedURLException e) { 
        } catch (IllegalAccessException e) { 
        } catch (InstantiationException e) {
        }
        // Every caught load failure ends here with null; a ClassCastException from the cast is not
        // caught and reaches the caller.
        return null;
    }
}
