import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_AssignmentOperation extends JScriptPCode {

    public JSP_AssignmentOperation ( short nID )
    {
        nOperatorID = nID;
    }

    /**
     * The target property is only peeked, so it stays on the stack as the result. Its current
     * value is read, combined with the right operand and written back.
     */
    public int Execute ( JScriptRuntimeParam aParam ) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );
        JSbxValue pRight = pStack.PopValue( );
        JSbxProperty pProp = pStack.PeekProperty( );
        JSbxValue	pValue = new JSbxValue( );

        pProp.Get( pValue );

        // If DoOperation or the mapping throws, Put is never reached and the property keeps its
        // old value.
        pProp.Put( JSP_ArithmeticOperation.DoOperation( GetArithmeticOperation( ), pValue, pRight ) );
        return PCODE_STANDARD_RESULT;
    }

    // maps a compound assignment operator to its arithmetic operator
    private short GetArithmeticOperation ( ) throws JSbxException
    {
        // Every returned ID is one that DoOperation handles. A new compound operator needs a case
        // here and in DoOperation.
        switch( nOperatorID )
        {
            case 93:
                return 91;
            case 97:
                return 95;
            case 90:
                return 89;
            case 99:
                return 98;
            case 83:
                return 82;
            case 86:
                return 84;
            case 115:
                return 114;
            case 117:
                return 116;
            case 103:
                return 102;
            case 109:
                return 108;
            case 111:
                return 110;
            default:
                throw new JSbxException( 42101,
                                         "unknown arithmetic operator" );
        }
    }

    public void Dump ( PrintStream output )
    {
        output.println( "AssignOp ID="+nOperatorID+" '"+JScriptTokenizer.GetTokenFromID( nOperatorID ).GetString( )+"'" );
    }

    private short nOperatorID;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
