/*
 * Removes the innermost search object from the current call level, undoing one JSP_PushWith.
 */
import java.io.PrintStream;

public class JSP_PopWith 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    aParam.GetCallLevelInst().PopSearchObject();
		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("PopWith ");
	}
/***********************************************************************/
};
