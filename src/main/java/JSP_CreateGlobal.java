/*
 * PCode instruction that declares a global variable named by its string parameter. The variable is
 * created only when the current root object has no property of that name, so a repeated
 * declaration keeps the existing variable.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_CreateGlobal extends JScriptPCode_StringParam {

    public JSP_CreateGlobal ( String aStr, int nID )
    {
        super( aStr );
        this.nVarID = nID;
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        try
        {
            if( aParam.GetCallLevelInst( ).GetActualRootObject( aParam.GetRuntimeInst( ) ).Get( aStringParam ) == null )
                aParam.CreateGlobalVar( aStringParam );
        }
        catch ( JSbxException e )
        {
            // Error 4714 from the lookup or creation is ignored; any other JSbxException
            // propagates.
            if ( e.GetError( ) != 4714 )
                throw( e );
            //eat this exception
        }

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.print( "CreateGlobal ID = "+nVarID+", Name = " );
        super.Dump( output );
    }

    /**
     * Shown only by Dump; Execute looks the variable up by name alone.
     */
    private int nVarID;
    public static final int INVALID_VAR_ID = -1;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
