/**
 * Script object for a select control; properties are dispatched by ID, and all but the value are
 * read from and written to the control through native methods.
 */
public class JScriptSelectObject extends	JScriptAbstractControlObject
{
	/**
	 * Each property registered in the constructor carries one of these IDs, and PropertyGet,
	 * PropertyPut and PropertyCallFunction switch on it; CONTROL_ID_VALUE and any ID not matched
	 * here go to the superclass.
	 */
	private static final int SELECT_ID_LENGTH		= 257;
	private static final int SELECT_ID_SELECTEDINDEX		= 258;
	private static final int SELECT_ID_OPTIONS		= 259;
	private static final int SELECT_ID_FOCUS		= 260;
	private static final int SELECT_ID_BLUR			= 261;
	private static final int SELECT_ID_ONBLUR		= 262;
	private static final int SELECT_ID_ONCHANGE		= 263;
	private static final int SELECT_ID_ONFOCUS		= 264;
	/**
	 * SELECT_ID_OPTION is not registered by name in the constructor; it is given only to the
	 * per-index option properties that Get(int, boolean) creates on demand.
	 */
	private static final int SELECT_ID_OPTION		= 265;

	public JScriptSelectObject(long pNativeObject)
	{
		super(pNativeObject);

		try
		{
			// A JSbxException from any Put is caught and ignored below, so the registrations after
			// a failing one are skipped.
			Put(new JSbxObjectProperty("options", this, this, SELECT_ID_OPTIONS, false));
			Put(new JSbxObjectProperty("selectedIndex", this, this, SELECT_ID_SELECTEDINDEX, true));
			Put(new JSbxObjectProperty("focus", this, this, SELECT_ID_FOCUS, true, true));
			Put(new JSbxObjectProperty("blur", this, this, SELECT_ID_BLUR, true, true));
			Put(new JSbxObjectProperty("onblur", this, this, SELECT_ID_ONBLUR, true, true));
			Put(new JSbxObjectProperty("onchange", this, this, SELECT_ID_ONCHANGE, true, true));
			Put(new JSbxObjectProperty("onfocus", this, this, SELECT_ID_ONFOCUS, true, true));
		}
		catch(JSbxException jsbxexcp)
		{
		}
	}

    //
    //
    //  Unterstuetzung bei allgemeinen Setzen/Lesen von Properties
    //
    //
    /* received array property get */
	public JSbxProperty Get(int nIndex, boolean bCreate)
	{
		// The index array caches option properties: an index is created only when nothing is
		// cached yet and it is below the native getLength(). For example, with three options the
		// first Get(1) creates a property named "1" that wraps a JScriptOptionObject bound to this
		// select and index 1, and later calls return that same property; Get(5) returns null.
		JSbxObjectProperty aProperty =  (JSbxObjectProperty)GetIndexArray().Get(nIndex);
		if (aProperty == null && getLength() > nIndex)
		{
			JScriptOptionObject aOptionObj  = new JScriptOptionObject(this, nIndex);
			aProperty = new JSbxOptionObjectProperty(String.valueOf(nIndex),this, this,
								SELECT_ID_OPTION, aOptionObj);
			GetIndexArray().Put(nIndex, aProperty);
		}
		return aProperty;
}

    //
    //
    //  Unterstuetzung bei allgemeinen Setzen/Lesen von Properties
    //
    //

	private JSbxValue aValuePropVal	= new JSbxValue((JSbxBase) null);
	/**
	 * Only focus and blur are handled here, through native calls; they return a new empty value
	 * that is also set as the runtime's return value, while other IDs return whatever the
	 * superclass returns.
	 */
	public JSbxValue PropertyCallFunction(JSbxObjectProperty pProperty,	JScriptCallParam aParam) throws JSbxExceptionBase
	{
		int nId = pProperty.GetID();
		try
		{
			switch (nId)
			{
			case SELECT_ID_FOCUS:
				focus();
				break;

			case SELECT_ID_BLUR:
				blur();
				break;

			default: return super.PropertyCallFunction(pProperty, aParam);
			}
		}
		catch( UnsatisfiedLinkError error )
		{
		}
		JSbxValue	aRetValue = new JSbxValue();
		aParam.GetRuntimeParam().SetReturnValue( aRetValue );
		return aRetValue;
	}

	/**
	 * An UnsatisfiedLinkError from a native getter is caught and ignored, leaving pRetValue as it
	 * was.
	 */
	public void PropertyGet( JSbxObjectProperty pProperty, JSbxValue pRetValue	) throws JSbxException
	{
		int nId = pProperty.GetID();
		try
		{
			switch (nId)
			{

			// The value is kept on the Java side in aValuePropVal rather than in the control.
			case CONTROL_ID_VALUE:
				pRetValue.Put( aValuePropVal );
				break;

			case SELECT_ID_SELECTEDINDEX:
				pRetValue.Put(new JSbxValue(getSelectedIndex()));
				break;

			case SELECT_ID_ONBLUR:
				pRetValue.Put(new JSbxValue(getOnBlur()));
				break;

			case SELECT_ID_ONCHANGE:
				pRetValue.Put(new JSbxValue(getOnChange()));
				break;

			case SELECT_ID_ONFOCUS:
				pRetValue.Put(new JSbxValue(getOnFocus()));
				break;

			case SELECT_ID_OPTION:
				{
					JSbxOptionObjectProperty aOptionProperty = (JSbxOptionObjectProperty)pProperty;

					pRetValue.Put(new JSbxValue(aOptionProperty.getOptionObject()));
				}
				break;

			case SELECT_ID_OPTIONS:
				// options yields the select object itself, so options[i] in a script resolves
				// through Get(int, boolean).
				pRetValue.Put(new JSbxValue(this));
			break;

			default:
				super.PropertyGet(pProperty, pRetValue);
				break;
			}
		}
		catch(UnsatisfiedLinkError err)
		{
		}
	}

	/**
	 * Writes go to the native control, except value, which stays in aValuePropVal, and option
	 * replacement, which is handled below.
	 */
	public void PropertyPut( JSbxObjectProperty pProperty, JSbxValue cValue ) throws JSbxException
	{
		int	nId = pProperty.GetID();
		try
		{
			switch (nId)
			{
			case CONTROL_ID_VALUE:
				aValuePropVal.Put( cValue );
				break;

			case SELECT_ID_SELECTEDINDEX:
				// The cast truncates toward zero, so 2.7 selects index 2.
				setSelectedIndex((int)cValue.GetDouble());
				break;

			case SELECT_ID_ONBLUR:
				setOnBlur(cValue.GetString());
				break;

			case SELECT_ID_ONCHANGE:
				setOnChange(cValue.GetString());
				break;

			case SELECT_ID_ONFOCUS:
				setOnFocus(cValue.GetString());
				break;

			// Assigning to options[i] has an effect only when the value is a JScriptOptionObject
			// that is not yet attached to a select; any other value falls through to break and
			// changes nothing. The old option's text, value and flags must be read from the
			// control before setOption overwrites row nIndex, so that the detached old object
			// keeps them.
			case SELECT_ID_OPTION:
				{
					JSbxOptionObjectProperty aOptionProperty = (JSbxOptionObjectProperty)pProperty;
					JScriptOptionObject aOptionObj  = aOptionProperty.getOptionObject();

					int nIndex = aOptionObj.getIndex();

					// if we have an object as value, we copy only properties to the option
					if (cValue.GetType() == JSbxValue.JSBX_TYPE_OBJECT)
					{
						JSbxBase pBase = cValue.GetObject();

						if (pBase instanceof JScriptOptionObject)
						{
							JScriptOptionObject pNewOptionObj  = (JScriptOptionObject)pBase;

							// is there a option object without Selectobject ?
							// this indicates that we have to update the instance
							// but only in this case
							if (pNewOptionObj.getSelectObject() == null)
							{
								// store the values of the instance than we update later
								aOptionObj.SaveConstructorValues(getOptionText(nIndex), getOptionValue(nIndex),
										 getOptionDefaultSelected(nIndex), getOptionSelected(nIndex));

								// now we set the instance to this object
								aOptionObj.setSelectObject(null);
								// The replaced option object no longer refers to this select; its
								// index is reset to 0.
								aOptionObj.setIndex(0);

								// now update the control
								setOption(nIndex, pNewOptionObj.getOptionText(), pNewOptionObj.getOptionValue(),
											pNewOptionObj.getDefaultSelected(), pNewOptionObj.getSelected());

								// now we are ready to get the attributes from the instance
								pNewOptionObj.setSelectObject(this);
								pNewOptionObj.setIndex(nIndex);
								aOptionProperty.setOptionObject(pNewOptionObj);
								// Returning here has the same outcome as the break, because
								// nothing follows the switch.
								return;
							}
						}
					}
				}
				break;

			default:
				super.PropertyPut( pProperty, cValue );
				break;
			}
		}
		catch( UnsatisfiedLinkError error )
		{
		}
	}

	/**
	 * The script string form is always "select", whatever the options contain.
	 */
	public String GetJScriptString(boolean bPretty)
	{
		return "select";
	}

	/**
	 * These are implemented outside Java; the three dispatch methods catch the
	 * UnsatisfiedLinkError thrown when no native implementation is linked. getLength also limits
	 * which indices Get(int, boolean) will create.
	 */
	protected native int getLength();

	protected native int getSelectedIndex();

	protected native void setSelectedIndex(int nSelectedIndex);

	protected native void focus();

	protected native void blur();

	protected native String getOnBlur();

	protected native void setOnBlur(String aStr);

	protected native String getOnChange();

	protected native void setOnChange(String aStr);

	protected native String getOnFocus();

	protected native void setOnFocus(String aStr);

	protected native void setOption(int nIndex, String aText, String aValue,
									boolean bDefaultSelected, boolean bSelected);

	protected native boolean getOptionDefaultSelected(int nIndex);

	protected native void setOptionDefaultSelected(boolean bDefaultSelected, int nIndex);

	protected native boolean getOptionSelected(int nIndex);

	protected native void setOptionSelected(boolean bSelected, int nIndex);

	protected native String getOptionText(int nIndex);

	protected native void setOptionText(String aText, int nIndex);

	protected native void setOptionValue(String aValue, int nIndex);

	protected native String getOptionValue(int nIndex);
}
