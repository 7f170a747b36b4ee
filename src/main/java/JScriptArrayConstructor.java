/**
 * Fills the already created array passed as the this object from the call arguments. A single
 * numeric argument sets the element count, a single non-numeric one becomes element 0, and two or
 * more become the elements in order. With no arguments the array is left empty. The same array is
 * returned wrapped in a value.
 */
public class JScriptArrayConstructor extends JScriptConstructor {
	public JScriptArrayConstructor() {}

	public JSbxValue CallFunction(JScriptCallParam p) throws JSbxExceptionBase  {
		JScriptArrayObject array_obj = (JScriptArrayObject) p.GetThisObj();

		JSbxVector params = p.GetParamVector();
		int param_count = ((params != null) ? params.GetSize() : 0);

		if (param_count == 1) {
			JSbxValue v = (JSbxValue) params.Get(0);

			if (v.GetType() == JSbxValue.JSBX_TYPE_DOUBLE) { //no of elements
				array_obj.InitArray((int) JScriptWindowObject.GetDoubleParam(params, 0));
			} else {
				JSbxValueProperty value_prop = new JSbxValueProperty(String.valueOf(0), null);
				value_prop.Put(v);
				array_obj.SetElement(0, value_prop);
			}
		}

		if (param_count > 1) { //no of elements
			array_obj.InitArray(params.GetSize());

			for (int i = 0; i < param_count; i++) {
				JSbxValueProperty value_prop = new JSbxValueProperty(String.valueOf(i), null);
				value_prop.Put((JSbxValue) params.Get(i));
				array_obj.SetElement(i, value_prop);
			}
		}

		return new JSbxValue(array_obj);
	}

	// JSbxObject
	public String GetJScriptString(boolean bWithThis) {
		return "function Array() { [native code] }";
	}
}
