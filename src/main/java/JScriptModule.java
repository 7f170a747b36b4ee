/**
 * A script module: name, source text, the p-code of its main code and the names of its global
 * variables. Its functions are its properties, so a module pushed as search object of the root
 * makes them visible as globals.
 */
public class JScriptModule extends JSbxObject
{
	// Name des Moduls (z.B. Dateiname)
	private String aName;
	// Quelltext
	private String aSource;
	// der Code des Hauptprogramms
	private JScriptCodeBlock aCodeBlock;
	// die globalen Variablen (null, wenn keine definiert sind)
	private String[] aGlobalVarList;

	/**
	 * A module of the manager without name and with empty source.
	 */
	public JScriptModule(JScriptManager aJSManager) {
		this(null, "");
	}

	public JScriptModule(String aModName, String aSrc) {
		aName = aModName;
		aSource = aSrc;
		aCodeBlock = new JScriptCodeBlock();
	}

	public void SetSource(String aSrc) { aSource = aSrc; }
	public String GetSource() { return aSource; }

	public void SetName(String aModName) { aName = aModName; }
	public String GetName() { return aName; }

	public JScriptCodeBlock GetCodeBlock() { return aCodeBlock; }

	public void SetGlobalVarList(String[] aNameList) { aGlobalVarList = aNameList; }
	public String[] GetGlobalVarList() { return aGlobalVarList; }

	/**
	 * Empties the module for a new compile: the p-code (the block stays the same object, so the
	 * IDE keeps showing it), the global list and the functions.
	 */
	public void ClrForCompile() {
		aCodeBlock.Clear();
		aGlobalVarList = null;
		ClrAllVariables();
	}

	/**
	 * Registers a function as property of its name. A name defined twice gives the exception of
	 * Put, and the first function stays.
	 */
	public void AddFunction(JScriptMethod aMethod) throws JSbxException {
		Put(new JSbxValueProperty(aMethod.GetName(), this, new JSbxValue(aMethod)));
	}
}
