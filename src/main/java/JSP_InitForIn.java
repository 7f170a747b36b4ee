/*
 * Pops the object to enumerate and then the loop variable's property, and hands both to the
 * current call level, which holds the enumeration state that JSP_NextForIn later advances.
 */
import java.io.PrintStream;

//
// 
// Pcode for initialising a for in loop
//
// 
public class JSP_InitForIn
extends JScriptPCode
{
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    // The enumerated object is on top with the loop variable's property below it, so the
	    // property must have been pushed first.
	    JScriptExpressionStack  aStack    = aParam.GetStack();
	    
	    // get the object to enumerate
	    JSbxValue       aValue  = aStack.PopValue();
	    JSbxObject      aObj = null;
	    // A null pop leaves aObj null, and that null is passed on to InitForIn as is.
	    if( aValue != null )
            aObj    = (JSbxObject)aValue.GetObject();
	    
	    // get the Property to store the enumerated properties
	    JSbxProperty aProp = aStack.PopProperty();
	    
	    if( aProp == null )
	        throw new JScriptException(555,
                        "FOR( a IN ...): LValue required for a");
                        
        aParam.GetCallLevelInst().InitForIn(aProp, aObj);
	    return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.println("InitForIn");
	}
/***********************************************************************/

};
