/*
 * PCode instruction for a binary arithmetic, bitwise or shift operator. Execute pops the right
 * operand and then the left one from the expression stack and pushes the result of DoOperation.
 * JSP_AssignmentOperation reuses DoOperation for compound assignments.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_ArithmeticOperation extends JScriptPCode {

    public JSP_ArithmeticOperation ( short nID )
    {
        nOperatorID = nID;
    }

    public int Execute ( JScriptRuntimeParam aParam ) throws JSbxExceptionBase
    {
        JScriptExpressionStack pStack = aParam.GetStack( );

        // The right operand was pushed last, so it is popped first.
        JSbxValue pRight = pStack.PopValue( );
        JSbxValue pLeft = pStack.PopValue( );

        pStack.PushValue( DoOperation( nOperatorID, pLeft, pRight ) );

        return PCODE_STANDARD_RESULT;
    }

    /**
     * A string result happens only for + with a string operand. Other operators with a string
     * operand are computed as doubles through GetDouble. If neither operand is a number, a string
     * or a boolean, error 42007 is thrown before the operator is even checked.
     */
    static public JSbxValue DoOperation ( short nOperatorID, JSbxValue pLeft, JSbxValue pRight ) throws JSbxException
    {
        // an object takes part through its valueOf, unless the other operand is a string
        if ( pLeft.GetType( ) == JSbxValue.JSBX_TYPE_OBJECT && pRight.GetType( ) != JSbxValue.JSBX_TYPE_STRING && pLeft.GetObject( ) instanceof JSbxObject )
            pLeft = ( (JSbxObject) pLeft.GetObject( ) ).JS_valueOf( );
        // Same rule for the right operand, checked against the possibly converted left one.
        if ( pRight.GetType( ) == JSbxValue.JSBX_TYPE_OBJECT && pLeft.GetType( ) != JSbxValue.JSBX_TYPE_STRING && pRight.GetObject( ) instanceof JSbxObject )
            pRight = ( (JSbxObject) pRight.GetObject( ) ).JS_valueOf( );
        // '+' with a string operand concatenates
        if ( nOperatorID == JScriptTokenizer.JST_PLUS &&
            ( pLeft.GetType( ) == JSbxValue.JSBX_TYPE_STRING || pRight.GetType( ) == JSbxValue.JSBX_TYPE_STRING ) )
        {
            // Concatenates the string forms of both operands, whatever the type of the other one.
            return new JSbxValue( new String( pLeft.GetString( ) + pRight.GetString( ) ) );
        }
        // Numeric path if at least one operand is a double, string or bool; the result is always a
        // double value.
        if ( pLeft.GetType( ) == JSbxValue.JSBX_TYPE_DOUBLE || pLeft.GetType( ) == JSbxValue.JSBX_TYPE_STRING ||
             pLeft.GetType( ) == JSbxValue.JSBX_TYPE_BOOL || pRight.GetType( ) == JSbxValue.JSBX_TYPE_DOUBLE ||
             pRight.GetType( ) == JSbxValue.JSBX_TYPE_STRING || pRight.GetType( ) == JSbxValue.JSBX_TYPE_BOOL )
        {
        	double fRet = 0.0;

            switch( nOperatorID )
            {
                case JScriptTokenizer.JST_PLUS:
                    fRet = pLeft.GetDouble( ) + pRight.GetDouble( );
                    break;
                case JScriptTokenizer.JST_MINUS:
                    fRet = pLeft.GetDouble( ) - pRight.GetDouble( );
                    break;
                case JScriptTokenizer.JST_MUL:
                    fRet = pLeft.GetDouble( ) * pRight.GetDouble( );
                    break;
                case JScriptTokenizer.JST_DIV:
                    // Plain double division, so dividing by zero gives Infinity or NaN instead of
                    // an exception.
                    fRet = pLeft.GetDouble( ) / pRight.GetDouble( );
                    break;

                case JScriptTokenizer.JST_BIT_AND:
                    // Bitwise and shift operators first truncate each operand to int, e.g. 5.7 & 3
                    // becomes 5 & 3 = 1, stored as 1.0.
                    fRet = (int)( pLeft.GetDouble( ) ) & (int)( pRight.GetDouble( ) );
                    break;
                case JScriptTokenizer.JST_BIT_OR:
                    fRet = (int)( pLeft.GetDouble( ) ) | (int)( pRight.GetDouble( ) );
                    break;
                case JScriptTokenizer.JST_BIT_XOR:
                    fRet = (int)( pLeft.GetDouble( ) ) ^ (int)( pRight.GetDouble( ) );
                    break;

                case JScriptTokenizer.JST_MOD:
                    // Double remainder takes the sign of the dividend, e.g. 7.5 % 2 = 1.5 and -7 %
                    // 3 = -1.
                    fRet = pLeft.GetDouble( ) % pRight.GetDouble( );
                    break;

                case JScriptTokenizer.JST_RSHIFT:
                    // Java uses only the low five bits of the shift count, so 1 << 33 yields 2.
                    fRet = (int)( pLeft.GetDouble( ) ) >> (int)( pRight.GetDouble( ) );
                    break;
                case JScriptTokenizer.JST_LSHIFT:
                    fRet = (int)( pLeft.GetDouble( ) ) << (int)( pRight.GetDouble( ) );
                    break;
                case JScriptTokenizer.JST_RSHIFT_Z:
                    // Unsigned shift on the int value, e.g. -1 >>> 28 gives 15.
                    fRet = (int)( pLeft.GetDouble( ) ) >>> (int)( pRight.GetDouble( ) );
                    break;

                default:
                    throw new JSbxException( 42001,
                                             "unknown arithmetic operator" );
            }

            return new JSbxValue( fRet );
        }
        else
        {
            throw new JSbxException( 42007,
                                     "bad operands for arithmetic operator (double expected)" );
        }
    }

    public void Dump ( PrintStream output )
    {
        output.println( "ArithmOp ID="+nOperatorID+" '"+JScriptTokenizer.GetTokenFromID( nOperatorID ).GetString( )+"'" );
    }

    private short nOperatorID;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
