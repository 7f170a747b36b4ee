/*
 * Conditional jump that consumes the top of the expression stack: when its boolean conversion is
 * false, Execute returns the jump target; otherwise it returns PCODE_STANDARD_RESULT.
 */
import java.io.PrintStream;

public class JSP_JmpIfFalse
extends JScriptPCode_Jump
{
/***********************************************************************/
	public JSP_JmpIfFalse(int nJmpTo)	{
	    super(nJmpTo);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    JScriptExpressionStack  aStack    = aParam.GetStack();
	    JSbxValue theValue  = aStack.PopValue();
	    
	    // The value is popped whether or not the jump is taken, so the condition never stays on
	    // the stack.
	    bJmp = !theValue.GetBool();
	    
	    if (bJmp)
	        return nJmpTarget;

	    return PCODE_STANDARD_RESULT;
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("JmpIfFalse");
	    super.Dump(aStrm);
	}
/***********************************************************************/
    private boolean bJmp;

}
