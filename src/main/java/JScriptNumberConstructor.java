/**
 * Script-side Number constructor. It fills a JScriptNumberObject and offers the constants
 * MAX_VALUE, MIN_VALUE, NaN, NEGATIVE_INFINITY and POSITIVE_INFINITY.
 */
public class JScriptNumberConstructor extends JScriptConstructor
{
	// Property-IDs der Konstanten, nicht 1 bis 7 (Basisklasse)
	private static final int NUMBER_ID_MAX_VALUE			= 10;
	private static final int NUMBER_ID_MIN_VALUE			= 11;
	private static final int NUMBER_ID_NAN					= 12;
	private static final int NUMBER_ID_NEGATIVE_INFINITY	= 13;
	private static final int NUMBER_ID_POSITIVE_INFINITY	= 14;

	public JScriptNumberConstructor()
	{
	}

	/**
	 * Runs from the base constructor. The constants are always put on this constructor, whatever
	 * pThis is.
	 */
	public void CreateObjectProperties ( JSbxObject pThis )
	{
		super.CreateObjectProperties ( pThis );

		try {
			this.Put ( new JSbxObjectProperty ( "MAX_VALUE", this, this, NUMBER_ID_MAX_VALUE, false, true ) );
			this.Put ( new JSbxObjectProperty ( "MIN_VALUE", this, this, NUMBER_ID_MIN_VALUE, false, true ) );
			this.Put ( new JSbxObjectProperty ( "NaN", this, this, NUMBER_ID_NAN, false, true ) );
			this.Put ( new JSbxObjectProperty ( "NEGATIVE_INFINITY", this, this, NUMBER_ID_NEGATIVE_INFINITY, false, true ) );
			this.Put ( new JSbxObjectProperty ( "POSITIVE_INFINITY", this, this, NUMBER_ID_POSITIVE_INFINITY, false, true ) );
		} // try
		catch ( JSbxException e ) {
			// schon vorhanden
		} // catch
	}

	/**
	 * The value becomes the first argument converted to a number (NaN if it is none). With no
	 * arguments it stays 0, and extra arguments are ignored.
	 */
	public JSbxValue CallFunction(JScriptCallParam p) throws JSbxExceptionBase
	{
		JScriptNumberObject this_obj = (JScriptNumberObject) p.GetThisObj();

		JSbxVector v = p.GetParamVector();
		int param_count = ((v != null) ? v.GetSize() : 0);

		if (param_count > 0) {
			this_obj.SetValue(JScriptBuildInFunctionHandler.GetNumberParam(v, 0));
		}

		return new JSbxValue(this_obj);
	}

	public void PropertyGet 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
								  JSbxValue				pRetValue ) 	// Rueckgabeparameter
	throws JSbxException
	{
		switch ( pProp.GetID() )
		{
			case NUMBER_ID_MAX_VALUE :
				pRetValue.Put ( new JSbxValue ( Double.MAX_VALUE ) );
				break;
			case NUMBER_ID_MIN_VALUE :
				pRetValue.Put ( new JSbxValue ( Double.MIN_VALUE ) );
				break;
			case NUMBER_ID_NAN :
				pRetValue.Put ( new JSbxValue ( Double.NaN ) );
				break;
			case NUMBER_ID_NEGATIVE_INFINITY :
				pRetValue.Put ( new JSbxValue ( Double.NEGATIVE_INFINITY ) );
				break;
			case NUMBER_ID_POSITIVE_INFINITY :
				pRetValue.Put ( new JSbxValue ( Double.POSITIVE_INFINITY ) );
				break;
			default :
				// prototype and the methods of the base class
				super.PropertyGet ( pProp, pRetValue );
		}
	}

	public String Property_GetJScript_typeofString ( JSbxObjectProperty pProp )
	{
		// die Konstanten sind Zahlen
		if ( pProp.GetID() >= NUMBER_ID_MAX_VALUE )
			return "number";
		return super.Property_GetJScript_typeofString ( pProp );
	}
}
