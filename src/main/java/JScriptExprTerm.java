/*
 * A tree leaf that holds a parsed term and passes each code generation step (r-value, l-value, pre
 * and post) on to it. A term built without a parsed term can only be displayed: every generation
 * method then throws.
 */
import java.io.PrintStream;

/* Klasse:
    JScriptExprTerm
   Basisklasse:
    JScriptExprNode
   Beschreibung:
    Knoten fuer einen Term im Expression-Tree.
*/
public class JScriptExprTerm extends JScriptExprNode
{
	/*
	   Attribute
	*/
	private String aTermStrg;
	private JScriptParserTerm aTerm;
	/*
	   Methoden
	*/
	public JScriptExprTerm(String pTermStrg) {
		this(pTermStrg, null, null);
	}
	public JScriptExprTerm(String pTermStrg, JScriptParserTerm pTerm) {
		this(pTermStrg, null, pTerm);
	}
	public JScriptExprTerm(JScriptParserTerm pTerm) {
		// This constructor uses a fixed label in place of the source text.
		this(new String("JScriptParserTerm"), null, pTerm);
	}
	public JScriptExprTerm(String pTermStrg, JScriptExprNode pParent, JScriptParserTerm pTerm) {
		super(pParent);
		// pTermStrg must not be null, because the String copy constructor throws on null.
		aTermStrg = new String(pTermStrg);
		aTerm = pTerm;
	}
	public boolean IsConstant() {
		// Term-Knoten
		return false;
	}
	/**
	 * Only a node that holds a parsed term can be assigned to.
	 */
	public boolean IsLValue() {
		// Term-Knoten
		return ((aTerm == null) ? false : true);
	}
	public void Show(PrintStream pStream, int nLevel)
	{
	  if (aTerm != null) {
	    pStream.print("{term:");
	    aTerm.Show(pStream);
	    pStream.println("}");
	  } else {
	    pStream.println("{term:" + aTermStrg + "}");
	  }
	}
protected void DoGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException
{
	// In a for-in header, a root term that is one plain identifier, with no call or index, first
	// gets a global created for it. For example, the x in "for (x in o)" has one sub-term with
	// zero calls or indexes, so JSP_CreateGlobal for x is emitted before its r-value code.
	if (aTerm != null) {
		// einfacher Bezeichner als Ausdruck eines for-in: Global anlegen
		if (pParam.IsExpressionInForInStatement() && !HasParent())
			if (aTerm.GetSubTermCount() == 1
				&& aTerm.GetSubTerm(0).GetNumberOfCallOrIndex() == 0)
				pParam.AddCode(new JSP_CreateGlobal(aTerm.GetSubTerm(0).aIdentifier.aIdentifierName, -1));
		aTerm.GenerateRValueCode(pParam);
	} else {
		CreateOldCodeException();
	}
}
protected void DoGenerateLValueCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException
{
	if (aTerm != null) {
		aTerm.GenerateLValueCode(pParam);
	} else {
		CreateOldCodeException();
	}
}
protected void DoPreGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException
{
	if (aTerm != null) {
		aTerm.GeneratePreCode(pParam);
	} else {
		CreateOldCodeException();
	}
}
protected void DoPostGenerateCode(JScriptCodeGenParam pParam)
	throws JScriptExprParserException, JScriptParserException, JSbxException
{
	if (aTerm != null) {
		aTerm.GeneratePostCode(pParam);
	} else {
		CreateOldCodeException();
	}
}
/**
 * Code 42040 lies outside the 1000 to 1022 table, but the message is passed in explicitly, so no
 * lookup takes place.
 */
private static final void CreateOldCodeException()
	throws JScriptExprParserException
{
	System.out.println("WARNING: TERM has no JScirptParserTerm !!!");
	throw (new JScriptExprParserException(42040,
	                                      "alter Code aufgerufen !!!"));
}
}
