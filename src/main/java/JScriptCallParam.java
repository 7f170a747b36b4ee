/**
 * What a call hands to the callee: the runtime param (for the return value), the argument vector
 * and the this object. Each may be null.
 */
public class JScriptCallParam {
    private final JScriptRuntimeParam aRuntimeParam;
    private final JSbxVector aParamVector;
    private final JSbxObject aThisObj;

    public JScriptCallParam(JScriptRuntimeParam aRuntimeParam, JSbxVector aParamVector, JSbxObject aThisObj) {
        this.aRuntimeParam = aRuntimeParam;
        this.aParamVector = aParamVector;
        this.aThisObj = aThisObj;
    }

    public JScriptRuntimeParam GetRuntimeParam() {
        return aRuntimeParam;
    }

    public JSbxVector GetParamVector() {
        return aParamVector;
    }

    public JSbxObject GetThisObj() {
        return aThisObj;
    }
}
