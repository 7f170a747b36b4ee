//-------------------------------------------------------------------------
// Emulates the JavaScript Arguments object: the argument elements of the
// current function call, accessible by index, plus a length property.
//-------------------------------------------------------------------------
public class JScriptArgumentsObject extends JSbxObject implements JSbxPropertyInterface
{
	/**
	 * Call level whose slots hold the actual arguments. Named access and indexed access at or
	 * beyond the argument count are forwarded to this level's method instead.
	 */
	private JScriptCallLevelInstance aCallLevelInstance;
	/**
	 * Argument count of the current call, set by InitCall. Indices below it are read from the call
	 * level.
	 */
	private int nParamCount;
	private JSbxObjectProperty aParamCountProp;

	public int GetParamCount() { return nParamCount; }
	public JSbxObjectProperty GetParamCountProp() { return aParamCountProp; }

	public JScriptArgumentsObject(JScriptCallLevelInstance aInst)
	{
		aCallLevelInstance = aInst;
		// Created once and reused for every call. InitCall later points its parent at the running
		// method.
		aParamCountProp = new JSbxObjectProperty("length", null, this, 0);
	}

	public void InitCall(int nParams, JScriptMethod aMethod)
	{
		// Must run at the start of each call, before length or indexed access is used, because
		// both depend on nParamCount.
		nParamCount = nParams;
		aParamCountProp.SetThisParentObj(aMethod);
	}

	public void Put(JSbxProperty aProp) throws JSbxException
	{
		// Named properties are stored on the method object, not on this arguments object.
		aCallLevelInstance.GetMethod().Put(aProp);
	}

	public JSbxProperty Get(String aName, boolean bCreate)
	{
		// length is answered here so it reflects the current call's count, not any property of the
		// method.
		if (aName.equals("length"))
			return aParamCountProp;
		return aCallLevelInstance.GetMethod().Get(aName, bCreate);
	}

	public void Put(int nIndex, JSbxProperty aProp)
	{
		// Writes to indices within the passed arguments are silently dropped. With 2 arguments,
		// Put(1, x) does nothing and Put(2, x) stores x on the method.
		if (nIndex >= nParamCount)
			aCallLevelInstance.GetMethod().Put(nIndex, aProp);
	}

	public JSbxProperty Get(int nIndex, boolean bCreate)
	{
		// Reads follow the same split. With 2 arguments, index 1 comes from the call level without
		// creating a slot, while index 2 comes from the method with bCreate passed on.
		if (nIndex >= nParamCount)
			return aCallLevelInstance.GetMethod().Get(nIndex, bCreate);
		return aCallLevelInstance.Get(nIndex, false);
	}

	// JSbxPropertyInterface
	public void PropertyGet(JSbxObjectProperty aProp, JSbxValue aValue)
		throws JSbxException
	{
		// Reports the count as a number, whichever property is read.
		aValue.Put(new JSbxValue(nParamCount));
	}
	public String GetJScriptString() {
		return aCallLevelInstance.GetMethod().GetJScriptString();
	}

	public JSbxValue PropertyCallFunction
		(JSbxObjectProperty aProp, JScriptCallParam aParams)
		throws JSbxExceptionBase
	{
		return null;
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException
	{
	}

	// JSbxObject
	public String Property_GetJScript_typeofString(JSbxObjectProperty prop) {
		// typeof reports function for this object.
		return "function";
	}

	//-----------------------------------------------------------------------
	// Methods for debugging support
	//-----------------------------------------------------------------------
	public JSbxNameArray DEBUG_GetNameArray() {return aCallLevelInstance.DEBUG_GetNameArray();}
	public JSbxIndexArray DEBUG_GetIndexArray() {return aCallLevelInstance.DEBUG_GetIndexArray();}
	public JSbxStack DEBUG_GetSearchStack() {return aCallLevelInstance.DEBUG_GetSearchStack();}
}
