//-------------------------------------------------------------------------
public class JScriptBooleanConstructor extends JScriptConstructor
{
	public JScriptBooleanConstructor()
	{
	}

	public JSbxValue CallFunction(JScriptCallParam p) throws JSbxExceptionBase
	{
		JScriptBooleanObject this_obj = (JScriptBooleanObject) p.GetThisObj();

		JSbxVector v = p.GetParamVector();
		int param_count = ((v != null) ? v.GetSize() : 0);

		if (param_count > 0) {
			// Only the first argument counts, converted with GetBool. With no arguments the object
			// keeps its initial false.
			this_obj.SetValue(((JSbxValue) v.Get(0)).GetBool());
		}

		return new JSbxValue(this_obj);
   }
}
