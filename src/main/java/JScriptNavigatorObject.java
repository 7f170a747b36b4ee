// JavaScript navigator object

/**
 * The browser's name and version, as the host reports them. All properties are read-only.
 */
public class JScriptNavigatorObject extends JSbxObject implements JSbxPropertyInterface {
	/**
	 * The IDs 1 to 4 tell the properties apart; PropertyGet switches on them, so a new property
	 * needs an ID here, a Put in the constructor and a case in that switch.
	 */
	private static final int NAVIGATOR_ID_APPCODENAME	= 1;
	private static final int NAVIGATOR_ID_APPNAME		= 2;
	private static final int NAVIGATOR_ID_APPVERSION	= 3;
	private static final int NAVIGATOR_ID_USERAGENT		= 4;
	private static final String NAME = "navigator";
	public JScriptNavigatorObject(long aNavigatorObjectID) {
		super(aNavigatorObjectID, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
		try {
			// Each property has this object as both parent and interface, so a read comes back to
			// PropertyGet with the ID given here.
			Put(new JSbxObjectProperty("appCodeName",	this, this, NAVIGATOR_ID_APPCODENAME, true));
			Put(new JSbxObjectProperty("appName",		this, this, NAVIGATOR_ID_APPNAME, true));
			Put(new JSbxObjectProperty("appVersion",	this, this, NAVIGATOR_ID_APPVERSION, true));
			Put(new JSbxObjectProperty("userAgent",		this, this, NAVIGATOR_ID_USERAGENT, true));
		}
		catch (JSbxException aEx) {
		}
	}
	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction(JSbxObjectProperty aProperty, JScriptCallParam aCallParam) throws JSbxExceptionBase {
		// No navigator property can be called, so every call throws and names the ID.
		throw new JSbxException(0, "no such method in navigator (ID=" + aProperty.GetID() + ")");
	}
	public void PropertyGet(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		int	aID = aProperty.GetID();
		// If the native code is missing, aValue is left unchanged.
		try {
			// Each case fetches a fresh string through a native method on every read; nothing is
			// cached.
			switch(aID) {
				case NAVIGATOR_ID_APPCODENAME:
					aValue.Put(new JSbxValue(getAppCodeName()));
					break;
				case NAVIGATOR_ID_APPNAME:
					aValue.Put(new JSbxValue(getAppName()));
					break;
				case NAVIGATOR_ID_APPVERSION:
					aValue.Put(new JSbxValue(getAppVersion()));
					break;
				case NAVIGATOR_ID_USERAGENT:
					aValue.Put(new JSbxValue(getUserAgent()));
					break;
				// The catch below takes only UnsatisfiedLinkError, so this JSbxException reaches
				// the caller.
				default:
					throw new JSbxException(0, "no such property in navigator (ID=" + aID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
	}
	/**
	 * Every property is read-only, so every write throws.
	 */
	public void PropertyPut(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		throw new JSbxException(0, "no such property in navigator (ID=" + aProperty.GetID() + ")");
	}
	/**
	 * Every property gets the same type name, whatever its ID.
	 */
	public String Property_GetJScript_typeofString(JSbxObjectProperty aProperty) {
		return NAME;
	}
	public String GetJScriptString(boolean bFirstTime) {
		return NAME;
	}
	//
	// Local - C - implemented - methods
	//
	private native String	getAppCodeName();
	/**
	 * Without the native library, calling any of these throws UnsatisfiedLinkError, which
	 * PropertyGet catches.
	 */
	private native String	getAppName();
	private native String	getAppVersion();
	private native String	getUserAgent();
}
