/*
 * PCode instruction for delete. It pops a property from the expression stack and removes it from
 * its parent object; nothing is pushed back. When the pop yields null or the property has no
 * parent, nothing is removed.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_Delete extends JScriptPCode {

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );
        JSbxProperty pProp = pStack.PopProperty( );
        if( pProp != null )
        {
            JSbxObject pParentObj = pProp.GetThisParentObj( );
            if ( pParentObj != null )
                pParentObj.RemoveProperty( pProp );
        }

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "Delete" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
