/*
 * PCode instruction that declares a local variable in the call's local-variable object. When the
 * name is absent it creates a JSbxValueProperty bound to the current method and stores it by name.
 * When a valid ID was assigned, the same property is also stored under that index.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

class JSP_CreateLocal extends JScriptPCode_StringParam {

    public JSP_CreateLocal ( String aStr, int nID )
    {
        super( aStr );
        nVarID = nID;
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JSbxObject pLocalVarObj = aParam.GetLocalVarObject( );
        if( pLocalVarObj.Get( aStringParam ) == null )
        {
            JSbxValueProperty aProp = new JSbxValueProperty(aStringParam , aParam.GetCallLevelInst( ).GetMethod( ) );

            try
            {
                pLocalVarObj.Put( aProp );
            }
            catch ( JSbxException runTimeExp )
            {
            }

            if ( nVarID != INVALID_VAR_ID )
                pLocalVarObj.Put( nVarID, aProp );
        }

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.print( "CreateLocal ID = "+nVarID+", Name = " );
        super.Dump( output );
    }
    private int nVarID;
    public static final int INVALID_VAR_ID = -1;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
