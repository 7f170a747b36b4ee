/**
 * Holds one for-in loop's property and object, plus the next property index, starting at zero.
 */
class JScriptForInRuntimeItem {
	public JSbxProperty aForInProp;
	public JSbxObject aForInObj;
	public JScriptForInRuntimeItem(JSbxProperty pForInProp, JSbxObject pForInObj) {
		aForInProp = pForInProp;
		aForInObj = pForInObj;
	}
	public int nNextPropIndex = 0;
}
