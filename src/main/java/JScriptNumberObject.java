/**
 * Wraps a double as a script Number object: the constructor sets it to 0.0, SetValue and GetValue
 * write and read it, GetJScriptString formats it with JSbxValue.ConvertNumber, and GetJScriptValue
 * returns it in a new JSbxValue. The property hooks keep no properties of their own, and typeof
 * reports "numberobject".
 */
public class JScriptNumberObject extends JSbxObject implements JSbxPropertyInterface
{
	public static final String NAME = "Number";

	private double dVal;

	//
	// Get-/SetValue()
	//

	public void SetValue(double d)
	{
		dVal = d;
	}

	public double GetValue() { return dVal; }

	public JScriptNumberObject(JScriptConstructor aConstructor)
	{
		super(aConstructor);
		dVal = 0.0;
	}

	//
	// JSbxPropertyInterface
	//

	public JSbxValue PropertyCallFunction(JSbxObjectProperty rProp,
	                                      JScriptCallParam pCallParam)
	       throws JSbxExceptionBase
	{
		// No callable property is handled, so every property call returns null.
		return null;
	}

	/**
	 * Property reads and writes are ignored here: rValue and dVal stay unchanged.
	 */
	public void PropertyGet(JSbxObjectProperty rProperty,
	                        JSbxValue          rValue)
	       throws JSbxException
	{
	}

	public void PropertyPut(JSbxObjectProperty rProperty,
	                        JSbxValue          rValue)
	       throws JSbxException
	{
	}

	public String Property_GetJScript_typeofString(JSbxObjectProperty rProp)
	{
		return "numberobject";
	}

	public String GetJScriptString(boolean bQuoted)
	{
		// Whole numbers print without a fraction, as primitives do: 3 prints as "3".
		return JSbxValue.ConvertNumber(dVal);
	}

	public JSbxValue GetJScriptValue() { return new JSbxValue(dVal); }
}
