/**
 * Callable value of a native method (toString, valueOf) of a constructed object. A call is handed
 * to the PropertyCallFunction of the given interface, with an object property that carries the ID
 * and the object as its parent.
 */
public class JScriptNativeMethod extends JSbxMethod
{
	// das Property, ueber das gerufen wird
	private JSbxObjectProperty aProp;

	public JScriptNativeMethod ( JSbxObject				pThis,		// Objekt, zu dem die Methode gehoert
								 JSbxPropertyInterface	aIf,		// Implementation (der Konstruktor)
								 int					nID,		// Funktions-ID
								 boolean				bIsPropertyNative,
								 boolean				bDontEnum )
	{
		super ( null );
		aProp = new JSbxObjectProperty ( null, pThis, aIf, nID, bIsPropertyNative, bDontEnum );
	}

	public JSbxValue CallFunction ( JScriptCallParam pCParam )
	throws JSbxExceptionBase
	{
		return aProp.CallFunction ( pCParam );
	}

	public String GetJScriptString( boolean bOnlyObject )
	{
		return "function() { [native code] }";
	}

} // class JScriptNativeMethod
