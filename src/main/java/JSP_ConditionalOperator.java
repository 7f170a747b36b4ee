/*
 * PCode instruction for the ?: operator. It pops the condition, then the value for true, then the
 * value for false, and pushes back one of them, chosen by the condition's boolean conversion. Both
 * branch values must already lie on the stack, with the false one beneath the true one.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_ConditionalOperator extends JScriptPCode {

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );
        JSbxValue pCmpValue = pStack.PopValue( );
        Object pTrueValue = pStack.Pop( );
        Object pFalseValue	= pStack.Pop( );

        if ( pCmpValue.GetBool( ) )
            pStack.Push( pTrueValue );
        else
            pStack.Push( pFalseValue );

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "ConditionalOperator" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
