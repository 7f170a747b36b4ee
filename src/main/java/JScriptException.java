/**
 * Script-level exception carrying an error number and message through JSbxExceptionBase.
 */
public class JScriptException extends JSbxExceptionBase { 
	public JScriptException() {
		super();
	}
	public JScriptException(int iError, String sMessage) {
		super(iError, sMessage);
	}
};
