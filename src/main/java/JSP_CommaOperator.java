/*
 * PCode instruction for the comma operator. Of the two topmost stack entries it keeps the upper
 * one (the right operand) and drops the lower one, so "a, b" leaves only b.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_CommaOperator extends JScriptPCode {

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        // keep the top value, drop the one beneath it
        JSbxStack	pStack = aParam.GetStack( );
        Object			pValue = pStack.Pop( );
        pStack.Pop( );
        pStack.Push( pValue );
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "CommaOperator" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
