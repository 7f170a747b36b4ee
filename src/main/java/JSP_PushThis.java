/*
 * Pushes the current call level's this object onto the expression stack, wrapped in a new
 * JSbxValue, as a value rather than a property.
 */
import java.io.PrintStream;

public class JSP_PushThis 
extends JScriptPCode
{

/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    aParam.GetStack().PushValue(new JSbxValue(aParam.GetCallLevelInst().GetThisObj()));
	    return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("PushThis ");
	}
/***********************************************************************/
};
