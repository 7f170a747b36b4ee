/**
 * Location of a window or document: the link properties implemented natively, plus reload and
 * replace. Its string form is the href.
 */
public class JScriptLocationObject extends JScriptAbstractLinkObject {
	/**
	 * IDs start at 257 to stay clear of the base IDs 1..8.
	 */
	private static final int
		LOCATION_ID_RELOAD = 257,
		LOCATION_ID_REPLACE = 258;

	public JScriptLocationObject(long handle) {
		super(handle);

		// The base link properties are already registered by super(handle). Failures here are
		// ignored.
		try {
			Put(new JSbxObjectProperty(
				"reload", this, this, LOCATION_ID_RELOAD, true, true));

			Put(new JSbxObjectProperty(
				"replace", this, this, LOCATION_ID_REPLACE, true, true));
		} catch (JSbxException e) {}
	}

	/**
	 * Writing window.location or document.location sets the href.
	 */
	public void SetHref(String value) { setHref(value); }

	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction
		(JSbxObjectProperty prop, JScriptCallParam param) throws JSbxExceptionBase
	{
		JSbxVector args = param.GetParamVector();
		int arg_cnt = (args != null ? args.GetSize() : 0);

		// If native code is missing, the call does nothing; the script gets an empty value.
		try {
		switch (prop.GetID()) {
			case LOCATION_ID_RELOAD:
				reload(arg_cnt > 0 && JScriptWindowObject.GetBooleanParam(args, 0));
				break;

			case LOCATION_ID_REPLACE:
				replace(arg_cnt > 0 ? JScriptWindowObject.GetStringParam(args, 0) : "");
				break;

			default:
				return super.PropertyCallFunction(prop, param);
		}
		} catch (UnsatisfiedLinkError ule) {}

		JSbxValue retval = new JSbxValue();
		param.GetRuntimeParam().SetReturnValue(retval);
		return retval;
	}

	/**
	 * These override the base class's null-returning defaults.
	 */
	protected native String getHash();
	protected native void setHash(String value);
	protected native String getHost();
	protected native void setHost(String value);
	protected native String getHostname();
	protected native void setHostname(String value);
	protected native String getHref();
	protected native void setHref(String value);
	protected native String getPathname();
	protected native void setPathname(String value);
	protected native String getPort();
	protected native void setPort(String value);
	protected native String getProtocol();
	protected native void setProtocol(String value);
	protected native String getSearch();
	protected native void setSearch(String value);

	protected native void reload(boolean bForceGet);
	protected native void replace(String sURL);
}
