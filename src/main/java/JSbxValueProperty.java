/*
 * Exposes one JSbxValue as a named property of a scope object. Reads convert the stored value into
 * the caller's value through JSbxValue.Get, and writes replace it through Put unless the property
 * is read-only. Calls, typeof and browser texts are forwarded to the value, which is created as
 * EMPTY on first use when none was supplied.
 */
import java.io.PrintStream;

public class JSbxValueProperty extends JSbxProperty
{
    private boolean bReadOnly;
    private JSbxValue aValue;

    /**
     * Replaces the stored value directly, ignoring the read-only flag; a null lets GetValue create
     * a fresh EMPTY value later.
     */
    public void SetValue(JSbxValue rValue) { aValue= rValue; }
    private JSbxValue GetValue()
    {
        if( aValue == null)
            aValue = new JSbxValue();
        return aValue;
    }

    public JSbxValueProperty( 	String aName, JSbxObject aScope,
                                JSbxValue rVal,
                                boolean bRdOnly,
                                boolean bShowAlways)

    {
        super(aName, aScope);
        aValue= rVal;
        bReadOnly= bRdOnly;
        if ( bShowAlways )
            SetFlag(4); // immer anzeigen
    }
    public JSbxValueProperty( 	String aName, JSbxObject aScope,
                                JSbxValue rVal)
    {
        this(  aName, aScope, rVal, false, false );
    }
    public JSbxValueProperty( 	String aName, JSbxObject aScope)
    {
        this(  aName, aScope, null, false, false );
    }

    public void Get( JSbxValue aJSValue )
        throws JSbxException
    {
        GetValue().Get(aJSValue);
    }

    /**
     * A read-only property drops the write silently, without any exception.
     */
    public void Put( JSbxValue aJSValue )
        throws JSbxException
    {
        // read only ?
        if( !bReadOnly )
            GetValue().Put(aJSValue);
    }

    public JSbxValue CallFunction(JScriptCallParam aCall)  throws JSbxExceptionBase
    {
        return GetValue().CallFunction(aCall);
    }

    public String GetJScript_typeofString()
    {
        return GetValue().GetJScript_typeofString();
    }

    public void Dump(PrintStream s, int tabs, int maxLevel)
        throws JSbxException
    {
        s.print("Property \""+GetName()+"\" = " );
        GetValue().Dump(s, tabs, maxLevel);
    }

    public String GetBrowserTypeInfo()
    {
        return GetValue().GetBrowserTypeInfo();
    }

    public String GetBrowserValueInfo()
    {
        return GetValue().GetBrowserValueInfo();
    }

    public String GetBrowserInfo()
    {
        return GetValue().GetBrowserInfo();
    }
}
