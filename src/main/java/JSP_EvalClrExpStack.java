/*
 * Ends an expression statement: pops the top of the expression stack and hands it to the runtime
 * instance as the last expression value, leaving the stack one entry shorter.
 */
import java.io.PrintStream;

public class JSP_EvalClrExpStack 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JScriptExpressionStack  aStack    = aParam.GetStack();
        aParam.GetRuntimeInst().SetLastExpression(aStack.PopValue());
        
        return PCODE_STANDARD_RESULT; // continue
    }
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("EvalClrExpStack");
	}
/***********************************************************************/
};
