/*
 * Unconditional jump: Execute returns the target stored by JScriptPCode_Jump instead of
 * PCODE_STANDARD_RESULT, and it reads and changes no stack entry.
 */
import java.io.PrintStream;

public class JSP_Jmp
extends JScriptPCode_Jump
{
/***********************************************************************/
	public JSP_Jmp(int nJmpTo)	{
	    super(nJmpTo);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    return nJmpTarget; // jump to target
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("Jmp");
	    super.Dump(aStrm);
	}
/***********************************************************************/

}
