/*
 * Pushes a local variable onto the expression stack as a property. The variable is chosen by a
 * numeric ID within the current local variable object, so the next step can read or assign it.
 */
import java.io.PrintStream;

public class JSP_Local
extends JScriptPCode
{
// An den LocalVariableObject-> 
// liefert JSbxProperty
// schiebt PropertyPointer auf Stack
// return -1


/***********************************************************************/
	public JSP_Local(int nID)	{
	    nVarID = nID;
	}	
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
            JSbxObject aLocalVarObject = aParam.GetLocalVarObject();
            // Whatever Get returns for this ID, including null, is pushed as is.
            JSbxProperty	aProp = aLocalVarObject.Get(nVarID);

            aParam.GetStack().PushProperty( aProp );
            return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Local " + String.valueOf(nVarID) );
	}
/***********************************************************************/
	
	private int nVarID;

}
