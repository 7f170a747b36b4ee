/**
 * A script function, or the main code of a module wrapped for a run. It has its own code block;
 * a call runs it in the runtime instance of the caller.
 */
public class JScriptMethod extends JSbxMethod
{
	// Name der Funktion (null fuer das Hauptprogramm eines Moduls)
	private String aName;
	// das Modul, in dem die Funktion definiert ist
	private JScriptModule aModule;
	// der Code der Funktion
	private JScriptCodeBlock aCodeBlock;
	// die Namen der Parameter (null ohne Parameter)
	private String[] aParameterList;
	// die Namen der lokalen Variablen, wie der Parser sie findet
	private JSbxVector aLocalVarVector;
	// Position des Quelltextes von function bis }
	private JScriptTokenPosition aSourceCodePos;

	/**
	 * A new function with an empty code block, filled by the parser.
	 */
	public JScriptMethod(JScriptModule aMod, String aFunctionName) {
		this(aMod, new JScriptCodeBlock());
		aName = aFunctionName;
	}

	/**
	 * The main code of a module; it has no name, so the IDE shows it as the main code.
	 */
	public JScriptMethod(JScriptModule aMod, JScriptCodeBlock aBlock) {
		super(null);
		aModule = aMod;
		aCodeBlock = aBlock;
		aLocalVarVector = new JSbxVector(5);
	}

	public String GetName() { return aName; }

	public JScriptModule GetModule() { return aModule; }

	public JScriptCodeBlock GetCodeBlock() { return aCodeBlock; }

	public void SetParameterList(String[] aNameList) { aParameterList = aNameList; }

	public String[] GetParameterList() { return aParameterList; }

	public JSbxVector GetLocalVarVector() { return aLocalVarVector; }

	/**
	 * Told by the parser when the function is parsed. The locals are created at run time by
	 * CreateLocal, so nothing is left to do.
	 */
	public void LocalVarDefFinished() {
	}

	public void SetSourceCodePos(JScriptTokenPosition aPos) { aSourceCodePos = aPos; }

	/**
	 * Runs the function in the caller's runtime instance and leaves its return value set there
	 * (null without return), as JSP_Call reads it.
	 */
	public JSbxValue CallFunction(JScriptCallParam aCallParam) throws JSbxExceptionBase {
		JScriptRuntimeInstance aRTI = aCallParam.GetRuntimeParam().GetRuntimeInst();
		aRTI.SetReturnValue(null);
		aRTI.ExecuteFunction(this, aCallParam);
		return aRTI.GetReturnValue();
	}

	/**
	 * The source text of the function, taken from its module. A function of eval code has its
	 * position in that code, not in the module's source; it gets the plain object string.
	 */
	public String GetJScriptString() {
		String aSrc = (aModule != null) ? aModule.GetSource() : null;
		if (aSourceCodePos == null || aSrc == null || aSourceCodePos.GetEndPos() > aSrc.length() ||
			!aSrc.startsWith("function", aSourceCodePos.GetStartPos()))
			return super.GetJScriptString();
		return aSrc.substring(aSourceCodePos.GetStartPos(), aSourceCodePos.GetEndPos());
	}
}
