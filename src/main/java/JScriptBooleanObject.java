/**
 * Holds one boolean for a script Boolean object, false until SetValue changes it. It exposes no
 * properties or methods: calls return null, and reads and writes do nothing. Its string form is
 * "true" or "false".
 */
public class JScriptBooleanObject extends JSbxObject implements JSbxPropertyInterface
{
	public static final String NAME = "Boolean";

	public void SetValue(boolean b) { bVal = b; }
	public boolean GetValue() { return bVal; }

	public JScriptBooleanObject(JScriptConstructor constr)
	{
		super(constr);
	}

	private boolean bVal = false;

	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction(JSbxObjectProperty prop, JScriptCallParam p) throws JSbxExceptionBase
	{
		return null;
	}

	public void PropertyGet(JSbxObjectProperty prop, JSbxValue value) throws JSbxException
	{
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException
	{
	}

	// JSbxObject
	public String Property_GetJScript_typeofString(JSbxObjectProperty prop) {
		return "booleanobject";
	}

	// JSbxObject   J-method
    public String GetJScriptString(boolean bWithThis) { return String.valueOf(bVal); }
}
