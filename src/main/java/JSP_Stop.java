/*
 * Ends execution at once by returning PCODE_TERMINATED, without touching the stack or setting a
 * return value, unlike JSP_Return.
 */
import java.io.PrintStream;

public class JSP_Stop 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
		return PCODE_TERMINATED; // STOP
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Stop");
	}
/***********************************************************************/
};
