/*
 * Conditional jump that consumes the top of the expression stack: when its boolean conversion is
 * true, Execute returns the jump target; otherwise it returns PCODE_STANDARD_RESULT.
 */
import java.io.PrintStream;

public class JSP_JmpIfTrue
extends JScriptPCode_Jump
{
/***********************************************************************/
	public JSP_JmpIfTrue(int nJmpTo)	{
	    super(nJmpTo);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{

	    JScriptExpressionStack  aStack  = aParam.GetStack();
	    JSbxValue       theValue        = aStack.PopValue();
        
        // Mirrors JSP_JmpIfFalse without the negation; in both cases the popped value is gone
        // afterwards.
        bJmp = theValue.GetBool();
        
	    if (bJmp)
	        return nJmpTarget;
	    
	    return PCODE_STANDARD_RESULT;
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("JmpIfTrue");
	    super.Dump(aStrm);
	}
/***********************************************************************/
    private boolean bJmp;
}
