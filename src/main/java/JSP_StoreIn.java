/*
 * Assigns the value on top of the expression stack to a named variable. The variable is looked up
 * through the current call level, and if the lookup fails it is created as a global. The value is
 * peeked, not popped, so it stays on the stack as the expression's result.
 */
import java.io.PrintStream;

public class JSP_StoreIn
extends JScriptPCode_StringParam
{
/***********************************************************************/
	public JSP_StoreIn(String aIdent) {
	    super(aIdent);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        // The lookup passes false as its second argument, and a null result leads to
        // CreateGlobalVar instead of an exception.
        JSbxProperty	aProp = aParam.GetCallLevelInst().Get(aStringParam, false );
		
		if ( aProp == null )
		    aProp = aParam.CreateGlobalVar(aStringParam);

        aProp.Put(aParam.GetStack().PeekValue());
		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("StoreIn ");
	    super.Dump(aStrm);
	}
/***********************************************************************/


};
