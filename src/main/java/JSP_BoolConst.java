/*
 * PCode instruction that pushes its fixed boolean literal onto the expression stack, wrapped in a
 * new JSbxValue on each execution.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_BoolConst extends JScriptPCode {

    public JSP_BoolConst( boolean bData )
    {
        bConstBool = bData;
    }

    public int Execute ( JScriptRuntimeParam aParam ) throws JSbxExceptionBase
    {
        /* TODO: cache the boolean value */
        JSbxValue pValue = new JSbxValue( bConstBool );

        JScriptExpressionStack pStack = aParam.GetStack( );
        pStack.PushValue( pValue );
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "BoolConst "+String.valueOf( bConstBool ) );
    }

    /**
     * Set once in the constructor and only read afterwards.
     */
    private boolean bConstBool;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
