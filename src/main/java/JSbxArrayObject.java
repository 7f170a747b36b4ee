import valnotia.tools.HoldJavaEnvironment;

/**
 * A collection of the application (document.forms, links, anchors, images, applets, embeds) and
 * the base of the form controls. Elements by name and by index and "length" come from the
 * application through the native handle.
 */
public class JSbxArrayObject extends JSbxObject implements JSbxPropertyInterface {
    /**
     * Below the IDs of the controls (65..) and their subclasses (257..).
     */
    protected final static int ARRAYOBJECT_ID_LENGTH = 1;

    public JSbxArrayObject(long pNativeObject) {
        super(pNativeObject, null);
        try {
            Put(new JSbxObjectProperty("length", this, this, ARRAYOBJECT_ID_LENGTH, true, true));
        }
        catch (JSbxException aErr) {}
    }

    /**
     * The type name ("FormsArray", ...) is the string form of the array.
     */
    public void SetArrayType(String sType) {
        SetTypeInfoString(sType);
    }

    /**
     * Own elements first, then the application's element of that index.
     */
    public JSbxProperty Get(int nIndex, boolean bCreate) {
        JSbxProperty s_pProperty = super.Get(nIndex, false);
        if ( (s_pProperty == null) && (this.pCppJSbxObject != 0)) {
            try {
                if (HoldJavaEnvironment.CanIAskApplication()) {
                    JSbxObject pObjectFromApplication = this.GetObject_Index(nIndex);
                    if (pObjectFromApplication != null) {
                        s_pProperty = new JSbxValueProperty(String.valueOf(nIndex), this,
                            new JSbxValue(pObjectFromApplication));
                    }
                }
            }
            catch (UnsatisfiedLinkError err) {}
        }
        if ( (s_pProperty == null) && (bCreate == true)) {
            s_pProperty = super.Get(nIndex, true);
        }
        return s_pProperty;
    }

    /**
     * Count of the application's elements: the indexes up to the first it has no object for.
     */
    protected int getLength() {
        int nLength = 0;
        if (this.pCppJSbxObject != 0) {
            while (this.GetObject_Index(nLength) != null)
                nLength++;
        }
        return nLength;
    }

    protected String MakeExceptionString(int nID) {
        return NO_SUCH_PROPERTY + GetJScriptString() + " (ID=" + nID + ")";
    }

    public void PropertyGet(JSbxObjectProperty pProperty, JSbxValue pRetValue) throws JSbxException {
        int nID = pProperty.GetID();
        if (nID == ARRAYOBJECT_ID_LENGTH)
            pRetValue.Put(new JSbxValue(getLength()));
        else
            throw new JSbxException(0, MakeExceptionString(nID));
    }

    /**
     * "length" is read-only; a write to it is dropped.
     */
    public void PropertyPut(JSbxObjectProperty pProperty, JSbxValue pSetValue) throws JSbxException {
        int nID = pProperty.GetID();
        if (nID != ARRAYOBJECT_ID_LENGTH)
            throw new JSbxException(0, MakeExceptionString(nID));
    }

    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProperty, JScriptCallParam pCallParam)
        throws JSbxExceptionBase {
        throw new JSbxException(0, NO_SUCH_METHOD + GetJScriptString() + " (ID=" + pProperty.GetID() + ")");
    }

    public String Property_GetJScript_typeofString(JSbxObjectProperty pProperty) {
        return "number";
    }
}
