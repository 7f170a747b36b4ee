/*
 * Stores into obj[index]: pops the index and normalises it with JSP_Index.CheckIndexType, then
 * pops the array object. It then looks up the element by integer position or by name with the true
 * flag and puts into it the value left on top of the stack. From bottom to top the stack must hold
 * value, array and index, and the value remains as the result.
 */
import java.io.PrintStream;

public class JSP_StoreInIndex
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JScriptExpressionStack  aStack = aParam.GetStack();
         
        //test and convert index data
        JSbxValue aVal  = aStack.PopValue();
        
        // Fractional numbers become string keys here as in JSP_Index; for example, 1.5 is looked
        // up under the name "1.5".
        JSP_Index.CheckIndexType( aVal );
        short 	aIndexType = aVal.GetType();
        
        // und Array pruefen und JSbxProperty suchen und liefern als Ergebnis
        JSbxValue aArrayVal  = aStack.PopValue();
	    if (aArrayVal == null || aArrayVal.GetType() != JSbxValue.JSBX_TYPE_OBJECT)
	        throw new JScriptException(1, "bad Array on stack");
	    else
	    {
	        JSbxProperty aProp = null;
	        if( aIndexType == JSbxValue.JSBX_TYPE_DOUBLE )
	        {
        	    int nIndex = (int) aVal.GetDouble();
                aProp = ((JSbxObject)aArrayVal.GetObject()).Get(nIndex, true);
                
                // A null result from the lookup raises an exception that shows the numeric index.
                if( aProp == null)
            	    throw new JScriptException(1,
                        		                      "Index-Element: \"" + aVal.GetDouble() + "\" not found on stack");
            	aProp.Put(aParam.GetStack().PeekValue());
                return PCODE_STANDARD_RESULT; // continue
	        }
	        else if( aIndexType == JSbxValue.JSBX_TYPE_STRING )
	        {
                aProp = ((JSbxObject)aArrayVal.GetObject()).Get(aVal.GetString(), true);
            	if (aProp == null)
            		throw new JScriptException(1,
                        		                      "Index-Element: \"" + aVal.GetString() + "\" not found on stack");
            	aProp.Put(aParam.GetStack().PeekValue());
                return PCODE_STANDARD_RESULT; // continue
	        }
	        else
	            throw new JScriptException(1,
	                        "debug point in JSP_StoreInIndex");

	    }
    }
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("StoreInIndex");
	}
/***********************************************************************/
};
