/*
 * Loads classes from a URL codebase. loadClass(String, boolean) asks the system class loader
 * first. Only when that fails does findClassInCodebase fetch the class file relative to the
 * codebase directory, read it through loadClass(InputStream, int) and define it. Classes from the
 * codebase are cached per loader in classes, but system classes are not. A static table keeps one
 * loader per URL, so callers passing the same URL share the defined classes until FlushClassLoader
 * drops that entry.
 */
package valnotia.security;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class SjURLClassLoader extends ClassLoader
{
    /**
     * Codebase classes keyed by binary name; both the first lookup in loadClass and the re-check
     * in findClassInCodebase read it.
     */
    Hashtable classes = new Hashtable();
    /**
     * Directory URL that class paths are resolved against, set once by the constructor.
     */
    URL             aCode;

    public SjURLClassLoader( URL p_aCode )
    {
        URL         aNewCode = p_aCode;
        String      aPath = p_aCode.getFile();
        // The last path segment is dropped so the codebase is a directory: /a/b/Main.class becomes
        // /a/b/. A path ending in '/', or whose only slash is at index 0, is kept as given.
        int         nIndex = aPath.lastIndexOf('/');

        if (nIndex > 0 && nIndex < aPath.length() - 1)
        {
            try
            {
                aNewCode = new URL(p_aCode,aPath.substring(0,nIndex + 1));
            }
            catch (java.net.MalformedURLException error)
            {
                // ignore, if path isn't a path.
            }
        }
        aCode = aNewCode;
    }

    private Class loadClass( InputStream aInStream, int nContentLength )
        throws IOException, ClassFormatError
    {
        // An unknown length (0 or -1) starts with a 4096-byte buffer that doubles each time it
        // fills, so 5000 bytes end in an 8192-byte buffer with nTrys = 5000. A known length sizes
        // the buffer exactly and stops reading once it is full.
        byte[] data = new byte[(nContentLength <= 0) ? 0x1000 : nContentLength];
        int     nTrys = 0;
        int     nReaded;

        while ((nReaded =
                    aInStream.read(data,nTrys,data.length - nTrys)) >= 0)
        {
            nTrys += nReaded;
            if (nTrys != data.length)
                continue;
            if (nContentLength > 0)
                break;
            byte[] dataNew = new byte[nTrys * 2];
            System.arraycopy(data,0,dataNew,0,nTrys);
            data = dataNew;
        }
        // skip a raw HTTP header, if the stream still contains one
        int     nOffset = 0;
        // This applies only when the connection reported no length (-1) and the bytes start with
        // "HTTP/". The class data then begins after the first CR LF CR LF; if none is found,
        // nOffset stays 0 and the whole buffer is defined.
        if (nContentLength == -1 && data.length >= 5 &&
                data[0] == 'H' && data[1] == 'T' && data[2] == 'T' &&
                data[3] == 'P' && data[4] == '/')
        {
            for (int n = 5, ni = data.length - 5; n < ni; ++n)
            {
                if ((data[n] == '\r'))
                {
                    if ((data[n + 1] == '\n') && (data[n + 2] == '\r') &&
                            (data[n + 3] == '\n'))
                    {
                        nOffset = n + 4;
                        break;
                    }
                }
            }
        }
        // Only the nTrys bytes actually read are defined, not the spare room of a doubled buffer.
        return defineClass(data,nOffset,nTrys - nOffset);
    }

    private Class loadClass( URL aUrl )
        throws IOException, ClassFormatError
    {
        InputStream aInStream = null;

        try
        {
            // The stream is closed in finally whether defining succeeds or throws; a content
            // length of -1 selects the growing buffer and the header check above.
            URLConnection aConnection = aUrl.openConnection();

            aConnection.setAllowUserInteraction(false);
            aInStream = aConnection.getInputStream();
            return loadClass(aInStream,aConnection.getContentLength());
        }
        finally
        {
            if (aInStream != null)
                aInStream.close();
        }
    }

    public Class loadClass( String name )
        throws ClassNotFoundException, ClassFormatError
    {
        return loadClass(name,true);
    }

    /**
     * Cache hits skip the package check and the system lookup. The package check runs only under a
     * security manager and for names containing a dot. A class from findSystemClass is returned at
     * once, without the resolve step at the end. Any Throwable there falls through to the
     * codebase, where I/O failures become ClassNotFoundException while ClassFormatError passes
     * through.
     */
    protected Class loadClass( String name, boolean bResolve )
        throws ClassNotFoundException
    {
        Class   aClass = (Class) classes.get(name);

        if (aClass == null)
        {
            SecurityManager security = System.getSecurityManager();

            if (security != null)
            {
                int   i = name.lastIndexOf('.');

                if (i >= 0)
                    security.checkPackageAccess(name.substring(0,i));
            }
            try
            {
                return findSystemClass(name);
            }
            catch (Throwable e)
            {
                try
                {
                    aClass = findClassInCodebase(name);
                }
                catch (FileNotFoundException error)
                {
                    throw new ClassNotFoundException(name);
                }
                catch (MalformedURLException error)
                {
                    throw new ClassNotFoundException(name);
                }
                catch (IOException error)
                {
                    throw new ClassNotFoundException(name);
                }
            }
        }
        if (bResolve)
            resolveClass(aClass);
        return aClass;
    }

    /* Return the class of the given name if it can be loaded from
    * codebase of this <code>SjURLClassLoader</code> whose URL is aCode
    */
    private synchronized Class findClassInCodebase( String name )
        throws MalformedURLException, IOException, FileNotFoundException,
               ClassFormatError
    {
        URL     aUrl = null;
        Class   aClass = (Class) classes.get(name);

        // another thread may have loaded it while this one waited for the lock
        if (aClass != null)
            return aClass;
        String  aPath = name.replace('.','/') + ".class";
        aUrl = new URL(aCode,aPath);
        aClass = loadClass(aUrl);
        if (!name.equals( aClass.getName() ))
            throw new ClassFormatError( name + " != " + aClass.getName() );
        classes.put(name,aClass);
        return aClass;
    }

    /**
     * Keyed by the URL exactly as passed to GetClassLoader, before the constructor trims it to a
     * directory.
     */
    private   static Hashtable classloaders = new Hashtable();

    /**
     * After removal, the next GetClassLoader for this URL builds a new loader that fetches and
     * defines classes anew; classes already handed out stay with the old loader.
     */
    public synchronized static void FlushClassLoader( URL aURL )
    {
        classloaders.remove( aURL );
    }

    /**
     * Both static methods lock the class, so a lookup and its insert cannot interleave with
     * another thread's and create two loaders for one URL.
     */
    public synchronized static SjURLClassLoader GetClassLoader( URL p_aCode )
    {
        SjURLClassLoader aClassLoader = (SjURLClassLoader) classloaders.get(
                                                                    p_aCode );

        if (aClassLoader == null )
        {
            aClassLoader = new SjURLClassLoader( p_aCode );
            classloaders.put( p_aCode, aClassLoader );
        }
        return aClassLoader;
    }

}
