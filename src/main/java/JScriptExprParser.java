import java.io.PrintStream;

/* Klasse:
    JScriptExprParser
   Basisklasse:
    JSbxBase
   Beschreibung:
    Baut mit Hilfe eines JScriptParsers aus dessen Tokens den Expression-Tree auf.
*/
public class JScriptExprParser extends JSbxBase {
	/*
	   Attribute
	*/
	private JScriptParser aParser;
	private JScriptErrorLog aErrorLog;
	/**
	 * Node that the next token attaches to; the result is its root. It stays null until the first
	 * node is placed.
	 */
	private JScriptExprNode aActNode; // aktueller Knoten fuer Erweiterungen
	/**
	 * Results of the CheckFor methods. Not found lets ParseIt try the next kind of check. Break
	 * ends the expression. Continue goes on with the next token. Special term makes ParseIt attach
	 * a rest term to the current node.
	 */
	private static final int _EXPRESSION_NOT_FOUND = 0;
	private static final int _EXPRESSION_BREAK = 1;
	private static final int _EXPRESSION_CONTINUE = 2;
	private static final int _EXPRESSION_SPECIAL_TERM = 3;
	/*
	   Methoden
	*/
	/*
	   PUBLIC
	*/
	public JScriptExprParser() {
		this(null, null);
	}
	public JScriptExprParser(JScriptParser pParser) {
		this(pParser, null);
	}
	public JScriptExprParser(JScriptParser pParser, JScriptErrorLog pErrorLog) {
		Init();
		aParser = pParser;
		aErrorLog = pErrorLog;
	}
	/**
	 * True when nothing is placed yet or the current operator still lacks an operand, so only here
	 * may a term or constant come next.
	 */
	public boolean IsLastEmptyOrOperator() {
		if ((aActNode == null) || 
		    (
		      (aActNode instanceof JScriptExprOperator) &&
		      !((JScriptExprOperator)aActNode).HasCorrectOperands()
		    )
		   ) {
			return true;
		}
		return false;
	}
	public JScriptParserExpression ParseIt()
	                    throws JScriptExprParserException, JSbxExceptionBase {
		return ParseIt(false, false, false);
	}
	public JScriptParserExpression ParseIt(boolean bSeparatorAllowed)
	                    throws JScriptExprParserException, JSbxExceptionBase {
		return ParseIt(bSeparatorAllowed, false, false);
	}
	private JScriptParserExpression ParseIt(boolean bSeparatorAllowed, boolean bParenthesesAllowed)
	                    throws JScriptExprParserException, JSbxExceptionBase {
		return ParseIt(bSeparatorAllowed, bParenthesesAllowed, false);
	}
	/**
	 * An EOL only counts once a node exists, so a line break before the first operand does not end
	 * an empty expression.
	 */
	private boolean LastTokenWasEOL() {
		JScriptToken tok = aParser.GetLastTokenForExpParser();

		if (tok != null && aActNode != null) {
			if (tok.GetID() != JScriptTokenizer.JST_END_OF_LINE) { // EOL
				return false;
			} else {
				// EOLs nur dann beruecksichtigen wenn es schon Knoten gibt
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds one expression tree from the parser's tokens and returns its root, or null if no node
	 * was placed. The flags go to CheckForOperator and decide which tokens end this expression.
	 * The current node is restored on both return paths.
	 */
	private JScriptParserExpression ParseIt(boolean bSeparatorAllowed, boolean bParenthesesAllowed,
	                                                                   boolean bCondSelectorAllowed)
	                    throws JScriptExprParserException, JSbxExceptionBase {
		JScriptTokenPosition aPos;
		JScriptToken aToken;
		JScriptExprNode aRoot;
		JScriptExprNode aActNodeTmp;
		int nRet;
		boolean bEol;

		aActNodeTmp = aActNode; // aktuellen Stand sichern

		aActNode = null;
		// The same position goes to every peek, consume and error report, so errors point at the
		// token being read.
		aPos = new JScriptTokenPosition();
		while ((aToken = aParser.PeekToken(aPos)) != null) {
			// Taken before any check below consumes the peeked token.
			bEol = LastTokenWasEOL();
			// Terms and constants are tried only where an operand may stand; after a complete
			// operand the token can only be an operator.
			if (IsLastEmptyOrOperator() && ((nRet = CheckForTerm(aToken, aPos)) != _EXPRESSION_NOT_FOUND)) {
				// hat Term gefunden

				if (nRet == _EXPRESSION_CONTINUE) {
					continue;
				}
				// Term-nicht->continue opder Un-Term gefunden->break
				break;
			}
			// Term hat nix gefunden

			if (IsLastEmptyOrOperator() && ((nRet = CheckForConst(aToken, aPos)) != _EXPRESSION_NOT_FOUND)) {
				// hat Const gefunden

				if (nRet == _EXPRESSION_CONTINUE) {
					continue;
				}
				// Const-nicht->continue opder Un-Const gefunden->break
				break;
			}
			// Const hat nix gefunden

			if (((nRet = CheckForOperator(aToken, aPos, bSeparatorAllowed, bParenthesesAllowed, bCondSelectorAllowed, bEol))
			        == _EXPRESSION_SPECIAL_TERM)) {
						if (aActNode == null) { // '[' oder '.' vor dem ersten Operanden
							HandleError(JScriptExprParserException.JSE_OPERATOR_STARTS_EXPRESSION, aPos);
							break;
						}
						aActNode.SetRestTermExpr(new
							JScriptExprTerm("(special elem-term)", aParser.ParseTerm(true))
						);
						continue;
						}
			if (nRet == _EXPRESSION_CONTINUE) {
				// hat Operator gefunden

				// neuen Knoten wurde an aktuelle Position gesetzt
				// d.h. gleich farteschreiten
				continue;
			}
			// A token that is neither term, constant nor operator stays unread. Inside parentheses
			// it is an error once an operand is complete; in every case the loop stops.
			if (nRet != _EXPRESSION_BREAK) {
				if (bParenthesesAllowed && !IsLastEmptyOrOperator()) {
					// Fehler weil unerwartetes Zeichen gefunden wurde
					HandleError(JScriptExprParserException.JSE_OPERATOR_EXPECTED, aPos);
				}
			}	
			break;
		}

		// An operator still lacking an operand at the end makes the whole expression fail; null is
		// returned even when the error was only logged.
		if (aActNode instanceof JScriptExprOperator) {
			// GUGU: wenn null (EOL) dann auch CheckForCorrectOperands(...) ?
			// Ueberprueft bei Operatoren ob die richtige Anzahl von Operanden da ist
			if (!((JScriptExprOperator)aActNode).HasCorrectOperands()) {
				HandleError(JScriptExprParserException.JSE_EXPR_ENDED_WITH_OPERATOR, aPos);
				aActNode = aActNodeTmp;
				return null;
			}
		}
		
		// The current node may lie deep in the tree, so the root is looked up.
		aRoot = GetExprTreeRoot();
		aActNode = aActNodeTmp; // alten Stand wiederherstellen

		return aRoot;
	}
	public void DumpAll(PrintStream pStream, boolean bTokenListPulse) {
		pStream.println("JScriptExprParser::DumpAll() --> ShowExprTree():");
		ShowExprTree(pStream);
	}
	/*
	   PRIVATE
	*/
	private void Init() {
		aActNode = null;
		aParser = null;
		aErrorLog = null;
	}
	private JScriptExprNode GetExprTreeRoot() {
		if (aActNode != null) {
			return aActNode.GetRoot();
		}
		return null;
	}
	private void ShowExprTree(PrintStream pStream)
	{
	  pStream.println();
	  pStream.println("SHOW EXPR. TREE:");
	  pStream.println("================");
	  if (GetExprTreeRoot() != null) {
	    GetExprTreeRoot().ShowTotalTree(pStream);
	  } else {
	    pStream.println("Expression-Tree is empty !");
	  }
	  pStream.println();
	}

	/**
	 * With an error log the error is recorded and parsing goes on; without one it is thrown.
	 */
	private void HandleError(int nError, JScriptTokenPosition aPos)
	                  throws JScriptExprParserException {
		JScriptExprParserException aParserException;

		aParserException = new JScriptExprParserException(nError, null, aPos);
		if (aErrorLog != null) {
			aErrorLog.AddError(aParserException);
		} else {
			throw aParserException;
		}
	}
	/**
	 * A new parser over the same token stream gives the nested expression its own current node;
	 * tokens it consumes are gone for the caller.
	 */
	private JScriptExprNode RecursiveParseCall(boolean bSeparatorAllowed, boolean bParenthesesAllowed,
	                                                                      boolean bCondSelectorAllowed)
	                        throws JScriptExprParserException, JSbxExceptionBase {
		JScriptExprParser aParser;
		JScriptExprNode aExpr;

		aParser = new JScriptExprParser(this.aParser, aErrorLog);
		aExpr = (JScriptExprNode)aParser.ParseIt(bSeparatorAllowed,
		                                         bParenthesesAllowed, bCondSelectorAllowed);
		aParser = null; // Speicher freigeben
		return aExpr;
	}

	/**
	 * Precondition: aActNode is an operator. The new node becomes its right operand and the new
	 * current node.
	 */
	private void InsertRightNode(JScriptExprNode aExpr)
	                    throws JScriptExprParserException {
		aActNode.InsertRightExpr(aExpr);
		aExpr.InsertParent(aActNode);
		aActNode = aExpr;
	}
	/**
	 * Places the first node or a right operand. After a complete operand it reports nError and
	 * returns break.
	 */
	private int InsertRightNode_Check(JScriptExprNode aExpr, int nError, JScriptTokenPosition aPos)
	                    throws JScriptExprParserException {
		if (aActNode == null) {
			// ERSTEN Knoten setzen
			aActNode = aExpr;
			return _EXPRESSION_CONTINUE;
		} else if (aActNode instanceof JScriptExprOperator) {
			// Knoten nach rechts setzen
			InsertRightNode(aExpr);
			return _EXPRESSION_CONTINUE;
		} else {
			// Fehler im Tree wenn nicht Operator
			HandleError(nError, aPos);
		}
		return _EXPRESSION_BREAK;
	}
	/**
	 * The current node becomes the left operand of aExpr, and aExpr takes its place under the old
	 * parent. E.g. with current node b under '+', inserting '*' leaves '+' with right operand '*',
	 * whose left operand is b.
	 */
	private void InsertLeftNode(JScriptExprNode aExpr)
	                    throws JScriptExprParserException {
		// aActNode nach links
		aExpr.InsertLeftExpr(aActNode);
		// Parent abgleichen
		aExpr.InsertParent(aActNode.GetParent());
		// Without an operator parent, aExpr becomes the new root.
		if (aActNode.GetParent() instanceof JScriptExprOperator) {
			// Operator am Rand rechts setzen
			aActNode.GetParent().InsertRightExpr(aExpr);
		}
		// aActNode ist linker Operand von aExpr
		aActNode.InsertParent(aExpr);
		aActNode = aExpr; // zum Expr-Operator gehen
	}
	private int CheckForTerm(JScriptToken aToken, JScriptTokenPosition aPos)
	                throws JSbxExceptionBase {
		JScriptParserTerm aTerm;
		JScriptExprNode aExprTerm;

		// ParseTerm reads the term tokens itself, so unlike CheckForConst no NextToken follows.
		if ((aTerm = aParser.ParseTerm()) != null) {
			if (aActNode == null) {
				// ERSTEN Knoten setzen
				aActNode = aExprTerm = new JScriptExprTerm(aToken.GetString(), aTerm);
			} else if (aActNode instanceof JScriptExprOperator) {
				// Knoten nach rechts setzen
				aExprTerm = new JScriptExprTerm(aToken.GetString(), aTerm);
				InsertRightNode(aExprTerm);
			} else {
				// Fehler im Tree wenn nicht Operator
				HandleError(JScriptExprParserException.JSE_TERMCONST_NOT_ALLOWED_HERE, aPos);
				return _EXPRESSION_BREAK;
			}

			return _EXPRESSION_CONTINUE;
		}
		return _EXPRESSION_NOT_FOUND;
	}
	private int CheckForConst(JScriptToken aToken, JScriptTokenPosition aPos)
	                throws JSbxExceptionBase {
		int n;

		if (aToken.GetType() == JScriptToken.JSTT_CONSTANT) { // Konstante
			n = InsertRightNode_Check(new JScriptExprConst(aToken.GetString(), aToken.GetValue()),
									  JScriptExprParserException.JSE_TERMCONST_NOT_ALLOWED_HERE, aPos);
			// The constant is consumed only when it was placed; after an error it stays unread.
			if (n == _EXPRESSION_CONTINUE) {
				aParser.NextToken(aPos);
			}
			return n;
		}
		return _EXPRESSION_NOT_FOUND;
	}
	/**
	 * Ending tokens return break before being consumed. Every other operator is consumed first,
	 * then placed by precedence.
	 */
	private int CheckForOperator(JScriptToken aToken, JScriptTokenPosition aPos, boolean bSeparatorAllowed,
	                                       boolean bParenthesesAllowed, boolean bCondSelectorAllowed, boolean bEol)
	                throws JSbxExceptionBase {
		JScriptExprNode aExprNode;
		JScriptToken aTokenTmp;
		JScriptExprOperator aOperator = null;
		short nId;

		// These two IDs are left to ParseIt, which parses them as a special term.
		if (((nId = aToken.GetID()) == JScriptTokenizer.JST_ELEM_POINT) || (nId == JScriptTokenizer.JST_START_INDEX)) {
			// dieses zeichen wird oben in ParseIt(...) detektiert
			return _EXPRESSION_SPECIAL_TERM;
		}
		if (aToken.GetType() == JScriptToken.JSTT_OPERATOR) { // Operator
			// The early returns here leave the token unread so the calling parse sees it next.
			if (bSeparatorAllowed && (nId == JScriptTokenizer.JST_COMMA)) {
				return _EXPRESSION_BREAK;
			}
			// Outside parentheses ')' ends the expression unread, so an enclosing call can close
			// on it.
			if (!bParenthesesAllowed && (nId == JScriptTokenizer.JST_RPAREN)) {
				return _EXPRESSION_BREAK;
			}
			if (bEol && ((nId == JScriptTokenizer.JST_INC) || (nId == JScriptTokenizer.JST_DEC))) {
				return _EXPRESSION_BREAK;
			}
			// Token besser wieder löschen, dabei wird der naechste geholt
			aTokenTmp = aParser.NextToken(aPos);
			// Operator wurde gefunden

			/* Sonderfaelle:
			    - Selektor ":"
			    - Klammern "(" und ")"
			*/
			if (nId == JScriptTokenizer.JST_COND_SEL) { // : Selektor
				if (!bCondSelectorAllowed) {
					// Fehler wenn Cond.Selector verboten ist
					HandleError(JScriptExprParserException.JSE_COND_SEL_NOT_ALLOWED_HERE, aPos);
				}
				// ':' is consumed and ends the middle operand of '?'; the caller then reads the
				// rest as the right operand.
				return _EXPRESSION_BREAK;
			}
			else if (nId == JScriptTokenizer.JST_RPAREN) { // ) Klammer
				if (!bParenthesesAllowed) {
					// Fehler gefunden
					HandleError(JScriptExprParserException.JSE_PAREN_CLOSE_NOT_ALLOWED_HERE, aPos);
				}
				// Inside parentheses ')' is consumed and ends the nested call.
				return _EXPRESSION_BREAK;
			}
			else if (nId == JScriptTokenizer.JST_LPAREN) { // ( Klammer, e.g: a=b*(c+d)
				// hier ist also Rekursion noetig, e.g: a = b*(c*(e+f)+d),
				// wobei der Tree zwar richtig aufgebaut wird sich aber der Parser
				// nur auf eine 'Tiefe' merkt wo die Klammern begonnen haben, e.g
				// a = c*(b*(e+f))+d geht nicht exakt (oder nur ungefaehr), zwar wird 
				// der Tree richtig aufgebaut, aber man merkt erst dann dass alles 
				// verkeig gegangen ist

				aExprNode = new JScriptExprSubExpr(RecursiveParseCall(false, true, false));
				return InsertRightNode_Check(aExprNode, JScriptExprParserException.JSE_PARENTHESES_NOT_ALLOWED_HERE, aPos);
			}

			aOperator = new JScriptExprOperator(aTokenTmp);
			if (aActNode == null) {
				// erster Operator
				if (!aOperator.IsValidUnaryPreOperator()) {
					HandleError(JScriptExprParserException.JSE_OPERATOR_STARTS_EXPRESSION, aPos);
					return _EXPRESSION_BREAK;
				}
				aOperator.SetPrecedence(JScriptExprOperator.UNARY_OPERATOR);
				aActNode = aExprNode = aOperator;
			} else {
				if (aActNode instanceof JScriptExprOperator) {
					// After an operator, another operator is allowed only if it is a unary prefix
					// or the previous one is a unary postfix.
					if (!aOperator.IsValidUnaryPreOperator() && !((JScriptExprOperator)aActNode).IsValidUnaryPostOperator()) {
						HandleError(JScriptExprParserException.JSE_OPERATOR_NOT_ALLOWED_HERE, aPos);
						return _EXPRESSION_BREAK;
					} else if (!((JScriptExprOperator)aActNode).IsValidUnaryPostOperator() && aOperator.IsValidUnaryPreOperator()) {
						aOperator.SetPrecedence(JScriptExprOperator.UNARY_OPERATOR);
						// hat Vorrang vor alle Operatoren ("x==!y")
						InsertRightNode(aOperator);
						return _EXPRESSION_CONTINUE;
					}
				}
				// bei Konstanten wird nach vorne gesprungen
				// bis der passende Operator(wegen der
				// Praezedens) erreicht ist
				while ((aActNode.GetParent() != null) &&
				       (aActNode.GetParent() instanceof JScriptExprOperator) &&
				       (((JScriptExprOperator)aActNode.GetParent())).HasEqualLowerPrecedenceThan(aOperator) &&
				       (!((JScriptExprOperator)aActNode.GetParent()).IsConditionalOperator())) {
					aActNode = aActNode.GetParent();
				}
				InsertLeftNode(aOperator);
				// The middle operand of '?' is parsed in a nested call that accepts ':'.
				if (nId == JScriptTokenizer.JST_COND_QUEST) { // ? Operator
					aOperator.InsertOptExpr(RecursiveParseCall(false, false, true));
				}
			}

			// aActNode auf neuen Operator setzen
			return _EXPRESSION_CONTINUE;
		}
		return _EXPRESSION_NOT_FOUND;
	}
	private boolean CheckForKeyword(JScriptToken aToken, JScriptTokenPosition aPos) {
		if (aToken.GetType() == JScriptToken.JSTT_KEYWORD) { // Keyword
			return true;
		}
		return false;
	}
	private boolean CheckForSpecialChar(JScriptToken aToken, JScriptTokenPosition aPos)
	                throws JScriptTokenizerException {
		if (aToken.GetType() == JScriptToken.JSTT_SPECIAL_CHAR) { // Sonderzeichen
			if (aToken.GetID() == JScriptTokenizer.JST_END_OF_STMT) {
				return true;
			}
			if (aParser.NextToken(aPos).GetID() != JScriptTokenizer.JST_END_OF_LINE) { // EOL
				HandleError(JScriptExprParserException.JSE_SPECIAL_CHAR_NOT_ALLOWED_HERE, aPos);
				return true;
			}
		}
		return false;
	}
	private boolean CheckForDebug(JScriptToken aToken, JScriptTokenPosition aPos)
	                throws JScriptTokenizerException {
		if (aToken.GetType() == JScriptToken.JSTT_DEBUG) { // Debug-Token
			aParser.NextToken(aPos);
			HandleError(JScriptExprParserException.JSE_DEBUG_TOKEN_NOT_ALLOWED_HERE, aPos);
			return true;
		}
		return false;
	}
}
