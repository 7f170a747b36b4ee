/**
 * Exposes a native text control to the script engine as an object with named properties. The
 * constructor registers eight JSbxObjectProperty entries, each tagged with one of the TEXT_ID
 * codes, and those codes are what PropertyCallFunction, PropertyGet and PropertyPut switch on. A
 * matched code is forwarded to a native method, while any other code goes to the superclass so
 * that inherited control properties keep working. An UnsatisfiedLinkError from a native call is
 * caught, so a missing native library gives empty results instead of an error.
 */
public class JScriptTextObject extends JScriptAbstractControlObject
{
    /* PROPERTY KENNZEICHEN */
    private final static int TEXT_ID_DEFAULTVALUE = 257;
    /**
     * Focus, blur and select are called as methods; the other codes are read or assigned as
     * strings. A code matched here hides any superclass case with the same number, so these values
     * must stay clear of the ones the superclass handles.
     */
    private final static int TEXT_ID_FOCUS        = 258;
    private final static int TEXT_ID_BLUR         = 259;
    private final static int TEXT_ID_SELECT       = 260;
    private final static int TEXT_ID_ONBLUR       = 261;
    private final static int TEXT_ID_ONFOCUS      = 262;
    private final static int TEXT_ID_ONSELECT     = 263;
    private final static int TEXT_ID_ONCHANGE     = 264;

    public JScriptTextObject( long pNativeObject )
        /********************************************************************/
    {
        super( pNativeObject );

        try
        {
            // If Put throws, the exception is swallowed and the remaining properties in this block
            // are never registered.
            this.Put( new JSbxObjectProperty( "defaultValue", this, this, TEXT_ID_DEFAULTVALUE, true ));
            this.Put( new JSbxObjectProperty( "focus", this, this, TEXT_ID_FOCUS, true ));
            this.Put( new JSbxObjectProperty( "blur", this, this, TEXT_ID_BLUR, true ));
            this.Put( new JSbxObjectProperty( "select", this, this, TEXT_ID_SELECT, true ));
            this.Put( new JSbxObjectProperty( "onblur", this, this, TEXT_ID_ONBLUR, true ));
            this.Put( new JSbxObjectProperty( "onfocus", this, this, TEXT_ID_ONFOCUS, true ));
            this.Put( new JSbxObjectProperty( "onselect", this, this, TEXT_ID_ONSELECT, true ));
            this.Put( new JSbxObjectProperty( "onchange", this, this, TEXT_ID_ONCHANGE, true ));
        }
        catch(JSbxException se){}
    }


    /**
     * Only focus, blur and select are handled as calls here. Calling any other code, including
     * defaultValue or an event handler, is passed to the superclass, which returns its own result.
     */
    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProp, JScriptCallParam rPar)
        throws JSbxExceptionBase
    {
        try
        {
                switch ( pProp.GetID() )
                {
                    case TEXT_ID_FOCUS :
                        {
                            this.focus();
                        }
                    break;
                    case TEXT_ID_BLUR:
                        {
                            this.blur();
                        }
                    break;
                    case TEXT_ID_SELECT:
                        {
                            this.select();
                        }
                    break;

                    default: return super.PropertyCallFunction( pProp, rPar );
                }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

        // Reached for the three method codes, or when the native method or the superclass call
        // threw UnsatisfiedLinkError. The script receives a fresh JSbxValue, which is also stored
        // as the runtime return value.
        JSbxValue retval = new JSbxValue();
        rPar.GetRuntimeParam().SetReturnValue(retval);
        return retval;
    }


    /**
     * Each getter's string is wrapped in a new JSbxValue and stored into rPar. Reading focus, blur
     * or select falls to the superclass, and if the native getter is missing, rPar is left
     * unchanged.
     */
    public void PropertyGet
    (
        JSbxObjectProperty pProp,
        JSbxValue rPar
    )
        throws JSbxException
        /********************************************************************/
    {
        try
        {
                switch( pProp.GetID() )
                {
                    case TEXT_ID_DEFAULTVALUE       : rPar.Put( new JSbxValue( this.getDefaultValue() ) ); break;
                    case TEXT_ID_ONBLUR             : rPar.Put( new JSbxValue( this.getOnBlur() ) ); break;
                    case TEXT_ID_ONFOCUS            : rPar.Put( new JSbxValue( this.getOnFocus() ) ); break;
                    case TEXT_ID_ONSELECT           : rPar.Put( new JSbxValue( this.getOnSelect() ) ); break;
                    case TEXT_ID_ONCHANGE           : rPar.Put( new JSbxValue( this.getOnChange() ) ); break;

                    default :
                    {
                        super.PropertyGet( pProp, rPar );
                    }
                }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.
    }


    /**
     * The assigned value is converted with GetString before it reaches the native setter. A
     * JSbxException from that conversion is not caught here and propagates to the caller.
     */
    public void PropertyPut
        (
        JSbxObjectProperty pProp,
        JSbxValue rPar
        )
            throws JSbxException
    /********************************************************************/
    {
    try
    {
            switch( pProp.GetID() )
            {
                case TEXT_ID_DEFAULTVALUE:  this.setDefaultValue(rPar.GetString()); break;
                case TEXT_ID_ONBLUR      :
                {
                this.setOnBlur( rPar.GetString() );
                break;
                }
                case TEXT_ID_ONFOCUS:
                {
                    this.setOnFocus(rPar.GetString());
                }break;
                case TEXT_ID_ONSELECT    : this.setOnSelect( rPar.GetString() );  break;
                case TEXT_ID_ONCHANGE    : this.setOnChange( rPar.GetString() );  break;

                default :
                {
                    super.PropertyPut( pProp, rPar );
                }
            }
    }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

    }

    /**
     * The script string form is the fixed text "text"; bInternAsString is ignored.
     */
    public String GetJScriptString(boolean bInternAsString) { return "text"; }

    /* JAVA METHODEN */
    protected native String getDefaultValue();
    protected native void setDefaultValue(String arg);


    /**
     * Native methods: when no native library supplies them, a call throws UnsatisfiedLinkError,
     * which the three dispatch methods above catch.
     */
    protected native void focus();
    protected native void blur();
    protected native void select();


    protected native String getOnBlur();
    protected native void setOnBlur(String arg);

    protected native String getOnChange();
    protected native void setOnChange(String arg);

    protected native String getOnFocus();
    protected native void setOnFocus(String arg);

    protected native String getOnSelect();
    protected native void setOnSelect(String arg);

} // end #JScriptTextObject
