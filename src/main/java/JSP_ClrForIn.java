/*
 * PCode instruction that asks the current call level to clear its for-in state; it touches neither
 * the expression stack nor any value.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_ClrForIn extends JScriptPCode {

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        aParam.GetCallLevelInst( ).ClrForIn( );
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "ClrForIn" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
