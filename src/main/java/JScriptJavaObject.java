import java.io.FileNotFoundException;

import valnotia.classfile.ClassFormatException;
import valnotia.security.JScript2JavaInterface;
import valnotia.security.JavaCallInfo;
import valnotia.security.JavaCallInfoElement;

/*************************************************************************
    class JScriptJavaObject
 *************************************************************************/
public class	JScriptJavaObject 
extends		JSbxObject
implements	JSbxPropertyInterface
{
	// Konstanten
	private static String LENGTH_NAME = "length";

	// Attribute
	private Object							aJavaObject;
	private JavaCallInfo					aJavaCallInfo;
	private JScript2JavaInterface			aJScriptCaller;
	private boolean							bJavaArray;
	private int								nPropIDCount;

    //******************************* JScriptJavaObject Methode ...
	private JavaCallInfo GetJavaCallInfo()
	{
		// If loading fails the exception is swallowed and the field stays null, so loading is
		// tried again on the next call.
		if (aJavaCallInfo == null)
		{
			try
			{
				aJavaCallInfo = JavaCallInfo.get(aJavaObject.getClass());
			}
			catch (FileNotFoundException e) {}
			catch (ClassFormatException e) {}
			catch (ClassNotFoundException e) {}
		}
		return aJavaCallInfo;
	}

	// konstruiert ein Java-Objekt in JScript
	public JScriptJavaObject(Object aJavaObject,
						     JScript2JavaInterface aJScriptCaller,
						     boolean bJavaArray)
		throws FileNotFoundException, ClassFormatException, ClassNotFoundException
	{
		this.aJavaObject = aJavaObject;
		this.aJScriptCaller = aJScriptCaller;
		this.bJavaArray = bJavaArray;
		// Nur echte Object-Arrays werden als Array behandelt.
		if (this.bJavaArray
			&& !(this.aJavaObject instanceof Object[]))
			this.bJavaArray = false;
		nPropIDCount = 0;
		aJavaCallInfo = null;
		// Only Object[] counts as an array; a primitive array such as int[] is handled as a plain
		// object. Length is captured once as a value property, so a String[3] gets length 3.
		if (this.bJavaArray)
		{
			Object[] aArray = (Object[]) this.aJavaObject;
			try
			{
				Put(new JSbxValueProperty( LENGTH_NAME, this, new JSbxValue(aArray.length) ) );
			}
			catch (JSbxException e) {}
		}
	}

	public JScriptJavaObject( Object aJavaObject,
							  JScript2JavaInterface aJScriptCaller )
		throws FileNotFoundException, ClassFormatException, ClassNotFoundException
	{
		this(aJavaObject, aJScriptCaller, false);
	}

	public JScriptJavaObject( Object aJavaObject )
		throws FileNotFoundException, ClassFormatException, ClassNotFoundException
	{
		this(aJavaObject,
			 JScriptManager.GetMyJScriptManager().getSecureJScriptCalling(),
			 false);
	}

    //******************************* JSbxObject Methode fuer Namen
    public JSbxProperty Get(String aName,boolean bInd)
    {
        JSbxProperty result = GetNameArray().Get(aName);
        if (result == null)
        {
			JavaCallInfo pCallInfo = GetJavaCallInfo();
			// without the class's members there is no member of that name
			if (pCallInfo == null)
				return null;
			// Methode suchen
			JavaCallInfoElement	aCallInfoElement;
			// Unlike the class wrapper, this exposes instance and static members alike; a method
			// wins over a field of the same name.
			if ( (aCallInfoElement = pCallInfo.getMethod(aName) ) != null )
			{
				// create a new property for the new function
				JScriptJavaMethod aMeth = new JScriptJavaMethod( aName,
																 aJScriptCaller,
																 pCallInfo,
																 aJavaObject );
				try
				{
					// die neue Methode dem Feld anhängen
					result = new JSbxValueProperty( aName, this, new JSbxValue(aMeth), true, false);
					Put( result );
				}
				catch ( JSbxException e )
				{}
			}
			// else look for java fields...
			else if ( ( aCallInfoElement = pCallInfo.getField(aName) ) != null )
			{
					// the element will be the base for the property object implementation
					GetIndexArray().Put( nPropIDCount, aCallInfoElement );
					try
					{
						// The ID is the index-array slot holding the field element. Each new field
						// name takes the next slot.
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

	public void Put( int nIndex, JSbxProperty pProperty )
	{
	}

	public JSbxProperty Get( int nIndex, boolean bInd )
	{
		JSbxProperty pProperty = null;
		if(bJavaArray)
		{
			// return a property object for the index-th field
			Object[] aObjectArray = (Object[]) aJavaObject;
			// Negative or out-of-range indices give null; an in-range index creates a new
			// property on every call, with the array index as its ID.
			if ( (nIndex >= 0) && (nIndex < aObjectArray.length) )
			{
				pProperty =
					new JSbxObjectProperty(String.valueOf(nIndex),
										   this, this, nIndex, false /*bIsPropertyNative*/, true /*bDontEnum*/ );
			}
		}
		return pProperty;
	}
	//******************************* JSbxObject Methode
	public JSbxValue PropertyCallFunction(JSbxObjectProperty pProperty,
										  JScriptCallParam params)
						   		        throws JSbxExceptionBase
	{
		return null;
	}

	public void PropertyGet(JSbxObjectProperty pProperty, JSbxValue aResult)
						  throws JSbxException
	{
		// Behandelung von Arrays
		if (bJavaArray)
		{
			Object[] aArray = (Object[]) aJavaObject;
			int nId = pProperty.GetID();

			try
			{
				// The property ID is the array index. Any exception, an out-of-range ID included,
				// is swallowed and leaves aResult unchanged.
				aResult.Put( JSbxValue.convertJSObject2JScript(aArray[nId]) );
			}
			catch(Exception e) {}
		}
		else
		{
			JScriptJavaClass.JavaPropertyGet(pProperty, aResult, this, aJavaObject, aJScriptCaller, GetJavaCallInfo());
		}
	}

	public void PropertyPut(JSbxObjectProperty pProperty,
						  JSbxValue aValue)
						  throws JSbxException
	{
		if (bJavaArray)
		{
			Object[] aArray = (Object[]) aJavaObject;
			// Writes go straight into the wrapped array, so Java code holding it sees the change.
			// A value the array's component type cannot hold raises ArrayStoreException.
			aArray[pProperty.GetID()] =
				JSbxValue.convertJScript2JSObject(aValue);
		}
		else
		{
			JScriptJavaClass.JavaPropertyPut(pProperty, aValue, this, aJavaObject, aJScriptCaller, GetJavaCallInfo());
		}
	}

	//******************************* JSbxObject Methode
	public String Property_GetJScript_typeofString( JSbxObjectProperty pProperty ) 
	{
		return "object";
	}

	public Object getJavaObject()
	{
		return aJavaObject;
	}

	public String GetJScriptString( boolean bRelevant )
	{
		return aJavaObject.toString();
	}
}
