/*
 * Wraps the root of a parenthesized sub-expression, which the expression parser builds with a
 * separate recursive parse, as a single node in the outer tree. Display and code generation are
 * handed on to that inner root, and any rest term is handled after it.
 */
import java.io.PrintStream;

/* Klasse:
    JScriptExprSubExpr
   Basisklasse:
    JScriptExprNode
   Beschreibung:
    Knoten fuer einen geklammerten Teilausdruck.
*/
public class JScriptExprSubExpr extends JScriptExprNode
{
	/*
	   Attribute
	*/
	public JScriptExprNode aRootNode;
	/*
	   Methoden
	*/
	public JScriptExprSubExpr(JScriptExprNode pRootNode) {
		this(pRootNode, null);
	}
	public JScriptExprSubExpr(JScriptExprNode pRootNode, JScriptExprNode pParent) {
		super(pParent);
		// The root can be null when the inner parse returned nothing; Show prints EMPTY in that
		// case.
		aRootNode = pRootNode;
	}
	public boolean IsConstant() {
		return false;
	}
	public boolean IsLValue() {
		// SubExpression-Knoten
		return false;
	}
	public void Show(PrintStream pStream, int nLevel)
	{
	  if (aRootNode != null) {
	    pStream.print("{sub-expr " + this + "}");
	    aRootNode.ShowTree(pStream, nLevel);
	    if (aRestTermNode != null) {
	      pStream.println("\nRest(" + this + ")=" + aRestTermNode);
	    }
	  } else {
	    pStream.println("{sub-expr:EMPTY}");
	  }
	}
protected void DoGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException {
	// The inner root is generated first, then the rest term, so a following '.' or '[' part works
	// on the result of the parenthesized expression.
	aRootNode.DoGenerateCode(pParam);
	if (aRestTermNode != null)
		aRestTermNode.DoGenerateCode(pParam);
}
/**
 * The pre and post steps cover only the inner root, not the rest term.
 */
protected void DoPreGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException {
	aRootNode.DoPreGenerateCode(pParam);
}
protected void DoPostGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException {
	aRootNode.DoPostGenerateCode(pParam);
}
}
