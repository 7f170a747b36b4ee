/*
 * Pops the top of the expression stack into the runtime parameter's return value and returns
 * PCODE_TERMINATED so execution stops.
 */
import java.io.PrintStream;

public class JSP_Return 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
		aParam.SetReturnValue(aParam.GetStack().PopValue());
		return PCODE_TERMINATED; // stop execution
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Return");
	}
/***********************************************************************/
};
