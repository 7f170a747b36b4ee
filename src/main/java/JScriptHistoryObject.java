// JavaScript history object

/**
 * The window's list of visited pages, as the host keeps it: its length and the moves through it.
 */
public class JScriptHistoryObject extends JSbxObject implements JSbxPropertyInterface {
	private static final int HISTORY_ID_LENGTH		= 1;
	private static final int HISTORY_ID_BACK		= 49;
	private static final int HISTORY_ID_FORWARD		= 50;
	private static final int HISTORY_ID_GO			= 51;
	private static final String NAME = "history";
	public JScriptHistoryObject(long aHistoryObjectID) {
		super(aHistoryObjectID, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
		try {
			Put(new JSbxObjectProperty("length",	this, this, HISTORY_ID_LENGTH, true));
			// functions
			Put(new JSbxObjectProperty("back",		this, this, HISTORY_ID_BACK, true, true));
			Put(new JSbxObjectProperty("forward",	this, this, HISTORY_ID_FORWARD, true, true));
			Put(new JSbxObjectProperty("go",		this, this, HISTORY_ID_GO, true, true));
		}
		catch (JSbxException aEx) {
		}
	}
	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction(JSbxObjectProperty aProperty, JScriptCallParam aCallParam) throws JSbxExceptionBase {
		JSbxVector  	  aArgList  = aCallParam.GetParamVector();
		int	        	  aArgCnt   = (aArgList != null ? aArgList.GetSize() : 0);
		int 		      aArgID    = aProperty.GetID();

		try {
			switch(aArgID) {
				case HISTORY_ID_BACK:
					back();
					break;
				case HISTORY_ID_FORWARD:
					forward();
					break;
				case HISTORY_ID_GO:
					// go(n) moves n pages through the list, go("text") to the nearest page whose
					// URL holds the text. Without an argument nothing happens.
					if (aArgCnt > 0) {
						if (JScriptWindowObject.IsParamANumber(aArgList, 0))
							go((int) JScriptWindowObject.GetDoubleParam(aArgList, 0));
						else
							go(JScriptWindowObject.GetStringParam(aArgList, 0));
					}
					break;
				default:
					throw new JSbxException(0, "no such method in history (ID=" + aArgID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
		JSbxValue aRetValue = new JSbxValue();
		aCallParam.GetRuntimeParam().SetReturnValue(aRetValue);
		return aRetValue;
	}
	public void PropertyGet(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		int	aID = aProperty.GetID();
		// If the native code is missing, aValue is left unchanged.
		try {
			switch(aID) {
				case HISTORY_ID_LENGTH:
					aValue.Put(new JSbxValue(getLength()));
					break;
				default:
					throw new JSbxException(0, "no such property in history (ID=" + aID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
	}
	/**
	 * length is read-only, so every write throws.
	 */
	public void PropertyPut(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		throw new JSbxException(0, "no such property in history (ID=" + aProperty.GetID() + ")");
	}
	public String Property_GetJScript_typeofString(JSbxObjectProperty aProperty) {
		return NAME;
	}
	public String GetJScriptString(boolean bFirstTime) {
		return NAME;
	}
	//
	// Local - C - implemented - methods
	//
	private native int		getLength();
	private native void		back();
	private native void		forward();
	private native void		go(int nDelta);
	private native void		go(String sURLPart);
}
