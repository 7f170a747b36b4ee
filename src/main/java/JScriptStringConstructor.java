/**
 * Sets the String object passed as this to the first argument's string form, leaves it unchanged
 * when called with no arguments, and returns it wrapped as a value.
 */
public class JScriptStringConstructor extends JScriptConstructor
{

	public JSbxValue CallFunction(JScriptCallParam aParam) throws JSbxExceptionBase
	{
		JScriptStringObject aObj = (JScriptStringObject) aParam.GetThisObj();

		JSbxVector vParam = aParam.GetParamVector();
		int dParamSize	= ( vParam!=null ? vParam.GetSize() : 0 );
		if ( dParamSize > 0 )
		{
			JSbxValue	pVal = (JSbxValue) vParam.Get( 0);	// first param
			aObj.SetString( pVal.GetString() );
		}

		return new JSbxValue( aObj );
	}
}
