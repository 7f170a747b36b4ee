/*
 * PCode instruction that stores its source string as the runtime instance's current debug source;
 * the expression stack is left unchanged.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_DebugSourceItem extends JScriptPCode_StringParam {

    public JSP_DebugSourceItem ( String aSource )
    {
        super( aSource );
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JScriptRuntimeInstance pRTInst = aParam.GetRuntimeInst( );

        pRTInst.SetActDebugSource( GetSourceString( ) );

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        super.Dump( output );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
