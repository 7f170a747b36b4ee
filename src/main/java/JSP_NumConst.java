import java.io.PrintStream;

public class JSP_NumConst
extends JScriptPCode
{
/***********************************************************************/
	public JSP_NumConst(double aNum)	{
	    dConstNum   = aNum;
	    // but we could make a JSbxValue and store it in the constructor
	    // as we don't have to create a object at runtime this way
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        // A new JSbxValue is made on every run, so two executions push two separate values that
        // both hold dConstNum.
        aParam.GetStack().PushValue(new JSbxValue(dConstNum));
		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("NumConst " + String.valueOf(dConstNum));
	}
/***********************************************************************/
	
	private double dConstNum;

};
