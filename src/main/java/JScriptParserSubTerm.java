/**
 * One dot-separated part of a term: this, a string literal, an identifier, or (as the first part
 * of a rest term) a value already on the stack, followed by its index and call suffixes in source
 * order.
 */
public class JScriptParserSubTerm extends JSbxBase
{
	// der erste SubTerm eines Rest-Terms: der Wert liegt schon auf dem Stack
	public boolean bStartsAsExpression;
	// this
	public boolean bThis;
	// String-Literal
	public String aStaticStr;
	// Bezeichner
	public JScriptParserIdentifier aIdentifier;

	// Index-Ausdruecke (JScriptParserExpression) und Aufrufe (JScriptParserParamList) gemischt
	private JSbxVector aCallOrIndexVector;

	public JScriptParserSubTerm() {
		aCallOrIndexVector = new JSbxVector(5);
	}

	public void AddIndex(JScriptParserExpression aIndex) {
		aCallOrIndexVector.Add(aIndex);
	}

	public void AddCall(JScriptParserParamList aCall) {
		aCallOrIndexVector.Add(aCall);
	}

	public int GetNumberOfCallOrIndex() {
		return aCallOrIndexVector.GetSize();
	}

	public Object GetCallOrIndex(int nIndex) {
		return aCallOrIndexVector.Get(nIndex);
	}

	/**
	 * Position of the first call among the suffixes, -1 without one.
	 */
	int GetFirstCallIndex() {
		for (int i = 0; i < GetNumberOfCallOrIndex(); i++)
			if (GetCallOrIndex(i) instanceof JScriptParserParamList)
				return i;
		return -1;
	}

	/**
	 * Generates the part itself (Find for the first identifier, Elem for later ones), then its
	 * first nCount suffixes. Index and argument expressions are generated as values with their
	 * own pre and post code, the arguments in source order. The call at nNewCall is the one of new.
	 */
	void GenerateCode(JScriptCodeGenParam rParam, boolean bFirst, int nCount, int nNewCall)
		throws JScriptExprParserException, JScriptParserException, JSbxException
	{
		if (bThis)
			rParam.AddCode(new JSP_PushThis());
		else if (aStaticStr != null)
			rParam.AddCode(new JSP_StringConst(aStaticStr));
		else if (aIdentifier != null)
			aIdentifier.GenerateCode(rParam, false, !bFirst);

		for (int i = 0; i < nCount; i++) {
			Object aItem = GetCallOrIndex(i);
			if (aItem instanceof JScriptParserParamList) {
				JScriptParserParamList aCall = (JScriptParserParamList)aItem;
				for (int n = 0; n < aCall.GetNumberOfParams(); n++)
					aCall.GetExpression(n).GenerateCode(rParam, true);
				rParam.AddCode(new JSP_Call(aCall.GetNumberOfParams(), i == nNewCall));
			}
			else {
				((JScriptParserExpression)aItem).GenerateCode(rParam, true);
				rParam.AddCode(new JSP_Index());
			}
		}
	}
}
