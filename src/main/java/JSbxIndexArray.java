import java.io.PrintStream;

/**
 * The indexed elements of one object. Indexes from 0 up are the positive part (an Array's length
 * is its size, empty slots included); negative indexes are kept apart, -1 in slot 0 and so on.
 */
public class JSbxIndexArray extends JSbxBase {
    private JSbxVector aPosArray = new JSbxVector();
    private JSbxVector aNegArray = new JSbxVector(5);

    public void Put(int nIndex, Object aObj) {
        if (nIndex >= 0)
            aPosArray.Put(nIndex, aObj);
        else
            aNegArray.Put(-nIndex - 1, aObj);
    }

    /**
     * Null for an empty or missing slot.
     */
    public Object Get(int nIndex) {
        if (nIndex >= 0)
            return aPosArray.Get(nIndex);
        return aNegArray.Get(-nIndex - 1);
    }

    public int GetSize() {
        return aPosArray.GetSize() + aNegArray.GetSize();
    }

    public int GetPosIndexSize() {
        return aPosArray.GetSize();
    }

    /**
     * Reverses the slots 0 .. GetPosIndexSize()-1 in place.
     */
    public void Reverse() {
        int nSize = aPosArray.GetSize();
        for (int i = 0; i < nSize / 2; i++) {
            Object aObj = aPosArray.Get(i);
            aPosArray.Put(i, aPosArray.Get(nSize - 1 - i));
            aPosArray.Put(nSize - 1 - i, aObj);
        }
    }

    // Console-Ausgabe
    public void Dump(PrintStream s, int nLevel, int nMaxLevel) throws JSbxException {
        aPosArray.Dump(s, nLevel, nMaxLevel);
        String aStr = GetTabStr(nLevel);
        for (int i = 0; i < aNegArray.GetSize(); i++) {
            s.print(aStr + "[" + (-i - 1) + "] = ");
            if (aNegArray.Get(i) instanceof JSbxBase)
                ((JSbxBase) aNegArray.Get(i)).Dump(s, nLevel, nMaxLevel);
            else
                s.println("null");
        }
    }
}
