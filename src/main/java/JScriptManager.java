/*
 * Coordinates one script engine instance. Each manager owns a compiler and, when needed, a
 * debugger and a browser, and it shares one static IDE window with every other manager. Static
 * lists map threads and thread groups to managers, so static helpers such as the dialogs, the
 * constructor lookups and RuntimeCompile can find the calling thread's manager through
 * GetMyJScriptManager. Compile, run and debug requests are packed into SJJob objects whose
 * messages are addressed to this manager or its compiler. ProcessMessage then reacts to those
 * events, starts runtime instances in the manager's thread group, and keeps the job and
 * runtime-instance lists current. The _CTOJ entry points register the calling thread, compile
 * synchronously, and then either run the module through SyncAsyncRun or debug it while the caller
 * stays blocked until the debug session ends.
 */
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import valnotia.security.JScript2Java;
import valnotia.security.JScript2JavaInterface;
import valnotia.tools.HoldJavaEnvironment;
import valnotia.tools.SjCallBackAction;

/**
 * HandleAction receives the callback IDs 1 to 4 that InitData registers with HoldJavaEnvironment.
 * ProcessMessage handles every message that jobs, runtime instances and helper objects address to
 * this manager, and run() waits for construction to finish before entering the inherited loop.
 */
public class JScriptManager extends SJMTObject implements SjCallBackAction
{
    //---------------------------------------------------------------------
    /*------- class data ----------------------------------------------*/
    private static java.util.Vector aJSManagerList =
	new java.util.Vector(3);
    /**
     * Each relation pairs a manager with the thread that called AddRelation. GetMyJScriptManager
     * searches this list first, newest entry first, and only falls back to comparing thread groups
     * against the manager list declared above when no relation matches.
     */
    private static java.util.Vector aManagerThreadRelationList =
	new java.util.Vector(3);

    // JS_ERRORCODES
    public static final int JS_NOERROR                  = 0;
    /**
     * All codes are zero or negative. DoCompileAndRunModSync_CTOJ returns JS_ERROR_COMPILEERR
     * itself when synchronous compiling fails; the other values reach callers through the runtime
     * instance's GetErrorCode.
     */
    public static final int JS_ERROR_RUNTIMEERR         = - 1;
    public static final int JS_ERROR_IN_FIRST_STATEMENT = - 2;
    public static final int JS_ERROR_NO_MANAGER         = - 3;
    public static final int JS_ERROR_EMPTY_SCRIPT       = - 4;
    public static final int JS_ERROR_SINGLE_IDENTIFIER  = - 5;
    public static final int JS_ERROR_SINGLE_FUNCTION    = - 6;
    public static final int JS_ERROR_COMPILEERR         = - 7;
    public static final int JS_ERROR_BUSY               = - 8;
    public static final int JS_ERROR_NO_THREAD          = - 9;
    public static final int JS_ERROR_USERBREAK          = -10;
    public static final int JS_ERROR_NO_RUNINFOS        = -11;

    private static final String MANAGER_THREADGROUP_NAME =
	"JSM-ThreadGroup-";
    /**
     * Incremented once per manager in InitData, after the superclass name has been built. The
     * first manager is therefore named "JavaScript Manager (IDE) 0", but its thread group gets the
     * suffix 1, as in "JSM-ThreadGroup-1".
     */
    private static int nJSM_Count  = 0;
    /**
     * Guarded by this object's monitor. DoRunModSyncRTI_CTOJ sets it to false before a debug
     * session, and only UnBlockCallingThread sets it back to true.
     */
    private boolean bDebugSessionDone;
    // my(!) root object
    private JSbxObject aRootObject;

    /**
     * File names handed to the stand-alone start. run() loads each of them into the IDE window
     * once construction is complete.
     */
    private String[] aArgs;
    /**
     * Stays null when the parent group is null; otherwise every runtime, compiler, debugger and
     * browser thread this manager creates is placed here.
     */
    private ThreadGroup aManagerThreadGroup;
    private ThreadGroup aParentThreadGroup;  // the group this manager is part of
    private JScriptCompiler aCompiler;
    private JScriptDebugger aDebugger;
    private JScriptBrowser aBrowser;
    private String aBrowserStrg;
    private JSbxVector aModVector;
    /**
     * Index into aModVector of the active module. GetActModule ignores it while aActEventModule is
     * set.
     */
    private int nNoOfActModule;
    /**
     * Set only for the duration of a debug-flag run in DoRunModSyncRTI_CTOJ, so that GetActModule
     * returns the event module instead of the indexed one.
     */
    private JScriptModule aActEventModule;
    private String aLastError;
    /**
     * Jobs are added by StartJob and removed again when ProcessMessage sees ID_NOTIFY_JOB_FINISHED
     * or ID_NOTIFY_JOB_KILLED for them.
     */
    private Vector aJobList;
    /**
     * Next job ID, post-incremented for each new SJJob and starting at 0; the first job gets ID 0
     * and leaves the counter at 1.
     */
    private int nActJobID;
    private boolean bStartIDE;
    private boolean bSysExitAllowed;
    /**
     * Set at the very end of the private constructor under this monitor; run() blocks until it is
     * true.
     */
    private boolean bConstructed;

    private static void AddNewJScriptManager(JScriptManager _aJSManager)
    {
	// Called only from the private constructor. RemoveAllReferences takes the manager out again,
	// and until then GetMyJScriptManager can find it by thread group.
	aJSManagerList.addElement(_aJSManager);
    }
    private static void RemoveJScriptManager (JScriptManager _aJSManager)
    {
	aJSManagerList.removeElement(_aJSManager);
    }
    public static int GetNoOfJScriptManagers ()
    {
	return aJSManagerList.size();
    }
    /**
     * Rebinds the shared IDE window to the manager at index _n and shows it. For an index outside
     * 0..size-1, the catch leaves aManager null and nothing happens.
     */
    public static void SelectJScriptManager (int _n)
    {
        JScriptManager aManager = null;
        try {
	    aManager = (JScriptManager)aJSManagerList.elementAt(_n);
	} catch (ArrayIndexOutOfBoundsException e)
	    { // handled by the following statement!
            }
        if (aManager != null)
            aManager.CreateUpDateIDEWindow();
    }

    public static void AddRelation (JScriptManager _aManager)
    {
	// Every call appends a new entry, even for an existing manager and thread pair, so nested
	// calls (DoCompileAndRunModSync_CTOJ calling DoRunModSyncRTI_CTOJ) stack two entries; each
	// RemoveRelation takes away only one of them.
	Thread aThread = Thread.currentThread();
	aManagerThreadRelationList.
	    addElement (new JScriptManagerThreadRelation(_aManager, aThread));
    }
    public static void RemoveRelation(JScriptManager _aManager)
    {
	Thread aThread = Thread.currentThread();
	synchronized (aManagerThreadRelationList) {
	    // Scans from the end so that the most recently added matching relation is removed, keeping
	    // nested AddRelation and RemoveRelation pairs balanced for the same thread.
	    for (int i = aManagerThreadRelationList.size() - 1;
		 i >= 0; i--) {
		JScriptManagerThreadRelation aRelation =
		    (JScriptManagerThreadRelation)
			aManagerThreadRelationList.elementAt(i);
		if ((aRelation.aManager == _aManager) &&
		    (aRelation.aThread == aThread)) {
		    aManagerThreadRelationList.removeElement(aRelation);
		    return;
		}
	    }
	}
    }
    /**
     * Waits for UnBlockCallingThread (message 220); the caller resets the flag before it starts the
     * session, so a session that ends before this wait is not missed. An interrupt returns early
     * with the flag still false.
     */
    private final synchronized void BlockCallingThread()
    {
	try
	{
	    // The loop re-checks the flag after every wake-up, because notifyAll also wakes this
	    // thread for other reasons, such as another caller's session ending.
	    while (!this.bDebugSessionDone)
	    {
		wait();
	    }
	}
	catch (InterruptedException e)
	{ // NoContent
	}
    }
    private final synchronized void UnBlockCallingThread()
    {
	// Called from ProcessMessage on MAN_CHANGEMONITORTHREADDONE. Setting the flag before notifyAll
	// lets a waiter that wakes up leave its loop.
	this.bDebugSessionDone = true;
	notifyAll();
    }

    //---------------------------------------------------------------------

    public final void SetLastError (String _aLastError)
    {
	aLastError = _aLastError;
    }

    public final String GetLastError ()
    {
	return aLastError;
    }

    public final boolean IsUsedAsIDE()
    {
        return bStartIDE;
    }

    public final void WaitFor_IDEClosed()
    {
	// Returns at once when no IDE window exists; otherwise it waits inside the window object.
	if (aWindowInterface != null)
	    aWindowInterface.WaitForIDEClosed();
    }

    public final boolean IsSysExitAllowed()
    {
	return bSysExitAllowed;
    }

    public final void SetSysExitFlag (boolean bExitFlag)
    {
	bSysExitAllowed = bExitFlag;
    }

    //---------------------------------------------------------------------
    /*------- instance data -------------------------------------------*/
    private static JScriptIDEWindow aWindowInterface = null;
    /**
     * Replaced by CreateUpDateIDEWindow with a stream into the IDE output field, or set to
     * System.out by run() when no IDE is used. It stays null until one of the two runs.
     */
    private PrintStream aDebugOutputStream;
    private JScriptErrorLog aErrorLog;
    private JavaScript aJavaScriptObj;
    private Vector aRTIList;
    /**
     * A separate field from aDebugOutputStream. SetDebug stores it, and CreateNewRTI hands it to
     * every new runtime instance.
     */
    PrintStream aDebugOutStream;

    public final PrintStream GetOutputPtrintStream() { return(aDebugOutputStream); }
    public JavaScript GetJavaScriptObj() { return(aJavaScriptObj); }

    /**
     * Holds the native bridge object that CreateImage delegates to; InitData and
     * RemoveAllReferences set it to null.
     */
    public void UpdateNativeInterface(JavaScript aJSObj)
    {
        aJavaScriptObj = aJSObj;
    }

    private final synchronized void AddRTI (JScriptRuntimeInstance aRTI)
    {
	// Synchronized on this manager because WaitFor_NoRTI waits on the same monitor.
	aRTIList.addElement (aRTI);
    }
    private final synchronized void RemoveRTI (JScriptRuntimeInstance aRTI)
    {
	aRTIList.removeElement (aRTI);
	// Wakes WaitFor_NoRTI so it can re-check whether the list is now empty.
	notifyAll();
    }
    private final JScriptRuntimeInstance GetActJScriptRuntimeInstance()
    {
	// Locks the Vector itself rather than this manager, and returns the instance whose GetThread
	// is the calling thread, or null when the caller is not running any instance in the list.
	synchronized (aRTIList) {
	    for (int i=0; i < aRTIList.size(); i++) {
		JScriptRuntimeInstance aRTI =
		    (JScriptRuntimeInstance)aRTIList.elementAt(i);
		if (aRTI.GetThread() == Thread.currentThread()) {
		    return aRTI;
		}
	    }
	    return null;
	}
    }

    public final int GetNoOfRTI()
    {
	return aRTIList.size();
    }

    public final synchronized void WaitFor_NoRTI()
    {
	try
	{
	    // Waits until every registered instance is gone; each RemoveRTI re-triggers the check. An
	    // interrupt ends the wait early, with instances possibly still registered.
	    while (GetNoOfRTI() > 0)
		wait();
	}
	catch(InterruptedException e) { /* NoContent */ }
    }

    private JScript2JavaInterface pJScript2JavaInterface;

    public JScript2JavaInterface getSecureJScriptCalling()
    {
	// Built lazily and then reused. If building throws MalformedURLException, the error is logged,
	// the method returns null, and the next call tries again; ClrJScriptCalling forces a rebuild.
	if (this.pJScript2JavaInterface == null)
	{
            try
            {
    		URL url = new URL("http:");
    		this.pJScript2JavaInterface = new JScript2Java(url);
            }
            catch(MalformedURLException e)
            {
                HoldJavaEnvironment.AddToProtocol(e.toString());
            }
	}
	return this.pJScript2JavaInterface;
    }

    public void ClrJScriptCalling()
    {
	this.pJScript2JavaInterface = null;
    }
    //---------------------------------------------------------------------
    // Constructors
    public JScriptManager (ThreadGroup _aParentThreadGroup,
			   JSbxObject _aRootObject,
			   boolean _bDoStartThread)
    {
	// The third argument arrives as the private constructor's _bStartIDE, so it decides whether
	// run() opens the IDE. The manager is not stand-alone, and System.exit use is then disallowed,
	// overriding the true value set by InitData.
	this(null, _aParentThreadGroup, false, _aRootObject,
	     _bDoStartThread);
	SetSysExitFlag(false);
	DoStartThread();
    }

    public JScriptManager (String[] _aArgs,
		    ThreadGroup _aParentThreadGroupParam,
		    JSbxObject _aRootObject)
    {
	// Stand-alone with the IDE enabled, used by main.
	this (_aArgs, _aParentThreadGroupParam, true, _aRootObject, true);
    }
    /** stand-alone start: the IDE with the files named in _aArgs, a root with the standard objects */
    public static void main (String[] _aArgs)
    {
	new JScriptManager (_aArgs, Thread.currentThread().getThreadGroup(),
			    new JavaScriptWrapperObject (null, true));
    }
    private JScriptManager (String[] _aArgs,
			    ThreadGroup _aParentThreadGroupParam,
			    boolean _bStandAlone, JSbxObject _aRootObject,
			    boolean _bStartIDE)
    {
	// The name uses nJSM_Count before InitData increments it.
	super (_bStandAlone,
	       "JavaScript Manager (IDE) " + nJSM_Count,
	       _aParentThreadGroupParam);
	aRootObject = _aRootObject;

	// Must run before the assignments that follow, because it resets bStartIDE to true and aArgs
	// to null; the constructor arguments then overwrite those defaults.
	InitData();
	bStartIDE = _bStartIDE;
	aArgs = _aArgs;
	aErrorLog = new JScriptErrorLog();
	aParentThreadGroup = _aParentThreadGroupParam;
	// Without a parent group no manager group is created. Threads built later with a null group
	// then join the creating thread's group, so the thread-group fallback in GetMyJScriptManager
	// cannot match this manager.
	if (aParentThreadGroup != null){
	    aManagerThreadGroup =
		new ThreadGroup(aParentThreadGroup,
				MANAGER_THREADGROUP_NAME + nJSM_Count);
	}
	// This first compiler gets no thread group. CheckMTCompiler replaces it with one in the
	// manager group when it is not running in its own thread.
	aCompiler = new JScriptCompiler (this);
	AddNewJScriptManager(this);
	// aDebugOutputStream is still null at this point; run() calls SetDebug again once the real
	// stream exists.
	SetDebug(true, true, aDebugOutputStream);
	// the stand-alone thread is started by SJMTObject's constructor: run() waits for this one
	synchronized (this) { bConstructed = true; notifyAll(); }
    }

    //---------------------------------------------------------------------
    public void finalize()
    {
	super.finalize();
    }

    /* -------------- special(!) memory management -----------------------*/
    void RemoveAllReferences ()
    {
	// -- the next steps are very important!
	// first remove me from the list of my manager-class.
	RemoveJScriptManager (this);
	// remove myself from JavaEnvironment broadcast-event
	HoldJavaEnvironment.RemoveCallBackListener (this);
        // drop the native interface object
        UpdateNativeInterface (null);
	// then remove all references!
	aCompiler = null;
        // Replaced with an empty vector rather than null, so GetModuleCount and the module setters
        // keep working after the message loop has ended.
        aModVector = new JSbxVector(1);
    }
    /* -------------- static methods & convenience methods ---------------*/
    /** puts text sFeatureStrg to Debug-OutputStream and
     *  identifies a not implemented feature/function call
     */
    public static void NotImplemented (String sFeatureStrg)
    {
	// Prints through the calling thread's manager, which GetMyJScriptManager finds by thread
	// relation or by thread group.
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	aJSMgr.GetOutputStream().println ("SORRY: Feature >"+ sFeatureStrg +"< not implemented yet.");
    }
    /** puts the following text _aText to Debug-OutputStream with
     *  an additional WARNING header informatin
     */
    public static void ShowWarning (String _aText)
    {
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	aJSMgr.GetOutputStream().println ("WARNING: "+ _aText);
    }

    /**  message box implementation
     */
    public static void ShowAlertBox (String _aText)
    {
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	// aWindowInterface is static, so this reads the one window shared by all managers, whichever
	// manager was found.
	JScriptIDEWindow aParent = aJSMgr.aWindowInterface;
	if (aParent != null) {
	    SJModalMessageBox aDlg = new SJModalMessageBox(aParent, "(Star)JavaScript Alert", _aText);
	    aDlg.ShowIt();
	} else {
	    // Without an IDE window the text only goes to the console, and the call returns at once.
	    System.out.println ("Warning: "+ _aText);
	}
    }

    /** confirmation dialog implementation
     */
    public static boolean ShowConfirmBox(String _aText)
    {
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	JScriptIDEWindow aParent = aJSMgr.aWindowInterface;
	if (aParent != null) {
	    SJModalMessageBox aDlg = new SJModalMessageBox(aParent, "(Star)JavaScript Confirm", _aText, true);
	    return aDlg.ShowIt();
	} else {
	    System.out.println ("ConfirmQuestion: "+ _aText);
	    // Without a window there is nobody to ask, so the answer is always false.
	    return false;
	}
    }

    /** question message box implementation
     */
    public static boolean ShowQuestionBox(String _aText)
    {
	// Needs neither a manager nor the IDE window; the dialog is built without a parent.
	SJModalQuestionBox aQDlg = new SJModalQuestionBox("Question", _aText);
	return aQDlg.ShowIt();
    }

    /** prompt dialog implementation
     *  the input value will be returned as String or as double depending on
     *  the input content
     */
    public static JSbxValue ShowPromptBox(String _aText, String _aDefaultInputValue)
    {
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	JScriptIDEWindow aParent = aJSMgr.aWindowInterface;
	if (aParent != null) {
	    SJModalPromptBox aPromptDlg =
		new SJModalPromptBox(aParent, "(Star)JavaScript Prompt",
				     _aText, _aDefaultInputValue);
	    // The typed text is converted to a number when Double accepts it: "42" gives 42.0 and
	    // "1e3" gives 1000.0, while "abc" throws NumberFormatException and is returned as a string
	    // value.
	    String aInStrg = aPromptDlg.ShowIt(); // just a string
	    try {
		Double aNumber = new Double(aInStrg);
		return new JSbxValue(aNumber.doubleValue());
	    } catch (NumberFormatException e) { }
	    return new JSbxValue(aInStrg);
	} else {
	    System.out.println ("Prompt: "+ _aText + " value: "+ _aDefaultInputValue);
	    // Without a window the result is an empty JSbxValue, not the default input value.
	    return new JSbxValue(); // null == empty result
	}
    }

    //---------------------------------------------------------------------
    public void StopManager ()
    {
	// Stops the helper loops first and this manager's own loop last; once the own loop ends, run()
	// goes on to RemoveAllReferences.
	if (aCompiler != null)
	    aCompiler.StopMessageLoop();
	if (aDebugger != null)
	    aDebugger.StopMessageLoop();
	if (aBrowser != null)
	    aBrowser.StopMessageLoop();
	StopMessageLoop();
    }
    //---------------------------------------------------------------------
    /** sends a ping message (notifying this manager) to the browser */
    public void CheckAllClients ()
    {
	// The reply is handled in ProcessMessage as ID_NOTIFY_PING, which writes a status line in the
	// IDE window.
	SJMessage aMsg = new SJMessage(SJMessage.ID_PING,this);
	aMsg.JOB_SetNotifyObject(this);
	NotifyBrowser (aMsg);
    }
    //---------------------------------------------------------------------
    /** create a Array expando-object (i.e. Array(10)). */
    JScriptArrayObject CreateArrayObject(String _aArraySize)
    {
	// The Array constructor comes from the root object's "Array" property, so it is null when the
	// root is missing or lacks that property.
	JScriptConstructor aArrayConstr =
	    GetConstructorObject ("Array");
	return new JScriptArrayObject (aArrayConstr, _aArraySize);
    }
    //---------------------------------------------------------------------
    /** create a class object (i.e. JavaScript Array Object or ..Date Object) */
    public static JSbxObject CreateClassObject(String _aClassName)
    {
	// Matching is exact and case-sensitive. An unlisted name such as "array" or "RegExp" returns
	// null, and the constructor passed in may itself be null, as GetConstructorObject allows.
	JSbxObject aClassObject = null;
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	if (_aClassName.equals("String"))
	    aClassObject = new JScriptStringObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Date"))
	    aClassObject = new JScriptDateObject(aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Array"))
	    aClassObject = new JScriptArrayObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Function"))
	    aClassObject = new JScriptFunctionObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Image"))
	    aClassObject = new JScriptImageObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Option"))
	    aClassObject = new JScriptOptionObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Boolean"))
	    aClassObject = new JScriptBooleanObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Number"))
	    aClassObject = new JScriptNumberObject (aJSMgr.GetConstructorObject (_aClassName));
	else if (_aClassName.equals("Object"))
	    aClassObject = new JSbxObject (aJSMgr.GetConstructorObject (_aClassName));
	return aClassObject;
    }
    //---------------------------------------------------------------------

    public static JScriptConstructor GetConstructorObjectForMe (String _aName)
    {
	// "DefaultConstructor" never consults any root object. When no manager is found for the
	// calling thread, a fresh JScriptObjectConstructor is returned as well.
	if (_aName.equals("DefaultConstructor")) {
	    return new JScriptObjectConstructor();
	}
	JScriptManager aJSMgr = JScriptManager.GetMyJScriptManager();
	if (aJSMgr != null)
	    return aJSMgr.GetConstructorObject (_aName);
	else
	    return new JScriptObjectConstructor();
    }
    // getter of the Constructor object
    public JScriptConstructor GetConstructorObject (String _aName)
    {
	// Returns null in four cases: no root object, no property with that name, a value that is not
	// of object type, or a JSbxException while reading the property.
	if (aRootObject != null) {
	    // find property
            JSbxProperty aProp = aRootObject.Get (_aName);
            if (aProp != null) {
		JSbxValue aValue = new JSbxValue();
		try {
		    aProp.Get(aValue);
		    // type 2: object value
		    if (aValue.GetType()==JSbxValue.JSBX_TYPE_OBJECT )
			return (JScriptConstructor)aValue.GetObject();
		} catch (JSbxException e) {
		    /* NoContent */
		    return null;
		}
	    }
	}
	return null;
    }
    //=====================================================================
    public final void NotifyObservers(JScriptAction _aAction)
    {
	// Informs the debugger, then the compiler, then the browser; any of them that is null is
	// skipped.
	NotifyDebugger(_aAction);
	NotifyCompiler(_aAction);
	NotifyBrowser(_aAction);
    }

    public final void NotifyCompiler (SJMessage _aMsg)
    {
	if (aCompiler != null)
	    aCompiler.HandleMessage (_aMsg);
    }
    public final void NotifyDebugger (SJMessage _aMsg)
    {
	if (aDebugger != null)
	    aDebugger.HandleMessage (_aMsg);
    }
    public final void NotifyBrowser (SJMessage _aMsg)
    {
	if (aBrowser != null)
	    aBrowser.HandleMessage (_aMsg);
    }

    //-------------------------------------------------------
    public final JScriptModule MakeModule(String _aSrc)
    {
	JScriptModule aMod = null;

	// The new module is appended and becomes active at index count-1; with two existing modules it
	// gets index 2, and GetActModule returns it unless an event module is set.
	aMod = new JScriptModule (this);
	aMod.SetSource (_aSrc);
	aModVector.Add(aMod);
	SetLastModuleAsActive();
	// push new Module to root object always there (for main JS code)!
	JSbxObject aRootObj = this.GetRootObject ();
	if (aRootObj != null) {
	    // Makes the module searchable from the root object, so names defined in its code can be
	    // resolved through the root.
	    aRootObj.CheckAndPushSearchObject (aMod);
	}

        if (aWindowInterface != null) {
            aWindowInterface.UpDateIDE();
        }
	return aMod;
    }

    public final String GetModuleName(int _nMod)
    {
	return (GetModule(_nMod).GetName());
    }

    //-------------------------------------------------------------
    /* -------------- special JScriptDebugger methods -----------------------*/
    public final JScriptRuntimeInstance GetRTIForBrowser()
    {
	// The first element is the oldest still-registered instance, which may be the debugger's own
	// instance created in StartDebugger.
	if (aRTIList.size() < 1)
	    return null;
	return (JScriptRuntimeInstance)aRTIList.elementAt (0);
    }
    public final JScriptCallLevelInstance GetActCallLevelInstForBrowser()
    {
	JScriptRuntimeInstance aRTI = GetRTIForBrowser();
	if (aRTI == null)
	    return null;
	return (aRTI.GetActualCallLevelInst());
    }
    public final void Browser_DirectShowInfos()
    {
	if (aBrowser != null)
	    aBrowser.ShowInfos();
    }
    public final void Browser_SetEnable (boolean _bOn)
    {
	// Like every Browser_ method that goes through NotifyBrowser, this does nothing while no
	// browser has been created.
	if (_bOn)
	    NotifyBrowser(new JScriptAction(JScriptAction.BROW_ENABLE));
	else
	    NotifyBrowser(new JScriptAction(JScriptAction.BROW_DISABLE));
    }
    public final void Browser_UpDateInfos()
    {
	NotifyBrowser (new JScriptAction(JScriptAction.BROW_UPDATE_ALL));
    }
    public final void Browser_SetMode(int _nMode)
    {
	JScriptAction aAct = new JScriptAction(JScriptAction.BROW_SET_MODE);
	// The mode number travels as the action's integer value; its meaning is decided by the
	// browser.
	aAct.SetInteger(_nMode);
	NotifyBrowser(aAct);
    }
    public final void Browser_NextMode()
    {
	NotifyBrowser (new JScriptAction(JScriptAction.BROW_NEXT_MODE));
    }
    public final void Browser_SetSpecialName(String _aSpecialName)
    {
	NotifyBrowser(new JScriptAction(JScriptAction.BROW_SET_SPECIAL_NAME, _aSpecialName));
    }
    public final void Browser_AddWatch(String _aVarKey)
    {
	NotifyBrowser(new JScriptAction(JScriptAction.BROW_ADD_WATCH, _aVarKey));
    }
    public final void Browser_RemoveAllWatches()
    {
	NotifyBrowser(new JScriptAction(JScriptAction.BROW_REMOVE_ALL_WATCHES));
    }
    public final void Browser_SetVar(String _aVarKey)
    {
	NotifyBrowser(new JScriptAction(JScriptAction.BROW_SET_VARIABLE, _aVarKey));
    }

    //-------------------------------------------------------------
    private final void StartJob (SJJob _aJob)
    {
	// The job is listed before it starts, so a finished or killed notification arriving quickly
	// still finds it in aJobList.
	aJobList.addElement(_aJob);
	_aJob.StartProcessJob();
    }
    private final void SetObjectsAtMessage (SJJob _aJob, SJMessage _aMsg,
					    JScriptModule _aMod)
    {
	// Slot 0 carries the module, which may be null (as for MAN_DO_PROGRAM_START), and slot 1 the
	// job; SyncAsyncRun looks in slot 1 for the job so it can report the new thread.
	if (_aJob != null) {
	    _aMsg.SetNoOfObjects(2);
	    _aMsg.SetObject(0, _aMod);
	    _aMsg.SetObject(1, _aJob);
	}
    }
    public final void ResetRuntimeInstance()
    {
	// Empties the list directly; unlike RemoveRTI it does not notify threads waiting in
	// WaitFor_NoRTI.
	aRTIList.removeAllElements();
    }
    private final SJJob GetJobWithID(int _nID)
    {
	// Linear search by ID. A job already removed after its finished or killed notification is no
	// longer found, so the callers below return false for it.
	for (int i=0; i<aJobList.size(); i++) {
	    SJJob aJob = (SJJob)(aJobList.elementAt(i));
	    if (aJob.GetID() == _nID) {
		return aJob;
	    }
	}
	return null;
    }
    /** kills all known processjobs */
    public final void DoKillAllJobs()
    {
	int i=0;
	// Backwards: a killed job may leave aJobList at once (10012).
	for (i=aJobList.size()-1; i>=0; i--) {
	    ((SJJob)(aJobList.elementAt(i))).KillProcessJob();
	}
    }
    /** kills a processjob identified by its ID
     *  @ return : true -> job was killed else -> false */
    public final boolean DoKillJobWithID(int _nID)
    {
	// Returns false only when no listed job has this ID; the kill itself runs inside SJJob.
	SJJob aJob = GetJobWithID(_nID);
	if (aJob != null) {
	    aJob.KillProcessJob();
	    return true;
	} else
	    return false;
    }
    /** suspends a processjob identified by its ID
     *  @ return : true -> job was suspended else -> false */
    public final boolean DoSuspendJobWithID(int _nID)
    {
	SJJob aJob = GetJobWithID(_nID);
	if (aJob != null) {
	    aJob.SuspendProcessJob();
	    return true;
	} else
	    return false;
    }
    /** resumes a processjob identified by its ID
     *  @ return : true -> job was resumed else -> false */
    public final boolean DoResumeJobWithID(int _nID)
    {
	SJJob aJob = GetJobWithID(_nID);
	if (aJob != null) {
	    aJob.ResumeProcessJob();
	    return true;
	} else
	    return false;
    }
    //-------------------------------------------------------------
    // new JScriptManager API starts here -------------------

    // internal method (used by the following methods)
    private final SJJob DoRunMod (JScriptModule _aMod,
				  boolean _bRunAsThread)
    {
	// The resulting message, when processed by this manager, goes to AsyncRunThread or
	// AsyncRunModule, and both start the module on a new thread.
	SJJob aStartJob = new SJJob (this, nActJobID++);
	JScriptAction aRunParamMsg;
	if (_bRunAsThread)
	    aRunParamMsg = new JScriptAction(JScriptAction.MAN_EXECUTE_THREAD,_aMod); // run as thread
	else
	    aRunParamMsg = new JScriptAction(JScriptAction.MAN_EXECUTE_MODULE,_aMod); // run as process
	SetObjectsAtMessage (aStartJob, aRunParamMsg, _aMod);
	aStartJob.AddMessage (aRunParamMsg, this);
	StartJob (aStartJob);
	return aStartJob;
    }

    // internal method
    private final SJJob DoCompileAndRunMod(JScriptModule _aMod,
					   boolean _bRunAsThread)
    {
	// Resets the module's compile state before the compile step is queued.
	_aMod.ClrForCompile ();
	SJJob aStartJob = new SJJob (this, nActJobID++);
	SJCondition ActCondition = null;
	JScriptAction aRunParamMsg;
	if (_bRunAsThread) {
	    // threaded version of this code
	    ActCondition = AddBackgroundCompileToJob(aStartJob, _aMod);
	    aRunParamMsg =
		new JScriptAction(JScriptAction.MAN_EXECUTE_THREAD,_aMod);
	} else {
	    ActCondition = AddCompileToJob(aStartJob, _aMod);
	    aRunParamMsg =
		new JScriptAction(JScriptAction.MAN_EXECUTE_MODULE,_aMod);
	}
	SetObjectsAtMessage (aStartJob, aRunParamMsg, _aMod);
	// The run message is only released by the job once the condition returned by the compile step
	// is met.
	aStartJob.AddCondMessage (aRunParamMsg, this, ActCondition);
	StartJob (aStartJob);
	return aStartJob;
    }

    public final int DoCompileAndRunModAsync (JScriptModule _aMod,
					      boolean _bRunAsThread)
    {
	// The returned ID can later be passed to DoKillJobWithID, DoSuspendJobWithID or
	// DoResumeJobWithID.
	return DoCompileAndRunMod(_aMod,_bRunAsThread).GetID();
    }

    public final void DoCompileAndRunModSync (JScriptModule _aMod,
					      boolean _bRunAsThread)
    {
	SJJob aStartJob = DoCompileAndRunMod(_aMod,_bRunAsThread);
	// Blocks the caller in the job's WaitForEvent after the job has been started.
	aStartJob.WaitForEvent ();
    }

    public final int DoRunModAsync (JScriptModule _aMod,
				    boolean _bRunAsThread)
    {
	return DoRunMod(_aMod,_bRunAsThread).GetID();
    }

    public final void DoRunModSync (JScriptModule _aMod,
				    boolean _bRunAsThread)
    {
	SJJob aStartJob = DoRunMod(_aMod,_bRunAsThread);
	aStartJob.WaitForEvent ();
    }
    //=========================================================
    public final int DoRunModSync_CTOJ(JScriptRunParam _pRunParam)
    {
        JScriptRuntimeInstance aRTI = DoRunModSyncRTI_CTOJ(_pRunParam);
        // the debug variant returns no runtime instance
        if (aRTI == null)
            return JS_NOERROR;
        // a module run again hands back its return value's string, as its first run did
        if (_pRunParam.aRetStrg != null && aRTI.GetReturnValue() != null)
        {
            try {
                _pRunParam.aRetStrg.SetValue(aRTI.GetReturnValue().GetString());
            } catch(JSbxException e) { /* * NoContent */ }
        }
        // Returns the instance's own code, for example JS_NOERROR on success or one of the
        // negative JS_ERROR values.
        return aRTI.GetErrorCode();
    }

    public final JScriptRuntimeInstance DoRunModSyncRTI_CTOJ
        (JScriptRunParam _pRunParam)
    {
	JScriptRuntimeInstance aRTI = null;
	AddRelation(this); // to support GetMyJScriptManager()
	// The debug path is taken when the run parameter asks for it or when the global flag was set
	// through HandleAction action 3.
	if(_pRunParam.bDbgFlag||HoldJavaEnvironment.getGlobalDbgFlag())
        { // make a more simple variant for code dbg
    	    aActEventModule = _pRunParam.aModule;
            // The debug UI needs the IDE window, so it is created, or rebound to this manager,
            // before the session starts.
            CreateUpDateIDEWindow();
    	    // block calling Thread! (make the Debug-UI life time save)
    	    Thread aThread = Thread.currentThread();
    	    String aOldName=aThread.getName();
    	    // The thread is renamed for the duration of the session, making the blocked caller
    	    // recognizable, and the old name is restored afterwards.
    	    aThread.setName("*** DBG calling thread ***");
    	    this.bDebugSessionDone = false;
    	    DoCompileAndDebugMod(_pRunParam.aModule,_pRunParam.aThisObj);
    	    BlockCallingThread();
    	    aThread.setName(aOldName);
    	    aActEventModule = null;
    	    // After the session the debugger is told to stop, and the active module returns to the
    	    // index held in nNoOfActModule.
    	    NotifyDebugger(new JScriptAction(JScriptAction.DBG_STOP_DEBUGGER));
        }
        else
        {
            // The normal path hands the whole parameter object to SyncAsyncRun, so its
            // bCreateThread field decides whether the module runs on this thread or on a new one.
            aRTI = SyncAsyncRun(_pRunParam);
        }
        // Both paths drop the relation added at the start, so GetMyJScriptManager no longer finds
        // this manager for the caller through it.
        RemoveRelation(this);
        return (aRTI);
    }
    //=========================================================
    public final int DoCompileAndRunModSync_CTOJ(JScriptRunParam _pRunParam)
    {
	int RetVal = 0;
	JScriptRuntimeInstance aRTI;
	AddRelation(this); // to support GetMyJScriptManager()
	// Compiles directly on the calling thread through aCompiler.Compile rather than through a job;
	// true means the compile failed, and the relation is dropped before returning the error.
	if(DoCompileModSync(_pRunParam.aModule,true)) // compile sync!
        {
	    RemoveRelation(this); // to support GetMyJScriptManager()
            return (JS_ERROR_COMPILEERR);
        }
	// This inner call adds and removes its own relation entry, leaving the one added above in
	// place until the next line.
	aRTI = DoRunModSyncRTI_CTOJ(_pRunParam);
        RemoveRelation(this); // to support GetMyJScriptManager()
        // In the debug path no instance is returned, so RetVal stays 0.
        if (aRTI != null)
	    RetVal = aRTI.GetErrorCode();
        if (_pRunParam.aRetStrg != null && aRTI != null)
        {
            JSbxValue aResult = aRTI.GetReturnValue();
            if (aResult != null)
            {
                try {
                    _pRunParam.aRetStrg.SetValue(aResult.GetString());
                } catch(JSbxException e) { /* * NoContent */ }
            }
        }
        if (_pRunParam.aErrInFirstStmt != null)
        {
            // The && short-circuits, so when RetVal is 0, including the debug path with a null
            // instance, GetStatementCount is never called. An error of -1 with a statement count
            // of 1 yields true.
            _pRunParam.aErrInFirstStmt.SetValue(
                (RetVal!=0) && (aRTI.GetStatementCount()==1));
        }
        return (RetVal);
    }
    //=========================================================
    public int CreateAndRunModule_CTOJ(String _sSrc, String _sName, JScriptRunParam _pRunParam)
    {
	// MakeModule adds the module to this manager's list and makes it active, so the module stays
	// available after the run.
	JScriptModule aMod = MakeModule(_sSrc);
	aMod.SetName(_sName);
	_pRunParam.aModule = aMod;
	// Forces thread mode, so SyncAsyncRun calls SetRTIAsThread on the instance.
	_pRunParam.bRunAsThread = true;
	return DoCompileAndRunModSync_CTOJ(_pRunParam);
    }
    //=========================================================
    public Object DoRunScriptSync_CTOJ(String _sSrc, JScriptRunParam _pRunParam)
    {
        AddRelation(this); // to support GetMyJScriptManager()
	// Unlike CreateAndRunModule_CTOJ, the module is not added to aModVector or pushed onto the
	// root object.
	JScriptModule aMod = new JScriptModule ("(JavaScript Event)", _sSrc);
	_pRunParam.aModule = aMod;
	_pRunParam.bRunAsThread = true;
	int nError = DoCompileAndRunModSync_CTOJ(_pRunParam);
        if (_pRunParam.aErrCode != null)
            _pRunParam.aErrCode.SetValue(nError);
        RemoveRelation(this); // to support GetMyJScriptManager()
	return aMod;
    }
    //=========================================================

    // internal method
    private final SJJob DoCompileMod (JScriptModule _aMod, boolean _bBackground)
    {
	// Builds a job that only compiles; no run step is attached to it.
	_aMod.ClrForCompile ();
	SJJob aStartJob = new SJJob(this, nActJobID++);
	if (_bBackground) {
	    // threaded version of this code
	    AddBackgroundCompileToJob(aStartJob, _aMod);
	} else {
	    AddCompileToJob(aStartJob, _aMod);
	}
	StartJob(aStartJob);
	return aStartJob;
    }

    // internal method
    final boolean DoCompileModSync (JScriptModule _aMod,
					    boolean _bPrintError2DbgStream)
    {
	_aMod.ClrForCompile();
	try {
	    // Any failure is reported by returning true; false means the module compiled without an
	    // exception.
	    aCompiler.Compile(_aMod, true);
	} catch (JScriptTokenizerException ee) {
	    JScriptTokenPosition aTP = ee.GetErrorPosition();
	    String aPosStrg;
	    if (aTP != null) {
		// The position text has the form " --> line=3 col=7" and is appended both to the protocol
		// entry and to the last error.
		aPosStrg = " --> line="+ aTP.GetLine() + " col="+ aTP.GetCol();
	    }
	    else {
		aPosStrg = " --> no valid position";
	    }
	    HoldJavaEnvironment.AddToProtocol("Compiler-Error: "+ ee);
	    HoldJavaEnvironment.AddToProtocol("-->"+ aPosStrg);
	    this.SetLastError(ee+aPosStrg);
	    return true;
	} catch (Throwable ee) {
	    /* Ooops - otherwise InternalError won't be caught & reported */
	    HoldJavaEnvironment.AddToProtocol("Compiler-Error: "+ ee);
	    // Prefixing with an empty string turns the Throwable into its toString text for
	    // GetLastError.
	    this.SetLastError(""+ ee);
	    return true;
	}
	return false;
    }

    public final void DoCompileActMod ()
    {
	// Compiles the active module on the calling thread and ignores the result; errors can still be
	// read through GetLastError.
	DoCompileModSync (GetActModule(), false);
        if (aWindowInterface != null) {
            aWindowInterface.UpDateIDE();
        }
    }

    public final void DoRunActMod ()
    {
	SJJob aStartJob = new SJJob(this, nActJobID++);
	// No module is stored in the message; ProcessMessage asks GetActModule when the message is
	// handled, so the module that is active at that moment is the one that runs.
	JScriptAction aRunParamMsg = new JScriptAction(JScriptAction.MAN_DO_PROGRAM_START); // run actual module
	SetObjectsAtMessage (aStartJob, aRunParamMsg, null);
	aStartJob.AddMessage (aRunParamMsg, this);
	StartJob(aStartJob);
    }

    public final void DoCompileAndRunActMod ()
    {
	GetActModule().ClrForCompile ();
	// Makes sure the compile message goes to a compiler running in its own thread before the
	// compile step is added.
	CheckMTCompiler();
	SJJob aStartJob = new SJJob (this, nActJobID++);
	SJCondition ActCondition = AddCompileToJob(aStartJob, GetActModule());
	JScriptAction aRunParamMsg = new JScriptAction (JScriptAction.MAN_DO_PROGRAM_START);
	SetObjectsAtMessage (aStartJob, aRunParamMsg, null);
	// The run starts only after the compile, finished chain of AddCompileToJob has passed its
	// condition.
	aStartJob.AddCondMessage (aRunParamMsg, this, ActCondition);
	StartJob(aStartJob);
    }

    public final void DoDebugActMod ()
    {
	SJJob aStartJob = new SJJob(this, nActJobID++);
	// Starts the debugger without compiling first, using whatever code the active module already
	// holds.
	aStartJob.AddMessage(new JScriptAction(JScriptAction.MAN_STARTDEBUGGERINSTANCE), this); // start debugging
	StartJob(aStartJob);
    }

    public final void DoCompileAndDebugActMod ()
    {
	this.DoCompileAndDebugMod(GetActModule(),null);
    }

    private final void DoCompileAndDebugMod (JScriptModule _pModule, JSbxObject _pThisObj)
    {
	// Replaces the compiler if needed, compiles, and only then starts the debugger instance, with
	// the this-object carried as message object 0.
	_pModule.ClrForCompile();
	CheckMTCompiler();
	SJJob aStartJob = new SJJob(this, nActJobID++);
	SJCondition ActCondition = AddCompileToJob(aStartJob, _pModule);
	aStartJob.AddCondMessage(new JScriptAction (JScriptAction.MAN_STARTDEBUGGERINSTANCE, _pThisObj),
				 this, ActCondition);
	StartJob(aStartJob);
    }

    public final void CreateUpDateIDEWindow(String _aBootMsg)
    {
	// The window is created first, so the boot message goes to the new IDE output stream rather
	// than to a stale or null one.
	CreateUpDateIDEWindow();
        if (aDebugOutputStream != null)
    	    aDebugOutputStream.println (_aBootMsg);
    }

    public final void CreateUpDateIDEWindow ()
    {
	// Only one window exists for all managers: the first call creates it for this manager, and
	// later calls rebind it and report the change in the status line.
	if (aWindowInterface == null) {
	    aWindowInterface = new JScriptIDEWindow(this);
	}
	else {
	    aWindowInterface.SetJScriptManager(this);
	    aWindowInterface.ShowStatus("Manager changed...");
	}
	bStartIDE = true;
	aWindowInterface.StartIDE();
	// Each call wraps the window's output field in a new stream and passes it to SetDebug, so the
	// compiler and later runtime instances print into the IDE.
	aDebugOutputStream = new SJDbgPrintStream(aWindowInterface.GetOutputField());
	SetDebug (true, true, aDebugOutputStream);
    }

    //=====================================================================

    protected void ProcessMessage (SJMessage _pMessage)
    {
	// Each message passes through three switches in turn: action-specific IDs, then thread start
	// and stop notices (only with an IDE window and at least one object), then job bookkeeping.
	if (_pMessage instanceof JScriptAction) {
	    JScriptAction aMsg = (JScriptAction)_pMessage;
	    switch (aMsg.GetID())
	    {
	    case JScriptAction.MAN_RUNMODULE_STARTED: // update IDE
		// the debugger runs its instance again: registered again (its 203 removed it)
		if (aMsg.GetSourceObject() instanceof JScriptDebugger && !aRTIList.contains(aMsg.GetObject(0)))
		    AddRTI((JScriptRuntimeInstance)aMsg.GetObject(0));
		// Refreshes the IDE whenever a run starts, whether or not the instance was just
		// re-registered.
		if (aWindowInterface != null) {
		    aWindowInterface.UpDateIDE();
		}
		break;

	    case JScriptAction.MAN_RUNMODULE_STOPED: // running finished
		// Clears the stack displays before dropping the instance; RemoveRTI also wakes
		// WaitFor_NoRTI.
		ClearRuntimeInfos();
		RemoveRTI((JScriptRuntimeInstance)aMsg.GetObject(0));
		if (aWindowInterface != null) {
		    aWindowInterface.DebugActionFinished();
		    aWindowInterface.DoRunDone();
		}
		break;

	    case JScriptAction.MAN_COMPILE_STARTED: // compile start
		if (aWindowInterface != null) {
		    aWindowInterface.DoCompileStart();
		}
		// The compile step queued by AddCompileToJob is conditioned on this started message, so it
		// is acknowledged once the IDE has been told.
		_pMessage.Acknowledge();
		break;

	    case JScriptAction.MAN_COMPILE_FINISHED: // compile done
		if (aWindowInterface != null) {
		    aWindowInterface.DoCompileDone();
		}
		_pMessage.Acknowledge();
		break;

	    case JScriptAction.MAN_COMPILE_ERROR: // compile error
		if (aWindowInterface != null) {
		    aWindowInterface.DoCompileError();
		}
		_pMessage.Acknowledge();
		break;

	    case JScriptAction.MAN_DO_PROGRAM_START: // run actual module
	    {
		if (aWindowInterface != null) {
		    aWindowInterface.DoRunStart();
		}
		// The message itself is passed on to the run and stored as the instance's message to
		// acknowledge, so this case does not acknowledge it here.
		AsyncRunModule(GetActModule(),_pMessage);
		break;
	    }

	    case JScriptAction.MAN_UPDATE_CODEBLOCK: // code block source
		if (aWindowInterface != null) {
		    aWindowInterface.SetCodeBlock((JScriptCodeBlock)aMsg.GetObject(0));
		}
		break;

	    case JScriptAction.MAN_STARTDEBUGGERINSTANCE: // start debugging
	    {
		if (aWindowInterface != null) {
		    aWindowInterface.DoDebugStart();
		}
		// The browser is enabled before the debugger exists, so it can take part in the session
		// from the start.
		Browser_SetEnable(true);

		JSbxObject aThisObj = null;
		// A message without objects, as sent by DoDebugActMod, debugs with no this-object.
		if (aMsg.GetNoOfObjects()>0)
		    aThisObj = (JSbxObject)aMsg.GetObject(0);
		// Does nothing if a debugger already exists; a new one is made only after the old one's
		// stop notice has cleared aDebugger.
		StartDebuggerInstance(aThisObj);
		_pMessage.Acknowledge();
		break;
	    }

	    case JScriptAction.MAN_EXECUTE_MODULE: // run module as process
	    {
		// Process mode on a new thread, as set up by AsyncRunModule.
		AsyncRunModule((JScriptModule)aMsg.GetObject(0),_pMessage);
		break;
	    }

	    case JScriptAction.MAN_EXECUTE_THREAD: // run module as thread
	    {
		AsyncRunThread((JScriptModule)aMsg.GetObject(0),_pMessage);
		break;
	    }

	    case JScriptAction.MAN_THREAD_STOPED:
		// A threaded run only leaves the instance list here; unlike MAN_RUNMODULE_STOPED, the IDE
		// is not updated.
		RemoveRTI((JScriptRuntimeInstance)aMsg.GetObject(0));
		break;

	    case JScriptAction.MAN_CHANGEMONITORTHREADDONE: // debug session done
	        // Releases the caller blocked in DoRunModSyncRTI_CTOJ.
	        UnBlockCallingThread();
		break;

	    case JScriptAction.MAN_YIELDBROWSER_DONE:
		// Marks the browser's step as finished in the IDE window.
		aWindowInterface.DebugActionFinished();
		break;

	    case JScriptAction.SHOW_P_CODE_STEP: // show debug state
		if (aWindowInterface != null) {
		    // Object layout of this message: 1 is the expression stack text, 2 the call level
		    // text, 3 the source position, 4 the module and 5 the code block, while the integer is
		    // the p-code position. The source and block are set before the positions are shown.
		    aWindowInterface.ShowExpressionStackString ((String)aMsg.GetObject(1));
		    aWindowInterface.ShowCallLevelStackString ((String)aMsg.GetObject(2));
		    aWindowInterface.CheckAndSetSourceFromModule ((JScriptModule)aMsg.GetObject(4));
		    aWindowInterface.CheckAndSetCodeBlock ((JScriptCodeBlock)aMsg.GetObject(5));
		    aWindowInterface.ShowPCodePos(aMsg.GetInteger());
		    aWindowInterface.ShowSourcePos((JScriptTokenPosition)aMsg.GetObject(3));
		    aWindowInterface.DebugActionFinished();
		}
		break;

	    case JScriptAction.SHOW_INIT: // clear positions
		if (aWindowInterface != null) {
		    aWindowInterface.ClrPCodePos();
		    aWindowInterface.ClrSourcePos();
		}
		break;

	    case JScriptAction.SHOW_STATUS: // show status
		if (aWindowInterface != null) {
		    // A text object takes precedence; without objects the numeric status in the integer
		    // value is shown.
		    if (aMsg.GetNoOfObjects()>0) {
			aWindowInterface.ShowStatus((String)aMsg.GetObject(0));
		    } else {
			aWindowInterface.ShowStatus(aMsg.GetInteger());
		    }
		}
		_pMessage.Acknowledge();
		break;

	    case JScriptAction.SHOW_BROWSER_INFO: // browser info
		if (aWindowInterface != null) {
		    aWindowInterface.ShowBrowserInfo((String)aMsg.GetObject(0));
		}
		break;

	    case JScriptAction.SHOW_BROWSER_WATCH: // browser watch
		if (aWindowInterface != null) {
		    aWindowInterface.ShowBrowserWatch((String)aMsg.GetObject(0));
		}
		break;

	    case JScriptAction.SHOW_BROWSER_TITLE: // browser title
		if (aWindowInterface != null) {
		    aWindowInterface.ShowBrowserTitle((String)aMsg.GetObject(0));
		}
		break;

	    default:
		break;
	    }
	}
	// This stage requires an IDE window, so without one the stop notices below do not clear
	// aDebugger or aCompiler.
	if ((_pMessage.GetNoOfObjects() > 0) && (aWindowInterface != null)) {
	    // some Target-specific updates ->
	    Object aTarget = _pMessage.GetObject(0);
	    switch (_pMessage.GetID())
	    {
	    case SJMessage.ID_NOTIFY_THREAD_STARTED: // target started
		if (aTarget instanceof JScriptDebugger) {
		    aWindowInterface.UpDateIDE();
		}
		if (aTarget instanceof JScriptCompiler) {
		    aWindowInterface.UpDateIDE();
		}
		break;

	    case SJMessage.ID_NOTIFY_THREAD_STOPED: // target stopped
		if (aTarget instanceof JScriptDebugger) {
		    Browser_SetEnable(false);
		    aWindowInterface.DoDebugDone();
		    // With the reference dropped, the next MAN_STARTDEBUGGERINSTANCE creates a fresh
		    // debugger through StartDebugger.
		    aDebugger = null;
		}
		if (aTarget instanceof JScriptCompiler) {
		    // A null compiler makes CheckMTCompiler build a new one before the next
		    // compile-and-run or compile-and-debug.
		    aCompiler = null;
		    aWindowInterface.UpDateIDE();
		}
		break;

	    default:
		break;
	    }
	}
	switch (_pMessage.GetID())
	{
	case SJMessage.ID_NOTIFY_JOB_FINISHED:
	case SJMessage.ID_NOTIFY_JOB_KILLED: // job finished
	    // Removal is by identity of the job object in slot 0, matching the object that StartJob
	    // added.
	    aJobList.removeElement (_pMessage.GetObject(0));
	    break;

	case SJMessage.ID_NOTIFY_PING: // ping acknowledged
	    aWindowInterface.ShowStatus ("PING notified ");
	    break;

	default:
	    break;
	}
    }

    //---------------------------------------------------------------------

    public void HandleAction(int Action)
    {
	// Action numbers match the IDs registered in InitData; any other value is ignored.
	switch(Action)
	{
	case 1: //sTART IDE
	    CreateUpDateIDEWindow();
	    break;
	case 2:	//dUMP mEMORY
	    HoldJavaEnvironment.AddToProtocol(JavaObjectHolder.DumpMemory());
	    break;
	case 3:	//Set Dbg
	    // While set, every DoRunModSyncRTI_CTOJ call takes the blocking debug path instead of a
	    // plain run.
	    HoldJavaEnvironment.setGlobalDbgFlag (true);
	    HoldJavaEnvironment.AddToProtocol ("global dbg-Flag SET");
	    if (aWindowInterface != null)
		aWindowInterface.ShowStatus ("global dbg-Flag: "+
		   HoldJavaEnvironment.getGlobalDbgFlag());
	    break;
	case 4: //Clr Dbg
	    HoldJavaEnvironment.setGlobalDbgFlag (false);
	    HoldJavaEnvironment.AddToProtocol ("global dbg-Flag CLEARED");
	    if (aWindowInterface != null)
		aWindowInterface.ShowStatus ("global dbg-Flag: "+
		    HoldJavaEnvironment.getGlobalDbgFlag());
   	    break;
	}
    }
    //---------------------------------------------------------------------
    public void run ()
    {
	synchronized (this) {
	    // The constructor sets bConstructed last, so IDE creation and file loading below always
	    // see fully initialized fields.
	    try { while (!bConstructed) wait(); } catch (InterruptedException e) { }
	}
	if (bStartIDE  )
	{ // called IDE
	    CreateUpDateIDEWindow();
	} else { // only JScript interpreter
	    // Without the IDE, all debug output of this manager goes to the console.
	    aDebugOutputStream = System.out;
	}
	SetDebug(true, true, aDebugOutputStream);

	if (aArgs != null) {
	    int i=0;
	    for (;i<aArgs.length;i++) {
		// Files are loaded in argument order into the shared IDE window.
		aWindowInterface.LoadFile(aArgs[i]);
	    }
	}
	// super.run() handles messages; when it returns, the manager unregisters itself and drops its
	// helpers.
	super.run();
	RemoveAllReferences();
    }

    //=========================================================================

    private final JScriptRuntimeInstance AsyncRunModule(JScriptModule _aModuleToRun,
							SJMessage _aMsg)
    {
	JScriptRunParam aParam = new JScriptRunParam();
	aParam.aModule = _aModuleToRun;
	aParam.aMsg = _aMsg;
	// Every module run requested by message gets its own thread, in process mode.
	aParam.bCreateThread = true;
	return SyncAsyncRun(aParam);
    }

    private final JScriptRuntimeInstance AsyncRunThread(JScriptModule _aModuleToRun,
							SJMessage _aMsg)
    {
	JScriptRunParam aParam = new JScriptRunParam();
	aParam.aModule = _aModuleToRun;
	aParam.aMsg = _aMsg;
	// Same as AsyncRunModule except for thread mode, which SyncAsyncRun turns into SetRTIAsThread.
	aParam.bRunAsThread = true;
	aParam.bCreateThread = true;
	return SyncAsyncRun(aParam);
    }

    private final JScriptRuntimeInstance SyncAsyncRun(JScriptRunParam _pRunParam)
    {
	if (_pRunParam == null)
	    return null;

	// CreateNewRTI registers the instance before it runs, so WaitFor_NoRTI and the browser see it
	// at once; it counts as having a this-object only when aThisObj is non-null.
	JScriptRuntimeInstance aRTI = CreateNewRTI(false,
	    _pRunParam.aThisObj != null, _pRunParam.aTask, _pRunParam);
	_pRunParam.aRTI = aRTI;
	aRTI.SetThisObj
	    (_pRunParam.aThisObj);
	aRTI.SetModule(_pRunParam.aModule);
	aRTI.SetMessageToAcknowledge(_pRunParam.aMsg);
	if (_pRunParam.bRunAsThread)
	    aRTI.SetRTIAsThread();
	else
	    aRTI.SetRTIAsProcess();
	// An existing debugger is attached, so even plain runs report to it.
	if (aDebugger != null)
	    aRTI.SetDebugInterface(aDebugger);
	Thread aNewThread = null;
	// A module named "Main" gives the thread name "RT-Instance (started from: Main)".
	String aModuleName=(_pRunParam.aModule != null) ? _pRunParam.aModule.GetName() : "module_is_empty";
	if (_pRunParam.bCreateThread) {
	    // The thread joins the manager's group, which lets GetMyJScriptManager find this manager
	    // by group from inside the running script.
	    aNewThread =
		new Thread (aManagerThreadGroup, aRTI,
			    new String("RT-Instance (started from: "+
				       aModuleName + ")"));
	    // The job learns about the thread before it starts, so it can manage the run from then on.
	    if ((_pRunParam.aMsg.GetNoOfObjects() > 1) &&
		(_pRunParam.aMsg.GetObject(1) instanceof SJJob)) {
		((SJJob)(_pRunParam.aMsg.GetObject(1))).NewThreadCreated(aNewThread);
	    }
	    aNewThread.start();
	} else
	{ // run current stack
	    // The inline variant blocks the caller and unregisters the instance right away; threaded
	    // instances leave the list only when ProcessMessage handles their stop messages.
	    aRTI.run();
	    DestroyRTI(aRTI);
	}
	return aRTI;
    }

    public final JScriptRuntimeInstance CreateNewRTI(boolean _bDebug,
        boolean _bHasThisObj, JScriptScheduler _pTask, JScriptRunParam _pRunParam)
    {
	JScriptRuntimeInstance aRTI =
	    new JScriptRuntimeInstance
		(this, _bDebug, _bHasThisObj, _pTask, _pRunParam);
	// Uses the stream last given to SetDebug, not aDebugOutputStream.
	aRTI.SetDebugStream(aDebugOutStream);
	// Messages from the instance, such as start, stop and debug state, come back to this manager's
	// ProcessMessage.
	aRTI.SetMessageHandlerInterface(this);
	AddRTI(aRTI);
	return aRTI;
    }
    public final void DestroyRTI(JScriptRuntimeInstance _aRTI)
    {
	RemoveRTI(_aRTI);
    }
    //=========================================================================
    private final void CompileModule (JScriptModule _aMod, boolean _bAsync)
    {
	_aMod.ClrForCompile();
	// Sends the compile request straight to the compiler, with no job and no IDE notices.
	NotifyCompiler (new JScriptAction(JScriptAction.COMP_DO_COMPILE, _aMod)); // compile module
    }
    //=========================================================================
    public static void RuntimeCompile (String _aSrcStrg, JScriptModule _aTargetModule,
				       JScriptCodeBlock _aNewBlock,
				       JScriptMethod _aMeth, boolean _bGlobal)
    {
	JScriptManager aJSMgr = GetMyJScriptManager();
	// Uses the calling thread's manager and its current compiler; a parser error is printed to the
	// console and not passed on.
	JScriptCompiler aCompiler = aJSMgr.GetMTCompiler();
	try {
	    aCompiler.RuntimeCompile (_aSrcStrg, _aTargetModule, _aNewBlock,
				      _aMeth, _bGlobal);
	} catch (JScriptParserException e) {
	    System.out.println ("Error in RuntimeCompile(): "+ e.getMessage());
	}
    }
    //=========================================================================
    private final JScriptCompiler GetMTCompiler()
    {
	return aCompiler;
    }
    private final void CheckMTCompiler()
    {
	// check for thread state (terminated) or already running in foreign Thread
	if ((aCompiler == null) || (!aCompiler.IsRunningInOwnThread())) {
	    // The new compiler runs in the manager's group and gets the current debug output stream.
	    aCompiler = new JScriptCompiler(this, aManagerThreadGroup);
	    aCompiler.SetDebug(true, true, aDebugOutputStream);
	}
    }
    //=========================================================================
    private final void StartDebuggerInstance(JSbxObject pThisObj)
    {
	if (aDebugger == null) {
	    StartDebugger(pThisObj);
	}
    }

    private final void StartDebugger(JSbxObject _aThisParam)
    {
	// The browser is created once per manager and reused for later debug sessions.
	if (aBrowser == null) {
	    aBrowser = new JScriptBrowser (this, aManagerThreadGroup);
	    aBrowserStrg = "<empty>";
	}
	Browser_SetEnable (true);
	// The ID text is the same for every debugger, "JavaScript Debugger ID=1".
	String aID = new String ("JavaScript Debugger ID="+ 1);
	// The debugger drives its own registered runtime instance, built in debug mode without a
	// scheduler or run parameters.
	JScriptRuntimeInstance aDbRTI =
	    CreateNewRTI(true, _aThisParam != null, null, null);
	aDbRTI.SetThisObj(_aThisParam);
	aDebugger = new JScriptDebugger (this, aDbRTI, aID, aManagerThreadGroup);
    }

    //---------------------------------------------------------------------
    public PrintStream GetOutputStream() { return aDebugOutputStream; }

    public void SetDebug (boolean _bOn, boolean _bDebug, PrintStream _pDebugStream)
    {
	// Stored for runtime instances created later; _bOn and _bDebug only reach the current
	// compiler.
	aDebugOutStream = _pDebugStream;
	JScriptCompiler aCompiler = GetMTCompiler();
	if (aCompiler != null) aCompiler.SetDebug(_bOn, _bDebug, _pDebugStream);
    }

    //---------------------------------------------------------------------
    // job creation methods
    //---------------------------------------------------------------------
    private final JScriptAction GenShowStatusMsg (String _aMsgStrg)
    {
	return new JScriptAction(JScriptAction.SHOW_STATUS, _aMsgStrg);
    }
    private final SJCondition AddCompileToJob (SJJob _aJob, JScriptModule _aMod)
    {
	// Chains three messages, started, compile and finished, each conditioned on the one before it.
	// The condition of the finished message is returned, and callers attach their run or debug
	// step to it.
	SJCondition aStart =
	    _aJob.AddMessage(new JScriptAction(JScriptAction.MAN_COMPILE_STARTED), this);
	SJCondition aCondition =
	    _aJob.AddCondMessage
	    (new JScriptAction (JScriptAction.COMP_DO_COMPILE, _aMod), GetMTCompiler(), aStart);
	return _aJob.AddCondMessage
	    (new JScriptAction (JScriptAction.MAN_COMPILE_FINISHED), this, aCondition);
    }
    private final SJCondition AddBackgroundCompileToJob (SJJob _aJob, JScriptModule _aMod)
    {
	// Only the compile message, addressed to the current compiler and unconditioned; its condition
	// is returned for a following run step.
	return _aJob.AddMessage(new JScriptAction (JScriptAction.COMP_DO_COMPILE, _aMod), GetMTCompiler());
    }

    private final void ClearRuntimeInfos()
    {
	// clear runtime infos (i.e expression stack, call level stack, ...)
	if (aWindowInterface != null) {
	    // Null clears both stack displays in the IDE.
	    aWindowInterface.ShowExpressionStackString (null);
	    aWindowInterface.ShowCallLevelStackString (null);
	}
    }

    private final void InitData()
    {
	// Every manager registers itself for the four actions; RemoveAllReferences unregisters it.
	HoldJavaEnvironment.AddCallBackListener (1, this, "start IDE");// start IDE
	HoldJavaEnvironment.AddCallBackListener (2, this, "dump C++ memory");// dump memory
	HoldJavaEnvironment.AddCallBackListener (3, this, "set dbg-Flag");// set dbg flag
	HoldJavaEnvironment.AddCallBackListener (4, this, "clear dbg-Flag");// clear dbg flag
	nNoOfActModule = 0;
	aActEventModule = null;
	aCompiler = null;
	aDebugger = null;
	aBrowser = null;
	aBrowserStrg = null;
	aArgs = null;
	bStartIDE = true;
	aModVector = new JSbxVector (5);
	aJobList = new Vector(3);
	nActJobID = 0;
	aRTIList = new Vector (3);
	// Shared by all managers and never decremented.
	nJSM_Count++;  // just increment JScriptManager count
	SetSysExitFlag (true);
        UpdateNativeInterface(null);
    }
    public static final JScriptManager GetMyJScriptManager()
    {
	// Exact thread relations win over group matching, newest first. A thread created by
	// SyncAsyncRun matches through the manager group, and a manager with a null group never
	// matches because a running thread's group is never null.
	Thread aThread = Thread.currentThread();
	synchronized (aManagerThreadRelationList) {
	    for (int i = aManagerThreadRelationList.size() - 1;
		 i >= 0; i--) {
		JScriptManagerThreadRelation aRelation =
		    (JScriptManagerThreadRelation)
			aManagerThreadRelationList.elementAt(i);
		if (aRelation.aThread == aThread)
		    return aRelation.aManager;
	    }
	}
	ThreadGroup aGroup = aThread.getThreadGroup();
	synchronized (aJSManagerList) {
	    int nNoOfObjects = aJSManagerList.size();
	    for (int i=0; i < nNoOfObjects; i++) {
		JScriptManager aMgr =
		    (JScriptManager)aJSManagerList.elementAt(i);
		if (aMgr.GetThreadGroup() == aGroup) {
		    // found a manager with the same ThreadGroup!
		    return aMgr;
		}
	    }
	    // No relation and no group match: callers such as GetMyRootObject return null in that
	    // case.
	    return null;
	}
    }
    public static JSbxObject GetMyRootObject()
    {
	JScriptManager pScriptManager = GetMyJScriptManager();
	if (null == pScriptManager) return null;
	return pScriptManager.GetRootObject ();
    }
    public static JSbxObject GetMyDocumentObject()
    {
	JScriptManager pScriptManager = GetMyJScriptManager();
	if (null == pScriptManager) return null;
	return pScriptManager.GetDocumentObject ();
    }
    public static JSbxObject GetMyFormObject(JSbxObject pDocument)
    {
	JScriptManager pScriptManager = GetMyJScriptManager();
	if (null == pScriptManager) return null;
	return pScriptManager.GetFormObject (pDocument);
    }
    public static JSbxObject GetMyTopObject()
    {
	JScriptManager pScriptManager = GetMyJScriptManager();
	if (null == pScriptManager) return null;
	// Looks up "top" on the calling thread's root object.
	return pScriptManager.GetTopObject (GetMyRootObject());
    }
    public static JScriptRuntimeInstance GetMyActRuntimeInstance()
    {
	JScriptManager pScriptManager = GetMyJScriptManager();
	if (null == pScriptManager) return null;
	return pScriptManager.GetActJScriptRuntimeInstance();
    }
    public static JScriptCallLevelInstance GetMyActCallLevelInst()
    {
	JScriptRuntimeInstance pRTI = GetMyActRuntimeInstance();
	if (pRTI == null)
	    return null;
	return (pRTI.GetActualCallLevelInst());
    }
    //---------------------------------------------------------------------
    public final void SetRootObject(JSbxObject aRootObj)
    {
	aRootObject = aRootObj;
	// Connects the root back to this manager through setLifeConnectManager.
	aRootObject.setLifeConnectManager(this);
    }

    public final JSbxObject GetRootObject()
    {
	return aRootObject;
    }

    public final JSbxObject GetDocumentObject()
    {
	return GetNamedObjectFromObject ("document", aRootObject);
    }

    public final JSbxObject GetFormObject(JSbxObject pDocument)
    {
	return GetNamedObjectFromObject ("form", pDocument);
    }

    public final JSbxObject GetTopObject(JSbxObject pRootObject)
    {
	return GetNamedObjectFromObject ("top", pRootObject);
    }

    private final JSbxObject GetNamedObjectFromObject(
        String _aPropertyName, JSbxObject _aObject)
    {
        if (_aObject != null)
        {
            // Returns null when the object is null, the property is missing, its value is not a
            // JSbxObject, or reading it throws.
            JSbxProperty aProp = _aObject.Get (_aPropertyName, false);
            if (aProp != null) {
                JSbxValue aValue = new JSbxValue();
                try {
                    aProp.Get(aValue);
                    if (aValue != null) {
    		        JSbxBase aObj = aValue.GetObject();
    		        if (aObj instanceof JSbxObject)
    		            return ((JSbxObject)aObj);
                    }
        	} catch (JSbxException e) { /* * NoContent */}
            }
        }
	return null;
    }

    public final ThreadGroup GetParentThreadGroup()
    {
	return aParentThreadGroup;
    }
    public final ThreadGroup GetThreadGroup()
    {
	return aManagerThreadGroup;
    }

    private final JScriptModule GetModule(int nIndex)
    {
	return (JScriptModule)(aModVector.Get(nIndex));
    }

    // Getter & Setter
    public final JScriptModule GetActModule()
    {
	// The event module set during a debug-flag run takes precedence over the index.
	if (aActEventModule != null)
	    return aActEventModule;
	else
	    return GetModule(nNoOfActModule);
    }

    public final void SetLastModuleAsActive ()
    {
	// Only meaningful after a module was added; MakeModule calls it right after Add.
	nNoOfActModule = (GetModuleCount()-1);
    }

    public final void SetNextModule ()
    {
	// Wraps around: with 3 modules index 2 moves to 0, and with no modules the index is set to 0.
	if (nNoOfActModule < (GetModuleCount()-1))
	    nNoOfActModule++;
	else
	    nNoOfActModule=0;
    }

    public final void SetActModuleNo (int nActModule)
    {
	// An index outside 0..count-1 is silently ignored.
	if (nActModule >=0 && nActModule < GetModuleCount())
	    nNoOfActModule = nActModule;
    }

    public final void SetAsActModule (JScriptModule _aMod)
    {
        SetAsActModuleChanged(_aMod);
    }

    private final boolean SetAsActModuleChanged (JScriptModule _aMod)
    {
	int i=0;
	// Compares by identity. It returns false only when the module is already active, and true both
	// when the index changed and when the module is not in the list at all.
	for (;i<GetModuleCount();i++) {
	    if (GetModule(i) == _aMod) {
		boolean bChanged = true;
		if (i==nNoOfActModule)
		    bChanged = false; // no actmodule-change!
		SetActModuleNo(i);
		return bChanged;
	    }
	}
	return true;
    }

    public final int GetModuleCount()
    {
	return aModVector.GetSize();
    }
    public final void DeleteModule (JScriptModule _aMod)
    {
	aModVector.Delete (_aMod);
    }
    public final void DeleteAllModules ()
    {
	aModVector.Clear ();
    }

    private final void SetWindowInterface (JScriptIDEWindow _aInterface)
    {
	aWindowInterface = _aInterface;
    }
    private final JScriptIDEWindow GetWindowInterface()
    {
	return aWindowInterface;
    }

    public final JScriptErrorLog GetErrorLog()
    {
	return aErrorLog;
    }

    public final void ShowStatusMessage (String _aMsgStrg)
    {
	if (aWindowInterface != null)
	    aWindowInterface.ShowStatus(_aMsgStrg);
    }

    public final void CloseIDEWindow ()
    {
	if (aWindowInterface != null)
	    aWindowInterface.CloseIDE();
    }

    public JScriptImageObject CreateImage(int HoehePNewImage,
					  int BreitePNewImage)
    {
      // Delegates to the native bridge set through UpdateNativeInterface; with none set, for
      // example after RemoveAllReferences, the result is null.
      if (aJavaScriptObj != null)
          return aJavaScriptObj.CreateImage(HoehePNewImage, BreitePNewImage);
      else
          return null;
    }
}
