import java.io.PrintStream;

// a constant expression element

public class JScriptExprConst extends JScriptExprNode {
	private String    aConst;   // the constant in source
	private JSbxValue aValue;	// (copy) of the JSbxValue equivalent of the constant (used for codegen)

	public JScriptExprConst(String aJSConst, JSbxValue aJSValue) {
		this(aJSConst, aJSValue, null);
	}
	public JScriptExprConst(String aJSConst, JSbxValue aJSValue, JScriptExprNode aParent) {
		super(aParent);
		aConst = new String(aJSConst);
		// A clone is stored, so later changes to the caller's value do not alter the generated
		// code. A null value is accepted here, but DoGenerateCode reads its type.
		aValue = (JSbxValue) (aJSValue != null ? aJSValue.clone() : null);
	}
	// returns if this node is a constant or not
	public boolean IsConstant() {
		return true;
	}
	// returns if this node is an lvalue or not
	public boolean IsLValue() {
		return false;
	}
	// show routine (for debugging)
	public void Show(PrintStream aStream, int iLevel) {
		// Prints the source text of the constant and ignores iLevel.
		aStream.println("{const:" + aConst + "}");
	}
	// helper method - generates the code for this node
	protected void DoGenerateCode(JScriptCodeGenParam aCodeGenParam) throws JScriptExprParserException, JSbxException {
		// A void constant is rejected with error 1015. A type not listed below emits no code at
		// all.
		switch (aValue.GetType()) {
			case JSbxValue.JSBX_TYPE_EMPTY:		// void
				throw new JScriptExprParserException(JScriptExprParserException.JSE_EMPTY_CONST);
			case JSbxValue.JSBX_TYPE_BOOL:		// bool
				aCodeGenParam.AddCode(new JSP_BoolConst(aValue.GetBool()));
				break;
			case JSbxValue.JSBX_TYPE_DOUBLE:	// number
				aCodeGenParam.AddCode(new JSP_NumConst(aValue.GetDouble()));
				break;
			case JSbxValue.JSBX_TYPE_STRING:		// string
				aCodeGenParam.AddCode(new JSP_StringConst(aValue.GetString()));
				break;
			case JSbxValue.JSBX_TYPE_OBJECT:		// object
				aCodeGenParam.AddCode(new JSP_ObjectConst(aValue.GetObject()));
				break;
		}  
	}
	// preprocessing routine
	protected void DoPreGenerateCode(JScriptCodeGenParam aCodeGenParam) throws JScriptExprParserException, JSbxException {
	}
	// postprocessing routine
	protected void DoPostGenerateCode(JScriptCodeGenParam aCodeGenParam) throws JScriptExprParserException, JSbxException {
	}
};
