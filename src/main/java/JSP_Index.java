/*
 * Implements bracket access obj[index]: the index is popped first and normalised by
 * CheckIndexType, then the array object below it is popped. A numeric index looks up an element by
 * integer position and pushes it, or an empty value when there is none. A string index looks up a
 * member by name and pushes a new detached property when none exists. CheckIndexType is also used
 * by JSP_StoreInIndex.
 */
import java.io.PrintStream;

public class JSP_Index extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JScriptExpressionStack  aStack = aParam.GetStack();
         
        //test and convert index data
        JSbxValue aVal  = aStack.PopValue();
        
        CheckIndexType( aVal );
        // The type is read only after CheckIndexType, because a fractional number has been turned
        // into a string by then.
        short 	aIndexType = aVal.GetType();
        
        // und Array pruefen und JSbxProperty suchen und liefern als Ergebnis
        JSbxValue aArrayVal  = aStack.PopValue();
	    // Pop order means the array was pushed before the index.
	    if (aArrayVal == null || aArrayVal.GetType() != JSbxValue.JSBX_TYPE_OBJECT)
	        throw new JScriptException(1, "badArray on stack");
	    else
	    {
	        JSbxProperty aProp = null;
	        if( aIndexType == JSbxValue.JSBX_TYPE_DOUBLE )
	        {
                int nIndex = (int) aVal.GetDouble();
                aProp = ((JSbxObject)aArrayVal.GetObject()).Get(nIndex);
                
                if( aProp == null)
                {
                    // A missing numeric element yields a plain value holding a null object rather
                    // than a property.
                    aStack.PushValue(new JSbxValue((JSbxBase)null));
                }
                else
                {
                    aStack.PushProperty(aProp);
                }
                    
		        return PCODE_STANDARD_RESULT;
	        }
	        else if( aIndexType == JSbxValue.JSBX_TYPE_STRING )
	        {
                aProp = ((JSbxObject)aArrayVal.GetObject()).Get(aVal.GetString());
                // create propery if not found
                if( aProp == null)
                    aProp = new JSbxValueProperty(aVal.GetString(), null);
                        
                aStack.PushProperty( aProp );
		        return PCODE_STANDARD_RESULT;
	        }
	        else
	            throw new JScriptException(1, "debug point in JSP_Index");

	    }
    }
	
/***********************************************************************/
	static void CheckIndexType(JSbxValue aVal)
 	    throws JSbxExceptionBase
    {
        
        // A null value keeps the EMPTY type and so ends in the exception branch below.
        short nType = JSbxValue.JSBX_TYPE_EMPTY;
        double dVal;
        int nIntVal;
        
        if( aVal != null )
            nType   = aVal.GetType();
        
        
        if( nType == JSbxValue.JSBX_TYPE_STRING || nType == JSbxValue.JSBX_TYPE_DOUBLE )
        {
            if( nType == JSbxValue.JSBX_TYPE_DOUBLE )
            {
                dVal    = aVal.GetDouble();
                nIntVal = (int)dVal;
                
                // Example: for 3.0 the cast gives 3, which equals 3.0, so the value is rebuilt
                // from the int 3. For 2.5 the cast gives 2, which differs, so the value is rebuilt
                // from the string "2.5" and looked up by name.
                if( nIntVal != dVal )
                {
                    // zu Int geht nicht, also noch nen String
                    aVal.Put(new JSbxValue(String.valueOf(dVal)));
                }
                else
                {
                    aVal.Put(new JSbxValue((int)dVal));
                }
            }
            else if( nType == JSbxValue.JSBX_TYPE_STRING )
            {
                // A string is rebuilt as a new JSbxValue with the same text, so it keeps the
                // string type.
                aVal.Put(new JSbxValue(aVal.GetString()));
            }
            
        }
        else
            throw new JScriptException(1, "bad Index on stack");
            
	    
	    return;
    }
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Index");
	}
/***********************************************************************/
}
