/**
 * Script object for a form control whose name, value, type and form properties come from native
 * methods. The constructor registers one JSbxObjectProperty per property, each pointing back at
 * this object with an ID from 65 to 68. PropertyGet and PropertyPut dispatch on that ID and hand
 * any other ID to the superclass. Only name and value are written here, as strings, so a write to
 * type or form also goes to the superclass. An UnsatisfiedLinkError from an unlinked native method
 * is swallowed and leaves rValue as it was.
 */
public class JScriptAbstractControlObject extends JSbxArrayObject
{
	protected JScriptAbstractControlObject(long LifeConnectId)
	{
		super(LifeConnectId);

		//Properties...
		try
		{
			Put(new JSbxObjectProperty("type", this, this, CONTROL_ID_TYPE, true));
			Put(new JSbxObjectProperty("name", this, this, CONTROL_ID_NAME, true));
			Put(new JSbxObjectProperty("form", this, this, CONTROL_ID_FORM, true));
			Put(new JSbxObjectProperty("value", this, this, CONTROL_ID_VALUE, true));
		}
		catch(JSbxException ebx)
		{
		}
	}

	public void PropertyGet(JSbxObjectProperty Property, JSbxValue rValue)
			throws JSbxException
	{
		int nJSID = Property.GetID();
		try
		{
			switch (nJSID)
			{

				case CONTROL_ID_NAME:
					rValue.Put(new JSbxValue(getName()));
					break;
				case CONTROL_ID_VALUE:
					rValue.Put(new JSbxValue(getValue()));
					break;
				case CONTROL_ID_TYPE:
					rValue.Put(new JSbxValue(getType()));
					break;
				case CONTROL_ID_FORM:
					rValue.Put(new JSbxValue(getForm()));
					break;
				default:
					super.PropertyGet(Property, rValue);
					break;
			}
		}
		catch(java.lang.UnsatisfiedLinkError ele)
		{
		}
	}

	public void PropertyPut(JSbxObjectProperty Property, JSbxValue rValue)
			throws JSbxException
	{
		int nJSID = Property.GetID();
		try
		{
			switch (nJSID)
			{
				case CONTROL_ID_NAME:
					setName(rValue.GetString());
					break;
				case CONTROL_ID_VALUE:
					setValue(rValue.GetString());
					break;
				default:
					super.PropertyPut(Property, rValue);
					break;
			}
		}
		catch(java.lang.UnsatisfiedLinkError ele)
		{
		}
	}

    /**
     * Reports the fixed name "AbstractControl" as the typeof text of each property.
     */
    public String Property_GetJScript_typeofString(JSbxObjectProperty rProp)
    {
        return GetJScriptString(true);
    }
    public String GetJScriptString(boolean bExecutingAtClient)
    {
        return NAME;
    }

 	protected String MakeExceptionString(int nID)
 	{
 	    return "no such property in "+GetJScriptString() + " (ID="+nID+")";
 	}

	protected final static String NAME = "AbstractControl";
	protected final static int CONTROL_ID_NAME = 65;
	protected final static int CONTROL_ID_VALUE = 66;
	protected final static int CONTROL_ID_TYPE = 67;
	protected final static int CONTROL_ID_FORM = 68;

	protected native String getName();

	protected native void setName(String val);

	protected native String getValue();

	protected native void setValue(String val);

	protected native String getType();

	protected native JSbxObject getForm();

}
