/**
 * Script-side Function constructor: new Function(arg1, ..., argN, body) compiles body into a new
 * function of the running module, with arg1 to argN as its parameter names.
 */
public class JScriptFunctionConstructor extends JScriptConstructor
{
	public JScriptFunctionConstructor()
	{
	}

	/**
	 * The result is the new JScriptMethod, not the this object. Without arguments the function has
	 * an empty body. Its var are its locals.
	 */
	public JSbxValue CallFunction(JScriptCallParam p) throws JSbxExceptionBase
	{
		JSbxVector v = p.GetParamVector();
		int param_count = ((v != null) ? v.GetSize() : 0);

		JScriptRuntimeInstance rti = p.GetRuntimeParam().GetRuntimeInst();
		JScriptMethod fn = new JScriptMethod(rti.GetModule(), "anonymous");

		// all arguments but the last are the parameter names
		if (param_count > 1) {
			String[] aNameList = new String[param_count - 1];
			for (int i = 0; i < param_count - 1; i++)
				aNameList[i] = JScriptWindowObject.GetStringParam(v, i);
			fn.SetParameterList(aNameList);
		}

		// the last argument is the body
		String aBody = (param_count > 0) ? JScriptWindowObject.GetStringParam(v, param_count - 1) : "";
		JScriptManager.RuntimeCompile(aBody, rti.GetModule(), fn.GetCodeBlock(), fn, false);
		// a failed compile leaves the block empty (the parser has printed why)
		if (fn.GetCodeBlock().GetSize() == 0)
			throw new JSbxException(0, "syntax error in function body");

		JSbxValue aResult = new JSbxValue(fn);
		p.GetRuntimeParam().SetReturnValue(aResult);
		return aResult;
	}
}
