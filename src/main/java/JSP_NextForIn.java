/*
 * Advances the for-in enumeration held by the current call level and pushes, as a boolean value,
 * whether another property was produced.
 */
import java.io.PrintStream;

public class JSP_NextForIn
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
		boolean	bHasNext = aParam.GetCallLevelInst().NextForIn();

		aParam.GetStack().PushValue(new JSbxValue(bHasNext));

		return PCODE_STANDARD_RESULT; // continue
	}

/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("NextForIn");
	}
/***********************************************************************/

};
