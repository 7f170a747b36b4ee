/**
 * One level of function calls in a runtime instance: the method, its this object, its arguments
 * and locals, the scope chain and the for-in loops. The instance is reused by index for every call
 * at its depth (JScriptRuntimeInstance.ExecuteFunction).
 * The scope chain is the search stack of this object, searched from the top: with-objects, the
 * locals, the external this object of an event handler, the method's module, the root object.
 */
public class JScriptCallLevelInstance extends JSbxObject
{
	private JScriptRuntimeInstance aRTI;
	private JScriptMethod aMethod;
	private JSbxObject aThisObj;
	// locals and parameters by name; a plain object, so a local is found only here
	private JSbxObject aLocalVarObj;
	private JScriptArgumentsObject aArguments;
	private JSbxStack aForInStack;

	/**
	 * nLevel counts from 1; the position on the call stack says the same, so it is not kept.
	 */
	public JScriptCallLevelInstance(JScriptRuntimeInstance aRTI, int nLevel)
	{
		this.aRTI = aRTI;
		aLocalVarObj = new JSbxObject();
		aArguments = new JScriptArgumentsObject(this);
		aForInStack = new JSbxStack(5);
	}

	/**
	 * Binds the arguments: parameter i gets argument i (undefined if missing) by name, and every
	 * argument is also at index i for the arguments object.
	 */
	public void InitCall(JScriptMethod aMethod, JScriptCallParam aParam, boolean bPushExtThisObjs)
		throws JSbxException
	{
		DeInitCall();
		this.aMethod = aMethod;
		aThisObj = aParam.GetThisObj();

		PushSearchObject(GetActualRootObject(aRTI));
		CheckAndPushSearchObject(aMethod.GetModule());
		if (bPushExtThisObjs)
			PushSearchObject(aThisObj);
		PushSearchObject(aLocalVarObj);

		JSbxVector pArgs = aParam.GetParamVector();
		String[] aNames = aMethod.GetParameterList();
		int nPassed = (pArgs != null) ? pArgs.GetSize() : 0;
		int nNames = (aNames != null) ? aNames.length : 0;
		for (int i = 0; i < nPassed || i < nNames; i++) {
			JSbxValueProperty pProp = new JSbxValueProperty(
				(i < nNames) ? aNames[i] : String.valueOf(i), aLocalVarObj);
			if (i < nPassed && pArgs.Get(i) != null)
				pProp.Put((JSbxValue)pArgs.Get(i));
			if (i < nNames)
				aLocalVarObj.Put(pProp);
			if (i < nPassed)
				Put(i, pProp);
		}
		aArguments.InitCall(nPassed, aMethod);
		aLocalVarObj.Put(new JSbxValueProperty("arguments", aLocalVarObj, new JSbxValue(aArguments)));
	}

	/**
	 * Drops everything of the finished call, so nothing is left for the next call at this level.
	 */
	public void DeInitCall()
	{
		ClrAllVariables();
		aLocalVarObj.ClrAllVariables();
		aForInStack.Clear();
		aMethod = null;
		aThisObj = null;
	}

	public JScriptMethod GetMethod()
	{
		return aMethod;
	}

	/**
	 * Without a this object (top level code, a call on a plain value) this is the root object.
	 */
	public JSbxObject GetThisObj()
	{
		return (aThisObj != null) ? aThisObj : GetActualRootObject(aRTI);
	}

	public JSbxObject GetLocalVarObject()
	{
		return aLocalVarObj;
	}

	/**
	 * The global object: the root object of the manager the runtime instance runs for.
	 */
	public JSbxObject GetActualRootObject(JScriptRuntimeInstance aRTI)
	{
		return aRTI.GetJSManager().GetRootObject();
	}

	/**
	 * Starts a for-in loop: aProp receives the names of aObj's enumerable properties.
	 */
	public void InitForIn(JSbxProperty aProp, JSbxObject aObj)
	{
		aForInStack.Push(new JScriptForInRuntimeItem(aProp, aObj));
	}

	/**
	 * Stores the next property name in the loop variable; false when there is none left.
	 */
	public boolean NextForIn() throws JSbxException
	{
		JScriptForInRuntimeItem pItem = (JScriptForInRuntimeItem)aForInStack.Peek();
		if (pItem.aForInObj == null)
			return false;
		JSbxProperty pProp = pItem.aForInObj.GetHistoryArrayEntry(pItem.nNextPropIndex++);
		if (pProp == null)
			return false;
		pItem.aForInProp.Put(new JSbxValue(pProp.GetName()));
		return true;
	}

	public void ClrForIn()
	{
		aForInStack.Pop();
	}
}
