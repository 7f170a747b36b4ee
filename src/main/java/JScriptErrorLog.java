/*
 * Collects exceptions in the order they are added and prints one line per exception with its error
 * number, message, line and column. A non-JSbxExceptionBase error prints -1 as its number, and a
 * non-tokenizer error prints -1 for line and column.
 */
import java.io.PrintStream;
import java.util.Vector;

public class JScriptErrorLog {
	protected Vector	aErrors;
	
	public JScriptErrorLog() {
		Init();
	}
	public int NoOfErrors() {
		return aErrors.size();
	}
	public void AddError(Exception aEx) {
		aErrors.addElement(aEx);
	}
	public void ShowAllErrors() {
		ShowAllErrors(System.out);
	}
	public void ShowAllErrors(PrintStream aStream) {
		for (int i=0; i<aErrors.size(); i++) {
			Exception aEx = (Exception) aErrors.elementAt(i);
			int 	  iError = (aEx instanceof JSbxExceptionBase ? 
								((JSbxExceptionBase) aEx).GetError() : -1); 			
			JScriptTokenPosition aErrPos = (aEx instanceof JScriptTokenizerException ?
							       			((JScriptTokenizerException) aEx).GetErrorPosition() : null);
			int	iErrLine = (aErrPos != null ? aErrPos.GetLine() : -1);
			int iErrCol  = (aErrPos != null ? aErrPos.GetCol() : -1); 
			aStream.println("Error: no=" + String.valueOf(iError) + "  msg: " + aEx.getMessage() +
							"  line: " + String.valueOf(iErrLine) + "  col: " + String.valueOf(iErrCol));
		}
	}
	private void Init() {
		// The initial capacity is ten, and the vector grows as errors are added.
		aErrors = new Vector(10);
	}
}
