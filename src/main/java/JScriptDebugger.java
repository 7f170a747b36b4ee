/**
 * Drives a script runtime from queued debugger commands. HandleMessage queues actions whose ID
 * lies in the debugger range and relays other actions that come from the runtime instance to the
 * manager. ProcessMessage later dispatches each queued action by ID. Step, run and halt commands
 * set flags on the shared runtime instance, wake it when it is sleeping, and start at most one
 * runtime thread at a time; kill raises the break flag and joins that thread. Every status or
 * lifecycle change is reported as a new action sent to the manager.
 */
public class JScriptDebugger extends SJMTObject implements JScriptDebugInterface {
	// holds the used RuntimeInstance
	private JScriptRuntimeInstance aRuntimeInstance;
	// holds the used ModuleManager
	private JScriptManager aJScriptManager;
	// holds the used thread
	private Thread aModuleThread;
	// holds the used IDstring
	private String aIDString;
	/**
	 * Same as the four-argument constructor, with null passed as the thread group.
	 */
	public JScriptDebugger(JScriptManager aJSManager, 
						   JScriptRuntimeInstance aJSRuntimeInstance,
						   String aIDString) {
		this(aJSManager, aJSRuntimeInstance, aIDString, null);
	}
	public JScriptDebugger(JScriptManager aJSManager, 
						   JScriptRuntimeInstance aJSRuntimeInstance,
						   String aIDString,
						   ThreadGroup threadGroup) {
		super(aJSManager, aIDString, threadGroup);
		this.aJScriptManager = aJSManager;
		this.aRuntimeInstance = aJSRuntimeInstance;
		// The runtime gets this debugger as its debug interface here, before any runtime thread
		// exists.
		this.aRuntimeInstance.SetDebugInterface(this);
		this.aIDString = aIDString;
		// No runtime thread exists yet; StartModuleDebugThread creates one on the first start, run
		// or step command.
		this.aModuleThread = null;
	}
	// queingobject
	public void HandleMessage(SJMessage aMessage) {
		// Messages that are not JScriptAction instances are dropped without notice.
		if (!(aMessage instanceof JScriptAction))
			return;
		JScriptAction aJAction = (JScriptAction) aMessage;
		// Debugger-range actions are queued and handled later by ProcessMessage on the message
		// loop. Any other action is relayed to the manager only if its source is the runtime
		// instance; otherwise it is dropped.
		if (CanProcessAction(aJAction))
			AddToMessageQueue(aJAction);
		else
			if (aJAction.GetSourceObject() instanceof JScriptRuntimeInstance)
				NotifyObservers(aJAction);
	}
	// process the runtime actions
	protected void ProcessMessage(SJMessage aMessage) {
		// ProcessAction's boolean result is not used, so an ID inside the debugger range that has
		// no case does nothing.
		ProcessAction(aMessage);
	}
	// updates the browser state (synced)
	public final void UpdateBrowserSync() {
		aRuntimeInstance.YieldBrowser();
	}
	// clears the control flags
	private final void ClearAllRTFlags() {
		// Clears all four stepping modes so the next command starts from a known mode; the debug,
		// break and continue flags are left as they are.
		aRuntimeInstance.ClearSingleSourceStepFlag();
		aRuntimeInstance.ClearSinglePCodeStepFlag();
		aRuntimeInstance.ClearStepOverFlag();
		aRuntimeInstance.ClearStepOutFlag();
	}
	// starts execution
	private final void Do_Start() {
		aRuntimeInstance.SetDebugFlag();
		// Unlike the other commands, start does not clear the other stepping flags first; it only
		// adds debug and single p-code stepping.
		aRuntimeInstance.SetSinglePCodeStepFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "start"));
	}
	// executes single step
	private final void Do_Step() {
		aRuntimeInstance.SetDebugFlag();
		// The stepping flags are cleared before the new mode is set, so only the mode chosen by
		// this command remains on.
		ClearAllRTFlags();
		aRuntimeInstance.SetSingleSourceStepFlag();
		// The continue flag is set only when the runtime reports that it is sleeping, and only
		// after the mode flag, so the resumed runtime already sees the new mode.
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "step"));
	}
	// executes step over
	private final void Do_StepOver() {
		aRuntimeInstance.SetDebugFlag();
		ClearAllRTFlags();
		aRuntimeInstance.SetStepOverFlag();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "step over"));
	}
	// executes single step out
	private final void Do_StepOut() {
		aRuntimeInstance.SetDebugFlag();
		ClearAllRTFlags();
		aRuntimeInstance.SetStepOutFlag();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "step out"));
	}
	// executes a partial stepover
	private final void Do_PCodeStepOver() {
		aRuntimeInstance.SetDebugFlag();
		ClearAllRTFlags();
		// P-code step over is the only command that sets two stepping flags together: single
		// p-code step plus step over.
		aRuntimeInstance.SetSinglePCodeStepFlag();
		aRuntimeInstance.SetStepOverFlag();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "P-code step over"));
	}
	// executes a partial step (next bytecode)
	private final void Do_PCodeStep() {
		aRuntimeInstance.SetDebugFlag();
		ClearAllRTFlags();
		aRuntimeInstance.SetSinglePCodeStepFlag();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "P-code step"));
	}
	// starts the execution
	private final void Do_Run() {
		aRuntimeInstance.SetDebugFlag();
		// Run clears every stepping flag and sets none, which leaves only the debug flag on.
		ClearAllRTFlags();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		StartModuleDebugThread();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "running..."));
	}
	// kills the running program
	private final void Do_KillProgram() {
		// With no runtime thread there is nothing to kill, so no status is sent.
		if (aModuleThread == null)
			return;
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "killing..."));
		// The debug flag is cleared and the break flag raised before the continue flag, so a
		// sleeping runtime wakes with the break already set.
		aRuntimeInstance.ClearDebugFlag();
		ClearAllRTFlags();
		aRuntimeInstance.SetBreakFlag();
		if (aRuntimeInstance.IsSleeping())
			aRuntimeInstance.SetDebugContinueFlag();
		// Blocks the message loop until the runtime thread ends. The break flag is then cleared so
		// that a later start does not see it.
		WaitForModuleThread();
		aRuntimeInstance.ClearBreakFlag();
		NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "Program killed."));
		// Kill reports a thread stop to the manager, not a program finish.
		NotifyObservers(new JScriptAction(JScriptAction.MAN_THREAD_STOPED, this, aRuntimeInstance));
	}
	// resets the current program
	private final void Do_ResetProgram() {
		// Reset is handled exactly as kill.
		Do_KillProgram();
	}
	// executes program halt
	private final void Do_Halt() {
		// When the runtime already sleeps, only a status is sent. Otherwise debug and single
		// p-code stepping are switched on while the thread keeps running.
		if (aRuntimeInstance.IsSleeping() == false) {
			NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "breaking..."));
			aRuntimeInstance.SetDebugFlag();
			aRuntimeInstance.SetSinglePCodeStepFlag();
		}
		else {
			NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "allready breaked..."));
		}
	}
	// returns if a message can be processed - or not (debugger actions are 1000..1100)
	private final boolean CanProcessAction(Object aObject) {
		// Inclusive check of the ID against DBG_MSG_ID_BEGIN and DBG_MSG_ID_END. A non-action
		// object gives false.
		if (aObject instanceof JScriptAction)
			if (((JScriptAction) aObject).GetID() >= JScriptAction.DBG_MSG_ID_BEGIN &&
				((JScriptAction) aObject).GetID() <= JScriptAction.DBG_MSG_ID_END)
				return true;
		return false;
	}
	// process the runtime actions
	private final boolean ProcessAction(Object aObject) {
		if (aObject instanceof JScriptAction) {
			switch(((JScriptAction) aObject).GetID()) {
				case JScriptAction.DBG_UPDATEBROWSERSYNC:
					UpdateBrowserSync();
					break;
				case JScriptAction.DBG_DO_START:
					Do_Start();
					break;
				case JScriptAction.DBG_BREAK:
					// "program breaked." is sent after Do_Halt's own status, even when Do_Halt
					// only reported that the runtime was already halted.
					Do_Halt();
					NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS,
													  "program breaked."));
					break;
				case JScriptAction.DBG_RESET_PROGRAM:
					Do_ResetProgram();
					break;
				case JScriptAction.DBG_STOP_DEBUGGER:
					// Any running program is killed first, then the message loop is stopped so no
					// further queued actions are handled.
					Do_KillProgram();
					StopMessageLoop();
					break;
				case JScriptAction.DBG_RUN:
					Do_Run();
					break;
				case JScriptAction.DBG_DO_STEP:
					Do_Step();
					break;
				case JScriptAction.DBG_DO_STEP_OVER:
					Do_StepOver();
					break;
				case JScriptAction.DBG_DO_P_CODE_STEP:
					Do_PCodeStep();
					break;
				case JScriptAction.DBG_DO_P_CODE_STEP_OVER:
					Do_PCodeStepOver();
					break;
				case JScriptAction.DBG_DO_STEP_OUT:
					Do_StepOut();
					break;
				case JScriptAction.DBG_PROGRAM_FINISHED:
					NotifyObservers(new JScriptAction(JScriptAction.MAN_RUNMODULE_STOPED, this, aRuntimeInstance));
					NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "program finished."));
					// The thread reference is dropped without a join, so the next start, run or
					// step command creates a new thread.
					aModuleThread = null;
					break;
				case JScriptAction.DBG_INIT_PROGRAM:
					// Init is a known ID with no effect; it still returns true.
					break;
				case JScriptAction.DBG_PROGRAM_STARTED:
					NotifyObservers(new JScriptAction(JScriptAction.MAN_RUNMODULE_STARTED, this, aRuntimeInstance));
					NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "program started..."));
					break;
				case JScriptAction.DBG_THREAD_FINISHED:
					NotifyObservers(new JScriptAction(JScriptAction.MAN_THREAD_STOPED, this, aRuntimeInstance));
					NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "thread finished."));
					break;
				case JScriptAction.DBG_THREAD_STARTED:
					NotifyObservers(new JScriptAction(JScriptAction.MAN_THREAD_STARTED, this, aRuntimeInstance));
					NotifyObservers(new JScriptAction(JScriptAction.SHOW_STATUS, "thread started..."));
					break;
				default:
					// IDs without a case return false.
					return false;
			}
		}
		else
			return false;
		return true;
	}
	// helper method - start the module debug thread (if not running); called after the command's
	// flags and continue, so a new thread cannot stop (at a breakpoint) before the command is done
	// and then be let go by its continue
	private final void StartModuleDebugThread() {
		if (aModuleThread == null) {
			// Each new thread runs the manager's current module, fetched when the thread is
			// created; the runtime instance itself is reused for every thread.
			aRuntimeInstance.SetModule(aJScriptManager.GetActModule());
			aRuntimeInstance.SetDebugFlag();
			aModuleThread = new Thread(aRuntimeInstance,
									   new String("RT-Instance (used by: " + aIDString + ")"));
			aModuleThread.start();
		}
	}
	// helper method - waits for module thread end (also when it has ended already, its end
	// message still queued behind this kill)
	private final void WaitForModuleThread() {
		try {
			// An interrupt ends the wait early; the reference is cleared in either case.
			aModuleThread.join();
		}
		catch (InterruptedException e) {
		}
		aModuleThread = null;
	}
	// helper method - notify method
	private final void NotifyObservers(JScriptAction aAction) {
		// Every notification is passed directly to the manager's HandleMessage on the calling
		// thread.
		aJScriptManager.HandleMessage(aAction);
	}
};
