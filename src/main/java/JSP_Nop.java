/*
 * Execute changes no state and returns PCODE_STANDARD_RESULT, so execution simply continues with
 * the next instruction.
 */
import java.io.PrintStream;

public class JSP_Nop 
extends JScriptPCode
{
    // leave the stack untouched
    
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        return PCODE_STANDARD_RESULT; 	    
	}

/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Nop");
	}
/***********************************************************************/
};
