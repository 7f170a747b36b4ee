/**
 * Extends the link object with target, onmouseover and onmouseout properties and backs every
 * accessor, inherited ones included, with native methods. The constructor registers the three
 * extra properties under IDs 257 to 259. PropertyGet and PropertyPut handle those IDs and pass
 * every other ID to the superclass, whose switch then calls the native link getters and setters
 * declared here. All values travel as strings. If the native code is not linked, the
 * UnsatisfiedLinkError is caught here and in the superclass, so a read leaves the result untouched
 * and a write is dropped. A failing registration in the constructor is ignored. The script string
 * is "area", whereas the base class returns the href.
 */
public class JScriptAreaObject extends JScriptAbstractLinkObject {
	private static final int
		AREA_ID_TARGET = 257,

		AREA_ID_ONMOUSEOVER = 258,
		AREA_ID_ONMOUSEOUT = 259;

	public JScriptAreaObject(long handle) {
		super(handle);

		try {					
			Put(new JSbxObjectProperty(
				"target", this, this, AREA_ID_TARGET, true));

			Put(new JSbxObjectProperty(
				"onmouseover", this, this,
				AREA_ID_ONMOUSEOVER, true, true));

			Put(new JSbxObjectProperty(
				"onmouseout", this, this,
				AREA_ID_ONMOUSEOUT, true, true));
		} catch (JSbxException e) {}
	}

	// JSbxPropertyInterface
	public void PropertyGet(JSbxObjectProperty prop, JSbxValue retval) throws JSbxException {
		int prop_id = prop.GetID();

		try {
		switch (prop_id) {
			case AREA_ID_TARGET:
				retval.Put(new JSbxValue(getTarget()));
				break;
			
			case AREA_ID_ONMOUSEOVER:
				retval.Put(new JSbxValue(getOnMouseOver()));
				break;
			
			case AREA_ID_ONMOUSEOUT:
				retval.Put(new JSbxValue(getOnMouseOut()));
				break;
			
			default:
				super.PropertyGet(prop, retval);
				break;
		}
		} catch (UnsatisfiedLinkError ule) {}
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException
	{
		int prop_id = prop.GetID();

		try {
		switch (prop_id) {
			case AREA_ID_TARGET:
				setTarget(value.GetString());
				break;
			
			case AREA_ID_ONMOUSEOVER:
				setOnMouseOver(value.GetString());
				break;
			
			case AREA_ID_ONMOUSEOUT:
				setOnMouseOut(value.GetString());
				break;
			
			default:
				super.PropertyPut(prop, value);
				break;
		}
		} catch (UnsatisfiedLinkError ule) {}
	}

	// JSbxObject J-method
	public String GetJScriptString(boolean bWithThis) { return "area"; }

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

	protected native String getTarget();
	protected native void setTarget(String value);
	
	protected native String getOnMouseOut();
	protected native void setOnMouseOut(String value);
	protected native String getOnMouseOver();
	protected native void setOnMouseOver(String value);
}
