/*
 * A stack of script values and properties, with typed push, pop and peek. Pop and peek return null
 * on an empty stack instead of failing. The value accessors read a property into a new JSbxValue,
 * so the caller gets what the property held at that moment rather than the property itself.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class JScriptExpressionStack extends JSbxStack
{
	public final JSbxValue PopValue()
		throws JSbxException
	{	
		if (GetSize() == 0)
			return null;
		return GetJSbxValue((JSbxBase)Pop());
	}
	public final JSbxValue PeekValue()
		throws JSbxException
	{	
		if (GetSize() == 0)
			return null;
		return GetJSbxValue((JSbxBase)Peek());
	}
	
	public final void PushValue(JSbxValue pVal)
		throws JSbxException
	{	
		Push(pVal);
	}

	public final JSbxProperty PopProperty()
		throws JSbxException
	{	
		if (GetSize() == 0)
			return null;
		return GetJSbxProperty((JSbxBase)Pop());
	}
	public final JSbxProperty PeekProperty()
		throws JSbxException
	{	
		if (GetSize() == 0)
			return null;
		return GetJSbxProperty((JSbxBase)Peek());
	}
	
	public final void PushProperty(JSbxProperty pProp)
		throws JSbxException
	{	
		Push(pProp);
	}

	/**
	 * Returns null when the item is not a property; PopProperty has already removed it from the
	 * stack by then.
	 */
	private final JSbxProperty GetJSbxProperty(JSbxBase pVal)
		throws JSbxException
	{
		if (pVal instanceof JSbxProperty)
			return (JSbxProperty) pVal;
		return null;
	}

	private final JSbxValue GetJSbxValue(JSbxBase pVal)
		throws JSbxException
	{
		if (pVal instanceof JSbxProperty) {
			JSbxProperty pProp = (JSbxProperty) pVal;
			// A fresh value receives the property's content, so later changes to it do not touch
			// the property.
			JSbxValue pNewVal = new JSbxValue(); 
			pProp.Get(pNewVal);
			return pNewVal;
		}
		// Any item that is neither a property nor a value makes this cast throw
		// ClassCastException.
		return (JSbxValue) pVal;
	}

	public final String DEBUG_GetInfoString()
	{	
		if (GetSize() == 0)
			return new String("\tEMPTY");
		ByteArrayOutputStream pStrStream = new ByteArrayOutputStream();
		PrintStream pStream = new PrintStream(pStrStream);
		pStream.println("\tTOP");
		try {
			// The listing runs from the top index down to 0; if a Dump throws, the loop stops and
			// the partial text is still returned.
			for (int i = GetSize() - 1; i >= 0; --i) {
				pStream.print(String.valueOf(i) + ".\t");
				JSbxBase pVal = (JSbxBase)Get(i);
				if (pVal != null)
					pVal.Dump(pStream, 0, 0);
			}
		}
		catch(JSbxException ex) {
		}
		return pStrStream.toString();
	}
}
