/**
 * Code generation state the parser shares with the expression tree: the code block written to,
 * whether code is generated at all, and flags for the statement being generated.
 */
public class JScriptCodeGenParam extends JSbxBase
{
	// soll Code generiert werden (Kopie des Parser-Flags)
	private boolean bGenCode;

	// der Code-Block, in den generiert wird (derselbe wie im Parser)
	private JScriptCodeBlock aCodeBlock;

	// der Ausdruck ist der Initialisierungs-Teil eines for-Statements
	private boolean bExpressionInForInStatement;

	public JScriptCodeGenParam() {
	}

	public void SetGenCodeFlag(boolean bGenCodeFlag) { bGenCode = bGenCodeFlag; }

	public void SetCodeBlock(JScriptCodeBlock aCodeBlockObject) { aCodeBlock = aCodeBlockObject; }

	public JScriptCodeBlock GetCodeBlock() { return aCodeBlock; }

	/**
	 * Same as JScriptParser.ParserAddCode: without code generation nothing is stored and 0 is
	 * returned.
	 */
	public int AddCode(JScriptPCode aPCodeItem) {
		if (bGenCode) {
			return aCodeBlock.AddCode(aPCodeItem);
			}
		else {
			return 0;
			}
		}

	/**
	 * Same as JScriptParser.ParserSetCode: without code generation nothing is stored.
	 */
	public void SetCode(int nCodeAdress, JScriptPCode aPCodeItem) {
		if (bGenCode) {
			aCodeBlock.SetPCode(nCodeAdress, aPCodeItem);
			}
		}

	/**
	 * Expression statement: INC/DEC could be optimized. Nothing is optimized, so it is not kept.
	 */
	public void SetFlag_OptimizeIncDec(boolean bFlag) { }

	public void SetFlag_ExpressionInForInStatement(boolean bFlag) { bExpressionInForInStatement = bFlag; }

	public boolean IsExpressionInForInStatement() { return bExpressionInForInStatement; }
}
