/**
 * The parameter block of one run: what to run, with which this object, and where the results go.
 * Filled by the caller (JavaScript, JSbxObject, JScriptRunAsync) and by the manager while it runs.
 */
class JScriptRunParam
{
	public JScriptModule				aModule;			// module to run (or to compile and run)
	public JSbxObject					aThisObj;			// <this> of the run, may be null
	public JavaScript					aJSObj;				// host object the run belongs to
	public SJCallByReference_String		aRetStrg;			// return value as string, may be null
	public SJCallByReference_int		aErrCode;			// error code of the run, may be null
	public SJCallByReference_boolean	aErrInFirstStmt;	// error in the first statement, may be null
	public boolean						bDbgFlag;			// run in the debugger
	public boolean						bRunAsThread;		// runtime instance marked as thread, else as process
	public boolean						bCreateThread;		// run in a new thread, else on the caller's stack
	public SJMessage					aMsg;				// message acknowledged at the end of the run
	public JScriptScheduler				aTask;				// scheduler task of an async run, else null
	public JScriptRuntimeInstance		aRTI;				// the runtime instance, set by the manager
	public boolean						bStoped;			// stopped before it ran
	public JSbxProperty					aMethodProp;		// function to call instead of a module
	public JSbxVector					aParamVector;		// arguments of that call
}
