//-------------------------------------------------------------------------
public class JScriptAnchorObject extends JSbxObject implements JSbxPropertyInterface
{
	private static final String NAME = "anchor";

	public JScriptAnchorObject(long handle)
	{
		super(handle, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
	}

	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction
		(JSbxObjectProperty prop, JScriptCallParam p) throws JSbxExceptionBase
	{
		// An anchor exposes no script methods, so any call routed through a property fails.
		throw new JSbxException(0, "no such method in anchor");
	}

	public void PropertyGet(JSbxObjectProperty prop, JSbxValue retval) throws JSbxException
	{
		// The constructor registers no properties of its own. Reading any property routed here
		// throws rather than yielding undefined.
		throw new JSbxException(0, "no such property in anchor");
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException
	{
		// Writes fail the same way as reads.
		throw new JSbxException(0, "no such property in anchor");
	}

	// JSbxObject
	public String Property_GetJScript_typeofString(JSbxObjectProperty prop) { return NAME; }

	// JSbxObject - J-method
    public String GetJScriptString(boolean bWithThis) { return NAME; }
}
