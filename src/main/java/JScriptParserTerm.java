import java.io.PrintStream;

/**
 * A term such as a.b[i](x), this.x, "abc".length or new Date(): sub-terms separated by dots. It
 * generates the code that reads the term (r-value) or stores the value on the stack into it
 * (l-value).
 */
public class JScriptParserTerm extends JScriptParserItem
{
	// vor dem Term steht new
	public boolean bUsedForNew;

	// die SubTerms in der Reihenfolge des Quelltextes
	private JSbxVector aSubTermVector;

	public JScriptParserTerm() {
		aSubTermVector = new JSbxVector(5);
	}

	public void AddSubTerm(JScriptParserSubTerm aSubTerm) {
		aSubTermVector.Add(aSubTerm);
	}

	public int GetSubTermCount() {
		return aSubTermVector.GetSize();
	}

	public JScriptParserSubTerm GetSubTerm(int nIndex) {
		return (JScriptParserSubTerm)aSubTermVector.Get(nIndex);
	}

	/**
	 * With new, the first call of the term constructs: CreateObject (with the name of the part that
	 * owns that call) goes first, so the new object lies under the callee. "new Date().getTime()"
	 * thus calls getTime on the new Date. The parser makes sure a new term has a call.
	 */
	public void GenerateRValueCode(JScriptCodeGenParam rParam)
		throws JScriptExprParserException, JScriptParserException, JSbxException
	{
		int nNewSubTerm = -1;
		int nNewCall = -1;
		if (bUsedForNew) {
			for (nNewSubTerm = 0; (nNewCall = GetSubTerm(nNewSubTerm).GetFirstCallIndex()) < 0; nNewSubTerm++);
			JScriptParserIdentifier aID = GetSubTerm(nNewSubTerm).aIdentifier;
			rParam.AddCode(new JSP_CreateObject(aID != null ? aID.aIdentifierName : null));
		}
		for (int i = 0; i < GetSubTermCount(); i++) {
			JScriptParserSubTerm aSubTerm = GetSubTerm(i);
			aSubTerm.GenerateCode(rParam, i == 0, aSubTerm.GetNumberOfCallOrIndex(),
								  (i == nNewSubTerm) ? nNewCall : -1);
		}
	}

	/**
	 * The value to store is already on the stack. Everything but the last access is read, then
	 * StoreIn (plain name), StoreInElem (a.b) or StoreInIndex (a[i]) stores it. A term ending in a
	 * call, this, a string or a rest-term value, and a new term, gives error 1019.
	 */
	public void GenerateLValueCode(JScriptCodeGenParam rParam)
		throws JScriptExprParserException, JScriptParserException, JSbxException
	{
		int nLast = GetSubTermCount() - 1;
		JScriptParserSubTerm aLast = GetSubTerm(nLast);
		int nCount = aLast.GetNumberOfCallOrIndex();
		if (bUsedForNew ||
			((nCount == 0) ? (aLast.aIdentifier == null)
						   : (aLast.GetCallOrIndex(nCount - 1) instanceof JScriptParserParamList))) {
			throw new JScriptExprParserException(JScriptExprParserException.JSE_NO_L_VALUE);
		}
		for (int i = 0; i < nLast; i++) {
			GetSubTerm(i).GenerateCode(rParam, i == 0, GetSubTerm(i).GetNumberOfCallOrIndex(), -1);
		}
		if (nCount == 0) {
			aLast.aIdentifier.GenerateCode(rParam, true, nLast > 0);
		}
		else {
			aLast.GenerateCode(rParam, nLast == 0, nCount - 1, -1);
			((JScriptParserExpression)aLast.GetCallOrIndex(nCount - 1)).GenerateCode(rParam, true);
			rParam.AddCode(new JSP_StoreInIndex());
		}
	}

	/**
	 * Nothing: index and argument expressions bring their pre and post code inline.
	 */
	public void GeneratePreCode(JScriptCodeGenParam rParam)
		throws JScriptExprParserException, JScriptParserException, JSbxException
	{
	}

	public void GeneratePostCode(JScriptCodeGenParam rParam)
		throws JScriptExprParserException, JScriptParserException, JSbxException
	{
	}

	/**
	 * One line without line end, e.g. new a.b[.](2)
	 */
	public void Show(PrintStream pStream) {
		if (bUsedForNew)
			pStream.print("new ");
		for (int i = 0; i < GetSubTermCount(); i++) {
			JScriptParserSubTerm aSubTerm = GetSubTerm(i);
			if (i > 0)
				pStream.print(".");
			if (aSubTerm.bThis)
				pStream.print("this");
			else if (aSubTerm.aStaticStr != null)
				pStream.print("\"" + aSubTerm.aStaticStr + "\"");
			else if (aSubTerm.aIdentifier != null)
				pStream.print(aSubTerm.aIdentifier.aIdentifierName);
			else
				pStream.print("(.)");
			for (int n = 0; n < aSubTerm.GetNumberOfCallOrIndex(); n++) {
				Object aItem = aSubTerm.GetCallOrIndex(n);
				if (aItem instanceof JScriptParserParamList)
					pStream.print("(" + ((JScriptParserParamList)aItem).GetNumberOfParams() + ")");
				else
					pStream.print("[.]");
			}
		}
	}
}
