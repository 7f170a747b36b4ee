// JavaScript document object

public class JScriptDocumentObject extends JSbxObject
								
									implements JSbxPropertyInterface {
	/**
	 * Each ID is stored in its property by the constructor and read back with GetID to choose the
	 * case in PropertyGet, PropertyPut and PropertyCallFunction, so the IDs must stay distinct.
	 */
	private static final int DOCUMENT_ID_ALINKCOLOR 	= 1;
	private static final int DOCUMENT_ID_LINKCOLOR  	= 2;
	private static final int DOCUMENT_ID_BGCOLOR    	= 3;
	private static final int DOCUMENT_ID_FGCOLOR    	= 4;
	private static final int DOCUMENT_ID_VLINKCOLOR 	= 5;
	private static final int DOCUMENT_ID_COOKIE	    	= 6;
	private static final int DOCUMENT_ID_LASTMODIFIED	= 7;
	private static final int DOCUMENT_ID_REFERRER	   	= 8;
	private static final int DOCUMENT_ID_TITLE	      	= 9;
	private static final int DOCUMENT_ID_URL	      	= 10;
	private static final int DOCUMENT_ID_LOCATION		= 11;
	private static final int DOCUMENT_ID_DOMAIN			= 12;
	/**
	 * IDs of the collection properties, which PropertyGet serves as tagged array objects.
	 */
	private static final int DOCUMENT_ID_ANCHORS		= 17;
	private static final int DOCUMENT_ID_FORMS			= 18;
	private static final int DOCUMENT_ID_LINKS			= 19;
	private static final int DOCUMENT_ID_IMAGES			= 33;
	private static final int DOCUMENT_ID_EMBEDS			= 34;
	private static final int DOCUMENT_ID_APPLETS 		= 35;
	/**
	 * IDs handled by PropertyCallFunction; only these five have a case there.
	 */
	private static final int DOCUMENT_ID_CLEAR 			= 49;
	private static final int DOCUMENT_ID_CLOSE 			= 50;
	private static final int DOCUMENT_ID_OPEN  			= 51;
	private static final int DOCUMENT_ID_WRITE 			= 52;
	private static final int DOCUMENT_ID_WRITELN 		= 53;
	private static final String NAME = "document";
	public JScriptDocumentObject(long aDocObjectID) {
		// The base object is built with the constructor object that the manager returns for
		// "DefaultConstructor".
		super(aDocObjectID, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
		// A JSbxException from any Put is caught below, so the properties after the failing one
		// are not registered.
		try {
			// Each property carries its ID constant, which the handlers below switch on.
			Put(new JSbxObjectProperty("forms", 	this, this, DOCUMENT_ID_FORMS, true));
			Put(new JSbxObjectProperty("links", 	this, this, DOCUMENT_ID_LINKS, true));
			Put(new JSbxObjectProperty("anchors", 	this, this, DOCUMENT_ID_ANCHORS, true));
			Put(new JSbxObjectProperty("applets", 	this, this, DOCUMENT_ID_APPLETS, true));
			Put(new JSbxObjectProperty("embeds", 	this, this, DOCUMENT_ID_EMBEDS, true));
			Put(new JSbxObjectProperty("images", 	this, this, DOCUMENT_ID_IMAGES, true));
			Put(new JSbxObjectProperty("title", 	this, this, DOCUMENT_ID_TITLE, true));
			Put(new JSbxObjectProperty("URL", 		this, this, DOCUMENT_ID_URL, true));
			Put(new JSbxObjectProperty("referrer", 	this, this, DOCUMENT_ID_REFERRER, true));
			Put(new JSbxObjectProperty("lastModified",this,this, DOCUMENT_ID_LASTMODIFIED, true));
			Put(new JSbxObjectProperty("cookie", 	this, this, DOCUMENT_ID_COOKIE, true));			
			Put(new JSbxObjectProperty("domain", 	this, this, DOCUMENT_ID_DOMAIN, true));
			Put(new JSbxObjectProperty("bgColor",	this, this, DOCUMENT_ID_BGCOLOR, true));
			Put(new JSbxObjectProperty("fgColor",	this, this, DOCUMENT_ID_FGCOLOR, true));
			Put(new JSbxObjectProperty("linkColor",	this, this, DOCUMENT_ID_LINKCOLOR, true));
			Put(new JSbxObjectProperty("vlinkColor",this,this, DOCUMENT_ID_VLINKCOLOR, true));
			Put(new JSbxObjectProperty("alinkColor",this,this, DOCUMENT_ID_ALINKCOLOR, true));
			// functions
			Put(new JSbxObjectProperty("location",	this, this, DOCUMENT_ID_LOCATION, true, true));
			Put(new JSbxObjectProperty("clear",		this, this, DOCUMENT_ID_CLEAR, true, true));
			Put(new JSbxObjectProperty("close",		this, this, DOCUMENT_ID_CLOSE, true, true));
			Put(new JSbxObjectProperty("open",		this, this, DOCUMENT_ID_OPEN, true, true));
			Put(new JSbxObjectProperty("write",		this, this, DOCUMENT_ID_WRITE, true, true));
			Put(new JSbxObjectProperty("writeln",	this, this, DOCUMENT_ID_WRITELN, true, true));
		}
		catch (JSbxException aEx) {
		}
	}
	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction(JSbxObjectProperty aProperty, JScriptCallParam aCallParam) throws JSbxExceptionBase {
		JSbxVector  	  aArgList  = aCallParam.GetParamVector();
		// A null parameter vector counts as zero arguments.
		int	        	  aArgCnt   = (aArgList != null ? aArgList.GetSize() : 0);
		int 		      aArgID    = aProperty.GetID();
		String 		      sRetStr   = new String("");
		double  	      dRetDbl   = 0.0;
		boolean 	      bRetBool  = false;
		boolean 	      bRetVoid  = true;

		// An UnsatisfiedLinkError from a native method whose implementation is not loaded is
		// caught, and the call then returns the void value.
		try {
			switch(aArgID) {
				case DOCUMENT_ID_CLEAR:
					clear();
					break;
				case DOCUMENT_ID_CLOSE:
					close();
					break;
				case DOCUMENT_ID_OPEN:
					{
						// With no arguments open falls through to the void result. Otherwise only
						// the first argument is passed, and the native result is stored as the
						// runtime's return value.
						if (aArgCnt > 0) {
							JSbxValue aOpenValue = new JSbxValue(open(JScriptWindowObject.GetStringParam(aArgList, 0)));
							aCallParam.GetRuntimeParam().SetReturnValue(aOpenValue);
							return aOpenValue;
						}
					}
					break;
				case DOCUMENT_ID_WRITE:
					{
						String    sArgs = new String("");
						// write joins every argument, each converted by GetStringParam, with no
						// separator; for example write("a", "b") passes "ab". With no arguments it
						// writes the empty string.
						for(int i=0; i<aArgCnt; i++)
							sArgs = new String(sArgs + JScriptWindowObject.GetStringParam(aArgList, i));
						write(sArgs);
					}
					break;
				case DOCUMENT_ID_WRITELN:
					{
						String    sArgs = new String("");
						// Builds the same joined text as write and passes it to writeln.
						for(int i=0; i<aArgCnt; i++)
							sArgs = new String(sArgs + JScriptWindowObject.GetStringParam(aArgList, i));
						writeln(sArgs);
					}
					break;
				default:
					// Any other ID, including location and the plain properties, raises a
					// JSbxException with error 0 that names the ID.
					throw new JSbxException(0, "no such method in document (ID=" + aArgID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
		JSbxValue aRetValue = null;
		if (bRetVoid)
			aRetValue = new JSbxValue();
		else
			if (bRetBool)
				aRetValue = new JSbxValue(dRetDbl);
			else
				aRetValue = new JSbxValue(sRetStr);
		// Every call that leaves the switch through break ends here. bRetVoid is still true at
		// this point, so a void JSbxValue is stored as the runtime's return value and returned.
		aCallParam.GetRuntimeParam().SetReturnValue(aRetValue);
		return aRetValue; 
	}
	public void PropertyGet(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		int	aID = aProperty.GetID();
		// If a native getter has no loaded implementation, the error is caught and aValue is left
		// unchanged.
		try {
			switch(aID) {
				case DOCUMENT_ID_ALINKCOLOR:
					aValue.Put(new JSbxValue(getaLinkColor()));
					break;
				case DOCUMENT_ID_LINKCOLOR:
					aValue.Put(new JSbxValue(getLinkColor()));
					break;
				case DOCUMENT_ID_BGCOLOR:
					aValue.Put(new JSbxValue(getBgColor()));
					break;
				case DOCUMENT_ID_FGCOLOR:
					aValue.Put(new JSbxValue(getFgColor()));
					break;
				case DOCUMENT_ID_VLINKCOLOR:
					aValue.Put(new JSbxValue(getvLinkColor()));
					break;
				case DOCUMENT_ID_COOKIE:
					aValue.Put(new JSbxValue(getCookie()));
					break;
				case DOCUMENT_ID_LASTMODIFIED:
					aValue.Put(new JSbxValue(getLastModified()));
					break;
				case DOCUMENT_ID_REFERRER:
					aValue.Put(new JSbxValue(getReferrer()));
					break;
				case DOCUMENT_ID_TITLE:
					aValue.Put(new JSbxValue(getTitle()));
					break;
				case DOCUMENT_ID_URL:
					aValue.Put(new JSbxValue(getURL()));
					break;
				case DOCUMENT_ID_LOCATION:
					// The native location object is wrapped and returned as an object value.
					aValue.Put(new JSbxValue(getLocation()));
					break;
				case DOCUMENT_ID_DOMAIN:
					aValue.Put(new JSbxValue(getDomain()));
					break;
				case DOCUMENT_ID_ANCHORS:
					// Collection arrays are tagged with an array type name only when the native
					// getter returns one; a null result is still wrapped and put into aValue.
					JSbxArrayObject aAnchorArray = getAnchors();
					if (aAnchorArray != null)
						aAnchorArray.SetArrayType("AnchorArray");
					aValue.Put(new JSbxValue(aAnchorArray));
					break;
				case DOCUMENT_ID_FORMS:
					JSbxArrayObject aFormsArray = getForms();
					if (aFormsArray != null)
						aFormsArray.SetArrayType("FormsArray");
					aValue.Put(new JSbxValue(aFormsArray));
					break;
				case DOCUMENT_ID_LINKS:
					JSbxArrayObject aLinkArray = getLinks();
					if (aLinkArray != null)
						aLinkArray.SetArrayType("LinkArray");
					aValue.Put(new JSbxValue(aLinkArray));
					break;
				case DOCUMENT_ID_IMAGES:
					JSbxArrayObject aImageArray = getImages();
					if (aImageArray != null)
						aImageArray.SetArrayType("ImageArray");
					aValue.Put(new JSbxValue(aImageArray));
					break;
				case DOCUMENT_ID_EMBEDS:
					JSbxArrayObject aEmbedArray = getEmbeds();
					if (aEmbedArray != null)
						aEmbedArray.SetArrayType("EmbedArray");
					aValue.Put(new JSbxValue(aEmbedArray));
					break;
				case DOCUMENT_ID_APPLETS:
					JSbxArrayObject aAppletArray = getApplets();
					if (aAppletArray != null)
						aAppletArray.SetArrayType("AppletArray");
					aValue.Put(new JSbxValue(aAppletArray));
					break;
				default:
					// Function IDs such as write have no read case and end here with error 0.
					throw new JSbxException(0, "no such property in document (ID=" + aID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
	}
	public void PropertyPut(JSbxObjectProperty aProperty, JSbxValue aValue) throws JSbxException {
		int      	aID  = aProperty.GetID();
		try {
			switch(aID) {
				case DOCUMENT_ID_ALINKCOLOR:
					// Colors and the cookie are written as the value's string form through the
					// native setters.
					setaLinkColor(aValue.GetString());
					break;		
				case DOCUMENT_ID_LINKCOLOR:
					setLinkColor(aValue.GetString());
					break;		
				case DOCUMENT_ID_BGCOLOR:
					setBgColor(aValue.GetString());
					break;		
				case DOCUMENT_ID_FGCOLOR:
					setFgColor(aValue.GetString());
					break;		
				case DOCUMENT_ID_VLINKCOLOR:
					setvLinkColor(aValue.GetString());
					break;		
				case DOCUMENT_ID_COOKIE:
					setCookie(aValue.GetString());
					break;
				// Assignments to title are accepted and ignored; no exception is raised.
				case DOCUMENT_ID_TITLE:
					// readonly property
					break;
				// Assigning document.location sets the href of the native location object. If the
				// native getter returns null, the assignment is dropped.
				case DOCUMENT_ID_LOCATION:
					JScriptLocationObject aURLObject = getLocation();
					if (aURLObject != null)
						aURLObject.SetHref(aValue.GetString());
					break;
				default:
					// Other IDs, including URL, referrer, lastModified, domain and the
					// collections, are rejected with error 0.
					throw new JSbxException(0, "no such property in document (ID=" + aID + ")");
			}
		}
		catch (UnsatisfiedLinkError aEx) {
		}
	}
	public String Property_GetJScript_typeofString(JSbxObjectProperty aProperty) {
		// typeof reports "document" for every property of this object.
		return "document";
	}
	public String GetJScriptString(boolean bFirstTime) {
		// Returns a single space regardless of bFirstTime.
		return " ";
	}
	//
	// Local - C - implemented - methods
	//
	private native String 	getaLinkColor();
	private native void   	setaLinkColor(String aNewLinkColor);
	private native String 	getLinkColor();
	private native void   	setLinkColor(String aNewLinkColor);
	private native String 	getBgColor();
	private native void   	setBgColor(String aNewBgColor);
	private native String 	getFgColor();
	private native void   	setFgColor(String aNewFgColor);
	private native String 	getvLinkColor();
	private native void   	setvLinkColor(String aNewvLinkColor);
	/**
	 * The collection getters may return null; PropertyGet checks for null before it tags the array
	 * type.
	 */
	private native JSbxArrayObject getAnchors();
	private native JSbxArrayObject getForms();
	private native JSbxArrayObject getLinks();
	private native JSbxArrayObject getApplets();
	private native JSbxArrayObject getImages();
	private native JSbxArrayObject getEmbeds();
	private native String 	getCookie();
	private native void   	setCookie(String aNewCookie);
	private native String 	getLastModified();
	private native String 	getReferrer();
	private native String 	getTitle();
	private native String 	getURL();
	/**
	 * Only PropertyPut checks this result for null; PropertyGet wraps it as it is.
	 */
	private native JScriptLocationObject getLocation();
	private native String 	getDomain();
	private native void	    clear();
	private native void		close();
	/**
	 * Receives only the first script argument; PropertyCallFunction wraps the returned object as
	 * the call's result.
	 */
	private native JSbxObject open(String aSpecs);
	private native void 	write(String aText);
	private native void 	writeln(String aText);
}
