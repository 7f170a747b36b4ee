import java.io.PrintStream;

import netscape.javascript.JSObject;

/**
 * Root of the Sbx classes. Being a JSObject lets LiveConnect hand every JSbxObject to Java.
 * Holds a flag word; bit 4 marks a property that is not enumerated.
 */
public class JSbxBase
    extends JSObject {

    private int nFlags;

    public void SetFlag(int nFlag) {
        nFlags |= nFlag;
    }

    public boolean IsReset(int nFlag) {
        return (nFlags & nFlag) == 0;
    }

    /**
     * Two blanks per level, "" for levels below 1.
     */
    public static String GetTabStr(int nLevel) {
        StringBuffer aBuf = new StringBuffer();
        for (int i = 0; i < nLevel; i++)
            aBuf.append("  ");
        return aBuf.toString();
    }

    // Console-Ausgabe: one line, overridden by values, properties, vectors and objects
    public void Dump(PrintStream s, int nLevel, int nMaxLevel) throws JSbxException {
        s.println(GetTabStr(nLevel) + toString());
    }
}
