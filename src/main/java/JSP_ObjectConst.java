/*
 * Pushes an object fixed at construction onto the expression stack. Each execution wraps it in a
 * new JSbxValue, while the object reference handed over is always the one stored by the
 * constructor.
 */
import java.io.PrintStream;

public class JSP_ObjectConst
extends JScriptPCode
{
/***********************************************************************/
	public  JSP_ObjectConst( JSbxBase aObj)
	{
	    aConstObj = aObj;
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    // wrap the object in a value
	    
        aParam.GetStack().PushValue(new JSbxValue(aConstObj));
        return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    // A null object is accepted by the constructor and is printed as "null".
	    aStrm.println("ObjectConst " + ( aConstObj != null ? 
	                    aConstObj.toString() : "null" ) );
	}
/***********************************************************************/
	private JSbxBase aConstObj;
}
