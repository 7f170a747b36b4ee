/* Klasse:
    JScriptExprParserException
   Basisklasse:
    JScriptParserException
   Beschreibung:
    Definiert Fehler von der Expression-Parser-Klasse.
*/
public class JScriptExprParserException extends JScriptParserException {
	/*
	   Konstanten
	*/
	public static final int JSE_EXPR_OFFSET = 1000;
	/**
	 * Each code is JSE_EXPR_OFFSET plus its index in aExprErrMsgArray, so constants and array
	 * entries must stay in the same order; for example JSE_EXPR_ENDED_WITH_OPERATOR is 1008, which
	 * maps to index 8, "expression ended with an operator".
	 */
	public static final int JSE_KEYWORD_IN_EXPRESSION                = JSE_EXPR_OFFSET+0;
	public static final int JSE_CONST_NOT_ALLOWED_HERE               = JSE_EXPR_OFFSET+1;
	public static final int JSE_TERM_NOT_ALLOWED_HERE                = JSE_EXPR_OFFSET+2;
	public static final int JSE_OPERATOR_NOT_ALLOWED_HERE            = JSE_EXPR_OFFSET+3;
	public static final int JSE_DEBUG_TOKEN_NOT_ALLOWED_HERE         = JSE_EXPR_OFFSET+4;
	public static final int JSE_SPECIAL_CHAR_NOT_ALLOWED_HERE        = JSE_EXPR_OFFSET+5;
	public static final int JSE_PAREN_CLOSE_NOT_ALLOWED_HERE         = JSE_EXPR_OFFSET+6;
	public static final int JSE_ERROR_CREATING_EXPR_TREE             = JSE_EXPR_OFFSET+7;
	public static final int JSE_EXPR_ENDED_WITH_OPERATOR             = JSE_EXPR_OFFSET+8;
	public static final int JSE_TERMCONST_NOT_ALLOWED_HERE           = JSE_EXPR_OFFSET+9;
	public static final int JSE_PARENTHESES_NOT_ALLOWED_HERE         = JSE_EXPR_OFFSET+10;
	public static final int JSE_COND_SEL_NOT_ALLOWED_HERE            = JSE_EXPR_OFFSET+11;
	public static final int JSE_INTERNAL_DEBUG                       = JSE_EXPR_OFFSET+12;
	public static final int JSE_OPERATOR_STARTS_EXPRESSION           = JSE_EXPR_OFFSET+13;
	public static final int JSE_BAD_OPERATOR                         = JSE_EXPR_OFFSET+14;
	public static final int JSE_EMPTY_CONST									         = JSE_EXPR_OFFSET+15;
	public static final int JSE_LEFT_OPERAND_MISSING									   = JSE_EXPR_OFFSET+16;
	public static final int JSE_RIGHT_OPERAND_MISSING									   = JSE_EXPR_OFFSET+17;
	public static final int JSE_OPTIONAL_OPERAND_MISSING									   = JSE_EXPR_OFFSET+18;
	public static final int JSE_NO_L_VALUE									           = JSE_EXPR_OFFSET+19;

	/**
	 * Numbering runs on without a gap after 19, so a new code goes after 22, with its message
	 * appended at the same position at the end of aExprErrMsgArray.
	 */
	public static final int JSE_UNEXPECTED_OPERAND                   = JSE_EXPR_OFFSET+20;
	public static final int JSE_BAD_TERM                             = JSE_EXPR_OFFSET+21;
	public static final int JSE_OPERATOR_EXPECTED                    = JSE_EXPR_OFFSET+22;
	
	/**
	 * Only the order of aExprErrMsgArray decides which text a code gets; the names of these
	 * strings play no part in the lookup.
	 */
	public static final String JSE_KEYWORD_IN_EXPRESSION_MSG                = "keyword in expression";
	public static final String JSE_CONST_NOT_ALLOWED_HERE_MSG               = "const. not allowed here";
	public static final String JSE_TERM_NOT_ALLOWED_HERE_MSG                = "term not allowed here";
	public static final String JSE_OPERATOR_NOT_ALLOWED_HERE_MSG            = "operator not allowed here";
	public static final String JSE_DEBUG_TOKEN_NOT_ALLOWED_HERE_MSG         = "debug-token not allowed here";
	public static final String JSE_SPECIAL_CHAR_NOT_ALLOWED_HERE_MSG        = "special char not allowed here";
	public static final String JSE_PAREN_CLOSE_NOT_ALLOWED_HERE_MSG         = "close parenthes not allowed here";
	public static final String JSE_ERROR_CREATING_EXPR_TREE_MSG             = "error creating expression tree";
	public static final String JSE_EXPR_ENDED_WITH_OPERATOR_MSG             = "expression ended with an operator";
	public static final String JSE_TERMCONST_NOT_ALLOWED_HERE_MSG           = "term or const. not allowed here";
	public static final String JSE_PARENTHESES_NOT_ALLOWED_HERE_MSG         = "parentheses not allowed here";
	public static final String JSE_COND_SEL_NOT_ALLOWED_HERE_MSG            = "conditional selector not allowed here";
	public static final String JSE_INTERNAL_DEBUG_MSG                       = "internal expression-parser debug statement";
	public static final String JSE_OPERATOR_STARTS_EXPRESSION_MSG           = "operator can't start expression";
	public static final String JSE_BAD_OPERATOR_MSG                         = "bad operator found";
	public static final String JSE_EMPTY_CONST_MSG                          = "empty const not allowed here";
	public static final String JSE_LEFT_OPERAND_MISSING_MSG                 = "left operand missing";
	public static final String JSE_RIGHT_OPERAND_MISSING_MSG                = "right operand missing";
	public static final String JSE_OPTIONAL_OPERAND_MISSING_MSG             = "optional operand missing";
	public static final String JSE_NO_L_VALUE_MSG             							= "no valid l-value";

	public static final String JSE_UNEXPECTED_OPERAND_MSG                   = "unexpected operand";
	public static final String JSE_BAD_TERM_MSG                             = "bad term found";
	public static final String JSE_OPERATOR_EXPECTED_MSG                    = "operator expected";

	/*
	   Variablen
	*/
	private static final String[] aExprErrMsgArray = {
		JSE_KEYWORD_IN_EXPRESSION_MSG,
		JSE_CONST_NOT_ALLOWED_HERE_MSG,
		JSE_TERM_NOT_ALLOWED_HERE_MSG,
		JSE_OPERATOR_NOT_ALLOWED_HERE_MSG,
		JSE_DEBUG_TOKEN_NOT_ALLOWED_HERE_MSG,
		JSE_SPECIAL_CHAR_NOT_ALLOWED_HERE_MSG,
		JSE_PAREN_CLOSE_NOT_ALLOWED_HERE_MSG,
		JSE_ERROR_CREATING_EXPR_TREE_MSG,
		JSE_EXPR_ENDED_WITH_OPERATOR_MSG,
		JSE_TERMCONST_NOT_ALLOWED_HERE_MSG,
		JSE_PARENTHESES_NOT_ALLOWED_HERE_MSG,
		JSE_COND_SEL_NOT_ALLOWED_HERE_MSG,
		JSE_INTERNAL_DEBUG_MSG,
		JSE_OPERATOR_STARTS_EXPRESSION_MSG,
		JSE_BAD_OPERATOR_MSG,
		JSE_EMPTY_CONST_MSG,
		JSE_LEFT_OPERAND_MISSING_MSG,
		JSE_RIGHT_OPERAND_MISSING_MSG,
		JSE_OPTIONAL_OPERAND_MISSING_MSG,
		JSE_NO_L_VALUE_MSG,
		JSE_UNEXPECTED_OPERAND_MSG,
		JSE_BAD_TERM_MSG,
		JSE_OPERATOR_EXPECTED_MSG
	};
	/*
	   Methoden
	*/
	public JScriptExprParserException() {
	} 
	/**
	 * The message comes from the code alone, through GetMessageForID.
	 */
	public JScriptExprParserException(int nId) {
	  super(nId, GetMessageForID(nId));
	}
	/**
	 * A non-null pMsg replaces the table text; null falls back to the lookup by code.
	 */
	public JScriptExprParserException(int nId, String pMsg) {
	  super(nId, ((pMsg != null) ? pMsg : GetMessageForID(nId)));
	}
	/**
	 * Same lookup as above, plus the token position where the error was found.
	 */
	public JScriptExprParserException(int nId, JScriptTokenPosition aPos) {
		super(nId, GetMessageForID(nId), aPos);
	}
	/**
	 * The expression parser's HandleError passes a null message here, so its errors always get
	 * their text from GetMessageForID.
	 */
	public JScriptExprParserException(int nId, String pMsg, JScriptTokenPosition aPos) {
		super(nId, ((pMsg != null) ? pMsg : GetMessageForID(nId)), aPos);
	}

	/**
	 * Codes from 1000 up to 1000 plus the array length minus one are answered from this table;
	 * with 23 messages that is 1000 to 1022. Anything else, such as 999, 1023 or 42040, is passed
	 * to the base class lookup.
	 */
	protected static String GetMessageForID(int nId) {
		// The upper bound uses the array length, so appending a message widens the accepted range
		// with no other change.
		if ((nId >= JSE_EXPR_OFFSET) && (nId < JSE_EXPR_OFFSET + aExprErrMsgArray.length)) {
			return aExprErrMsgArray[nId-JSE_EXPR_OFFSET];
		}
		return JScriptParserException.GetMessageForID(nId);
	}
}
