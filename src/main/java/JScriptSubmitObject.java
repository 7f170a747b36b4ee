/**
 * Button object whose typeof string and script string form are both "submit"; its constructor
 * passes the native handle to the button superclass.
 */
public class JScriptSubmitObject extends JScriptButtonObject
{
    public JScriptSubmitObject(long pNativeObject)
    {
		super(pNativeObject);
	}

	public String Property_GetJScript_typeofString(JSbxObjectProperty pProperty)
	{
		return "submit";
	}

	public String GetJScriptString(boolean bPretty)
	{
		return "submit";
	}

};
