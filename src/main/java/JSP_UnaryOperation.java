import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_UnaryOperation extends JScriptPCode {

    public JSP_UnaryOperation ( short nID )
    {
        nOperatorID = nID;
    }

    /**
     * ++ and -- come in the pre or post pass after their own copy of the operand: they pop the
     * property, write the changed value back and push nothing. The other operators replace the
     * operand on top by their result.
     */
    public int Execute ( JScriptRuntimeParam aParam ) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );

        if ( nOperatorID == JScriptTokenizer.JST_INC || nOperatorID == JScriptTokenizer.JST_DEC )
        {
            JSbxProperty pProp = pStack.PopProperty( );
            if ( pProp == null )
                throw new JScriptException( 1, "LValue required for ++ or --" );

            JSbxValue pValue = new JSbxValue( );
            pProp.Get( pValue );
            pProp.Put( new JSbxValue( pValue.GetDouble( ) + ( nOperatorID == JScriptTokenizer.JST_INC ? 1 : -1 ) ) );
            return PCODE_STANDARD_RESULT;
        }

        // typeof asks the property itself, so a function gives "function"
        if ( nOperatorID == JScriptTokenizer.JST_TYPEOF )
        {
            Object pTop = pStack.Pop( );
            if ( pTop instanceof JSbxProperty )
                pStack.PushValue( new JSbxValue( ((JSbxProperty)pTop).GetJScript_typeofString( ) ) );
            else
                pStack.PushValue( new JSbxValue( ((JSbxValue)pTop).GetJScript_typeofString( ) ) );
            return PCODE_STANDARD_RESULT;
        }

        JSbxValue pValue = pStack.PopValue( );
        switch( nOperatorID )
        {
            case JScriptTokenizer.JST_LOG_NOT:
                pStack.PushValue( new JSbxValue( !pValue.GetBool( ) ) );
                break;
            // like the bit operators of JSP_ArithmeticOperation the operand is truncated to int
            case JScriptTokenizer.JST_BIT_NOT:
                pStack.PushValue( new JSbxValue( (double)( ~(int)( pValue.GetDouble( ) ) ) ) );
                break;
            // unary + converts to a number, also for strings
            case JScriptTokenizer.JST_PLUS:
                pStack.PushValue( new JSbxValue( pValue.GetDouble( ) ) );
                break;
            case JScriptTokenizer.JST_MINUS:
                pStack.PushValue( new JSbxValue( -pValue.GetDouble( ) ) );
                break;
            default:
                throw new JSbxException( 42003,
                                         "unknown unary operator" );
        }
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "UnaryOp ID="+nOperatorID+" '"+JScriptTokenizer.GetTokenFromID( nOperatorID ).GetString( )+"'" );
    }

    private short nOperatorID;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
