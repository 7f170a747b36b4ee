/*
 * Turns the top of the expression stack from a property into a plain value: it pops the property,
 * reads its current content into a new JSbxValue and pushes that. A top entry that is not a
 * property stays where it is.
 */
import java.io.PrintStream;

public class JSP_MakeTopAsValueExpStack 
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JScriptExpressionStack  aStack    = aParam.GetStack();
        
        // only a property on top gets converted
        Object aObject = aStack.Peek();
        // instanceof is false for null, so a null top entry is also left alone.
        if( aObject instanceof JSbxProperty )
        {
            // pop the property
            aStack.Pop();
            JSbxProperty theProperty = (JSbxProperty)aObject;
            // convert to the value
            
            JSbxValue theValue = new JSbxValue();
            theProperty.Get(theValue);
            // push the value
            aStack.PushValue(theValue);
        }
        
        return PCODE_STANDARD_RESULT; // continue
    }
	



/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("MakeTopAsValueExpStack");
	}
/***********************************************************************/
};
