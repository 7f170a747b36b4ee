/*
 * Stores into a named member of an object: pops the object, fetches the member with Get(name,
 * true) and puts into it the value now on top of the stack. The value must therefore have been
 * pushed before the object, and it remains on the stack as the result.
 */
import java.io.PrintStream;

public class JSP_StoreInElem
extends JScriptPCode_StringParam
{
/***********************************************************************/
	public JSP_StoreInElem(String aIdent) {
	    super(aIdent);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    JSbxValue aVal = aParam.GetStack().PopValue();
	    // Only object values qualify; strings and numbers are not wrapped as in JSP_Elem, so
	    // storing into their members raises "no Object on stack".
	    if (aVal != null && aVal.GetType() == JSbxValue.JSBX_TYPE_OBJECT )
	    {
	        JSbxObject  aObject  = (JSbxObject)aVal.GetObject();
            
            if (aObject == null)
                throw new JScriptException(1,
                                           "null Object on stack");
            
        	// Get is called with true here, unlike the false in JSP_StoreIn, and a null result
        	// still raises an exception that names the member.
        	JSbxProperty	aProp = aObject.Get(aStringParam, true );
	        if (aProp == null)
        		throw new JScriptException(1,
        		                      "Element: \"" + aStringParam + "\" not found on stack");
            aProp.Put(aParam.GetStack().PeekValue());

		    return PCODE_STANDARD_RESULT; // continue
	    }
	    else
		    throw new JScriptException(1, "no Object on stack");
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("StoreInElem ");
	    super.Dump(aStrm);
	}
/***********************************************************************/


};
