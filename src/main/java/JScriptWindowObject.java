/*
 * Exposes the native window object to the script engine as a subclass of the frame object.
 * InitWinProps registers the window properties and methods by ID and then sets up the standard
 * objects through JavaScriptWrapperObject. PropertyCallFunction, PropertyGet and PropertyPut
 * switch on those IDs, calling native methods or using the opener held in Java, and pass other IDs
 * to the frame superclass. ClearGlobalVariables nulls the inherited arrays, re-registers every
 * property through InitAllProps and calls StopAllJavaScripts. The static Get...Param helpers read
 * call arguments, substituting defaults for missing or unconvertible values.
 */
import valnotia.tools.HoldJavaEnvironment;

/*=========================================================================*/
public class JScriptWindowObject extends JScriptFrameObject {

    /* PROPERTY KENNZEICHEN */
    private final static int WINDOW_ID_DEFAULTSTATUS = 273;
    /**
     * Window IDs start at 273, and _protocol uses 301. An ID matched here hides any superclass
     * case with the same number.
     */
    private final static int WINDOW_ID_STATUS = 274;
    private final static int WINDOW_ID_BLUR = 275; // methode!
    private final static int WINDOW_ID_FOCUS = 276; // methode!
    private final static int WINDOW_ID_SCROLL = 277; // methode!
    private final static int WINDOW_ID_LOCATION = 278;
    /**
     * The opener is kept in Java in aOpener rather than read from native code. PropertyGet returns
     * GetOpener, and PropertyPut casts the assigned object to JScriptFrameObject, so assigning any
     * other kind of object throws ClassCastException.
     */
    private final static int WINDOW_ID_OPENER = 279;
    private final static int WINDOW_ID_NAVIGATOR = 280;
    private final static int WINDOW_ID_ONLOAD = 281;
    private final static int WINDOW_ID_ONUNLOAD = 282;
    private final static int WINDOW_ID_ONERROR = 283;
    private final static int WINDOW_ID_HISTORY = 284;

    //protocol
    private final static int WINDOW_ID_PROTOCOL = 301;

    //Opener
    private JScriptFrameObject aOpener;


    /* PUBLISHED */
    public final void SetOpener(JScriptFrameObject aObject) { aOpener = aObject; }
    /* PUBLISHED */
    public final JScriptFrameObject GetOpener() { return aOpener; }

    /********************************************************************/
    public void ClearGlobalVariables()
    /********************************************************************/
    {
        // These arrays are inherited; they are cleared before the properties are rebuilt.
        this.aNameArray  = null;
        this.aHistoryArray = null;
        this.aIndexArray = null;
        this.InitAllProps();


        try{
            this.StopAllJavaScripts();
        }catch (java.lang.UnsatisfiedLinkError ed) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.
    }
    /********************************************************************/
    public String GetName() { return "window"; }
    /********************************************************************/
    public JScriptWindowObject(long pNativeObject) {
        // Only the window properties are registered here. InitAllProps, which also reapplies the
        // constructor handle and the frame properties, is used when clearing.
        super(pNativeObject);

        aOpener = null;

        this.InitWinProps();
    }
    /********************************************************************/
    protected void InitAllProps() {
        // With no constructor handle, only the frame and window properties are registered.
        if (this.aConstructorHandle != null)
            this.aConstructorHandle.CreateObjectProperties(this);
        this.InitFrameProps();
        this.InitWinProps();
    }
    /********************************************************************/
    private void InitWinProps() {
        try {
            this.Put(new JSbxObjectProperty("defaultStatus", this, this, WINDOW_ID_DEFAULTSTATUS, true));
            this.Put(new JSbxObjectProperty("status", this, this, WINDOW_ID_STATUS, true));
            this.Put(new JSbxObjectProperty("opener", this, this, WINDOW_ID_OPENER, true));
            this.Put(new JSbxObjectProperty("location", this, this, WINDOW_ID_LOCATION, true));

            this.Put(new JSbxObjectProperty("navigator", this, this, WINDOW_ID_NAVIGATOR, true));
            this.Put(new JSbxObjectProperty("history", this, this, WINDOW_ID_HISTORY, true));

            //events
            this.Put(new JSbxObjectProperty("onload", this, this, WINDOW_ID_ONLOAD, true, true));
            // Events, methods and _protocol are registered with the six-argument form and its
            // extra true, while data properties use the five-argument form.
            this.Put(new JSbxObjectProperty("onunload", this, this, WINDOW_ID_ONUNLOAD, true, true));
            this.Put(new JSbxObjectProperty("onerror", this, this, WINDOW_ID_ONERROR, true, true));


            this.Put(new JSbxObjectProperty("blur", this, this, WINDOW_ID_BLUR, true, true));
            this.Put(new JSbxObjectProperty("focus", this, this, WINDOW_ID_FOCUS, true, true));
            this.Put(new JSbxObjectProperty("scroll", this, this, WINDOW_ID_SCROLL, true, true));

            this.Put(new JSbxObjectProperty("_protocol", this, this, WINDOW_ID_PROTOCOL, true, true));
        } catch (JSbxException se) {
            // A failed Put skips the remaining registrations; the error is added to the protocol
            // and the standard objects are still set up below.
            HoldJavaEnvironment.AddToProtocol("Exception in JScriptWindowObject()-Ctor "+se+" ");

        }
        JavaScriptWrapperObject.InitStdObjects(this);
    }

    /********************************************************************/
    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProp, JScriptCallParam rPar)
            throws JSbxExceptionBase {
        // A null argument list is treated as zero arguments.
        JSbxVector aArgList = rPar.GetParamVector();
        String cS = "";
        boolean bDoubleRet = false;
        double nDRet = 0.0;
        boolean bSetReturnAsVoid = true;
        int size = (aArgList != null) ? aArgList.GetSize() : 0;

        try {
                switch (pProp.GetID()) {
                case WINDOW_ID_BLUR:
                    this.blur();
                    break;
                case WINDOW_ID_FOCUS:
                    this.focus();
                    break;
                case WINDOW_ID_SCROLL:
                    // Scrolling needs at least two arguments, and with fewer nothing is called.
                    // The casts truncate toward zero, so 10.7 and -3.9 become 10 and -3.
                    if (size > 1)
                        this.scroll((int) GetDoubleParam(aArgList, 0), (int) GetDoubleParam(aArgList, 1));
                    break;
                case WINDOW_ID_PROTOCOL:
                    // With no arguments nothing is logged. Otherwise the first argument is
                    // converted as a string, so calling it with hello logs "_protocol()=hello".
                    if (size > 0)
                        HoldJavaEnvironment.AddToProtocol("_protocol()="+GetStringParam( aArgList, 0));
                    break;
				default:
						return super.PropertyCallFunction( pProp, rPar );
					}
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

          // For blur, focus, scroll and _protocol, the result is an empty JSbxValue, which is also
          // stored as the runtime return value.
          JSbxValue pRet = null;
          if ( bSetReturnAsVoid )
          {
            pRet = new JSbxValue();
          }
          else if ( bDoubleRet )
          {
            pRet = new JSbxValue( nDRet );
          }
          else
          {
            pRet = new JSbxValue( cS );
          }

          rPar.GetRuntimeParam().SetReturnValue( pRet );

          return pRet;
      }
      /********************************************************************/




    /********************************************************************/
    public void PropertyGet(JSbxObjectProperty pProp, JSbxValue rPar)
            throws JSbxException {
        JSbxValue pRet = null;

            // pRet stays null only when UnsatisfiedLinkError is thrown, either by a native getter
            // or by the superclass call in the default branch. NOT_SAFE_TO_INSPECT is then stored
            // in its place.
            try {
                switch (pProp.GetID()) {
                case WINDOW_ID_DEFAULTSTATUS:
                    pRet = new JSbxValue(this.getDefaultStatus());
                    break;
                case WINDOW_ID_STATUS:
                    pRet = new JSbxValue(this.getStatus());
                    break;
                case WINDOW_ID_ONLOAD:
                    pRet = new JSbxValue(this.getOnLoad());
                    break;
                case WINDOW_ID_ONUNLOAD:
                    pRet = new JSbxValue(this.getOnUnLoad());
                    break;
                case WINDOW_ID_ONERROR:
                    pRet = new JSbxValue(this.getOnError());
                    break;
                case WINDOW_ID_LOCATION:
                    pRet = new JSbxValue(this.getLocation());
                    break;
                case WINDOW_ID_OPENER:
                    // This value comes from the Java field, not from native code, and may be null.
                    pRet = new JSbxValue(this.GetOpener());
                    break;
                case WINDOW_ID_NAVIGATOR:
                    pRet = new JSbxValue(this.getNavigator());
                    break;
                case WINDOW_ID_HISTORY:
                    pRet = new JSbxValue(this.getHistory());
                    break;
                default:
                    // The superclass writes rPar itself, so the return skips the Put below.
                    super.PropertyGet(pProp, rPar);
                    return;
                }
            }
            catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

        if (pRet == null) pRet = new JSbxValue(NOT_SAFE_TO_INSPECT);
        rPar.Put(pRet);
    }
    /********************************************************************/


    /********************************************************************/
    public void PropertyPut(JSbxObjectProperty pProp, JSbxValue rPar)
                    throws JSbxException
    {
		try
		{
			switch( pProp.GetID() )
			{
				case WINDOW_ID_LOCATION    :
                    // Assigning location does not replace the object; it sets the href of the
                    // current location. If the native getter returns null, the assignment is
                    // silently dropped.
                    JScriptLocationObject aLocation = this.getLocation();
                    if (aLocation != null) aLocation.SetHref( rPar.GetString() );
                    break;
				case WINDOW_ID_DEFAULTSTATUS    : this.setDefaultStatus( rPar.GetString() ); break;
				case WINDOW_ID_STATUS          : this.setStatus( rPar.GetString() ); break;
				case WINDOW_ID_OPENER          : this.SetOpener((JScriptFrameObject)rPar.GetObject()); break;

				case WINDOW_ID_ONLOAD          : this.setOnLoad( rPar.GetString() ); break;
	    		case WINDOW_ID_ONUNLOAD        : this.setOnUnLoad( rPar.GetString() ); break;
	    		case WINDOW_ID_ONERROR         : this.setOnError( rPar.GetString() ); break;

				default :
				{
	    				super.PropertyPut( pProp, rPar );
	    		}
	  		}
  		}
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

    }


      /**
       * typeof reports "Window", while the string form is "[object Window]".
       */
      public String Property_GetJScript_typeofString(JSbxObjectProperty pProp) { return "Window"; }
      public String GetJScriptString(boolean bInternAsString) { return "[object Window]"; }


      /* JAVA METHODEN */
      protected native String getDefaultStatus();
      protected native void setDefaultStatus(String arg);

      protected native String getStatus();
      protected native void setStatus(String arg);

      protected native JScriptLocationObject getLocation();

      protected native JScriptNavigatorObject getNavigator();
      protected native JScriptHistoryObject getHistory();

      protected native void blur();
      protected native void focus();
      protected native void scroll(int x, int y);


      protected native String getOnLoad();
      protected native void setOnLoad(String arg);

      protected native String getOnUnLoad();
      protected native void setOnUnLoad(String arg);

      protected native String getOnError();
      protected native void setOnError(String arg);


    // Helper Methoden um aus dem Vector 1,2,3 oder standard-Werte
    // zu erhalten. 
  
  /***********************************************************/
  public static double GetDoubleParam( JSbxVector aArgList, int n )
                                    throws JScriptException
  /***********************************************************/
  {
	// If Get returns null, an empty JSbxValue is converted instead, and 0 is returned if GetDouble
	// throws.
	JSbxValue v = (JSbxValue)aArgList.Get(n);
	if(v==null) v=new JSbxValue();
	double d = 0;
	try{
		d= v.GetDouble();
		}
	catch(JSbxException e){}
	
	return d;
  }
  /***********************************************************/
  public static String GetStringParam( JSbxVector aArgList, int n )
                                    throws JScriptException
  /***********************************************************/
  {
    // Follows the same pattern as GetDoubleParam, with "" as the fallback when GetString throws.
    JSbxValue v = (JSbxValue)aArgList.Get(n);
	if(v==null) v=new JSbxValue();
	String s = "";
	try{
		s= v.GetString();
		}
	catch(JSbxException e){}
	
	return s;
  }

  /***********************************************************/
  public static boolean GetBooleanParam( JSbxVector aArgList, int n )
                                    throws JScriptException
  /***********************************************************/
  {
    // Follows the same pattern, with false as the fallback when GetBool throws.
    JSbxValue v = (JSbxValue)aArgList.Get(n);
	if(v==null) v=new JSbxValue();
	boolean b = false;
	try{
		b= v.GetBool();
		}
	catch(JSbxException e){}
	
	return b;
  }

  /***********************************************************/
  public static boolean IsParamANumber( JSbxVector aArgList, int n )
                                    throws JScriptException
  /***********************************************************/
  {
    // True only when the stored value's type is double. A string such as "5", or a missing value,
    // gives false.
    JSbxValue v = (JSbxValue)aArgList.Get(n);
	if(v!=null)
	{
		if(v.GetType() != JSbxValue.JSBX_TYPE_DOUBLE) return false;
		return true;
	}
	return false;
	
  }
  
}
