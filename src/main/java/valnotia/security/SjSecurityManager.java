/*
 * Security manager that decides each check by the classes on the call stack. GetCallers trims the
 * stack to the frames below the checking methods, and classLoaderDepth finds the nearest class
 * whose loader is not the bootstrap, platform or application loader; checks that look up this
 * loader return without refusing when there is none. Code from an SjURLClassLoader is judged by
 * stack depth, the acl.read/acl.write lists, the network mode or package properties, and any other
 * such loader is refused as unknown. Refusals are logged to the HoldJavaEnvironment protocol
 * before the SecurityException is thrown.
 */
package valnotia.security;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FilePermission;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLPermission;
import java.security.AccessController;
import java.security.Permission;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import valnotia.tools.HoldJavaEnvironment;

public class SjSecurityManager extends SecurityManager
{

    /**
     * Set by initializeACLs once acl.read and acl.write have been parsed; the lists below are read
     * only after that.
     */
    boolean bInitACL;
    /**
     * True when the matching property is "*", in which case the prefix list is skipped.
     */
    boolean bFullACLReadAccess;
    boolean bFullACLWriteAccess;
    /**
     * Path prefixes from acl.read and acl.write; an empty array when the property is unset, so
     * checkWrite refuses every path and checkRead keeps only its file-URL fallback.
     */
    String pReadACL[];
    String pWriteACL[];

    public SjSecurityManager()
    {
		// The field initializer for nAppletNetworkMode runs before this body, so NETWORK_HOST
		// stays only when the property is unset; any value other than "unrestricted" or "none"
		// also gives NETWORK_HOST.
		String netProp = System.getProperty("appletviewer.security.mode"); 
		if(netProp != null) 
		{
			if (netProp.equals("unrestricted"))
	    	{
				nAppletNetworkMode = NETWORK_UNRESTRICTED;
	    	}
		else if (netProp.equals("none")) 
	    	{ 
				nAppletNetworkMode = NETWORK_NONE;	
	    	}
		else 
	    	{
				 nAppletNetworkMode = NETWORK_HOST;
	    	}
		}
    }

    int nAppletNetworkMode = NETWORK_HOST;

    /**
     * Modes switched on by checkConnect(String, String); any other value falls to its default case
     * and is refused.
     */
    final static int NETWORK_NONE = 1;
    final static int NETWORK_HOST = 2;
    final static int NETWORK_UNRESTRICTED = 3;

    /**
     * Caching proxy settings from proxySet and proxyHost; checkConnect lets HTTP client
     * connections reach that proxy.
     */
    private static boolean bProxyInit;
    private static boolean useProxyForCaching;
    private static String cachingProxyHost;

    /**
     * Set while a check resolves host names itself (the JDK no longer asks for it).
     */
    private boolean inCheck;

    /**
     * Kept here: asking for them inside a check would call checkPermission again.
     */
    private static final ClassLoader aAppLoader = ClassLoader.getSystemClassLoader();
    private static final ClassLoader aPlatformLoader = ClassLoader.getPlatformClassLoader();

    /**
     * The classes on the stack from the check method on (depth 0, as the JDK up to 1.8 counted),
     * ending where trusted code runs a privileged block.
     */
    private Class[] GetCallers()
    {
	// Index 0 is this class; the loop moves the start to the last of the leading SecurityManager
	// frames, so depth 0 is the outermost check method however many helper frames sit above it.
	Class aStack[] = getClassContext();
	// Example: [SjSecurityManager, SjSecurityManager, SecurityManager, FileInputStream, X] gives
	// nStart 2, so FileInputStream is depth 1 and X depth 2.
	int nStart = 0;
	while (nStart + 1 < aStack.length && SecurityManager.class.isAssignableFrom(aStack[nStart + 1]))
	    nStart++;
	int nEnd = nStart;
	// Frames from the AccessController frame on are cut off, so callers of a privileged block are
	// not looked at.
	while (nEnd < aStack.length && aStack[nEnd] != AccessController.class)
	    nEnd++;
	return Arrays.copyOfRange(aStack, nStart, nEnd);
    }

    /**
     * Depth of the most recent class not loaded by the JDK's own class loaders, -1 if none.
     */
    private int classLoaderDepth()
    {
	Class aCallers[] = GetCallers();
	for (int n = 0; n < aCallers.length; n++)
	{
	    // A null loader is the bootstrap loader; with the two cached JDK loaders it counts as JDK
	    // code and is skipped.
	    ClassLoader aLoader = aCallers[n].getClassLoader();
	    if (aLoader != null && aLoader != aAppLoader && aLoader != aPlatformLoader)
		return n;
	}
	return -1;
    }

    private ClassLoader currentClassLoader()
    {
	int n = classLoaderDepth();
	// The second walk gives the same indices, because the two stacks differ only in leading
	// SjSecurityManager frames, which both walks strip.
	return n < 0 ? null : GetCallers()[n].getClassLoader();
    }

    private boolean inClassLoader()
    {
	return currentClassLoader() != null;
    }

    private int classDepth(String sName)
    {
	// Matches by fully qualified name on the trimmed stack, -1 when absent; used to see whether
	// JDK socket or HTTP classes are making the call.
	Class aCallers[] = GetCallers();
	for (int n = 0; n < aCallers.length; n++)
	    if (aCallers[n].getName().equals(sName))
		return n;
	return -1;
    }

    private boolean inClass(String sName)
    {
	return classDepth(sName) >= 0;
    }

    public Object getSecurityContext()
    {
	// SjURLClassLoader code yields its loader's aCode as context; with no non-JDK code on the
	// stack the result is null.
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(classloader instanceof SjURLClassLoader)
		return ((SjURLClassLoader)classloader).aCode;
	    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
	    throw new SecurityException("unknown classloader active");
	    }
	return null;
    }

    public synchronized void checkCreateClassLoader()
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// Refused only when the SjURLClassLoader class sits exactly at depth 4 of the trimmed
		// stack; at any other depth the request passes.
		if(classLoaderDepth() == 4)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkCreateClassLoader()");
		    throw new SecurityException("checkCreateClassLoader()");
		    }
	    }
    }

    public synchronized void checkAccess(Thread thread)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// Refused only when that class is at depth 2 and the target thread is outside an
		// SjAppletThreadGroup.
		if(classLoaderDepth() == 2 && !(thread.getThreadGroup() instanceof SjAppletThreadGroup))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkAccess( Thread )");
		    throw new SecurityException("checkAccess( Thread )");
		    }
	    }
    }

    public synchronized void checkAccess(ThreadGroup threadgroup)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// Refused only at depth 5 and for a group that is not an SjAppletThreadGroup.
		if(classLoaderDepth() == 5 && !(threadgroup instanceof SjAppletThreadGroup))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkAccess( ThreadGroup )");
		    throw new SecurityException("threadgroup" + threadgroup);
		    }
	    }
    }

    public synchronized void checkExit(int i)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		// Both an SjURLClassLoader and an unknown loader refuse, so exit passes only with no
		// non-JDK code on the stack.
		if(classloader instanceof SjURLClassLoader)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkExit( int )");
		    throw new SecurityException("exit" + String.valueOf(i));
		    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
	    }
    }

    public synchronized void checkExec(String s)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		// Same rule as checkExit: exec passes only when no non-JDK code is on the stack.
		if(classloader instanceof SjURLClassLoader)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkExit( String )");
		    throw new SecurityException("exec" + s);
		    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
	    }
    }

    public synchronized void checkLink(String s)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		int i = classLoaderDepth();
		// Linking is refused at depth 2 or 3 and allowed at any other depth.
		if(i == 2 || i == 3)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkLink( String )");
		    throw new SecurityException("link" + s);
		    }
	    }
    }

    public synchronized void checkPropertiesAccess()
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		if(classLoaderDepth() == 2)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkPropertyAccess()");
		    throw new SecurityException("properties");
		    }
	    }
    }

    public synchronized void checkPropertyAccess(String s)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// At depth 2 a single property is readable only when the property s + ".applet" equals
		// "true" in any case, e.g. user.name passes when user.name.applet=true.
		if(classLoaderDepth() == 2 && !"true".equalsIgnoreCase(System.getProperty(s + ".applet")))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkPropertyAccess( String )");
		    throw new SecurityException("properties");
		    }
	    }
    }

    void parseACL(Vector vector, String sACL, String sDefaultACL)
    {
		// Entries are split on the platform path separator; a leading "~" stands for user.home and
		// "+" splices in the default list.
		StringTokenizer stringtokenizer = new StringTokenizer(sACL, System.getProperty("path.separator"));
		while(stringtokenizer.hasMoreTokens()) 
	    {
	    	String sEntry = stringtokenizer.nextToken();
	    	if(sEntry.startsWith("~"))
	    	{
				vector.addElement(System.getProperty("user.home") + sEntry.substring(1));
	    	}
	    	else if(sEntry.equals("+"))
		    {
		    	// The default list is parsed with no default of its own, so a "+" inside it adds
		    	// nothing. Example on Unix: acl.read="~/docs:+" with acl.read.default="/tmp" gives
		    	// [user.home + "/docs", "/tmp"].
		    	if(sDefaultACL != null)
				{
					 parseACL(vector, sDefaultACL, null);
				}
		    }
	    	else
	    	{
				vector.addElement(sEntry);
	    	}
    	}
    }

    String[] parseACL(String sACL, String sDefaultACL)
    {
	// Unset gives an empty list, and "*" gives null, which initializeACLs turns into full access.
	if(sACL == null)
	    return new String[0];
	if(sACL.equals("*"))
	    return null;
	Vector vector = new Vector();
	parseACL(vector, sACL, sDefaultACL);
	String aACL[] = new String[vector.size()];
	vector.copyInto(aACL);
	return aACL;
    }

    void initializeACLs()
    {
		// Runs its body on the first file check only; later changes to the acl properties are not
		// seen.
		if(!bInitACL) 
		{
			bInitACL = true;
			pReadACL = parseACL(System.getProperty("acl.read"), System.getProperty("acl.read.default"));
			bFullACLReadAccess = pReadACL == null;
			pWriteACL = parseACL(System.getProperty("acl.write"), System.getProperty("acl.write.default"));
			bFullACLWriteAccess = pWriteACL == null;
		}
    }

    public synchronized void checkRead(String sFile)
    {
		ClassLoader classloader = currentClassLoader();
		if(classloader != null) 
		{
			if(classloader instanceof SjURLClassLoader) 
			{
		   		// Reads by SjURLClassLoader code are judged against the loader's aCode; with no
		   		// non-JDK code on the stack nothing is checked.
		   		checkRead(sFile, ((SjURLClassLoader)classloader).aCode);
			}
			else 
			{
	    		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
	    		throw new SecurityException("unknown classloader active");
			}
		}
    }

    public synchronized void checkRead(String sFile, URL url)
    {
		// A null URL skips the check; this overload never looks at the stack.
		if(url != null)
		{
			initializeACLs();
			if(bFullACLReadAccess) 
			{
			 	return;
			}
			// Canonicalizing first means "/tmp/../etc" is compared as "/etc".
			sFile = canonicalPath(sFile, "file.read");
			int i = pReadACL.length;
			// Walks pReadACL from the last entry to the first and returns once a plain string
			// prefix matches. Example: ["/tmp"] and "/tmp/a": i goes from 1 to 0, "/tmp/a" starts
			// with "/tmp", the loop ends and the read passes.
			do 
			{
				if(i-- <= 0)
				{
					// With no entry matching, a file: code base still allows reads below its own
					// path, after '/' is turned into the platform separator.
					if(url.getProtocol().equals("file")) 
					{
				    	if(sFile.startsWith(url.getFile().replace('/', File.separatorChar)))
						{
						    return;
						}
					}
					HoldJavaEnvironment.AddToProtocol("SecurityException: checkRead( String, URL )");
					throw new SecurityException("file.read" + sFile);
				}
	    	} 
			while(!sFile.startsWith(pReadACL[i]));
	    }
    }

    public void checkRead(String sFile, Object aContext)
    {
		// The stack check runs first and the context second, so both must pass.
		checkRead(sFile);
		if(aContext != null) 
		{
			if(aContext instanceof URL) 
			{
		    	checkRead(sFile, (URL)aContext);
			}
			else 
			{
	    		HoldJavaEnvironment.AddToProtocol("SecurityException: checkRead( String, Object )");
	    		throw new SecurityException("file.read" + " unknown context");
			}
		}
    }

    public synchronized void checkWrite(String sFile)
    {
		ClassLoader classloader = currentClassLoader();
		if(classloader != null) 
		{
	    	if(classloader instanceof SjURLClassLoader) 
			{
				initializeACLs();
				if(bFullACLWriteAccess) 
				{
				    return;
				}
			
				sFile = canonicalPath(sFile, "file.write");
				// Same backward prefix walk as checkRead, but with no code-base fallback: no
				// matching prefix means refusal.
				int i = pWriteACL.length;
				do 
				{
					if(i-- <= 0) 
					{
						HoldJavaEnvironment.AddToProtocol("SecurityException: checkWrite( String )");
						throw new SecurityException("file.write" + sFile);
					}
				} 
				while(!sFile.startsWith(pWriteACL[i]));
	    	}
		else 
		{
			HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
			throw new SecurityException("unknown classloader active");
	    	}
		}
    }

    private static String canonicalPath(String sFile, String action)
    {
		try
		{
			// A path that cannot be canonicalized is refused rather than compared as given.
			return new File(sFile).getCanonicalPath();
		}
		catch(IOException e)
		{
			HoldJavaEnvironment.AddToProtocol("SecurityException: " + action + " " + sFile);
			throw new SecurityException(action + sFile);
		}
    }

    public synchronized void checkRead(FileDescriptor filedescriptor)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// SjURLClassLoader code may read a descriptor only with java.net.SocketInputStream on the
		// stack and only while the descriptor is valid.
		if(!inClass("java.net.SocketInputStream") || !filedescriptor.valid())
		    { 
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkRead( FileDescriptor )");
		    throw new SecurityException("fd.read");
		    }
	    }
    }

    public synchronized void checkWrite(FileDescriptor filedescriptor)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		// Writes follow the same rule with java.net.SocketOutputStream.
		if(!inClass("java.net.SocketOutputStream") || !filedescriptor.valid())
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkWrite( FileDescriptor )");
		    throw new SecurityException("fd.write");
		    }
	    }
    }

    public synchronized void checkListen(int i)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		// Listening is refused for every non-JDK loader, so it passes only when none is on the
		// stack.
		if(classloader instanceof SjURLClassLoader)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkListen( int )");
		    throw new SecurityException("socket.listen" + String.valueOf(i));
		    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
	    }
    }

    public synchronized void checkAccept(String s, int i)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		// Accepting follows the same rule as listening.
		if(classloader instanceof SjURLClassLoader)
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkAccept( String, int )");
		    throw new SecurityException("socket.accept" + s + ":" + String.valueOf(i));
		    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
	    }
    }

    public synchronized void checkConnect(String sHost, int nPort)
    {
	    // Set while this class resolves host names, so connect checks raised by those lookups pass
	    // instead of recursing.
	    if(inCheck)
		return;
	    // Reads the proxySet flag and proxyHost into the static caching-proxy fields.
	    if(!bProxyInit)
		{
		useProxyForCaching =
		    Boolean.getBoolean("proxySet");
		cachingProxyHost = System.getProperty("proxyHost",
						      null);
		}
	    ClassLoader classloader = currentClassLoader();
	    if(classloader != null)
		{
		if(classloader instanceof SjURLClassLoader)
		    {
		    // HttpClient deeper than depth 1 passes; at depth 0 or 1 with a caching proxy set, the
		    // target passes if it shares an address with the proxy.
		    int depth = classDepth("sun.net.www.http.HttpClient");
		    if(depth > 1)
			return;
				else
				if (depth >= 0 &&
				    useProxyForCaching)
				    {
				    // connections to the caching proxy itself are allowed
				    inCheck = true;
				    // inCheck is cleared in finally, so a failed lookup does not leave later
				    // connect checks skipped.
				    try
					{
					InetAddress proxyAddress[] = 
					    InetAddress.getAllByName(cachingProxyHost);
					InetAddress hostAddress[] = 
					    InetAddress.getAllByName(sHost);
					
					for (int iAddress = 0; 
					     iAddress < proxyAddress.length; iAddress++)
					    {
					    for (int sAddress = 0; 
						 sAddress < hostAddress.length; sAddress++)
						{
						if (proxyAddress[iAddress].equals(hostAddress[sAddress]))
						    {
						    return;
						    }
						}
					    }
					}
				    catch (Exception e)
					{
					}
				    finally
					{
					inCheck = false;
					}
				    }
		// Otherwise the target is judged against the code-base host; nPort plays no part.
		checkConnect(((SjURLClassLoader)classloader).aCode.getHost(), sHost);
		    return;
		    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
		}
    }

    public void checkConnect(String sHost, int nPort, Object aContext)
    {
	checkConnect(sHost, nPort);
	if(aContext != null)
	    {
		// A URL context is checked as the source host; any other context type is refused.
		if(aContext instanceof URL)
		    checkConnect(((URL)aContext).getHost(), sHost);
		else
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkConnect( String, int, Object )");
		    throw new SecurityException("socket.accept unknown context");
		    }
	    }
    }

    public synchronized void checkConnect(String sFromHost, String sToHost)
    {
	    // A null source host is allowed without looking at the stack.
	    if(sFromHost == null)
		return;
	    ClassLoader classloader = currentClassLoader();
	    if(classloader != null)
		{
		if(classloader instanceof SjURLClassLoader)
			switch (nAppletNetworkMode)
			    {
			    // NETWORK_NONE refuses every connection by SjURLClassLoader code.
			    case NETWORK_NONE:
			    HoldJavaEnvironment.AddToProtocol("SecurityException: checkConnect( String, String )");
			    throw new SecurityException("socket.connect" + sFromHost + "->" + sToHost);
			    case NETWORK_HOST:
			    // Identical names pass without a lookup.
			    if (sFromHost.equals(sToHost))
				return;
			    // allowed only if both host names share an address
			    inCheck = true;
			    try
				{
				InetAddress testHostAddresses[] = 
				    InetAddress.getAllByName(sFromHost);
				InetAddress destinationHostAddresses[] = 
				    InetAddress.getAllByName(sToHost);
				
				for (int iAddress = 0; 
				     iAddress < testHostAddresses.length; iAddress++)
				    {
				    for (int sAddress = 0; 
					 sAddress < destinationHostAddresses.length; sAddress++)
					{
					if (testHostAddresses[iAddress].equals(destinationHostAddresses[sAddress]))
					    {
					    return;
					    }
					}
				    }
				}
			    catch (Exception e)
				{
				}
			    finally 
				{
				inCheck = false;
				}
			    HoldJavaEnvironment.AddToProtocol("SecurityException: checkConnect( String, String )");
			    throw new SecurityException("socket.connect" + sFromHost + "->" + sToHost);
			    // NETWORK_UNRESTRICTED allows any host.
			    case NETWORK_UNRESTRICTED:
			    return;
			    default:
			    HoldJavaEnvironment.AddToProtocol("SecurityException: checkConnect( String, String )");
			    throw new SecurityException("socket.connect" + sFromHost + "->" + sToHost);
			    }
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
		}
    }

    public synchronized boolean checkTopLevelWindow(Object obj)
    {
	// Returns false whenever any non-JDK code is on the stack.
	if(inClassLoader())
	    return false;
	else
	    return true;
    }

    public synchronized void checkPackageAccess(String s)
    {
	// the JDK's own class loaders ask again for every class they load
	Class aCaller = GetCallers()[1];
	// Depth 1 is the class that called checkPackageAccess; a ClassLoader subclass loaded by the
	// bootstrap loader returns at once, before the stack is walked again.
	if (ClassLoader.class.isAssignableFrom(aCaller) && aCaller.getClassLoader() == null)
	    return;
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	    {
		// Only these exact package names are open, not their subpackages, and they are tested
		// before the unknown-loader check, so code from any loader may use them.
		if (s.equals("valnotia.applet"))
		    return;
		if (s.equals("valnotia.look"))
		    return;
		if (classloader instanceof JScriptURLClassLoader &&
		    (s.equals("valnotia.security") ||
		     s.equals("netscape.javascript")))
		    return;
		if(!(classloader instanceof SjURLClassLoader))
		    {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		    throw new SecurityException("unknown classloader active");
		    }
		
             /* restrictions are configured per top-level package */
             
             String topLevel = s;
             // Example: "com.example.util" is looked up as package.restrict.access.com; a name
             // without a dot, or starting with one, is used whole.
             int firstDot = s.indexOf('.');
             if (firstDot > 0) {
                 topLevel = s.substring(0, firstDot);
             }
             if (Boolean.getBoolean("package.restrict.access." + topLevel)) {
		    HoldJavaEnvironment.AddToProtocol("SecurityException: checkPackageAccess( String " + s + " )");
                 throw new SecurityException();
             }
	    }
    }

    public synchronized void checkPackageDefinition(String s)
    {
	ClassLoader classloader = currentClassLoader();
	if(classloader != null)
	{
	    if(!(classloader instanceof SjURLClassLoader))
	    {
		HoldJavaEnvironment.AddToProtocol("SecurityException: unknown classloader active");
		throw new SecurityException("unknown classloader active");
	    }
		
	    // Same top-level rule as checkPackageAccess, read from package.restrict.definition.*.
	    int firstDot = s.indexOf('.');
	    if (firstDot > 0) {
		s = s.substring(0, firstDot);
	    }
	    if (Boolean.getBoolean("package.restrict.definition." + s)) {
		HoldJavaEnvironment.AddToProtocol("SecurityException: checkPackageDefinition( String )");
		throw new SecurityException();
	    }
	}
    }

    /**
     * The JDK since 1.2 asks here what the checks above do not cover: file and URL permissions go
     * to those checks, thread and class loader access was decided by checkAccess or not checked,
     * anything else is refused to applet code only.
     */
    public void checkPermission(Permission aPerm)
    {
	String sName = aPerm.getName();
	if (aPerm instanceof FilePermission)
	{
	    // Actions are matched as substrings, so "read,write" runs both checks and "delete" counts
	    // as a write.
	    if (aPerm.getActions().indexOf("read") >= 0)
		checkRead(sName);
	    if (aPerm.getActions().indexOf("write") >= 0 || aPerm.getActions().indexOf("delete") >= 0)
		checkWrite(sName);
	}
	else if (aPerm instanceof URLPermission)
	{
	    // A URL with no explicit port gives -1, which checkConnect does not use.
	    URI aURI = URI.create(sName);
	    checkConnect(aURI.getHost(), aURI.getPort());
	}
	else if (!(aPerm instanceof RuntimePermission && (sName.equals("getClassLoader") ||
		     sName.equals("stopThread") || sName.startsWith("modifyThread"))) && inClassLoader())
	{
	    // Any permission not covered above is refused while non-JDK code from any loader is on the
	    // stack, with no SjURLClassLoader test.
	    HoldJavaEnvironment.AddToProtocol("SecurityException: checkPermission( " + aPerm + " )");
	    throw new SecurityException(aPerm.toString());
	}
    }

    public synchronized void checkSetFactory()
    {
	// Setting a factory is refused while any non-JDK code is on the stack.
	if(inClassLoader())
	    {
	    HoldJavaEnvironment.AddToProtocol("SecurityException: checkSetFactora()");
	    throw new SecurityException("checkSetFactory");
	    }
    }

}
