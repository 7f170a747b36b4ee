/*
 * Implements member access: pops a value off the expression stack and pushes the property named by
 * aStringParam in its place. Object values are searched directly. String and double values are
 * first wrapped in a new String or Number class object so the lookup runs on that wrapper. When no
 * member is found, a new detached JSbxValueProperty is pushed instead, so a following store step
 * still has an lvalue to write into.
 */
import java.io.PrintStream;

public class JSP_Elem extends JScriptPCode_StringParam
{
/***********************************************************************/
	public JSP_Elem(String aStr)	{
	    super(aStr);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JSbxValue aVal;
	    // The null check comes before any type test, so GetType is never called on a null pop.
	    aVal  = aParam.GetStack().PopValue();
	    
		if (aVal == null)
	        throw new JScriptException(1, "no Object on stack");
		        
        JSbxProperty aProp = null;
        
        if( aVal.GetType() == JSbxValue.JSBX_TYPE_OBJECT )
        {
            JSbxObject  aObject  = (JSbxObject)aVal.GetObject();
            
            if (aObject == null)
                throw new JScriptException(2, "bad Object on stack, no " + aStringParam);
            
            // Get yields null when the object has no such member; that case is handled after the
            // branch, shared with the primitive paths.
            aProp = aObject.Get(aStringParam);
        }
        else
        {
            // convert primitive datatypes into objects
            short nType = aVal.GetType();
            // Types other than object, string and double, for example bool or empty, match no
            // branch here and leave aProp null, so they get a new empty property below.
            if( nType == JSbxValue.JSBX_TYPE_STRING )
            {
                // A new String class object is created on each execution and given the popped
                // string before the lookup.
                JScriptStringObject aStringObj = (JScriptStringObject)
                        JScriptManager.CreateClassObject("String");
                aStringObj.SetString(aVal.GetString());
                aProp = aStringObj.Get(aStringParam);    
            }
            else if( nType == JSbxValue.JSBX_TYPE_DOUBLE )
            {
                JScriptNumberObject aNumObj = (JScriptNumberObject)
                        JScriptManager.CreateClassObject("Number");
                aNumObj.SetValue(aVal.GetDouble());
                aProp = aNumObj.Get(aStringParam); 
            }
        }
                                
        // also works for "".xxx
        if (aProp == null)  // create new entry for assignements
            aProp = new JSbxValueProperty(aStringParam, null);
            
        // The property itself is pushed, not its content, so the next pcode can either read it or
        // store into it.
        aParam.GetStack().PushProperty( aProp );
		return PCODE_STANDARD_RESULT; // continue
	}
/***********************************************************************/
	public int Execute_old(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
	    JSbxValue aVal  = aParam.GetStack().PopValue();
	    // Unlike Execute, this variant accepts only object values; strings and numbers raise the
	    // same exception as a null pop.
	    if ( aVal == null || aVal.GetType() != JSbxValue.JSBX_TYPE_OBJECT)
	        throw new JScriptException(1, "no Object on stack");
	    else
	    {
	        JSbxProperty aProp = ((JSbxObject)aVal.GetObject()).Get(aStringParam);
	        if (aProp == null)  // create new entry for assignements
	            aProp = new JSbxValueProperty(aStringParam, null);
	            
            aParam.GetStack().PushProperty( aProp );
	        return PCODE_STANDARD_RESULT; // continue
	    }
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("Elem ");
	    super.Dump(aStrm);
	}
/***********************************************************************/

}
