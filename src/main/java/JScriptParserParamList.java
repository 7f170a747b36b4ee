/**
 * Klasse fuer die Verwaltung der unterschiedlichen Parameter-Listen
 */
public class JScriptParserParamList extends JSbxBase
{

/**
 * Appends to the end, so the order in which expressions are added becomes the parameter index used
 * by GetExpression.
 */
public void AddExpression( JScriptParserExpression pExpr )
   throws JSbxException
{
	aExpressionVector.Add( pExpr );
}


public JScriptParserExpression GetExpression( int nIndex )
{
	// An index at or past the end returns null; a negative index is not checked here and goes
	// straight to JSbxVector.Get.
	if ( nIndex >= aExpressionVector.GetSize() )
		return null;
		
	return (JScriptParserExpression) aExpressionVector.Get( nIndex );
}


public int GetNumberOfParams()
{
	return aExpressionVector.GetSize();
}


/**
 * Public and filled only through AddExpression here; GetNumberOfParams reports its size.
 */
public JSbxVector aExpressionVector;

public JScriptParserParamList()
{
    aExpressionVector = new JSbxVector( 5 );
}


//
// Generate Code
//

public void GenerateCode( JScriptCodeGenParam rParam )
	                       throws  JScriptParserException
{
}


}
