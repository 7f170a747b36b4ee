/**
 * Exposes eight parts of a link's URL (href, protocol, host, hostname, port, pathname, hash,
 * search) as script properties. The constructor registers one JSbxObjectProperty per part, each
 * tagged with a numeric ID and pointing back at this object. PropertyGet and PropertyPut switch on
 * that ID to call the matching protected getter or setter. The getters here return null and the
 * setters do nothing, so real values come only from subclasses that override them. Every part is
 * read and written as a string, and calling any of these properties as a method throws.
 */
public class JScriptAbstractLinkObject extends JSbxObject implements JSbxPropertyInterface {
	private static final String
		NAME = "abstractlink";

	/**
	 * PropertyGet and PropertyPut switch on these IDs, so each must stay distinct.
	 * JScriptAreaObject uses 257 and up so that its own IDs do not collide with these.
	 */
	private static final int
		ABSLINK_ID_HASH = 1,
		ABSLINK_ID_HOST = 2,
		ABSLINK_ID_HOSTNAME = 3,
		ABSLINK_ID_HREF = 4,
		ABSLINK_ID_PATHNAME = 5,
		ABSLINK_ID_PORT = 6,
		ABSLINK_ID_PROTOCOL = 7,

		ABSLINK_ID_SEARCH = 8;
				
	protected JScriptAbstractLinkObject(long handle) {
		super(handle, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));

		// A JSbxException from any Put is swallowed. Properties registered before the failing Put
		// remain, and the ones after it are missing.
		try {
			Put(new JSbxObjectProperty(
				"href", this, this, ABSLINK_ID_HREF));

			Put(new JSbxObjectProperty(
				"protocol", this, this, ABSLINK_ID_PROTOCOL));

			Put(new JSbxObjectProperty(
				"host", this, this, ABSLINK_ID_HOST));

			Put(new JSbxObjectProperty(
				"hostname", this, this, ABSLINK_ID_HOSTNAME));

			Put(new JSbxObjectProperty(
				"port", this, this, ABSLINK_ID_PORT));

			Put(new JSbxObjectProperty(
				"pathname", this, this, ABSLINK_ID_PATHNAME));

			Put(new JSbxObjectProperty(
				"hash", this, this, ABSLINK_ID_HASH));

			Put(new JSbxObjectProperty(
				"search", this, this, ABSLINK_ID_SEARCH));
		} catch (JSbxException e) {}
	}

	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction
		(JSbxObjectProperty prop, JScriptCallParam param) throws JSbxExceptionBase
	{
		// Every link property is a plain value, so any attempt to call one as a function fails
		// with this exception.
		throw new JSbxException(0, "no such method in abstractlink");
	}

	public void PropertyGet(JSbxObjectProperty prop, JSbxValue retval) throws JSbxException {
		int prop_id = prop.GetID();

		// UnsatisfiedLinkError is caught because a subclass may implement the accessors as native
		// methods. If the native code is not linked, the read leaves retval unchanged instead of
		// failing.
		try {
		switch (prop_id) {
			case ABSLINK_ID_HASH:
				retval.Put(new JSbxValue(getHash()));
				break;
			case ABSLINK_ID_HOST:
				retval.Put(new JSbxValue(getHost()));
				break;
			case ABSLINK_ID_HOSTNAME:
				retval.Put(new JSbxValue(getHostname()));
				break;
			case ABSLINK_ID_HREF:
				retval.Put(new JSbxValue(getHref()));
				break;
			case ABSLINK_ID_PATHNAME:
				retval.Put(new JSbxValue(getPathname()));
				break;
			case ABSLINK_ID_PORT:
				retval.Put(new JSbxValue(getPort()));
				break;
			case ABSLINK_ID_PROTOCOL:
				retval.Put(new JSbxValue(getProtocol()));
				break;
			case ABSLINK_ID_SEARCH:
				retval.Put(new JSbxValue(getSearch()));
				break;
			default:
				// Reached only for an ID this class did not register. JScriptAreaObject handles
				// its own IDs before delegating here.
				throw new JSbxException(
					0, "no such property in abstractlink (ID=" + prop_id + ")");
		}
		} catch (UnsatisfiedLinkError ule) {}
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException {
		int prop_id = prop.GetID();

		// Each value is converted with GetString before it reaches the setter, so a number
		// assigned to port arrives as a string. A missing native setter makes the write a silent
		// no-op.
		try {
		switch (prop_id) {
			case ABSLINK_ID_HASH:
				setHash(value.GetString());
				break;
			case ABSLINK_ID_HOST:
				setHost(value.GetString());
				break;
			case ABSLINK_ID_HOSTNAME:
				setHostname(value.GetString());
				break;
			case ABSLINK_ID_HREF:
				setHref(value.GetString());
				break;
			case ABSLINK_ID_PATHNAME:
				setPathname(value.GetString());
				break;
			case ABSLINK_ID_PORT:
				setPort(value.GetString());
				break;
			case ABSLINK_ID_PROTOCOL:
				setProtocol(value.GetString());
				break;
			case ABSLINK_ID_SEARCH:
				setSearch(value.GetString());
				break;
			default:
				throw new JSbxException(
					0, "no such property in abstractlink (ID=" + prop_id + ")");
		}
		} catch (UnsatisfiedLinkError ule) {}
	}

	// default accessors; subclasses provide the real values
	protected String getHash() { return null; }
	/**
	 * The base setters discard the value, so assignments to a plain abstract link have no effect.
	 */
	protected void setHash(String value) {}
	protected String getHost() { return null; }
	protected void setHost(String value) {}
	protected String getHostname() { return null; }
	protected void setHostname(String value) {}
	protected String getHref() { return null; }
	protected void setHref(String value) {}
	protected String getPathname() { return null; }
	protected void setPathname(String value) {}
	protected String getPort() { return null; }
	protected void setPort(String value) {}
	protected String getProtocol() { return null; }
	protected void setProtocol(String value) {}
	protected String getSearch() { return null; }
	protected void setSearch(String value) {}

	// JSbxObject
	public String Property_GetJScript_typeofString(JSbxObjectProperty prop) {
		// typeof reports object for every link property, whatever the getter returns.
		return "object";
    }

	// JSbxObject J-method
    public String GetJScriptString(boolean bWithThis) { return getHref(); }
}
