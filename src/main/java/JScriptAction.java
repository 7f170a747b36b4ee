//-------------------------------------------------------------------------
public class JScriptAction extends SJMessage
{
	/**
	 * Extra integer payload carried alongside the action code. It is zero until SetInteger is
	 * called, and no constructor sets it.
	 */
	private int nIntNumber;
	/**
	 * Optional originating object. Only the (action, class, value) constructor fills it; every
	 * other constructor leaves it null.
	 */
	private Object aSource;

	// Manager internal action
	public final static int EMPTY = 0;
	/**
	 * Manager codes sit in the 200s, and EMPTY is zero.
	 */
	public final static int MAN_RUNMODULE_STARTED = 202;
	public final static int MAN_RUNMODULE_STOPED = 203;
	public final static int MAN_COMPILE_STARTED = 206;
	public final static int MAN_COMPILE_FINISHED = 207;
	public final static int MAN_COMPILE_ERROR = 208;
	public final static int MAN_DO_PROGRAM_START = 211;
	public final static int MAN_UPDATE_CODEBLOCK = 213;
	public final static int MAN_STARTDEBUGGERINSTANCE = 214;
	public final static int MAN_EXECUTE_MODULE = 215;
	public final static int MAN_EXECUTE_THREAD = 216;
	public final static int MAN_THREAD_STARTED = 217;
	public final static int MAN_THREAD_STOPED = 218;
	public final static int MAN_STOPDEBUGGERINSTANCE = 219;
	public final static int MAN_CHANGEMONITORTHREADDONE = 220;
	public final static int MAN_YIELDBROWSER_DONE = 221;

	// Debugger actions
	public final static int DBG_MSG_ID_BEGIN = 1000;
	/**
	 * Debugger codes lie from 1000 to 1100, bounded by DBG_MSG_ID_BEGIN and DBG_MSG_ID_END.
	 * DBG_DO_START has the same value as the begin marker.
	 */
	public final static int DBG_DO_START = 1000;
	public final static int DBG_DO_STEP = 1001;
	public final static int DBG_DO_P_CODE_STEP = 1002;
	public final static int DBG_INIT_PROGRAM = 1003;
	public final static int DBG_RESET_PROGRAM = 1004;
	public final static int DBG_RUN = 1005;
	public final static int DBG_BREAK = 1006;
	public final static int DBG_PROGRAM_FINISHED = 1007;
	public final static int DBG_PROGRAM_STARTED = 1008;
	public final static int DBG_WARN_NO_MODULE = 1009;
	public final static int DBG_STOP_DEBUGGER = 1010;
	public final static int DBG_DO_STEP_OVER = 1011;
	public final static int DBG_DO_STEP_OUT = 1012;
	public final static int DBG_THREAD_FINISHED = 1013;
	public final static int DBG_THREAD_STARTED = 1014;
	public final static int DBG_DO_P_CODE_STEP_OVER = 1015;
	public final static int DBG_UPDATEBROWSERSYNC = 1016;
	public final static int DBG_MSG_ID_END = 1100;

	// Compiler actions
	public final static int COMP_MSG_ID_BEGIN = 2000;
	/**
	 * Compiler codes lie between COMP_MSG_ID_BEGIN (2000) and COMP_MSG_ID_END (2100).
	 */
	public final static int COMP_STOP_COMPILER = 2001;
	public final static int COMP_DO_COMPILE = 2002;
	public final static int COMP_MSG_ID_END = 2100;

	// Browser actions
	public final static int BROW_MSG_ID_BEGIN = 3000;
	/**
	 * Browser codes lie between BROW_MSG_ID_BEGIN (3000) and BROW_MSG_ID_END (3100).
	 */
	public final static int BROW_STOP_BROWSER = 3001;
	public final static int BROW_UPDATE_BROWSER = 3002;
	public final static int BROW_UPDATE_WATCH = 3003;
	public final static int BROW_ADD_WATCH = 3004;
	public final static int BROW_DELETE_WATCH = 3005;
	public final static int BROW_UPDATE_ALL = 3006;
	public final static int BROW_SET_MODE = 3007;
	public final static int BROW_SET_SPECIAL_NAME = 3008;
	public final static int BROW_REMOVE_ALL_WATCHES = 3009;
	public final static int BROW_NEXT_MODE = 3010;
	public final static int BROW_SET_VARIABLE = 3011;
	public final static int BROW_ENABLE = 3012;
	public final static int BROW_DISABLE = 3013;
	public final static int BROW_MSG_ID_END = 3100;

	// Display actions
	public final static int SHOW_P_CODE_STEP = 5000;
	public final static int SHOW_SOURCE_CODE_STEP = 5001;
	public final static int SHOW_INIT = 5002;
	public final static int SHOW_STATUS = 5003;
	public final static int SHOW_BROWSER_INFO = 5004;
	public final static int SHOW_BROWSER_WATCH = 5005;
	public final static int SHOW_FCN_CALL = 5006;
	public final static int SHOW_BROWSER_TITLE = 5007;

	public JScriptAction(int nAction)
	{
		// An action with no attached objects: zero slots are requested and the source is null.
		this(nAction, 0, null, null);
	}

	public JScriptAction(int nAction, Object aClass, Object aValue)
	{
		// aClass becomes the source object, and aValue is stored in slot 0 of a one-slot message.
		this(nAction, 1, aClass, aValue);
	}

	public JScriptAction(int nAction, Object aValue)
	{
		// Single-value form: one object slot holding aValue, with no source.
		this(nAction, 1, null, aValue);
	}

	public JScriptAction(int nAction, int nNoOfObjects)
	{
		// Reserves nNoOfObjects slots. When the count is positive, slot 0 is explicitly set to
		// null.
		this(nAction, nNoOfObjects, null, null);
	}

	private JScriptAction(
		int nAction, int nNoOfObjects, Object aSource, Object aValue)
	{
		super(nAction);
		SetSourceObject(aSource);
		// With a zero or negative count, no slots are set up and aValue is ignored. Otherwise the
		// slot count is set first, then aValue goes into slot 0.
		if (nNoOfObjects > 0) {
			SetNoOfObjects(nNoOfObjects);
			SetObject(0, aValue);
		}
	}

	public final void SetInteger(int nInt) { nIntNumber = nInt; }
	public final int GetInteger() { return nIntNumber; }

	public final void SetSourceObject(Object aObj) { aSource = aObj; }
	public final Object GetSourceObject() { return aSource; }
}
