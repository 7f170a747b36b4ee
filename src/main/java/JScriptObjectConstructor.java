/**
 * Runs the Object constructor call by returning the this-object in a JSbxValue; a first argument,
 * if any, is read with GetStringParam and set as its type info string.
 */
public class JScriptObjectConstructor extends JScriptConstructor
{
	public JSbxValue CallFunction(JScriptCallParam rParam)
	                 throws JSbxExceptionBase
	{
		JSbxObject    pThisObj = rParam.GetThisObj();
		JSbxVector    pVector = rParam.GetParamVector();
		int           sCount = pVector.GetSize();

		if ( sCount > 0 )
		{
			pThisObj.SetTypeInfoString( JScriptWindowObject.GetStringParam( pVector, 0 ) );
		}

		return new JSbxValue( pThisObj );
	}
}
