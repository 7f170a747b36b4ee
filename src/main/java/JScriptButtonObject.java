/**
 * Script-side button control, and the base of the submit button: the control properties plus
 * click and onclick, served by native accessors.
 */
public class JScriptButtonObject extends JScriptAbstractControlObject
{
    /* PROPERTY KENNZEICHEN */
    private final static int BUTTON_ID_CLICK      = 257;
    private final static int BUTTON_ID_ONCLICK    = 258;

    public JScriptButtonObject( long pNativeObject )
        /********************************************************************/
    {
        super( pNativeObject );

        // A JSbxException from Put is swallowed, so a failed registration leaves the object with
        // fewer properties instead of failing construction.
        try
        {
            this.Put( new JSbxObjectProperty( "click", this, this, BUTTON_ID_CLICK, true ));
            this.Put( new JSbxObjectProperty( "onclick", this, this, BUTTON_ID_ONCLICK, true ));
        }
        catch(JSbxException se){}
    }


    /**
     * Only click is handled here. Any other ID is delegated, and the base result is returned
     * unchanged.
     */
    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProp, JScriptCallParam rPar)
        throws JSbxExceptionBase
    {
        try
        {
                switch ( pProp.GetID() )
                {
                    case BUTTON_ID_CLICK :
                        {
                            this.click();
                        }
                    break;

                    default: return super.PropertyCallFunction( pProp, rPar );
                }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

        JSbxValue retval = new JSbxValue();
        rPar.GetRuntimeParam().SetReturnValue(retval);
        return retval;
    }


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
                    // If the native call fails to link, rPar is left untouched.
                    case BUTTON_ID_ONCLICK          : rPar.Put( new JSbxValue( this.getOnClick() ) ); break;

                    default :
                    {
                        super.PropertyGet( pProp, rPar );
                    }
                }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.
    }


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
                case BUTTON_ID_ONCLICK   : this.setOnClick( rPar.GetString() );  break;

                default :
                {
                    super.PropertyPut( pProp, rPar );
                }
            }
    }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

    }

    /**
     * The submit subclass overrides this, so a submit button does not report "button".
     */
    public String GetJScriptString(boolean bInternAsString) { return "button"; }

    /* JAVA METHODEN */
    protected native void click();

    protected native String getOnClick();
    protected native void setOnClick(String arg);

} // end #JScriptButtonObject
