import valnotia.tools.HoldJavaEnvironment;

/**
 * One instance wraps one task to run; the static members hold the single task thread, its queues
 * and the runtime currently executing, all guarded by aInUse.
 */
class JScriptScheduler
		implements Runnable
{
	// Thread-Synchronisation zwischen EventTask-Thread & DocDestroy des VCL-Main-Thread(und given) :
		// >> NICHT ZU LANGE sperren, aber verf¸gbarkeit der global statischen Zeiger sicherstellen
	public static Object						aInUse = new Object();
	// globaler Puffer, um nur den aus einem Thread zu akzeptieren
	// bp-relevant
	private static JScriptRuntimeInstance	pActGlobRTI	= null;
	
	private static Thread 		pRunThread 				= null;		// Task-Thread
	private static JSbxQueue	pTaskQueue				= null;		// Queue fuer alle Tasks	
	// wird auch vom Mainthread beschrieben		
	public static JSbxQueue	pRunningQueue			= null;	
	
	private static JScriptScheduler pScheduler = null; 						// ref to this
	private static boolean			bStopTaskThread = false;

	private static int			nJScriptThreadId = 0;

	private static JScriptScheduler pActTask = null;
	// ggf. ctronen, um StopFrame evtl. behandeln zu k÷nnen
	public static JScriptScheduler pWaitForRTI=null;

	// Scheduler, Queues und Task-Thread beim Laden der Klasse anlegen und starten
	static
	{
		pScheduler = new JScriptScheduler();
		pTaskQueue = new JSbxQueue(null);
		pRunningQueue = new JSbxQueue(null);
		// The task thread starts as soon as the class is loaded, so both queues must exist before
		// start() is called.
		pRunThread = new Thread(pScheduler, "(JavaScript Task-Scheduler)");
		pRunThread.start();
		pActTask = null;
		pWaitForRTI = null;
	}
	
	
	private JScriptRunAsync aProcess;
	private boolean bForceAsync;

	private JScriptScheduler()  // wird nur intern ctront
	{
	}		
	
	public JScriptScheduler(JScriptRunAsync aProc, boolean bForce)
	{
		aProcess = aProc;
		bForceAsync = bForce;
	}

	public static final String DumpStaticMemory()
	{
		return null;
	}

	/**
	 * A null task drains pRunningQueue and runs each queued task in turn; a non-null task runs
	 * directly on the calling thread.
	 */
	public static final void DoExecute(JScriptScheduler aTask)
	{
		if (aTask == null)
		{
			do
			{
				synchronized (aInUse)
				{
					synchronized (pRunningQueue)
					{
						if (pRunningQueue.NoOfElements() != 0)
						{
							aTask = (JScriptScheduler)pRunningQueue.Get();
							pWaitForRTI=aTask;
						}
						else aTask = null;
					}
				}
				// Runs outside both locks, so aInUse is not held while a script executes.
				if (aTask != null) DoExecute(aTask);
			}
			while (aTask != null);
			return ;
		}
		
		// Saved and restored so that after a nested run the outer task is pActTask again.
		JScriptScheduler pStoreActTask = pActTask;
		pActTask = aTask;

		if (aTask.aProcess != null)
			aTask.aProcess.run();

		pActTask = pStoreActTask;
	}

	/**
	 * Returns the previous runtime so the caller can restore it after a nested run.
	 */
	public static JScriptRuntimeInstance SetActRTI(JScriptRuntimeInstance aRTI)
	{
		synchronized (aInUse)
		{
			JScriptRuntimeInstance pStoreActGlobRTI=pActGlobRTI;
			pActGlobRTI = aRTI;
			pWaitForRTI=null;	// daf¸r reicht das hier, das ist nur f¸r StopFrame
			return pStoreActGlobRTI;
		}
	}

	/**
	 * On the task thread with an active runtime, a task not forced async is queued to run next and
	 * the active runtime is suspended; every other case goes to pTaskQueue.
	 */
	public static void SuspendExecutionAndStart(JScriptScheduler aTask)
	{
		synchronized (aInUse)
		{
			if (Thread.currentThread() == pRunThread)
			{
				// Thread des Scheduler/UI
				if ((pActGlobRTI == null) || (aTask.bForceAsync))
					pTaskQueue.Append(aTask);

				else
				{
					pRunningQueue.Append(aTask);
					pActGlobRTI.SuspendExecution();
				}
			}

			else
				// hier wird  mit theoretisch ggf. mehreren Threads gearbeitet
				// runs in some other thread, therefore tasks must be appended to queue
				pTaskQueue.Append(aTask);
		}
	}

	public static void StopAllPendingAndNoneRecursiveScripts(Object pDocMgr)
	{
		JSbxQueue aListOfCancels = new JSbxQueue(null);

		synchronized (aInUse)
		{
			// all items of pTaskQueue that match pDocMgr must be
			// answered with a cancel callback
			synchronized (pTaskQueue)
			{
				JSbxQueue aStore = new JSbxQueue(null);

				// Draining and re-appending keeps the surviving tasks in their original order.
				while (pTaskQueue.NoOfElements() != 0)
				{
					Object aElem = pTaskQueue.Get();
					JScriptScheduler aTask = (JScriptScheduler)aElem;
					JavaScript aMgr = aTask.aProcess.getDocManager();

					if (aMgr == pDocMgr)
					{
						aListOfCancels.Append(new CancelStruct( aTask.aProcess, aMgr, aTask.aProcess.GetAndResetCallbackID() ) );
					}
					else
					{
						// dieses Task kommt nicht von dem Doc das gestoppt wird --> merken
						aStore.Append(aElem);
					}
				}
				// jetzt muessen alle (zurueckgestellten) gemerkten Elemente zurueckgeschrieben werden.
				while (aStore.NoOfElements() != 0)
				{
					Object aElem = aStore.Get();

					pTaskQueue.Append(aElem);
				}

				if (pActGlobRTI != null)
				{
					// wenn der Runthread selbst stoppt oder ein anderer Thread ausfuehrt (StopFrame) -> nichts machen
					JavaScript aMgr = pActGlobRTI.GetJSManager().GetJavaScriptObj();

					// Only a thread other than the task thread, stopping the document of the
					// running script, cancels the suspended tasks and the running one.
					if ((Thread.currentThread() != pRunThread) && (aMgr == pDocMgr))
					{
						synchronized (pRunningQueue)
						{
							while (pRunningQueue.NoOfElements() != 0)
							{
								JScriptScheduler aTask = (JScriptScheduler)pRunningQueue.Get();

								aListOfCancels.Append(new CancelStruct( aTask.aProcess, aTask.aProcess.aRP.aJSObj, aTask.aProcess.GetAndResetCallbackID() ) );
							}
						}

						pActGlobRTI.StopExecution();

						aListOfCancels.Append(new CancelStruct( pActTask.aProcess, aMgr, pActTask.aProcess.GetAndResetCallbackID() ) );
					}
				}
			}				
		}

		// The cancel callbacks run after aInUse is released, so they execute without the scheduler
		// lock.
		while (aListOfCancels.NoOfElements() != 0)
		{
			CancelStruct pTask = (CancelStruct)aListOfCancels.Get();

			pTask.aJSInst.DoCallback(JScriptManager.JS_ERROR_USERBREAK/*i_Cancel*/, "", pTask.iCallbackId);
			pTask.aTask.RemoveFromTaskList();
		}
	}

	public static void StopActiveScript()
	{
		synchronized (aInUse)
		{
			if (pActGlobRTI != null)
			{
				pActGlobRTI.StopExecution();
			}
		}
	}

	static int getJScriptThreadId()
	{
		return nJScriptThreadId;
	}

	public void run()
	{
		nJScriptThreadId = HoldJavaEnvironment.getThreadId();
		while (!bStopTaskThread)
		{
			JScriptScheduler pActTask = null;			// ptr to actual Task to run, to give the task.process-RT to it..
			
			pActTask = (JScriptScheduler)pTaskQueue.Get();

			// ACHTUNG! Synchronisation notwendig, weil hier der Haupthread f¸r die Shutdown-Routine manipuliert!!
			synchronized (aInUse)
			{
				HoldJavaEnvironment.ResetNoCallThreadId(getJScriptThreadId());
				pWaitForRTI=pActTask;
			}
			DoExecute(pActTask);
		}
	}
}
