/*
 * JScriptJavaClass wraps a Java class description (JavaCallInfo) as a script object. Calling it
 * invokes the constructor through a JScriptJavaMethod named "<init>". Looking up a name lazily
 * builds a property and caches it in the name array: a value property holding a JScriptJavaMethod
 * for a static method, or an object property routed to PropertyGet and PropertyPut for a static
 * field. The static helpers JavaPropertyGet and JavaPropertyPut carry out field access and are
 * also used by JScriptJavaObject with a real instance.
 */
import netscape.javascript.JSException;

import valnotia.security.JScript2JavaInterface;
import valnotia.security.JavaCallInfo;
import valnotia.security.JavaCallInfoElement;
import valnotia.tools.HoldJavaEnvironment;

/*************************************************************************
    class JScriptJavaClass
 *************************************************************************/
public class	JScriptJavaClass 
extends		JSbxMethod
{
	private JScript2JavaInterface	aJScriptCaller;
	private JavaCallInfo			aJavaCallInfo;
	private int						nPropIDCount;
	
	public JavaCallInfo getCallInfo()
	{
		return aJavaCallInfo;
	}
	
	public JScriptJavaClass( JScript2JavaInterface aJScriptCaller,
							 JavaCallInfo aJavaCallInfo )
	{
		super( null );
		this.aJScriptCaller = aJScriptCaller;
		this.aJavaCallInfo = aJavaCallInfo;
		nPropIDCount = 0;
	}
	
	//******************************* JSbxObject Methode fuer Namen
	public JSbxProperty Get(String aName,boolean bInd)
	{
		// A name already resolved is found here, so a member's property is built only on the first
		// lookup.
		JSbxProperty result = GetNameArray().Get(aName);
		if (result == null)
		{
			// Methode suchen
			JavaCallInfoElement	aCallInfoElement;
			// Only members whose getStaticCount() is above zero are exposed. A method wins over a
			// field of the same name only when it passes this test; otherwise the field branch is
			// tried.
			if ( (aCallInfoElement = aJavaCallInfo.getMethod(aName) ) != null
					&& aCallInfoElement.getStaticCount() > 0 )
			{
				// create a new property for the new function
				JScriptJavaMethod aMeth = new JScriptJavaMethod( aName,
								 								 aJScriptCaller,
																 aJavaCallInfo );
				try
				{
					// die neue Methode dem Feld anhängen
					result = new JSbxValueProperty( aName, this, new JSbxValue(aMeth), true, false);
					// Caching the property makes later lookups hit the name array; if Put throws,
					// the property is still returned but not cached.
					Put( result );
				}
				catch ( JSbxException e )
				{}
			}
			// else look for java fields...
			else if ( ( aCallInfoElement = aJavaCallInfo.getField(aName) ) != null
					  && aCallInfoElement.getStaticCount() > 0 )
			{
					// the element will be the base for the property object implementation
					GetIndexArray().Put( nPropIDCount, aCallInfoElement );
					try
					{
						// The ID is the index-array slot that holds the element; incrementing
						// after use keeps slots 0, 1, 2 and so on unique per field.
						result = new JSbxObjectProperty( aName,
														 this, this,
														 nPropIDCount++, false /*bIsPropertyNative*/, true /*bDontEnum*/ );
						Put( result );
					}
					catch (JSbxException e)
					{}
			}
		}
		return result;
	}

	/**
	 * Indexed writes are ignored, since a class has no indexed elements.
	 */
	public void Put( int nIndex, JSbxProperty pProperty )
	{
	}

	/**
	 * Indexed reads always yield null for the same reason.
	 */
	public JSbxProperty Get( int nIndex, boolean bInd )
	{
		return null;
	}

	//******************************* JSbxObject Methode fuer CallStar
	public JSbxValue CallFunction(JScriptCallParam params)
								throws JSbxExceptionBase
	{
		// Aufruf der Klasse ruft den Konstruktor
		return new JScriptJavaMethod( "<init>",aJScriptCaller,
									  aJavaCallInfo).CallFunction(params);
	}
	
	//******************************* JSbxObject Methode
	public JSbxValue PropertyCallFunction(JSbxObjectProperty pProperty,
										  JScriptCallParam params)
						   		        throws JSbxExceptionBase
	{
		// Object properties here are created only for fields, which are read and written but never
		// called, so this returns null.
		return null;
	}

	//******************************* JSbxObject Methoden
	public void PropertyGet(JSbxObjectProperty pProperty, JSbxValue aResult)
	                      throws JSbxException
	{
		// Passes null as the Java instance, where JScriptJavaObject passes its wrapped object.
		JavaPropertyGet(pProperty, aResult, this, null, aJScriptCaller, aJavaCallInfo);
	}

	public void PropertyPut(JSbxObjectProperty pProperty, JSbxValue aValue)
	                      throws JSbxException
	{
		JavaPropertyPut(pProperty, aValue, this, null, aJScriptCaller, aJavaCallInfo);
	}

	
	//******************************* JSbxObject Methode
	public String Property_GetJScript_typeofString( JSbxObjectProperty pProperty ) 
	{
		return "object";
	}
	//******************************* JScriptAccess Methode
	public static void JavaPropertyGet(JSbxObjectProperty pProperty,
											   JSbxValue aResult,
											   JSbxObject pThis,
											   Object aJavaObj,
											   JScript2JavaInterface aJScriptCaller,
											   JavaCallInfo aJavaCallInfo)

	   throws JSbxException
	{
		pThis.GetIndexArray().Get( pProperty.GetID() );
		// If accessJavaField throws a JSException, its text is logged and conversion goes on with
		// a null result and bIsStatic left true.
		Object aJavaResult = null;
		boolean bIsStatic = true;
		try
		{
			// The one-element array receives the field value as an out-parameter, while the return
			// value is the static flag passed on to the conversion.
			Object[] aJavaResultArray = new Object [ 1 ];
			bIsStatic = aJScriptCaller.accessJavaField(aJavaResultArray,
													   aJavaObj, aJavaCallInfo,
													   pProperty.GetName(),
													   null, false);
			aJavaResult = aJavaResultArray[0];
		}
		catch(JSException e)
		{
			// perhaps generate an exception
			HoldJavaEnvironment.AddToProtocol( e.toString() );
		}
		JSbxValue aValue = null;
		try
		{
			aValue = JSbxValue.convertJava2JScript(aJavaResult, bIsStatic, aJScriptCaller);
		}
		catch(Exception e)
		{
			// Any conversion failure surfaces to the script as a JSbxException carrying the
			// original message.
			throw new JSbxException(0, e.getMessage());
		}
		aResult.Put(aValue);
	}

	//******************************* JScriptAccess Methode
	public static void JavaPropertyPut(JSbxObjectProperty pProperty,
											   JSbxValue aValue,
											   JSbxObject pThis,
											   Object aJavaObj,
											   JScript2JavaInterface aJScriptCaller,
											   JavaCallInfo aJavaCallInfo)
	   throws JSbxException
	{
		pThis.GetIndexArray().Get( pProperty.GetID() );
		// convert the JScript parameter into a java object
		Object aParam =
			JSbxValue.convertJScript2Java(aValue);
		try
		{
			// The script value is converted before the call; a JSException is only logged, so the
			// script sees no error from a failed write.
			aJScriptCaller.accessJavaField(aJavaObj, aJavaCallInfo,
										   pProperty.GetName(),
										   aParam, true);
		}
		catch(JSException e)
		{
			// perhaps generate an exception
			HoldJavaEnvironment.AddToProtocol( e.toString() );
		}
	}

	public String GetJScriptString( boolean bRelevant )
	{
		return "[JavaClass "+getClassName( aJavaCallInfo )+ "]";
	}

	/**
	 * Also used by JScriptJavaMethod to build its display string.
	 */
	public static String getClassName(JavaCallInfo aJavaCallInfo)
	{
		return aJavaCallInfo.getInfoClass().getName();
	}
}
