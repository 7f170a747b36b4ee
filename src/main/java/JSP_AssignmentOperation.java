/*
 * PCode instruction for compound assignments such as +=. Execute pops the right-hand value and
 * peeks the target property, leaving it on the stack. It reads the property's current value and
 * writes back the result of JSP_ArithmeticOperation.DoOperation with the matching plain operator.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_AssignmentOperation extends JScriptPCode {

    public JSP_AssignmentOperation ( short nID )
    {
        nOperatorID = nID;
    }

    public int Execute ( JScriptRuntimeParam aParam ) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );
        JSbxValue pRight = pStack.PopValue( );
        // Peek, not pop: the property stays on the stack after the assignment.
        JSbxProperty pProp = pStack.PeekProperty( );
        JSbxValue	pValue = new JSbxValue( );

        pProp.Get( pValue );

        // Example: with x holding 5, x -= 2 runs DoOperation(JST_MINUS, 5, 2) and stores 3.0 into
        // x.
        pProp.Put( JSP_ArithmeticOperation.DoOperation( GetArithmeticOperation( ), pValue, pRight ) );
        return PCODE_STANDARD_RESULT;
    }

    // maps a compound assignment operator to its arithmetic operator
    private short GetArithmeticOperation ( ) throws JSbxException
    {
        // Covers the eleven compound operators; any other ID throws 42101, a code distinct from
        // the 42001 of JSP_ArithmeticOperation.
        switch( nOperatorID )
        {
            case JScriptTokenizer.JST_ASS_PLUS:
                return JScriptTokenizer.JST_PLUS;
            case JScriptTokenizer.JST_ASS_MINUS:
                return JScriptTokenizer.JST_MINUS;
            case JScriptTokenizer.JST_ASS_MUL:
                return JScriptTokenizer.JST_MUL;
            case JScriptTokenizer.JST_ASS_DIV:
                return JScriptTokenizer.JST_DIV;
            case JScriptTokenizer.JST_ASS_MOD:
                return JScriptTokenizer.JST_MOD;
            case JScriptTokenizer.JST_ASS_AND:
                return JScriptTokenizer.JST_BIT_AND;
            case JScriptTokenizer.JST_ASS_XOR:
                return JScriptTokenizer.JST_BIT_XOR;
            case JScriptTokenizer.JST_ASS_OR:
                return JScriptTokenizer.JST_BIT_OR;
            case JScriptTokenizer.JST_ASS_LSHIFT:
                return JScriptTokenizer.JST_LSHIFT;
            case JScriptTokenizer.JST_ASS_RSHIFT:
                return JScriptTokenizer.JST_RSHIFT;
            case JScriptTokenizer.JST_ASS_RSHIFT_Z:
                return JScriptTokenizer.JST_RSHIFT_Z;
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
