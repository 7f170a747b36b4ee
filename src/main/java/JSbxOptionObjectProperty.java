/**
 * Object property that also carries a JScriptOptionObject, set at construction and replaceable
 * later. It is always non-native and without flag 4, because it uses the four-argument parent
 * constructor.
 */
public class JSbxOptionObjectProperty extends JSbxObjectProperty
{
    private JScriptOptionObject aOptionObject;
    
    public JScriptOptionObject getOptionObject()
    {
        return aOptionObject;
    }
    
    public void setOptionObject(JScriptOptionObject aNewOptionObject)
    {
        aOptionObject = aNewOptionObject;    
    }
    
    public JSbxOptionObjectProperty(String Name, JSbxObject ThisParentObj,
            JSbxPropertyInterface ValueInterface, int nID,
            JScriptOptionObject aNewOptionObject)
    {
        super(Name, ThisParentObj, ValueInterface, nID);
        aOptionObject = aNewOptionObject;
    }
}
