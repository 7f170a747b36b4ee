/**
 * Script Option object with two modes, chosen by whether pSelectObject is null. Without a select
 * object, text, value, defaultSelected and selected live in this object's own fields, filled by
 * SaveConstructorValues or by property writes. With one, each read and write is forwarded to the
 * select object's getter or setter for nIndex. CreateProperties registers five named properties,
 * each carrying an ID that PropertyGet and PropertyPut switch on, and IDs these switches do not
 * handle go to the constructor. An object built by the select-object constructor whose select
 * object is null throws on every property access.
 */
public class JScriptOptionObject extends JSbxObject implements JSbxPropertyInterface
{
    public static final String NAME = "Option";

    /**
     * Each ID is given to one JSbxObjectProperty in CreateProperties and matched again in
     * PropertyGet and PropertyPut, so the values must stay distinct and all three places must
     * change together.
     */
    private static final int OPTION_ID_DEFAULTSELECTED = 0x0101;
    private static final int OPTION_ID_INDEX           = 0x0102;
    private static final int OPTION_ID_SELECTED        = 0x0103;
    private static final int OPTION_ID_TEXT            = 0x0105;
    private static final int OPTION_ID_VALUE           = 0x0106;

    /**
     * When this is non-null, property access goes through the select object at nIndex, even for an
     * object made by the constructor-based constructor after setSelectObject.
     */
    private JScriptSelectObject pSelectObject;

    private boolean bSelected;
    /**
     * Position of this option inside its select object, passed to every forwarded getter and
     * setter.
     */
    private int     nIndex;

    /**
     * True only when the object comes from the constructor-based constructor. When it is false and
     * pSelectObject is null, every property access throws.
     */
    private boolean bFreeObject;

    // defaultSelecte / index / selected / text / value sind nur bei
    // expliziter Konstruktur-Erzeugung gueltig
    private String  aOptionText;
    private String  aOptionValue;
    private boolean bDefaultSelected;

public String  getOptionText()                   { return aOptionText; }
public String  getOptionValue()                   { return aOptionValue; }
public boolean getDefaultSelected()               { return bDefaultSelected; }
public boolean getSelected()                      { return bSelected;    }
public int     getIndex()                         { return nIndex;       }
public void    setIndex( int nIndex )             { this.nIndex = nIndex; }

public JScriptSelectObject getSelectObject()
{ return pSelectObject; }

public void setSelectObject( JScriptSelectObject pSelect )
{ pSelectObject = pSelect; }

//
// Konstruktoren
//


public JScriptOptionObject( JScriptConstructor pConstructor )
{
    super( pConstructor );

    bFreeObject = true;
    pSelectObject = null;

    CreateProperties();
}


/**
 * Attached option at position nIndex. If setSelectObject(null) is called later, every property
 * access throws, because bFreeObject is false.
 */
public JScriptOptionObject( JScriptSelectObject pSelectObject, int nIndex )
{
    bFreeObject = false;

    this.pSelectObject = pSelectObject;
    this.nIndex = nIndex;

    CreateProperties();
}


private void CreateProperties()
{
    // A JSbxException from any Put is swallowed, so a failure leaves that property and all that
    // follow it unregistered, and no error is raised.
    try
    {
        this.Put( new JSbxObjectProperty( "defaultSelected", this, this, OPTION_ID_DEFAULTSELECTED ) );
        this.Put( new JSbxObjectProperty( "index",           this, this, OPTION_ID_INDEX ) );
        this.Put( new JSbxObjectProperty( "selected",        this, this, OPTION_ID_SELECTED ) );
        this.Put( new JSbxObjectProperty( "text",            this, this, OPTION_ID_TEXT ) );
        this.Put( new JSbxObjectProperty( "value",           this, this, OPTION_ID_VALUE ) );
    }
    catch (JSbxException e)
    {
    }
}


//
// JSbxPropertyInterface
//

public JSbxValue PropertyCallFunction( JSbxObjectProperty rProp,
                                       JScriptCallParam pCallParam )
       throws JSbxExceptionBase
{
    return null;
}

/**
 * The result is built in aResultValue and only then copied into rValue, so a failed lookup leaves
 * rValue as the caller passed it.
 */
public void PropertyGet( JSbxObjectProperty rProperty, JSbxValue rValue )
       throws JSbxException
{
    int nID = rProperty.GetID();

    // ein angekoppeltes Option-Objekt ohne Select-Objekt hat keine Properties
    if ( !bFreeObject && pSelectObject == null )
    {
        throw new JSbxException( 0,
                                 "no such property (ID=" + nID + ")" );
    }

    // aResultValue stays null when the ID is unknown or the select object raised an
    // UnsatisfiedLinkError; only the first case sets bPropertyNotFound.
    JSbxValue aResultValue = null;
    boolean   bPropertyNotFound = false;

    // Option-Objekte, die an ein Select-Objekt angekoppelt sind, holen
    // sich ihre Werte ueber das Select-Objekt. Im Gegensatz dazu
    // verwalten die frei erzeugten Option-Objekte ihre Werte selbst.
    if ( pSelectObject == null )
    {
        switch ( nID )
        {
        case OPTION_ID_DEFAULTSELECTED:
        	aResultValue = new JSbxValue( bDefaultSelected );
        	break;

        case OPTION_ID_INDEX:
        	aResultValue = new JSbxValue( nIndex );
            break;

        case OPTION_ID_SELECTED:
            aResultValue = new JSbxValue( bSelected );
            break;

        case OPTION_ID_TEXT:
            aResultValue = new JSbxValue( aOptionText );
            break;

        case OPTION_ID_VALUE:
            aResultValue = new JSbxValue( aOptionValue );
            break;

        default:
            bPropertyNotFound = true;
            break;
        }
    }
    else
    {
        // An UnsatisfiedLinkError from the select object is caught. aResultValue stays null and
        // bPropertyNotFound stays false, so rValue is left unchanged and nothing is forwarded.
        try
        {
            switch ( nID )
            {
            case OPTION_ID_DEFAULTSELECTED:
                aResultValue = new JSbxValue( pSelectObject.getOptionDefaultSelected( nIndex ) );
                break;

            case OPTION_ID_INDEX:
                aResultValue = new JSbxValue( nIndex );
                break;

            case OPTION_ID_SELECTED:
                aResultValue = new JSbxValue( pSelectObject.getOptionSelected( nIndex ) );
                break;

            case OPTION_ID_TEXT:
                aResultValue = new JSbxValue( pSelectObject.getOptionText( nIndex ) );
                break;

            case OPTION_ID_VALUE:
                aResultValue = new JSbxValue( pSelectObject.getOptionValue( nIndex ) );
                break;

            default:
                bPropertyNotFound = true;
                break;
            }
        }
        catch( UnsatisfiedLinkError e )
        {
        }
    }

    // Example: reading text from an object with no select object, before any text is saved, gives
    // a JSbxValue wrapping null. That value is non-null, so it is put into rValue and the
    // constructor is not asked.
    if ( aResultValue != null )
        rValue.Put( aResultValue );
    else if ( bPropertyNotFound )
    {
        // unbekannte Properties werden an den Konstruktor weitergereicht
        this.GetConstructor().PropertyGet( rProperty, rValue );
    }
}

/**
 * No index case exists here, so writing index goes to the constructor's PropertyPut in both modes,
 * and nIndex changes only through setIndex.
 */
public void PropertyPut( JSbxObjectProperty rProperty, JSbxValue rValue )
       throws JSbxException
{
    int nID = rProperty.GetID();

    // ein angekoppeltes Option-Objekt ohne Select-Objekt hat keine Properties
    if ( !bFreeObject && pSelectObject == null )
    {
        throw new JSbxException( 0,
                                 "no such property (ID=" + nID + ")" );
    }

    // Option-Objekte, die an ein Select-Objekt angekoppelt sind, setzen
    // ihre Werte ueber das Select-Objekt. Im Gegensatz dazu
    // verwalten die frei erzeugten Option-Objekte ihre Werte selbst.
    if ( pSelectObject == null )
    {
        switch ( nID )
        {
        case OPTION_ID_DEFAULTSELECTED:
        	bDefaultSelected = rValue.GetBool();
            break;

        case OPTION_ID_SELECTED:
            bSelected = rValue.GetBool();
            break;

        case OPTION_ID_TEXT:
            aOptionText = rValue.GetString();
            break;

        case OPTION_ID_VALUE:
            aOptionValue = rValue.GetString();
            break;

        default:
            // unbekannte Properties werden an den Konstruktor weitergereicht
            this.GetConstructor().PropertyPut( rProperty, rValue );
        	break;
        }
    }
    else
    {
        // An UnsatisfiedLinkError from a setter is caught, so that write is dropped and no error
        // is raised.
        try
        {
            switch ( nID )
            {
            case OPTION_ID_DEFAULTSELECTED:
                pSelectObject.setOptionDefaultSelected( rValue.GetBool(), nIndex );
                break;

            case OPTION_ID_SELECTED:
                pSelectObject.setOptionSelected( rValue.GetBool(), nIndex );
                break;

            case OPTION_ID_TEXT:
                pSelectObject.setOptionText( rValue.GetString(), nIndex );
                break;

            case OPTION_ID_VALUE:
                pSelectObject.setOptionValue( rValue.GetString(), nIndex );
                break;

            default:
                // unbekannte Properties werden an den Konstruktor weitergereicht
                this.GetConstructor().PropertyPut( rProperty, rValue );
            	break;
            }
        }
        catch ( UnsatisfiedLinkError e )
        {
        }
    }
}

/**
 * typeof and the string form are both the fixed text "option", whatever the mode or contents.
 */
public String Property_GetJScript_typeofString( JSbxObjectProperty rProp )
{
    return "option";
}

public String GetJScriptString( boolean bQuoted )
{
    return "option";
}

//
// lokale Hilfsmethoden
//

public final void SaveConstructorValues( String aText, String aValue,
                                         boolean bDefaultSelected,
                                         boolean bSelected )
{
    // Overwrites all four own-value fields, including null text or value when the caller had no
    // such argument. nIndex and pSelectObject are left as they are.
    this.aOptionText     = aText;
    this.aOptionValue    = aValue;
    this.bDefaultSelected = bDefaultSelected;
    this.bSelected       = bSelected;
}

protected native String getValue();

}
