/*
 * Starts a with block: pops a value and, if it wraps an object, pushes that object onto the
 * current call level's search objects. JSP_PopWith undoes this.
 */
import java.io.PrintStream;

public class JSP_PushWith 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    JSbxValue  aVal  = aParam.GetStack().PopValue();
        if (aVal != null && aVal.GetType() == JSbxValue.JSBX_TYPE_OBJECT)
        {
			aParam.GetCallLevelInst().PushSearchObject( (JSbxObject) aVal.GetObject() );
            return PCODE_STANDARD_RESULT; // continue
        }
        // Reached for a null pop or any non-object type; the message shows the value and its type,
        // or "nix" when the pop gave null.
        throw new JScriptException(1,
            "no Object on stack " + aVal + " " + ( aVal != null ? " type=" + aVal.GetType() : "nix"));
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("PushWith ");
	}
/***********************************************************************/
};
