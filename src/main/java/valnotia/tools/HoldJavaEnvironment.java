/*
 * Hosts the Java side of a native application. Static initialization reads an optional protocol
 * settings file. The constructor installs fixed system properties once and allocates the object
 * pin list. main loads the native library, applies extra properties, signals readiness and then
 * blocks for good. Protocol messages go to a lazily created SjProtocolWindow, filtered by the
 * prefix lists from the settings file, while LockObjRef and UnLockObjRef hold objects strongly in
 * a shared Vector.
 */
package valnotia.tools;

import java.io.File;
import java.io.FileInputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

public class HoldJavaEnvironment implements Observer 
{
    /**
     * Guards InitEnvironment so the system properties are replaced only on its first call.
     */
    private static boolean bIsInit = false;
  public static boolean getGlobalDbgFlag() {
    return bGlobalDbgFlag;
  }
  public static void setGlobalDbgFlag(boolean bNew) {
    bGlobalDbgFlag = bNew;
  }
  /**
   * Created by Init, so LockObjRef and UnLockObjRef need a constructed instance first.
   */
  private static Vector objRefMemory;
  /**
   * Looked up relative to the working directory; the file's existence alone switches the protocol
   * on.
   */
  private static final String DO_PROTOCOL_FILE_NAME = "dojprot";
  private static final String INI_VAR_NAME_DBGFLAG = "DBGFLAG";
  private static final String INI_VAR_NAME_EXCLUDE = "EXCLUDE";
  private static final String INI_VAR_NAME_EXCLUSIVE = "EXCLUSIVE";
  private static SjProtocolWindow aProtWin = null;
  private static int nJavaActionCount = 0;
  private static boolean bGlobalDbgFlag;
  /**
   * Set only by InitProtocolWindow; while false, the protocol methods do nothing and the two list
   * strings stay null.
   */
  private static boolean bDoJavaProtocol;
  private static String aExcludeListStr;
  private static String aExclusiveListStr;
  static {
      InitProtocolWindow();
  }

   /**
    * The JDK's download progress (sun.net.ProgressData) is gone, so no progress texts reach the
    * status line any more.
    */
   public void update(Observable obs, Object loader) {
   }

  /**
   * Init replaces objRefMemory, so each new instance discards any objects locked through an
   * earlier one.
   */
  public HoldJavaEnvironment()
  {
    InitEnvironment();
    this.Init();
  }

  public void Init()
  {
    objRefMemory = new Vector( 10 );
  }

  public static native void SetJavaRuntimeOkFlag();
  public static native void JavaRuntimeInit_ClearFlag();
  public static native void Debug( String aString );
  public static native void ShowStatus( String Msg );
  public static native void RunJavaLoop();
  public static native boolean StartChangeThread_Monitor();
  public static native boolean EndChangeThread_Monitor();
  public static native int  getThreadId();


    public static native void SetNoCallThreadId( int nId);
    public static native void ResetNoCallThreadId( int nId);
    private static native boolean CanIAskApplication_native();
    public static boolean CanIAskApplication() {return true;}
    public static native void setClassLoader( Class aClass, ClassLoader aClassLoader );

  public static native void fillClassInfo(Class cl, 
                                          Vector aInterfaceList, Vector aInterfaceTypeList);

  public static native int createCallObject( Object obj, Class cl, 
                                             String aMethodName, String aMethodArgs,
                                             char   aRetValue,
                                             int    nMaxArg,
                                             boolean b_static, boolean to_syn_app,
                                             boolean bSetNoCallThreadId, int nSolarRunSleep);
  public static native void deleteCallObject( int ptr );


  public static native void addInt( int nMethErgPtr, int n );
  public static native void addLong( int nMethErgPtr, long n );
  public static native void addFloat( int nMethErgPtr, float n );
  public static native void addDouble( int nMethErgPtr, double n );
  public static native void addObject( int nMethErgPtr, Object obj );


  public static native int    CallInt( int nMethErgPtr );
  public static native long   CallLong( int nMethErgPtr );
  public static native float  CallFloat( int nMethErgPtr );
  public static native double CallDouble( int nMethErgPtr );
  public static native Object CallObject( int nMethErgPtr );
  public static native void   CallVoid( int nMethErgPtr );


  /**
   * Prints each entry as its index, "obj" and its toString, or "obj == null" for a null slot.
   */
  private static synchronized void ShowAllLocedObj() {
    for( int n = 0; n < objRefMemory.size(); n++ ) {
      Object obj = objRefMemory.elementAt( n );
      if( obj != null )
        System.out.println( "" + n + " obj " + obj.toString() );
      else
        System.out.println( "" + n + " obj == null" );
    }
  }

  /**
   * Null is ignored. The same object may be added twice, and UnLockObjRef removes one equal entry
   * per call, so two locks need two unlocks.
   */
  public static void LockObjRef( Object obj )
  {
    if( obj == null )
      return;
    objRefMemory.addElement( obj );
  }

  public static void UnLockObjRef( Object obj )
  {
    if( obj == null )
      return;
    objRefMemory.removeElement( obj );
  }

  /**
   * Forwarded only once the window exists. It is created by the first AddToProtocol call, so
   * listeners added earlier, or while the protocol is off, are dropped.
   */
  public static void AddCallBackListener( int nUserNo, 
                                              SjCallBackAction aCallBackAction, String id )
  {
    if( aProtWin != null )
       aProtWin.AddCallBackListener( nUserNo, aCallBackAction, id );
  }

  public static void RemoveCallBackListener( SjCallBackAction aCallBackAction )
  {
    if( aProtWin != null )
       aProtWin.RemoveCallBackListener( aCallBackAction );
  }

  /**
   * When EXCLUSIVE is set, only messages starting with one of its entries are shown and EXCLUDE is
   * ignored; otherwise messages starting with an EXCLUDE entry are dropped. The window is created
   * before filtering, so a filtered first message still opens it.
   */
  public static void AddToProtocol( String aString )
  {
    if( bDoJavaProtocol ) {
      if( aProtWin == null ) {
        aProtWin = new SjProtocolWindow( "Java Protocol" );
      }
      boolean bShow = true;
      if ( aExclusiveListStr.length() > 0 ) {
        bShow = matchStringList( aExclusiveListStr, aString );
        if ( !bShow )
            return;
      } else {
        if ( aExcludeListStr.length() > 0 ) {
            bShow = !matchStringList( aExcludeListStr, aString );
            if ( !bShow )
                return;
        }
    }
      aProtWin.AddProtocolMessage( aString );
    }
  }

  public static Object GetProtocolHandle()
  {
    return aProtWin;
  }

  /**
   * The trace of e is printed into dbgOut, and its getStringBuffer result becomes one protocol
   * message under the same filters.
   */
  public static void ShowExceptionStack( Throwable e )
  {
    if( bDoJavaProtocol ) {
        StackDbgPrintStream dbgOut = new StackDbgPrintStream();
        e.printStackTrace( dbgOut );
        AddToProtocol( dbgOut.getStringBuffer() );
    }
  }

  public static void ShowStack() {
    if( bDoJavaProtocol ) {
        StackDbgPrintStream dbgOut = new StackDbgPrintStream();
        // Throwing and catching a local exception captures the caller's stack, with the current
        // thread named in the message.
        try {
            throw new Exception( "STACK TRACE exception, Thread=" + Thread.currentThread() );
        } catch( Exception e ) {
            e.printStackTrace( dbgOut );
        }
        AddToProtocol( dbgOut.getStringBuffer() );
    }
  }

  /**
   * An interrupt ends the sleep early and is swallowed, leaving the thread's interrupted status
   * cleared.
   */
  public static void DoSleep( int nSleepTimeInMilliSeconds )
  {
    try{
      Thread.sleep( nSleepTimeInMilliSeconds );
    } catch( InterruptedException e ) {
    }
  }

  private static final void InitProtocolWindow() {
    File f = new File( DO_PROTOCOL_FILE_NAME );
    if( f.exists() ) {
        bDoJavaProtocol = true;
        bGlobalDbgFlag = false;
        aExcludeListStr = "";
        aExclusiveListStr = "";
        String buf = GetStringFromFile( f );
        int n = 0;
        int ni = buf.length();
        boolean bEOF = false;
        char c1;
        int nStart = 0;

        // The inner loop stops after consuming a '\n' or '\r', so the terminator is part of the
        // slice. In a CR LF pair, the LF becomes its own one-character line, which the length test
        // skips.
        while ( !bEOF ) {
            nStart = n;
            while ( (n < ni) && ( (c1 = buf.charAt(n++)) != '\n') && (c1 != '\r') )
                ;
            if ( n >= ni )
                bEOF = true;
            // Slices of three characters or fewer, terminator included, are skipped. After
            // trimming, lines starting with ';' or '//' are comments.
            if ( (n - nStart) > 3 ) {/* too short? */
                String line = buf.substring(nStart, n);
                line = line.trim();
                if ( line.length() < 2 )
                    continue;
                char c1l = line.charAt(0);
                char c2l = line.charAt(1);
                boolean bCommentLine = ( (c1l == ';') || ( (c1l=='/') && (c2l == '/') ));
                if ( bCommentLine )
                    continue;
                // Lines without '=' are ignored, and names match case-insensitively. A later
                // EXCLUDE or EXCLUSIVE line replaces an earlier one; EXCLUDE = Sj;Java, for
                // example, sets the exclude list to "Sj;Java".
                int ix = line.indexOf( '=' );
                if ( ix != -1 ) {
                    String varName = line.substring(0, ix);
                    String varValue = line.substring(ix+1);
                    varName = varName.trim();
                    varValue = varValue.trim();
                    if ( varName.equalsIgnoreCase(INI_VAR_NAME_DBGFLAG) ) { 
                        // DBGFLAG turns on for "true" in any case, or for a non-zero integer such
                        // as 1, +01 or -5. "0" leaves it off, and no later line turns it off
                        // again.
                        if ( varValue.equalsIgnoreCase("true") || varValue.matches( "[+-]?0*[1-9][0-9]*" ) )
                            bGlobalDbgFlag = true;
                    }
                    if ( varName.equalsIgnoreCase(INI_VAR_NAME_EXCLUDE) ) { 
                        aExcludeListStr = varValue;
                    }
                    if ( varName.equalsIgnoreCase(INI_VAR_NAME_EXCLUSIVE) ) { 
                        aExclusiveListStr = varValue;
                    }
                }
            }
        }
    }
  }

  /**
   * Returns true if the trimmed aTest starts with any ';'-separated, trimmed entry. An empty aTest
   * gives false, and an empty entry ends the scan with false. With "Java;", the test "Sj x" fails
   * on "Java" and then hits the empty entry, while "Java x" matches at once.
   */
  public static boolean matchStringList( String aMatchList, String aTest ) {
   boolean bRes = false;
   if ( aTest.length() == 0 )
    return false;
   aTest = aTest.trim();
   boolean bEOF = false;
   int nStart = 0;
   int nPos = 0;
   while ( !bEOF ) {
    int nPos2 = aMatchList.indexOf( ';', nStart );
    String aMatch;
    if ( nPos2 == -1 ) {
        bEOF = true;
        aMatch = aMatchList.substring(nStart);
    } else {
        aMatch = aMatchList.substring(nStart, nPos2);  
        nStart = nPos2+1;
    }
    aMatch = aMatch.trim();
    if ( aMatch.length() == 0 )
        return false;
    // indexOf == 0 makes this a prefix test, not a substring test.
    nPos = aTest.indexOf( aMatch );
    bRes = ( nPos == 0 );
    if ( bRes )
        break;
   }
   return bRes;
  }

  /**
   * Reads the file in one read call into a buffer of its length and maps each byte to the char
   * with that low byte and a zero high byte. An empty or missing file, or any exception (which is
   * printed), yields "".
   */
  public static final String GetStringFromFile( File aFile ) {
    String s = "";
    long n = aFile.length();
    if( n > 0 ) {
        try ( FileInputStream inp = new FileInputStream( aFile.getAbsolutePath() ) ) {
            byte[] bBuf = new byte[(int)n];
            inp.read( bBuf );
            s = new String( bBuf , 0 );
        } catch( Exception e ) {
            System.out.println( "exception: " + e );
        }
    }
    return s;
  }

    /**
     * Builds p on top of the current system properties, adds browser, agent, access-list and
     * package restriction keys, then installs a fresh Properties with p as its defaults. These
     * keys override same-named system values but are reached only through getProperty's default
     * chain; values set by main remain visible beneath them.
     */
    public static synchronized void InitEnvironment() {
        if( bIsInit ) return;
        bIsInit = true;
        Properties pp = System.getProperties();
        Properties p = new Properties( pp );
        p.put("acl.read","+");
        p.put("acl.read.default","");
        p.put("acl.write","+");
        p.put("acl.write.default","");
        p.put("browser","StarDivision.Solar.Applet.SjAppletViewer");
        p.put("browser.version","1.00");
        p.put("browser.vendor","Star Division GmbH.");
        p.put("http.agent","JDK/1.0");
        p.put("package.restrict.access.sun","true");
        p.put("package.restrict.access.valnotia","true");
        p.put("package.restrict.definition.java","true");
        p.put("package.restrict.definition.sun","true");
        p.put("package.restrict.definition.netscape","true");
        p.put("java.version.applet","true");
        p.put("java.vendor.applet","true");
        p.put("java.vendor.url.applet","true");
        p.put("java.class.version.applet","true");
        p.put("os.name.applet","true");
        p.put("os.version.applet","true");
        p.put("os.arch.applet","true");
        p.put("file.separator.applet","true");
        p.put("path.separator.applet","true");
        p.put("line.separator.applet","true");
        pp = new Properties( p );
        System.setProperties( pp );
    }

    /**
     * Signals the native side through the two flag methods, logs a start message and returns at
     * once.
     */
    public synchronized void WaitForApplicationEnd()
    {
        SetJavaRuntimeOkFlag();
        JavaRuntimeInit_ClearFlag();
        AddToProtocol( "Java-Environment started" );
    }

    /**
     * args[0] names the native library, and the rest are key/value pairs, so "lib a 1 b 2" sets
     * a=1 and b=2. An odd count, a load failure or any init error lands in the catch and is shown
     * in a SjMessageBox.
     */
    public static void main( String args[] ) {
        try {
            System.loadLibrary( args[0] );
            Properties p = new Properties( System.getProperties() );
            for ( int n = 1; n < args.length ; n+= 2 )
                p.put( args[n], args[n+1] );
            System.setProperties( p );
            HoldJavaEnvironment hje = new HoldJavaEnvironment();
            hje.WaitForApplicationEnd();
        } catch( Throwable e ) {
            System.out.println( "Cannot load Properties" );
            String aMsg = new String( "Error: solar loop stopped" );
            SjMessageBox msgBox = new SjMessageBox( null, aMsg, e.toString() );
            msgBox.showIt();
        } 
        // Waits on a lock that no other code can reach, so main does not return and the process
        // stays up after setup or failure.
        Integer aWaitLock = new Integer( 0 );
        synchronized( aWaitLock ) {
            try{
                aWaitLock.wait();
            }catch( Throwable e ) {
            }

        }

    }

}
