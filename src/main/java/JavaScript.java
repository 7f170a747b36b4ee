/*
 * Connects one native handle to one JScriptManager, which the constructor builds. SetRoot and
 * ChangeAndClrRoot place a root object in that manager, wrapping it first when it is not a
 * JSbxObject. The synchronous run methods then pass source or an already built module to the
 * manager and give each unnamed module a generated name. The async variants hand the same data to
 * a JScriptRunAsync. DoStopJavaScriptEnvironment discards the manager; after that the run methods
 * return -3 or null instead of running anything.
 */
import valnotia.tools.HoldJavaEnvironment;

class JavaScript
{
    /**
     * counter to generate unique names
     */
	private static int		nNoOfManagers;

    /**
     * counter to generate unique module names
     */
    private int				nNoOfModules;

	/**
	 * Set in the constructor and nulled by DoStopJavaScriptEnvironment; every public run path
	 * checks it for null first.
	 */
	private JScriptManager			aJScriptManager;
    /**
     * the root object, or the wrapper around it
	 */
	JSbxObject					aWrapperObj;

    private ThreadGroup				aThreadGroup;

	private boolean					bUsedAsIDE;

    /**
     * handle of the native counterpart
     */
	protected long					pCppJSbxObject;

    /**
     * returns the attached JScriptManager object; may be null
     */
	public JScriptManager GetManager()
	{
		return aJScriptManager;
	}

	public boolean ExistsNativeHandle()
	{
        // A handle value of 0 is the marker for "no native counterpart", the same value
        // ClearNativeHandle writes.
        if(pCppJSbxObject==0)
            return false;
        else
            return true;
	}

    /**
     * sets the native handle to 0
     */
	public final void ClearNativeHandle()
	{
		pCppJSbxObject=0;
	}

    /**
     * Set the native handle
     */
	public final void SetNativeHandle(long pCpp)
	{
		pCppJSbxObject=pCpp;
	}

	public final long GetNativeHandle()
	{
        return pCppJSbxObject;
	}

	/**
     * works like #GetNativeHandle, but returns an int
     */
	public final int GetNativeHandleInt()
	{
        // The cast keeps only the low 32 bits: a handle of 0x100000005 yields 5.
        return (int) pCppJSbxObject;
	}

	/** returns own JavaScript object */
	public static JavaScript GetMyJavaScript()
	{
		JScriptManager pJSManager=JScriptManager.GetMyJScriptManager();
		if(pJSManager!=null)
			return pJSManager.GetJavaScriptObj();
		return null;
	}

	/** stop the thread of this calback ID */
	public static  boolean StopThreadWithCallbackID(int nID)
	{
		return JScriptRunAsync.StopThreadWithCallbackID(nID);
	}

	protected void finalize()
	{
		// Pairs with the increment in Constr, so the user counter tracks instances that have not
		// yet been finalized.
		aJScriptManager=null;
        valnotia.tools.SjProtocolWindow.DecUser1Count();
	}

    protected void Constr()
	{
        valnotia.tools.SjProtocolWindow.IncUser1Count();
	}

	private void SetMyWrapper(Object /*JSbxObject*/ o)
	{
		// A JSbxObject becomes the root directly. Any other object is put into the existing
		// wrapper if there is one. Only when neither applies is a new wrapper created, with the
		// standard objects installed.
		if(o instanceof JSbxObject)
		{
			aWrapperObj=(JSbxObject)o;
			return;
		}
		if(aWrapperObj instanceof JavaScriptWrapperObject)
		{
			((JavaScriptWrapperObject)aWrapperObj).SetObject(o);
			return;
		}
		HoldJavaEnvironment.AddToProtocol("*** WARINIG: create "
							+ "JavaScriptWrapperObject !!!");
		aWrapperObj=new JavaScriptWrapperObject(o,true/*bInitStd*/);
	}

	public JavaScript(long nNativeHandle, boolean bUsedAsIDE)
	{
        Constr();
        this.SetNativeHandle(nNativeHandle);

		// The manager below therefore starts without a root; SetRoot must supply one later.
		aWrapperObj=null;

		if(bUsedAsIDE)
		{
			// Only IDE instances get their own thread group; the first one is named
			// "(Star)JavaScript_0".
			aThreadGroup=new ThreadGroup("(Star)JavaScript_"
							+ (nNoOfManagers++));
			aJScriptManager=new JScriptManager(aThreadGroup,aWrapperObj,
											   bUsedAsIDE);
		}
		else
		{
			aJScriptManager=new JScriptManager(	null, aWrapperObj,
												bUsedAsIDE);
		}
		aJScriptManager.UpdateNativeInterface(this);
		// Runs after the manager exists and before the instance is handed out, so the manager
		// already knows this object and has the flag set when the first script runs.
		aJScriptManager.SetSysExitFlag(false);
		nNoOfModules=0;

		this.bUsedAsIDE=bUsedAsIDE;
	}

	public void SetRoot(Object o)
	{
		SetMyWrapper(o);
		// The manager is handed aWrapperObj and not o, so a plain object reaches it through its
		// wrapper.
		aJScriptManager.SetRootObject(aWrapperObj);
	}

	public JSbxObject GetRoot()
	{
		return aJScriptManager.GetRootObject();
	}

	public String GetLastErrorString()
	{
		return aJScriptManager.GetLastError();
	}

	/** returns the current watchdog message */
	public static String GetWatchdogMessage()
	{
		return "lengthy JavaScript still running. Continue ?";
	};

	/**
     * clears all the global variables of the former root object (if this
	 * is a window object) and creates a new root
     */
	public void ChangeAndClrRoot(Object o)
	{
		// When the root is a wrapper, the wrapper object itself is kept: its variables are
		// cleared, it gets the new object, and the constructor properties and standard objects are
		// put back. Any other root has its globals cleared if it is a window object and is then
		// replaced through SetMyWrapper.
		if(aWrapperObj instanceof JavaScriptWrapperObject)
		{
			aWrapperObj.ClrAllVariables();
			((JavaScriptWrapperObject)aWrapperObj).SetObject(o);
			// the standard objects and eval went with the globals: the new page gets them again
			aWrapperObj.GetConstructor().CreateObjectProperties(aWrapperObj);
			JavaScriptWrapperObject.InitStdObjects(aWrapperObj);
		}
		else
		{
			if(aWrapperObj instanceof JScriptWindowObject)
				((JScriptWindowObject)aWrapperObj).ClearGlobalVariables();
			SetMyWrapper(o);
		}
		aJScriptManager.SetRootObject(this.aWrapperObj);
	}

	/** stops all pending and none recursive scripts */
	public void StopAllPendingAndNoneRecursiveScripts()
	{
        JScriptScheduler.StopAllPendingAndNoneRecursiveScripts(this);
	}

    /**
     * builds a #JScriptRunParam object from the arguments
     */
	public int CreateAndRunModule(String szSource, String szModName,
									SJCallByReference_boolean aErrInFirstStmt,
									boolean bDbgFlag)
	{
        JScriptRunParam aParam=new JScriptRunParam();
        aParam.aErrInFirstStmt=aErrInFirstStmt;
        aParam.bDbgFlag=bDbgFlag;

        return CreateAndRunModule(szSource, szModName, aParam);
	}

	/**
	 * Returns -3 when the environment has been stopped, -1 when anything is thrown, and otherwise
	 * the code from the manager.
	 */
	public int CreateAndRunModule(String szSource, String szModName,
									JScriptRunParam aParam)
	{
		int nRet;
		try
		{
			if(aJScriptManager==null)
			{
				nRet=-3;
			}
			else
			{
				// A null name is replaced by the next generated JSMOD_n name, so each run gets a
				// distinct module.
				if(szModName==null)
					szModName="JSMOD_" + (nNoOfModules++);
				nRet=aJScriptManager.CreateAndRunModule_CTOJ(	szSource,
																szModName,
                                                                aParam);
				CheckErrorCode(nRet);
			}
		}
		catch(Throwable t)
		{
			HoldJavaEnvironment.AddToProtocol(
										"WARNING: Exception in "
                            			+ "JavaScript.CreateAndRunModule()");
			HoldJavaEnvironment.AddToProtocol(
										"Exception= " + t);
			nRet=-1;
		}
		return nRet;
	}

	public int CreateAndRunModuleAsync(String szSource,
                                       String szModName,
									   int nCbId)
	{
		return CreateAndRunModuleAsync(szSource, szModName, nCbId, false);
	}

	/** creates and runs a module asynchronously */
	public int CreateAndRunModuleAsync(String szSource,
        							   String szModName,
									   int nCbId,
                                       boolean bDbgFlag)
	{
		return AsyncRun(szSource, szModName, null, nCbId, bDbgFlag);
	}

	/**
	 * With aParam.aModule set, that compiled module is run again and szSource is ignored;
	 * otherwise a new module is compiled from szSource and stored back into aParam. The module
	 * comes back on success; null comes back when the manager is gone or an exception occurs, and
	 * in the exception case aErrCode is set to -1.
	 */
	public Object DoExecuteSync(	String szSource,
									JScriptRunParam aParam)
	{
		Object aRet;
		try
		{
			aRet=null;
			int nRet;
			if(aJScriptManager!=null)
			{
				if(aParam.aModule!=null)
				{
					aParam.bRunAsThread=true;
					nRet=aJScriptManager.DoRunModSync_CTOJ(aParam);
					aRet=aParam.aModule;
					if(aParam.aErrCode!=null)
						aParam.aErrCode.SetValue(nRet);
					CheckErrorCode(nRet);
				}
				else
				{
					JScriptModule aJSMod=new JScriptModule(
													"JSMOD_" + (nNoOfModules++),
													szSource);
					aParam.aModule=aJSMod;
					aParam.bRunAsThread=true;
					// A freshly compiled module starts with no this-object, even if the caller's
					// parameter had one.
					aParam.aThisObj=null;
					nRet=aJScriptManager.DoCompileAndRunModSync_CTOJ(aParam);
					if(aParam.aErrCode!=null)
						aParam.aErrCode.SetValue(nRet);
					CheckErrorCode(nRet);
					aRet=aJSMod;
				};
			};
		}
		catch(Throwable t)
		{
			aRet=null;
			HoldJavaEnvironment.AddToProtocol(
								"WARNING: Exception in "
								+ "JavaScript.DoExecuteSync()");
			HoldJavaEnvironment.AddToProtocol(
								"Exception= " + t);
			if(aParam.aErrCode!=null)
				aParam.aErrCode.SetValue(-1);
		}
		return aRet;
	}

    /**
     * builds a #JScriptRunParam object from the arguments
     */
	public Object DoExecuteSync(	String szSource,
									Object oModToBeRun,
									SJCallByReference_String aRetStrg,
									SJCallByReference_int aErrCode,
									SJCallByReference_boolean aErrInFirstStmt,
									boolean bDbgFlag)
	{
        JScriptRunParam	aParam=new JScriptRunParam();
        // oModToBeRun must be a JScriptModule or null; this cast runs outside the guarded call, so
        // any other type throws here.
        aParam.aModule=(JScriptModule)oModToBeRun;
        aParam.aRetStrg=aRetStrg;
        aParam.aErrCode=aErrCode;
        aParam.aErrInFirstStmt=aErrInFirstStmt;
        aParam.bDbgFlag=bDbgFlag;

        return DoExecuteSync(szSource, aParam);
	}

	public int DoExecuteAsync(	String szSource,
								Object oModToBeRun,
								int nCbId)
	{
		return DoExecuteAsync(szSource, oModToBeRun, nCbId, false);
	}

	/** executes asynchronously */
	public int DoExecuteAsync(	String szSource,
								Object oModToBeRun,
								int nCbId,
                                boolean bDbgFlag)
	{
		return AsyncRun(szSource, null, oModToBeRun, nCbId, bDbgFlag);
	}

	//	JavaScript Runtime Environment
	//===========================================================================

	/** Execute an application */
	private void DoExecute(String szScript) throws JSbxExceptionBase
	{
		boolean bDbgFlag=false;
		if(aJScriptManager!=null)
		{
			JScriptModule aJSModule=
					aJScriptManager.MakeModule(szScript);
			aJSModule.SetName("JSMOD_" + (nNoOfModules++));
			aJScriptManager.DoCompileAndRunModAsync(aJSModule, bDbgFlag);
		}
	}

	/** Install the IDE */
	public void StartIDE()
	{
		if(aJScriptManager!=null)
		{
			bUsedAsIDE=true;
			aJScriptManager.CreateUpDateIDEWindow();
			// Blocks the calling thread for two seconds after the IDE window is created or
			// updated.
			JavaScript.DoDelay(2000);
		}
	}

	public void DoStopJavaScriptEnvironment()
	{
		if(aJScriptManager!=null)
		{
			// Any runtime instances still counted are only logged; the manager is stopped
			// regardless.
			int nRTI=aJScriptManager.GetNoOfRTI();
			if(nRTI>0)
				HoldJavaEnvironment.AddToProtocol(
							"WARNING: number of RTI = " + nRTI);
			aJScriptManager.StopManager();
			aJScriptManager.RemoveAllReferences();

			// Dropping both references makes later calls see a stopped environment, and a second
			// stop call does nothing.
			aJScriptManager=null;
			aThreadGroup=null;
		};
	}

	//	Prävate Methoden
	//===========================================================================
	private void CheckErrorCode(int nErrorCode)
	{
		// error codes are currently not evaluated
	}

	//===========================================================================

    /**
     * waits a number of millisecs
     */
	public static void DoDelay(int nMillisecs)
	{
		try
		{
			// An interrupt ends the wait early with no error.
			Thread.sleep(nMillisecs);
		}
		catch(InterruptedException e)
		{
		}
	}

	//	Asynchrones Starten
	//===========================================================================

    /**
     * @param szSource the statements to be executed
     * @param szModName the script module name to be used when executing this
     * script; may be null
     * @param aRunableOnly an already compiled #JScriptModule object that is to
     * be executed
     */
	public int AsyncRun(String szSource,
                        String szModName,
						Object aRunableOnly,
						int nCbId,
                        boolean bDbgFlag)
	{
		// Both async entry points arrive here: CreateAndRunModuleAsync passes source and a name
		// with no module, and DoExecuteAsync passes a module with no name. The result does not
		// depend on how the runner proceeds; a constructed runner yields 0.
		JScriptRunAsync aAsyncRunner=new JScriptRunAsync( this, szSource,
															szModName,
															aRunableOnly,
															nCbId,
                                                            bDbgFlag);
		if(aAsyncRunner==null)
			return -9;
		return 0;
	}

	//===========================================================================
	public native JScriptImageObject CreateImage(	int nWidth,
													int nHeight);

	public native void DoCallback(int nID,
								  String szObjName,
								  int nVal);

	public native void DebugCall(String szMessage);

	public native static String GetWatchdogMessageFromRes();

}
