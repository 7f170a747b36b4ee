/**
 * Base of everything a script can call: constructors, Java classes and methods, script functions.
 * As JSbxPropertyInterface it answers the IDs its subclasses hand on: a call gives an empty value,
 * reads and writes leave the value as it is.
 */
public abstract class JSbxMethod extends JSbxObject implements JSbxPropertyInterface {

    protected JSbxMethod() {
        this(null);
    }

    protected JSbxMethod(JScriptConstructor pBase) {
        super(pBase);
    }

    /**
     * Runs the method; the result also goes to the runtime param's return value.
     */
    public abstract JSbxValue CallFunction(JScriptCallParam pCallParam) throws JSbxExceptionBase;

    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProp, JScriptCallParam pCallParam)
        throws JSbxExceptionBase {
        JSbxValue aResult = new JSbxValue();
        pCallParam.GetRuntimeParam().SetReturnValue(aResult);
        return aResult;
    }

    public void PropertyGet(JSbxObjectProperty pProp, JSbxValue pRetValue) throws JSbxException {
    }

    public void PropertyPut(JSbxObjectProperty pProp, JSbxValue pSetValue) throws JSbxException {
    }

    public String Property_GetJScript_typeofString(JSbxObjectProperty pProp) {
        return "function";
    }

    public String GetJScript_typeofString() {
        return "function";
    }
}
