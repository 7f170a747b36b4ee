/*
 * Prints the top of the expression stack to the stream given at construction and then pops it. If
 * the top is a property, its name is printed first as "Property name = ".
 */
import java.io.PrintStream;

public class JSP_Print
extends JScriptPCode
{
/***********************************************************************/
	public JSP_Print(PrintStream aStrm)	{
	    aOutStream = aStrm;
	}	
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
            // The peek happens before the pop so the property's name can still be read while it is
            // on the stack.
            JSbxProperty	aProp = aParam.GetStack().PeekProperty();
            // A null stream suppresses output, but the value is still popped, so the stack changes
            // the same way either way.
            if( aProp != null && aOutStream != null)
            {
                aOutStream.print("Property " + aProp.GetName() + " = ");
            }
            JSbxValue aVal = aParam.GetStack().PopValue();
            if( aOutStream != null )
                aOutStream.println( aVal.GetString() );
            return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("Print");
	}
/***********************************************************************/
	
	private PrintStream aOutStream;

}
