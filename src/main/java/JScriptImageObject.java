/*
 * Exposes an image element to the script engine as an object named Image with twelve properties.
 * The constructor registers each property with an integer ID, and PropertyGet and PropertyPut
 * switch on that ID. Most values are read and written through native methods. Height, width and
 * src instead use the fields nWidth, nHeight and aSrcStrg while ExistsNativeHandle() is false, and
 * reach the native side only when HoldJavaEnvironment.CanIAskApplication() returns true. An
 * UnsatisfiedLinkError from a native call is caught and leaves the result unchanged.
 */
import valnotia.tools.HoldJavaEnvironment;

/*************************************************************************
    class JScriptImageObject
 *************************************************************************/
public class JScriptImageObject extends JSbxObject implements JSbxPropertyInterface
{
    /*
     *  Konstanten
     */
    public	static final String NAME		=  "Image";
    /**
     * Property IDs matched by the switches in PropertyGet and PropertyPut; each value must stay
     * unique within this class, or two properties would land in the same case.
     */
    private static final int IMAGE_ID_BORDER		=  1;
    private static final int IMAGE_ID_COMPLETE		=  2;
    private static final int IMAGE_ID_HEIGHT		=  3;
    private static final int IMAGE_ID_HSPACE		=  4;
    private static final int IMAGE_ID_LOWSRC		=  5;
    private static final int IMAGE_ID_NAME		=  6;
    private static final int IMAGE_ID_PROTOTYPE		=  7;
    private static final int IMAGE_ID_SRC		=  8;
    private static final int IMAGE_ID_VSPACE		=  9;
    private static final int IMAGE_ID_WIDTH		= 10;
    private static final int IMAGE_ID_ONABORT           = 11;
    private static final int IMAGE_ID_ONERROR           = 12;
    private static final int IMAGE_ID_ONLOAD            = 13;

	/**
	 * Java-side values for width, height and src, used only while no native handle exists; a null
	 * aSrcStrg reads back as an empty string.
	 */
	private int nWidth;
	private int nHeight;
	private String aSrcStrg;

	/**
	 * These setters change only the Java-side values; once ExistsNativeHandle() is true, reads of
	 * height, width and src go to the native getters instead.
	 */
	public final void SetHeight( int nValue ) { nHeight = nValue; }
	public final void SetWidth( int nValue ) { nWidth = nValue; }
	public final void SetSrcStrg( String aStrg ) {  aSrcStrg = aStrg; }


	/*************************************************************************
	|*  JScriptImageObject: Constructor
	*************************************************************************/
	public JScriptImageObject( JScriptConstructor pConstructor )
	{
		// Delegates with ID 0 and the given constructor object.
		this(0L,pConstructor);
	}

	/*************************************************************************
	|*  JScriptImageObject: Constructor mit Default-Konstruktorobjekt
	*************************************************************************/
	public JScriptImageObject( long nId )
	{
		// The constructor object is looked up by the name "DefaultConstructor" rather than passed
		// in.
		this(nId,JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
	}

	private JScriptImageObject( long nId, JScriptConstructor pConstructor )
	{
		// The superclass must be set up before Put can register properties on this object.
		super(nId,pConstructor);

		SetWidth(0);
		SetHeight(0);

		try
		{
			// All registrations share one try block, so a JSbxException from any Put skips every
			// property after it. Height, src and width pass false as the last argument where all
			// others pass true; these are the three with a Java-side fallback.
			Put( new JSbxObjectProperty( "border",
										 this, this, IMAGE_ID_BORDER, true ) );
			Put( new JSbxObjectProperty( "complete",
										 this, this, IMAGE_ID_COMPLETE, true ) );
			Put( new JSbxObjectProperty( "height",
										 this, this, IMAGE_ID_HEIGHT, false ) );
			Put( new JSbxObjectProperty( "hspace",
										 this, this, IMAGE_ID_HSPACE, true ) );
			Put( new JSbxObjectProperty( "lowsrc",
										 this, this, IMAGE_ID_LOWSRC, true ) );
			Put( new JSbxObjectProperty( "name",
										 this, this, IMAGE_ID_NAME, true ) );
			Put( new JSbxObjectProperty( "src",
										 this, this, IMAGE_ID_SRC, false ) );
			Put( new JSbxObjectProperty( "vspace",
										 this, this, IMAGE_ID_VSPACE, true ) );
			Put( new JSbxObjectProperty( "width",
										 this, this, IMAGE_ID_WIDTH, false ) );
            Put( new JSbxObjectProperty( "onabort",
                                         this, this, IMAGE_ID_ONABORT, true ) );
            Put( new JSbxObjectProperty( "onerror",
                                         this, this, IMAGE_ID_ONERROR, true ) );
            Put( new JSbxObjectProperty( "onload",
                                         this, this, IMAGE_ID_ONLOAD, true ) );
		}
 		catch ( JSbxException e )
		{}
		nWidth = 0;
		nHeight = 0;
		aSrcStrg = null;
	}

    /*************************************************************************
    |*  JScriptImageObject: Propertyfunktion
    *************************************************************************/
    public JSbxValue PropertyCallFunction
		( JSbxObjectProperty pProperty, JScriptCallParam params )
											   throws JSbxExceptionBase
    {
        // No Image property is callable; every call ends in a JSbxException with code 0.
        throw new JSbxException( 0,"no such method in Image" );
    }

    /*************************************************************************
    |*  JScriptImageObject: Get
    *************************************************************************/
    public void PropertyGet( JSbxObjectProperty pProperty, JSbxValue aResult )
														   throws JSbxException
    {
        // The ID was fixed when the property was registered in the constructor and selects the
        // case below.
        int		nId = pProperty.GetID();

		try
		{
		switch(nId)
	    {
			case IMAGE_ID_BORDER :
				// Border, like most values here, comes back from the native side as a String.
				aResult.Put( new JSbxValue(getBorder()) );
				break;

            case IMAGE_ID_COMPLETE :
				// getComplete is the only native read that yields a boolean.
				aResult.Put( new JSbxValue(getComplete()) );
                break;

			case IMAGE_ID_HEIGHT :
				// Example: after SetHeight(40) with no native handle, height reads as the int 40.
				// Once a handle exists it reads getHeight()'s string, and if CanIAskApplication()
				// is false the break leaves aResult untouched.
				if ( !ExistsNativeHandle() )
				{
					aResult.Put( new JSbxValue(nHeight) );
					break;
				}
				if ( !HoldJavaEnvironment.CanIAskApplication() )
					break;
				aResult.Put( new JSbxValue(getHeight()) );
                break;

			case IMAGE_ID_HSPACE :
				aResult.Put( new JSbxValue(getHspace()) );
                break;

			case IMAGE_ID_LOWSRC :
				aResult.Put( new JSbxValue(getLowsrc()) );
                break;

			case IMAGE_ID_NAME :
				aResult.Put( new JSbxValue(getName()) );
                break;

			case IMAGE_ID_SRC :
				if ( !ExistsNativeHandle() )
				{
					// Mapping null to an empty string means a src read without a native handle
					// never yields null.
					aResult.Put( new JSbxValue(aSrcStrg != null ? aSrcStrg : "") );
					break;
				}
				if ( !HoldJavaEnvironment.CanIAskApplication() )
					break;
				aResult.Put( new JSbxValue(getSrc()) );
                break;

			case IMAGE_ID_VSPACE :
				aResult.Put( new JSbxValue(getVspace()) );
                break;

			case IMAGE_ID_WIDTH :
				if ( !ExistsNativeHandle() )
				{
					aResult.Put( new JSbxValue(nWidth) );
					break;
				}
				if ( !HoldJavaEnvironment.CanIAskApplication() )
					break;
				aResult.Put( new JSbxValue(getWidth()) );
                break;

            case IMAGE_ID_ONABORT :
                aResult.Put( new JSbxValue(getOnAbort()) );
                break;
 
            case IMAGE_ID_ONERROR :
                aResult.Put( new JSbxValue(getOnError()) );
                break;
 
            case IMAGE_ID_ONLOAD :
                aResult.Put( new JSbxValue(getOnLoad()) );
                break;
 
            default :
                // Any ID without a case throws, with the ID in the message, for example "no such
                // property in Image (ID=42)".
                throw new JSbxException( 0, "no such property in Image (ID="
                                            + nId + ")" );
            }
		}
		catch ( UnsatisfiedLinkError e )
		{}
    }

    /*************************************************************************
    |*  JScriptImageObject: Put
    *************************************************************************/
    public void PropertyPut( JSbxObjectProperty pProperty, JSbxValue aValue )
														   throws JSbxException
    {
        // Only lowsrc, src, onabort, onerror and onload are writable; writing any other property,
        // such as width or border, reaches the default case and throws.
        int		nId = pProperty.GetID();

		try
		{
        switch(nId)
        {
			case IMAGE_ID_LOWSRC :
				// Every written value is first converted with GetString, whatever its script type.
				setLowsrc( aValue.GetString() );
				break;

			case IMAGE_ID_SRC :
				if ( !ExistsNativeHandle() )
				{
					// Without a native handle the new src is kept in aSrcStrg, and the next src
					// read returns it.
					aSrcStrg = aValue.GetString();
					break;
				}
				// When the application may not be asked, the write is dropped without an error.
				if ( !HoldJavaEnvironment.CanIAskApplication() )
					break;
                setSrc( aValue.GetString() );
				break;
 
            case IMAGE_ID_ONABORT :
                setOnAbort( aValue.GetString() );
                break;
 
            case IMAGE_ID_ONERROR :
                setOnError( aValue.GetString() );
                break;
 
            case IMAGE_ID_ONLOAD :
                setOnLoad( aValue.GetString() );
                break;
 
            default :
                throw new JSbxException( 0, "no such property in Image (ID="
                                            + nId + ")" );
        }
		}
		catch ( UnsatisfiedLinkError e )
		{}
    }

    /*************************************************************************
    |*  JScriptImageObject: Konfigurationsparameter
    *************************************************************************/
    public String Property_GetJScript_typeofString( JSbxObjectProperty pProperty )
	{
        // typeof on an Image property reports "Image" rather than "object".
        return "Image";
    }

    public String GetJScriptString( boolean bLBrack )
    {
        // The result is the same whatever bLBrack is.
        return "[object Image]";
    }

 	/*************************************************************************
    |*  JScriptImageObject: Daten aus dem Native Kontext
    *************************************************************************/
	private native String getBorder();
	private native boolean getComplete();
	private native String getHeight();
	private native String getHspace();
	private native String getLowsrc();
	private native void setLowsrc( String aStrg );
	private native String getName();
	private native String getPrototype();
	private native String getSrc();
	private native void setSrc( String aStrg );
	private native String getVspace();
	private native String getWidth();

    /**
     * The event-handler accessors are protected, unlike the other native accessors, which are
     * private.
     */
    protected native String getOnAbort();
    protected native void setOnAbort( String aStrg );
    protected native String getOnError();
    protected native void setOnError( String aStrg );
    protected native String getOnLoad();
    protected native void setOnLoad( String aStrg );
}
