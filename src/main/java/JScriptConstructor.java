// Diese Klasse stellt die Construktor-Objekte zur Kapselung der Prototypen bereit

public abstract class JScriptConstructor extends JSbxMethod {

	// Konstruktor
	public JScriptConstructor ()
	{
		// Delegates with no base constructor.
		this ( null );
	}
	protected JScriptConstructor ( JScriptConstructor pBase )
	{
		super ( pBase );
		// Field initializers have already run here, so aPrototype exists. A subclass override of
		// CreateObjectProperties is invoked at this point, before the subclass constructor body
		// runs.
		CreateObjectProperties(this);	 // default object properties, not prototyp properties
	}

	// Name des Constructors
	public static final String NAME = "DefaultConstructor";

	// das Property ID für das Zugreifen auf den Prototype
	protected static final int CONSTRUCTOR_ID_PROTOTYPE = 1;
	// Funktions-IDs für das MethodenObjekt
	protected static final int CONSTRUCTOR_ID_TOSTRING = 2;
	protected static final int CONSTRUCTOR_ID_VALUEOF = 3;
	/**
	 * These IDs are matched in PropertyCallFunction and PropertyGet. Subclasses send unknown IDs
	 * back here, so their own IDs must not reuse 1 to 7.
	 */
	protected static final int CONSTRUCTOR_ID_EVAL = 4;

	// private Felder
	private JSbxObject aPrototype = new JSbxObject(); // prototype definition

		// FixedNonFixed Obj
		protected static final int CONSTRUCTOR_ID_SETCONSTANT = 6;
		protected static final int CONSTRUCTOR_ID_SETCHANGEABLE = 7;

	// Standard-Properties im übergebenen Objekt anlegen
	public  void CreateObjectProperties ( JSbxObject pThis )
	{

		// A failing Put silently skips every later property. Properties added before the failure
		// stay in place.
		try {
		    // create default properties in this object

		    // construction ( prototype link )
		    pThis.Put (
		    	new JSbxObjectProperty 		( "prototype", pThis, this, CONSTRUCTOR_ID_PROTOTYPE, false, true )
		    );

		    JScriptNativeMethod pStdMethod =
		    	new JScriptNativeMethod 	( pThis, this, CONSTRUCTOR_ID_TOSTRING, false, true );
		    JSbxValueProperty pStdProp =
		    	new JSbxValueProperty 		( "toString", pThis, new JSbxValue ( pStdMethod ), false, true );
		    pThis.Put ( pStdProp );
			// Only objects other than the constructor itself get toString registered as their
			// conversion property. The same rule applies to valueOf below.
			if ( pThis != this ) pThis.SetToStringProperty ( pStdProp );

		    pStdMethod = new JScriptNativeMethod 	( pThis, this, CONSTRUCTOR_ID_VALUEOF, false, true );
		    pStdProp = new JSbxValueProperty 	( "valueOf", pThis, new JSbxValue ( pStdMethod ), false, true );
		    pThis.Put ( pStdProp );
			if ( pThis != this ) pThis.SetValueOfProperty ( pStdProp );

		    pThis.Put (
		    	new JSbxObjectProperty ( "eval", pThis, this, CONSTRUCTOR_ID_EVAL, false, true )
		    );

		    // FixedNonFixed Obj
			pThis.Put (
		    	new JSbxObjectProperty ( "_setConstant", pThis, this, CONSTRUCTOR_ID_SETCONSTANT, false, true )
		    );
			pThis.Put (
		    	new JSbxObjectProperty ( "_setChangeable", pThis, this, CONSTRUCTOR_ID_SETCHANGEABLE, false, true )
		    );

		} // try
		catch ( JSbxException e ) {
			// Ignorieren
		} // catch

	} // CreateObjectProperties


	// Hole den Prototyp diese Constructors für direkten Scriptzugriff
	// Chain der Prototyps wird NICHT verfolgt
	public JSbxObject GetPrototype() { return aPrototype; }
	/***** JSbxObject *****/
		/* Prinzip von Get() und Put().
		** Property Put wird IMMER im aktuellen Objekt plaziert
		** Property Get checkt aber notfalls den Prototype!
		*/
	public final JSbxProperty CtorGet ( String  pName,  // identifier of property
							  boolean bCreate ) // flag whether it should be created anew
	{
		/* liefere Zeiger auf Property
		** wird es im Objekt nicht gefunden, wird im Prototyp gesucht
		*/
		JSbxProperty pProp = super.Get ( pName, bCreate );
		// Lookup order is own properties first, then the prototype. The prototype's own chain is
		// not followed.
		if  ( pProp == null && aPrototype != null ) { // no property ?!
		    // lookup prototype
			pProp = aPrototype.Get ( pName, bCreate );
			// A missing property is created only in the prototype, never in this object, and its
			// initial value is this constructor.
			if ( pProp == null && bCreate == true ) { // no property ?!??!
			    // im Prototyp neu anlegen
			    pProp = new JSbxValueProperty ( pName, this, new JSbxValue(this) );
			    try {
			        // If Put fails, the property is still returned but is not stored anywhere.
			        aPrototype.Put ( pProp );   // add property
				} // try
				catch ( JSbxException e ) {
				    // ignore!?
				} // catch
		    } // if
		} // if
    	return pProp;
	} // CtorGet




	/***** JSbxPropertyInterface *****/

		public JSbxValue 	PropertyCallFunction	(
			JSbxObjectProperty		pProp,			// zugehoeriges Property
			JScriptCallParam		pCParam			// Parameter!
		)
		throws JSbxExceptionBase
		{

	    	JSbxValue		aResult = null;			// das eigentliche Ergebnis

			// get parameters
	    	JSbxVector		pPVector = pCParam.GetParamVector();
	    	// A missing parameter vector counts as zero parameters.
	    	int	nParamCount  = (pPVector == null) ? 0 : pPVector.GetSize();

			// switch je nach ID, binde Code ein
			int 		nID = pProp.GetID();

			// krasste Dateneinheiten, erstmal auf null
					String aStrGgg 		= "";
					boolean bResVoid	= false;
					boolean bResDouble	= false;


			switch ( nID )
			{
	 			case CONSTRUCTOR_ID_EVAL         : // Function Parameter

					// Script Ausdrücke verarbeiten wie direktes eval()
					JSbxValue aAusdruck = null;

					// Parameter holen
					if ( nParamCount > 0 )
					{
						// Only the first parameter is evaluated; any further ones are ignored.
						aAusdruck = ((JSbxValue)pPVector.Get ( 0 ));
						if ( aAusdruck != null && aAusdruck.GetType() == JSbxValue.JSBX_TYPE_STRING )	// String-Parameter
						{
				    		// Code auswerten, Ergebnis liefern
				    		aResult = JScriptBuildInFunctionHandler.EvaluateSourceCode (
 				    			JScriptWindowObject.GetStringParam(pPVector,0), 		// Scriptcode
				    			pCParam.GetRuntimeParam().GetRuntimeInst() ) ;
				   			// Here bResDouble means aResult is passed through unchanged. Without a
				   			// matching parameter, aResult stays null, bResDouble stays false, and
				   			// the result becomes the string value of aStrGgg.
				   			bResDouble = true;
				   		} // if
	 				}
					break;

				case CONSTRUCTOR_ID_TOSTRING     :
				// liefere String
					JSbxObject pToStringObj = pProp.GetThisParentObj();
					// Throws when the property has no owning object.
					if (pToStringObj != null)
				  		aStrGgg = pToStringObj.GetJScriptString();
				  	else
				 		throw new JSbxException ( 0, "no valid Object for toString()" );
					break;

				case CONSTRUCTOR_ID_VALUEOF      :
				// liefere JSbxValue
					JSbxObject pValueOfObj = pProp.GetThisParentObj();
					if ( pValueOfObj != null )
						aResult = pValueOfObj.GetJScriptValue();
					else
				 		throw new JSbxException ( 0, "no valid Object for valueOf()" );

					// Passes the object's own value through unchanged instead of converting it to
					// a string.
					bResDouble = true;
					break;






				/* FixedNonFixed Objekt Funktionen */
				case CONSTRUCTOR_ID_SETCONSTANT    :
					JSbxObject pConstantObj = pProp.GetThisParentObj();
					if (pConstantObj != null) {
						pConstantObj.SetAsConstant();
					} else {
				 		throw new JSbxException ( 0, "no valid Object for _setConstant()" );
					}
					// The call returns an empty value.
					bResVoid = true;
					break;

				case CONSTRUCTOR_ID_SETCHANGEABLE    :
					JSbxObject pChangeableObj = pProp.GetThisParentObj();
					if (pChangeableObj != null) {
						pChangeableObj.SetAsChangeable();
					} else {
				 		throw new JSbxException ( 0, "no valid Object for _setChangeable()" );
					}
					bResVoid = true;
					break;


				default :
		    		// All other IDs are resolved by JSbxMethod, which also sets the return value.
		    		return super.PropertyCallFunction ( pProp, pCParam );
				// switch ID

			}; // switch Id

			// Precedence is void, then pass-through of aResult, then a string built from aStrGgg.
			aResult = ( bResVoid ) ? new JSbxValue ()  :
				( bResDouble      ) ? aResult : new JSbxValue ( aStrGgg );


	    	// direkt dem Aufrufer mitteilen
	    	pCParam.GetRuntimeParam().SetReturnValue( aResult );

	    	// alles fertig, Return Value liefern
	    	return aResult;

		} // PropertyCallFunction


		public void PropertyGet 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
									  JSbxValue				pRetValue ) 	// Rueckgabeparameter
		throws JSbxException
		{

	    	int nID = pProp.GetID();

			switch ( nID )
			{
 				case CONSTRUCTOR_ID_PROTOTYPE    :

					// Returns this constructor's own prototype object, not a copy of it.
					pRetValue.Put ( new JSbxValue ( aPrototype ) );
					break;

				default :
		    		super.PropertyGet ( pProp, pRetValue );
				// switch ID
			}


			return ;

		} // PropertyGet


		public void PropertyPut 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
									  JSbxValue				pSetValue ) 	// Rueckgabeparameter
		throws JSbxException
		{

	    	int nID = pProp.GetID();
			switch ( nID )
			{
				default :

		    		super.PropertyPut ( pProp, pSetValue );
				// switch ID
			}


			return ;

		} // PropertyPut

	public String GetJScriptString( boolean bOnlyObject )
	{
		// Fixed text; bOnlyObject is ignored.
		return "function constructor() { [native code] }";
	} // GetJScriptString


} // class JScriptConstructor
