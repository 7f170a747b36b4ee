/*
 * PCode instruction that removes the top entry of the expression stack, value or property alike,
 * and pushes nothing back.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_ClrExpStack extends JScriptPCode {

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );
        pStack.Pop( );
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "ClrExpStack" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
