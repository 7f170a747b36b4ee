import java.io.PrintStream;

/**
 * Tokenizer and parser of one manager. It compiles directly on the caller's thread, or, built with
 * a thread group for the IDE's job chains, in its own thread on message 2002.
 */
public class JScriptCompiler extends SJMTObject {
	// holds the used ModuleManager
	private JScriptManager aJScriptManager;
	// der Tokenizer, von dem der Parser die Tokens holt
	private JScriptTokenizer aTokenizer;
	// der Parser
	private JScriptParser aParser;

	/**
	 * Without own thread: messages are processed on the sender's thread.
	 */
	public JScriptCompiler(JScriptManager aJSManager) {
		super(aJSManager, false);
		Init(aJSManager);
	}
	/**
	 * With own thread; the manager is told when it starts and stops.
	 */
	public JScriptCompiler(JScriptManager aJSManager, ThreadGroup threadGroup) {
		super(aJSManager, "JavaScript Compiler", threadGroup);
		Init(aJSManager);
	}
	// the tokenizer must exist before the parser, which takes it in its constructor
	private final void Init(JScriptManager aJSManager) {
		aJScriptManager = aJSManager;
		aTokenizer = new JScriptTokenizer();
		aParser = new JScriptParser(this);
	}

	public JScriptTokenInterface GetTokenInterface() {
		return aTokenizer;
	}
	public JScriptErrorLog GetErrorLog() {
		return aJScriptManager.GetErrorLog();
	}

	/**
	 * The parser prints every error to the stream, so a manager without stream (it never ran
	 * run()) gives System.out.
	 */
	public void SetDebug(boolean bSourceAsPCode, boolean bDebugCode, PrintStream aOutStream) {
		aParser.SetDebug(bSourceAsPCode, bDebugCode,
						 (aOutStream != null) ? aOutStream : System.out);
	}

	/**
	 * Compiles the module's source into its code block. If the compile fails the module is
	 * emptied again, so half-compiled code is never run.
	 */
	public synchronized void Compile(JScriptModule aModule, boolean bGenCode)
		throws JScriptParserException {
		boolean bDone = false;
		try {
			aTokenizer.SetSource(aModule.GetSource());
			aParser.ParseModule(aModule, bGenCode);
			bDone = true;
		}
		finally {
			if (!bDone)
				aModule.ClrForCompile();
		}
	}

	/**
	 * Compiles code at run time (eval, new Function) into aNewBlock. Global code (bGlobal) is
	 * compiled without function, so its var are globals; otherwise its var are locals of aMeth.
	 * The expression statements keep their value as last expression of the runtime instance.
	 * If the compile fails the block is emptied again.
	 */
	public synchronized void RuntimeCompile(String aSrc, JScriptModule aTargetModule,
											JScriptCodeBlock aNewBlock, JScriptMethod aMeth,
											boolean bGlobal)
		throws JScriptParserException {
		boolean bDone = false;
		try {
			aTokenizer.SetSource(aSrc);
			aParser.RuntimeParse(aTargetModule, aNewBlock, bGlobal ? null : aMeth, true);
			bDone = true;
		}
		finally {
			if (!bDone)
				aNewBlock.Clear();
		}
	}

	// process the messages of the manager and of the jobs
	protected void ProcessMessage(SJMessage aMessage) {
		switch (aMessage.GetID()) {
			case JScriptAction.COMP_DO_COMPILE:
				DoCompile(aMessage);
				break;
			case JScriptAction.COMP_STOP_COMPILER:
				StopMessageLoop();
				break;
			// the wake-up message of StopMessageLoop and the notices to all observers
			default:
				break;
		}
	}
	// compile for a job: acknowledged when done; an error is logged by the manager's
	// synchronous compile, reported with 208 and acknowledged as error, which ends the job
	private final void DoCompile(SJMessage aMessage) {
		if (aJScriptManager.DoCompileModSync((JScriptModule) aMessage.GetObject(0), false)) {
			aJScriptManager.HandleMessage(new JScriptAction(JScriptAction.MAN_COMPILE_ERROR));
			aMessage.AcknowledgeError();
		}
		else
			aMessage.Acknowledge();
	}
}
