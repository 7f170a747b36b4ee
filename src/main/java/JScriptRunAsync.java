import java.util.Vector;

/**
 * One run on the task thread of JScriptScheduler: a module or source for the host
 * (JavaScript.AsyncRun) or for an object (JSbxObject.Run...WithMyThisAsync), calling the host back
 * through JavaScript.DoCallback when done; or a LiveConnect job of JSbxObject: call(), eval(), or
 * the lock that parks the task thread while another thread touches the script objects.
 * Constructing a run submits it (the lock submits in WaitForLiveConnectReady).
 */
class JScriptRunAsync
{
	private static final int	RUN_HOST		= 0;	// JavaScript.AsyncRun
	private static final int	RUN_OBJECT		= 1;	// JSbxObject.Run...WithMyThisAsync
	private static final int	RUN_CALL		= 2;	// JSbxObject.call
	private static final int	RUN_EVAL		= 3;	// JSbxObject.eval
	private static final int	RUN_LIVECONNECT	= 4;	// JSbxObject.getMember & co.

	// runs not yet done, for StopThreadWithCallbackID
	private static Vector		aTaskList		= new Vector(3);
	// the scheduler's task thread, known from the first run on it
	private static Thread		aTaskThread		= null;

	public JScriptRunParam		aRP;

	private int					nRunKind;
	private JSbxObject			aObj;					// object of the object and LiveConnect runs
	private String				aSource;
	private String				aModName;
	private JScriptScheduler	aTask;
	private int					nCallbackID;
	private boolean				bCallbackDone;			// DoCallback made, or taken by a cancel
	private boolean				bEvalCallbackFlag;
	private boolean				bLiveConnectReady;
	private boolean				bLiveConnectDone;

	/**
	 * Runs szSource as a new module named szModName, or the compiled module aRunableOnly.
	 */
	public JScriptRunAsync(JavaScript aJSObj, String szSource, String szModName,
						   Object aRunableOnly, int nCbId, boolean bDbgFlag)
	{
		this(RUN_HOST, null, aJSObj, szSource, aRunableOnly, nCbId, bDbgFlag);
		aModName = szModName;
		Submit();
	}

	/**
	 * Runs the code, or the compiled module, with aThisObj as this; nPostMode is the callback id.
	 */
	public JScriptRunAsync(JSbxObject aThisObj, String szSource, JavaScript aJSObj,
						   Object aModule, int nPostMode, boolean bDbgFlag)
	{
		this(RUN_OBJECT, aThisObj, aJSObj, szSource, aModule, nPostMode, bDbgFlag);
		Submit();
	}

	/**
	 * The LiveConnect lock, submitted by WaitForLiveConnectReady.
	 */
	public JScriptRunAsync(JSbxObject aObject, JavaScript aJSObj)
	{
		this(RUN_LIVECONNECT, aObject, aJSObj, null, null, 0, false);
	}

	/**
	 * Calls the function aMethod with the arguments aParams and aObject as this.
	 */
	public JScriptRunAsync(JSbxObject aObject, JSbxProperty aMethod, JSbxVector aParams, JavaScript aJSObj)
	{
		this(RUN_CALL, aObject, aJSObj, null, null, 0, false);
		aRP.aMethodProp = aMethod;
		aRP.aParamVector = aParams;
		aRP.aThisObj = aObject;
		Submit();
	}

	/**
	 * Runs the eval code with aThisObj as this.
	 */
	public JScriptRunAsync(JSbxObject aObject, String szCode, JavaScript aJSObj, JSbxObject aThisObj)
	{
		this(RUN_EVAL, aObject, aJSObj, szCode, null, 0, false);
		aRP.aThisObj = aThisObj;
		Submit();
	}

	private JScriptRunAsync(int nKind, JSbxObject aObject, JavaScript aJSObj, String szSource,
							Object aModule, int nCbId, boolean bDbgFlag)
	{
		nRunKind = nKind;
		aObj = aObject;
		aSource = szSource;
		nCallbackID = nCbId;
		aRP = new JScriptRunParam();
		aRP.aJSObj = aJSObj;
		aRP.aModule = (JScriptModule)aModule;
		aRP.bDbgFlag = bDbgFlag;
		aRP.aErrCode = new SJCallByReference_int(JScriptManager.JS_ERROR_NO_MANAGER);
		aRP.aErrInFirstStmt = new SJCallByReference_boolean();
	}

	/**
	 * Queues the run. call() and eval() on the task thread itself (script -> Java -> script) run at
	 * once, since the waiting caller is the task thread.
	 */
	private void Submit()
	{
		aTaskList.addElement(this);
		aTask = new JScriptScheduler(this, false);
		aRP.aTask = aTask;
		if ((nRunKind == RUN_CALL || nRunKind == RUN_EVAL) && Thread.currentThread() == aTaskThread)
		{
			synchronized (JScriptScheduler.aInUse)
			{
				JScriptScheduler.pWaitForRTI = aTask;
			}
			JScriptScheduler.DoExecute(aTask);
		}
		else
			JScriptScheduler.SuspendExecutionAndStart(aTask);
	}

	/**
	 * Stops the host or object run with this callback id: a pending one does not run, a running one
	 * gets a user break.
	 */
	public static boolean StopThreadWithCallbackID(int nID)
	{
		synchronized (aTaskList)
		{
			for (int i = 0; i < aTaskList.size(); i++)
			{
				JScriptRunAsync aRun = (JScriptRunAsync)aTaskList.elementAt(i);
				if (aRun.nRunKind <= RUN_OBJECT && aRun.nCallbackID == nID)
				{
					aRun.aRP.bStoped = true;
					if (aRun.aRP.aRTI != null)
						aRun.aRP.aRTI.StopExecution();
					return true;
				}
			}
		}
		return false;
	}

	public JavaScript getDocManager()
	{
		return aRP.aJSObj;
	}

	/**
	 * The callback id; after this the run itself makes no callback.
	 */
	public synchronized int GetAndResetCallbackID()
	{
		bCallbackDone = true;
		return nCallbackID;
	}

	/**
	 * Ends the run's registration; a LiveConnect caller still waiting (its task was dropped
	 * unrun) is let go.
	 */
	public void RemoveFromTaskList()
	{
		aTaskList.removeElement(this);
		if (nRunKind == RUN_CALL || nRunKind == RUN_EVAL)
			aObj.NotifyCallback(this);
		else if (nRunKind == RUN_LIVECONNECT)
			SetLiveConnectReady();
	}

	/**
	 * Once set, the flag stays set: WaitForCallback clears it only after the run was submitted,
	 * and the run may be done by then.
	 */
	public void SetEvalCallbackFlag(boolean bFlag)
	{
		bEvalCallbackFlag = bEvalCallbackFlag || bFlag;
	}

	public boolean GetEvalCallbackFlag()
	{
		return bEvalCallbackFlag;
	}

	/**
	 * Submits the lock and waits until the task thread is parked in it. On the task thread itself
	 * (script -> Java -> script) there is nothing to wait for.
	 */
	public synchronized void WaitForLiveConnectReady()
	{
		if (Thread.currentThread() == aTaskThread)
			return;
		Submit();
		try
		{
			while (!bLiveConnectReady)
				wait();
		}
		catch (InterruptedException e) { }
	}

	/**
	 * Lets the parked task thread go on.
	 */
	public synchronized void NotifyLiveConnectDone()
	{
		bLiveConnectDone = true;
		notifyAll();
	}

	private synchronized void SetLiveConnectReady()
	{
		bLiveConnectReady = true;
		notifyAll();
	}

	private synchronized void WaitForLiveConnectDone()
	{
		SetLiveConnectReady();
		try
		{
			while (!bLiveConnectDone)
				wait();
		}
		catch (InterruptedException e) { }
	}

	/**
	 * Runs on the task thread (JScriptScheduler.DoExecute). A run stopped before it started gives
	 * -10, a run whose manager is gone -3.
	 */
	public void run()
	{
		aTaskThread = Thread.currentThread();
		int nRet = JScriptManager.JS_ERROR_USERBREAK;
		if (nRunKind == RUN_LIVECONNECT)
			WaitForLiveConnectDone();
		else if (aRP.aJSObj == null || aRP.aJSObj.GetManager() == null)
			nRet = JScriptManager.JS_ERROR_NO_MANAGER;
		else if (!aRP.bStoped)
			nRet = DoRun(aRP.aJSObj.GetManager());

		// a run that made no runtime instance (compile error, stopped, lock) must not leave the
		// scheduler waiting for one: runtime instances of other threads would not run. Done before
		// the callback, since the host may run a script as soon as it has it.
		synchronized (JScriptScheduler.aInUse)
		{
			if (JScriptScheduler.pWaitForRTI == aTask)
				JScriptScheduler.pWaitForRTI = null;
		}
		if (nRunKind <= RUN_OBJECT && aRP.aJSObj != null && TakeCallback())
			aRP.aJSObj.DoCallback(nRet, (aRP.aModule != null) ? aRP.aModule.GetName() : "", nCallbackID);

		RemoveFromTaskList();
	}

	// runs through the sync entry points; the result is the error code of the run
	private int DoRun(JScriptManager aMgr)
	{
		switch (nRunKind)
		{
			case RUN_HOST:
				if (aRP.aModule == null)
					return aRP.aJSObj.CreateAndRunModule(aSource, aModName, aRP);
				aRP.aJSObj.DoExecuteSync(aSource, aRP);
				return aRP.aErrCode.GetValue();
			case RUN_OBJECT:
				if (aRP.aModule != null)
					return aObj.RunModuleWithMyThis(aRP);
				aObj.RunCodeWithMyThis(aSource, aRP);
				return aRP.aErrCode.GetValue();
			case RUN_CALL:
				aMgr.DoRunModSyncRTI_CTOJ(aRP);		// no module: the runtime instance calls aMethodProp
				return JScriptManager.JS_NOERROR;
			default:
				aMgr.DoRunScriptSync_CTOJ(aSource, aRP);
				return aRP.aErrCode.GetValue();
		}
	}

	// true once: the callback is still to be made
	private synchronized boolean TakeCallback()
	{
		boolean bTake = !bCallbackDone;
		bCallbackDone = true;
		return bTake;
	}
}
