/*************************************************************************
    class JScriptLinkObject
 *************************************************************************/
public class JScriptLinkObject extends JScriptAbstractLinkObject
{
	/**
	 * IDs start at 257. IDs not matched in the switches below go to the superclass, so an ID equal
	 * to one the superclass handles would be taken over here.
	 */
	private static final int LINK_ID_TARGET			= 257;
    private static final int LINK_ID_ONMOUSEOVER    = 258;
    private static final int LINK_ID_ONMOUSEOUT     = 259;
    private static final int LINK_ID_ONCLICK        = 260;

	public JScriptLinkObject( long nId )
	{
		super(nId);

		try
		{
			// Each of the four properties is registered with two true flags; one try covers all,
			// so a failing Put skips the rest.
			Put( new JSbxObjectProperty( "target",
										 this, this, LINK_ID_TARGET, true, true ) );
			Put( new JSbxObjectProperty( "onmouseover",
										 this, this, LINK_ID_ONMOUSEOVER, true, true ) );
			Put( new JSbxObjectProperty( "onmouseout",
										 this, this, LINK_ID_ONMOUSEOUT, true, true ) );
			Put( new JSbxObjectProperty( "onclick",
										 this, this, LINK_ID_ONCLICK, true, true ) );
		}
 		catch ( JSbxException e )
		{}
	}

    /*************************************************************************
    |*  JScriptLinkObject: Get
    *************************************************************************/
    public void PropertyGet( JSbxObjectProperty pProperty, JSbxValue aResult )
														   throws JSbxException
	{
		// The ID chooses between the four link-specific properties and the superclass's handling.
		int		nId = pProperty.GetID();

		try
		{
		switch (nId)
		{
			case LINK_ID_TARGET :
				aResult.Put( new JSbxValue(getTarget()) );
				break;
			case LINK_ID_ONMOUSEOVER :
				aResult.Put( new JSbxValue(getOnMouseOver()) );
				break;
			case LINK_ID_ONMOUSEOUT :
				aResult.Put( new JSbxValue(getOnMouseOut()) );
				break;
			case LINK_ID_ONCLICK :
				aResult.Put( new JSbxValue(getOnClick()) );
				break;
			default :
				// All other IDs, including the superclass's own properties, are read by the
				// superclass.
				super.PropertyGet(pProperty,aResult);
		}
		}
		catch ( UnsatisfiedLinkError e )
		{}
	}

    /*************************************************************************
    |*  JScriptLinkObject: Put
    *************************************************************************/
    public void PropertyPut( JSbxObjectProperty pProperty, JSbxValue aValue )
														   throws JSbxException
    {
        // Writes follow the same split as reads, with each value converted with GetString.
        int		nId = pProperty.GetID();

		try
		{
		switch(nId)
		{
			case LINK_ID_TARGET :
				setTarget( aValue.GetString() );
				break;
			case LINK_ID_ONMOUSEOVER :
				setOnMouseOver( aValue.GetString() );
				break;
			case LINK_ID_ONMOUSEOUT :
				setOnMouseOut( aValue.GetString() );
				break;
			case LINK_ID_ONCLICK :
				setOnClick( aValue.GetString() );
				break;
			default :
				// Unmatched IDs are written by the superclass, whose own errors pass through
				// unchanged.
				super.PropertyPut(pProperty,aValue);
		}
		}
		catch ( UnsatisfiedLinkError e )
		{}
	}

    /******************************************************************************
    |*  JScriptLinkObject: Daten aus dem Native Kontext
    *******************************************************************************/
	protected native String getHash();
	protected native void setHash( String aStrg );
	protected native String getHost();
	protected native void setHost( String aStrg );
	protected native String getHostname();
	protected native void setHostname( String aStrg );
	protected native String getHref();
	protected native void setHref( String aStrg );
	protected native String getPathname();
	protected native void setPathname( String aStrg );
	protected native String getPort();
	protected native void setPort( String aStrg );
	protected native String getProtocol();
	protected native void setProtocol( String aStrg );
	protected native String getSearch();
	protected native void setSearch( String aStrg );
	/**
	 * The target pair backs the target property, and the handler pairs below back onmouseout,
	 * onmouseover and onclick. The native calls run inside the try blocks above, so a missing
	 * native implementation leaves the value unchanged.
	 */
	protected native String getTarget();
	protected native void setTarget( String aStrg );

	protected native String getOnMouseOut();
	protected native void setOnMouseOut( String aStrg );
	protected native String getOnMouseOver();
	protected native void setOnMouseOver( String aStrg );
	protected native String getOnClick();
	protected native void setOnClick( String aStrg );
}
