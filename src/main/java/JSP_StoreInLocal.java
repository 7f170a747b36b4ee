/*
 * Writes the value on top of the expression stack into a local variable chosen by numeric ID in
 * the current local variable object. The value is peeked, so it stays on the stack as the
 * assignment's result.
 */
import java.io.PrintStream;

public class JSP_StoreInLocal
extends JScriptPCode
{

/***********************************************************************/
	public JSP_StoreInLocal(int nID)	{
	    nVarID = nID;
	}	
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
            JSbxObject aLocalVarObject = aParam.GetLocalVarObject();
            JSbxProperty	aProp = aLocalVarObject.Get(nVarID);
            
            // An ID with no property raises an exception rather than creating the variable, unlike
            // the global fallback in JSP_StoreIn.
            if( aProp == null )
            	throw new JScriptException(1,
        		        "Unknown Identifier (Index)");
            aProp.Put(aParam.GetStack().PeekValue());            

            return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("StoreInLocal " + String.valueOf(nVarID) );
	}
/***********************************************************************/
	
	private int nVarID;
};
