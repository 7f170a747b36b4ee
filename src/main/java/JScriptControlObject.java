import java.awt.Component;

// JScriptControlObject
// Diese Klasse repräsentiert intern einen Zugriff auf ein Control mit
// Namen-Property und Value-Property
//

abstract class JScriptControlObject extends JSbxObject implements JSbxPropertyInterface {

	// Methoden Identifier
	private static final int CONTROL_ID_NAME	= 16;
	/**
	 * Both IDs are dispatched in PropertyGet and PropertyPut; no method IDs exist.
	 */
	private static final int CONTROL_ID_VALUE 	= 17;

	/**
	 * Not used in this class; subclasses reach it through GetControl.
	 */
	private Component aComponent; // Referenz auf das eigentliche Control!
	private String aName; // Designname des Controls

	// liefert das zugehörige Control
	protected java.awt.Component GetControl()
	{
		return aComponent;
	}


	// Ermittle den Designnamen
	public String GetName( ) { return aName;  };
	public void SetName ( String  pName ){ aName = pName; };

	/***** Konstruktor *****/
	public JScriptControlObject(
		String pName, 	// Ersatz des Designnamen des Controls
		java.awt.Component aComponent // Control
		)
	{
		// Variablen setzen
		this.aComponent 	= aComponent;
		this.aName 		= pName;

		// Initialize properties
		try {
		    // If a Put fails, a message is printed and the object stays usable without the missing
		    // property.
		    this.Put (
		    	new JSbxObjectProperty ( "name", this, this, CONTROL_ID_NAME )
		    );
		    this.Put (
		    	new JSbxObjectProperty ( "value", this, this, CONTROL_ID_VALUE )
		    );

		}
		catch ( JSbxException e ) {
		    // Initialisation fehlgeschlagen
		    System.out.println("Unerwartete Exception im JScriptControlObject()-Ctor");


		} // catch


	} // Konstruktor


	public JSbxValue 	PropertyCallFunction	(
			JSbxObjectProperty		pProp,			// zugehoeriges Property
			JScriptCallParam 	pCParam			// Parameter!
		)
		throws JSbxExceptionBase
	{

		// get parameters
    	pCParam.GetParamVector();

			// switch je nach ID, binde Code ein
			int 		nID = pProp.GetID();

		// Controls expose no methods, so every call throws and the message reports the ID.
		switch ( nID )
		{
						default	:

				// kollektiver FehlerPool
				throw new JSbxException ( 0, "no such method in Control (ID=" + nID + ")" );

			// switch ID
		}

	} // CallFunction


	public void PropertyGet 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
								  JSbxValue				pRetValue ) 	// Rückgabeparameter
		throws JSbxException
	{

    	int nID = pProp.GetID();
		switch ( nID )
		{
			case CONTROL_ID_NAME		:
				pRetValue.Put( new JSbxValue ( GetName() ));
				break;



			// Value zuordnen
			case CONTROL_ID_VALUE		:
				// Read through GetValue on every access, so the value always reflects the control
				// at that moment.
				pRetValue.Put ( new JSbxValue ( GetValue() ) );
				break;

			default :
				// Unknown IDs throw rather than being delegated.
				throw new JSbxException ( 0, "no such property in Control (ID=" + nID + ")"  );

		} // switch


		return ;

	} // PropertyGet


	public void PropertyPut 	( JSbxObjectProperty 	pProp,			// zugehoeriges Property
								  JSbxValue				pSetValue ) 	// zu setzender Wert
		throws JSbxException
	{

    	int nID = pProp.GetID();

		switch ( nID )
		{


			case CONTROL_ID_NAME		:
				// Any script value is converted with GetString before being stored.
				SetName ( pSetValue.GetString() );
				break;

			case CONTROL_ID_VALUE		:

				// setze zugehörigen Wert des Controls
				SetValue ( pSetValue.GetString() ); // setzen
				break;

			default :
				throw new JSbxException ( 0, "no such property in Control (ID=" + nID + ")"  );

		} // switch


		return ;

	} // PropertyPut

	/**
	 * Reports "control" for every property of the object.
	 */
	public String Property_GetJScript_typeofString	(
		JSbxObjectProperty	pProp ) { return "control"; };

	public String GetJScriptString( boolean bOnlyObject )
	{
		return "Control (internal) ?";

	} // GetJScriptString


	// abstrakte Zugriffe auf den Wert des Controls
	public abstract String 	GetValue () ; // liefere den System Object Control Value
	/**
	 * Subclasses map the control's value to and from a string.
	 */
	public abstract void 	SetValue 	 ( String pCTRL_Value ); // setze system Object Control Value

} // JScriptControlObject
