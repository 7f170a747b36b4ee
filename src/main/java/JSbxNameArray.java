/**
 * The named properties of one object, case-sensitive, in the order they were put.
 * A name is put only once: a second Put of it throws 4714 and keeps the old property.
 */
public class JSbxNameArray extends JSbxVector {
    private JSbxHashtable aNames = new JSbxHashtable();

    public void Put(JSbxProperty pProp) throws JSbxException {
        String sName = pProp.GetName();
        if (aNames.get(sName) != null)
            throw new JSbxException(4714, sName + " already defined");
        aNames.put(sName, pProp);
        Add(pProp);
    }

    /**
     * Null, if there is no property of that name.
     */
    public JSbxProperty Get(String sName) {
        return (JSbxProperty) aNames.get(sName);
    }

    public JSbxProperty Remove(String sName) {
        JSbxProperty pProp = (JSbxProperty) aNames.remove(sName);
        if (pProp != null)
            Delete(pProp);
        return pProp;
    }

    public JSbxProperty[] GetArrayOfProperties() {
        JSbxProperty[] aProps = new JSbxProperty[GetSize()];
        for (int i = 0; i < aProps.length; i++)
            aProps[i] = (JSbxProperty) Get(i);
        return aProps;
    }
}
