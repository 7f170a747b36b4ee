/*
 * Construction fixes both the jump target and whether a true or a false top value triggers the
 * jump. Because the value is only peeked, it stays available to whatever runs at the target or
 * next in line.
 */
import java.io.PrintStream;

// Jumps if the value on top of the stack matches bJumpIfTrue; the value stays on the stack
public class JSP_ShortCutJmp
extends JScriptPCode_Jump
{
/***********************************************************************/
	public JSP_ShortCutJmp(boolean bJmpIfTrue, int nJmpTo )	{
	    super(nJmpTo);
	    bJumpIfTrue = bJmpIfTrue;
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    JSbxValue      aVal     = aParam.GetStack().PeekValue();
	    // Example: with bJumpIfTrue true, a top value whose GetBool is true jumps and a false one
	    // continues; with bJumpIfTrue false it is the reverse.
	    boolean bJump = (aVal.GetBool() == bJumpIfTrue);

		if (bJump)
	        return nJmpTarget;

		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("ShortCutJmp if " + bJumpIfTrue );
	    super.Dump(aStrm);
	}
/*********************************************************************/	
	
	private boolean bJumpIfTrue;
}
