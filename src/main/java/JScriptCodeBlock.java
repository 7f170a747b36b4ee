import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The p-codes of a module's main code or of a function, indexed by PC. Empty slots (null) are
 * reserved by the parser and patched later (jump targets, source and debug-step items).
 */
public class JScriptCodeBlock extends JSbxVector
{
	// Name fuer die Anzeige in der IDE (Funktionsname)
	private String aIDString;

	// Start-Positionen der PCs im letzten Listing von DEBUG_GetInfoString
	private int[] nStartPosArray;

	public JScriptCodeBlock() {
	}

	/**
	 * Appends the p-code (null reserves a slot) and returns its PC.
	 */
	public int AddCode(JScriptPCode aPCode) {
		Add(aPCode);
		return GetSize() - 1;
	}

	public void SetPCode(int nPC, JScriptPCode aPCode) {
		Put(nPC, aPCode);
	}

	/**
	 * The PC the next AddCode will use.
	 */
	public int GetNextCodePos() {
		return GetSize();
	}

	/**
	 * The p-codes indexed by PC; null for a block that never got code.
	 */
	public Object[] getPCodeArray() {
		return aObjects;
	}

	/**
	 * Null for an empty slot or a PC out of range.
	 */
	public JScriptPCode GetPCode(int nPC) {
		if (nPC < 0)
			return null;
		return (JScriptPCode)Get(nPC);
	}

	public void SetIDString(String aID) { aIDString = aID; }

	public String GetIDString() { return aIDString; }

	public void ClearAllBreakPoints() {
		for (int i = 0; i < GetSize(); i++) {
			if (Get(i) instanceof JSP_DebugStep)
				((JSP_DebugStep)Get(i)).SetBreakPoint(false);
		}
	}

	/**
	 * The listing for the IDE: one entry per PC ("PC: p-code"), a set breakpoint marked with "BP".
	 * The offset at which each entry starts is kept for DEBUG_GetStartPosArray_AfterInfoString.
	 */
	public String DEBUG_GetInfoString() {
		StringBuffer aBuf = new StringBuffer();
		ByteArrayOutputStream pStrStream = new ByteArrayOutputStream();
		PrintStream pStream = new PrintStream(pStrStream);
		nStartPosArray = new int[GetSize()];
		for (int i = 0; i < GetSize(); i++) {
			nStartPosArray[i] = aBuf.length();
			pStrStream.reset();
			JScriptPCode pCode = GetPCode(i);
			pStream.print(String.valueOf(i) + ":\t");
			if (pCode == null)
				pStream.println("null");
			else {
				if (pCode instanceof JSP_DebugStep && ((JSP_DebugStep)pCode).GetBreakPoint())
					pStream.print("BP ");
				pCode.Dump(pStream);
			}
			pStream.flush();
			// a source item may span several lines, so the text is measured, not counted
			aBuf.append(pStrStream.toString());
		}
		return aBuf.toString();
	}

	public int[] DEBUG_GetStartPosArray_AfterInfoString() {
		return nStartPosArray;
	}
}
