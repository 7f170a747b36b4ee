/*
 * Pushes the string given at construction, held in aStringParam from JScriptPCode_StringParam,
 * onto the expression stack as a new JSbxValue on each execution. Dump prints the label and leaves
 * the rest to the superclass.
 */
import java.io.PrintStream;

public class JSP_StringConst
extends JScriptPCode_StringParam
{
/***********************************************************************/
	public JSP_StringConst(String aStr)	{
	    super(aStr);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        aParam.GetStack().PushValue(new JSbxValue(aStringParam));
		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("StringConst ");
	    super.Dump(aStrm);
	}
/***********************************************************************/

};
