/**
 * Syntax-error exception for the parser. Each error code is JSE_PARSER_OFFSET plus a position, and
 * GetMessageForID turns a code into text by reading aParserErrMsgArray at that position.
 * Constructors that get only a code look up the message; the two-argument form looks it up only
 * when the given message is null, and the form with message and position passes the message on
 * unchanged. A code outside the table gets a generic text instead of an error.
 */
public class JScriptParserException extends JScriptTokenizerException
{
    //
    // Offset fuer alle Fehler der Syntax-Analyse
    //
    public static final int JSE_PARSER_OFFSET = 2000;

    //
    // Error-Codes fuer die Syntax-Analyse
    //
    public static final int JSE_MISSING_SEMICOLON           = JSE_PARSER_OFFSET;
    /**
     * Each code is one higher than the one before it, in the same order as aParserErrMsgArray. A
     * new code must be added at the end here, and its message at the same position in the table.
     */
    public static final int JSE_STATEMENT_EXPECTED          = JSE_PARSER_OFFSET + 0x01;
    public static final int JSE_ELSE_WITHOUT_IF             = JSE_PARSER_OFFSET + 0x02;
    public static final int JSE_CONTINUE_NOT_IN_LOOP        = JSE_PARSER_OFFSET + 0x03;
    public static final int JSE_IDENTIFIER_IS_RESERVED_WORD = JSE_PARSER_OFFSET + 0x04;
    public static final int JSE_BREAK_OUTSIDE_LOOP          = JSE_PARSER_OFFSET + 0x05;
    public static final int JSE_UNEXPECTED_EOS              = JSE_PARSER_OFFSET + 0x06;
    public static final int JSE_EXPRESSION_EXPECTED         = JSE_PARSER_OFFSET + 0x07;
    public static final int JSE_SEMICOLON_EXPECTED          = JSE_PARSER_OFFSET + 0x08;
    public static final int JSE_FCN_IN_FCN                  = JSE_PARSER_OFFSET + 0x09;
    public static final int JSE_MISSING_FCN_NAME            = JSE_PARSER_OFFSET + 0x0a;
    public static final int JSE_INTERNAL_ERROR              = JSE_PARSER_OFFSET + 0x0b;
    public static final int JSE_MISSING_VAR_NAME            = JSE_PARSER_OFFSET + 0x0c;
    public static final int JSE_BEGIN_BLOCK_REQUIRED        = JSE_PARSER_OFFSET + 0x0d;
    public static final int JSE_NEW_REQUIRES_FCN_CALL       = JSE_PARSER_OFFSET + 0x0e;
    public static final int JSE_EXPRESSION_REQUIRED         = JSE_PARSER_OFFSET + 0x0f;
    public static final int JSE_INDEX_CLOSE_REQUIRED        = JSE_PARSER_OFFSET + 0x10;
    public static final int JSE_FCN_CALL_CLOSE_REQUIRED     = JSE_PARSER_OFFSET + 0x11;
    public static final int JSE_FCN_CALL_OPEN_EXPECTED      = JSE_PARSER_OFFSET + 0x12;
    /**
     * Last code: with twenty codes and twenty messages, valid codes run from JSE_PARSER_OFFSET to
     * JSE_PARSER_OFFSET + 0x13.
     */
    public static final int JSE_SYNTAX_ERROR                = JSE_PARSER_OFFSET + 0x13;

    //
    // Syntax-Fehler-Nachrichten
    //
    public static final String JSE_MISSING_SEMICOLON_MSG         = "missing semicolon before statement";
    /**
     * The table below refers to these constants, so changing a text here also changes what
     * GetMessageForID returns for that code.
     */
    public static final String JSE_STATEMENT_EXPECTED_MSG        = "Statement expected";
    public static final String JSE_ELSE_WITHOUT_IF_MSG           = "Syntax Error: ELSE without IF";
    public static final String JSE_CONTINUE_NOT_IN_LOOP_MSG      = "continue used outside a loop.";
    public static final String JSE_IDENTIFIER_IS_RESERVED_WORD_MSG = "Identifier is a reserved word";
    public static final String JSE_BREAK_OUTSIDE_LOOP_MSG        = "break used outside a loop.";
    public static final String JSE_UNEXPECTED_EOS_MSG            = "Unexpected End Of Script";
    public static final String JSE_EXPRESSION_EXPECTED_MSG       = "Syntax Error: Expression expected";
    public static final String JSE_SEMICOLON_EXPECTED_MSG        = "Syntax Error: ; expected";
    public static final String JSE_FCN_IN_FCN_MSG                = "Syntax Error: FUNCTION in FUNCTION!";
    public static final String JSE_MISSING_FCN_NAME_MSG          = "missing function name";
    public static final String JSE_INTERNAL_ERROR_MSG            = "Internal Error!";
    public static final String JSE_MISSING_VAR_NAME_MSG          = "missing variable name";
    public static final String JSE_BEGIN_BLOCK_REQUIRED_MSG      = "{ required";
    public static final String JSE_NEW_REQUIRES_FCN_CALL_MSG     = "new requires Function Call";
    public static final String JSE_EXPRESSION_REQUIRED_MSG       = "Expression required";
    public static final String JSE_INDEX_CLOSE_REQUIRED_MSG      = "] required";
    public static final String JSE_FCN_CALL_CLOSE_REQUIRED_MSG   = ") required";
    public static final String JSE_FCN_CALL_OPEN_EXPECTED_MSG    = "( expected";
    public static final String JSE_SYNTAX_ERROR_MSG              = "Syntax Error";

    /**
     * Diese Tabelle muss synchron zu den Fehler-Codes bleiben!!!
     */
    private static final String[] aParserErrMsgArray = {
    												   	JSE_MISSING_SEMICOLON_MSG,
                                                        JSE_STATEMENT_EXPECTED_MSG,
                                                        JSE_ELSE_WITHOUT_IF_MSG,
                                                        JSE_CONTINUE_NOT_IN_LOOP_MSG,
                                                        JSE_IDENTIFIER_IS_RESERVED_WORD_MSG,
                                                        JSE_BREAK_OUTSIDE_LOOP_MSG,
                                                        JSE_UNEXPECTED_EOS_MSG,
                                                        JSE_EXPRESSION_EXPECTED_MSG,
                                                        JSE_SEMICOLON_EXPECTED_MSG,
                                                        JSE_FCN_IN_FCN_MSG,
                                                        JSE_MISSING_FCN_NAME_MSG,
                                                        JSE_INTERNAL_ERROR_MSG,
                                                        JSE_MISSING_VAR_NAME_MSG,
                                                        JSE_BEGIN_BLOCK_REQUIRED_MSG,
                                                        JSE_NEW_REQUIRES_FCN_CALL_MSG,
                                                        JSE_EXPRESSION_REQUIRED_MSG,
                                                        JSE_INDEX_CLOSE_REQUIRED_MSG,
                                                        JSE_FCN_CALL_CLOSE_REQUIRED_MSG,
                                                        JSE_FCN_CALL_OPEN_EXPECTED_MSG,
                                                        JSE_SYNTAX_ERROR_MSG
                                                      };

    /**
     * Sets no code or message of its own; everything is left to the superclass constructor.
     */
    public JScriptParserException()
    {
    }

    public JScriptParserException( int nParserExceptionID )
    {
        super( nParserExceptionID, GetMessageForID( nParserExceptionID ) );
    }

    public JScriptParserException( int nErrorID, String aMessage )
    {
        // A null message falls back to the table text for nErrorID; any non-null message is kept
        // as given.
        super( nErrorID, aMessage != null ? aMessage : GetMessageForID( nErrorID ) );
    }

    public JScriptParserException( int nParserExceptionID,
                                   JScriptTokenPosition rPosition )
    {
        // Same lookup as the code-only form, with the token position also passed on.
        super( nParserExceptionID, GetMessageForID( nParserExceptionID ), rPosition );
    }

    public JScriptParserException( int nErrorID, String aMessage,
                                   JScriptTokenPosition rPosition )
    {
        // Unlike the two-argument form, a null message is passed on as null, with no table lookup.
        super( nErrorID, aMessage, rPosition );
    }


    protected static String GetMessageForID( int nParserExceptionID )
    {
        // Example: JSE_FCN_IN_FCN is JSE_PARSER_OFFSET + 9, so index 9 gives "Syntax Error:
        // FUNCTION in FUNCTION!". Codes below the offset, or at JSE_PARSER_OFFSET + 20 and above,
        // fail this check and get the generic text.
        if ( nParserExceptionID >= JSE_PARSER_OFFSET &&
        	 nParserExceptionID < JSE_PARSER_OFFSET + aParserErrMsgArray.length )
        	return aParserErrMsgArray[ nParserExceptionID - JSE_PARSER_OFFSET ];
        else
        	return new String( "no message for this error" );
    }
}
