/*
 * Holds one script value as a short type tag plus four payload fields, and the tag says which
 * field counts. Typed getters read their field directly when the tag already matches. Otherwise
 * they build a fresh value of the wanted type and let ImpConvert fill it, so conversion flows from
 * the source into whatever type the destination carries. Put copies another value verbatim, tag
 * included, while Get converts into the caller's value. Static helpers move values between script
 * and plain Java objects, wrapping foreign objects in JScriptJavaObject through a JScriptManager's
 * JScript2JavaInterface, and the string helpers feed typeof, error messages and console dumps.
 */
import java.io.FileNotFoundException;
import java.io.PrintStream;

import valnotia.classfile.ClassFormatException;
import valnotia.security.JScript2JavaInterface;

public class JSbxValue extends JSbxBase implements java.lang.Cloneable
{
    /**
     * The tags are distinct powers of two, but every test in this code compares them with equality
     * and none masks them.
     */
    public static final short JSBX_TYPE_EMPTY    = 1;
    public static final short JSBX_TYPE_OBJECT   = 2;
    public static final short JSBX_TYPE_STRING   = 4;
    public static final short JSBX_TYPE_BOOL     = 8;
    public static final short JSBX_TYPE_DOUBLE   = 16;
    public static final short JSBX_TYPE_FUNCTION = 32;

    /**
     * Selects the meaningful payload field; setting a type never resets the other fields, so they
     * may hold leftovers that CopyData carries along.
     */
    private short nJSbxType;

    private JSbxBase aJSbxObject;
    private String aJSbxString;
    private boolean bJSbxBool;
    private double dJSbxDouble;

    public JSbxValue()
    {
	SetType(JSBX_TYPE_EMPTY);
    }
    public JSbxValue(JSbxBase aJSbxBase)
    {
	SetType(JSBX_TYPE_OBJECT);
        ImpSetObject(aJSbxBase);
    }
    public JSbxValue(String aValue)
    {
	SetType(JSBX_TYPE_STRING);
        ImpSetString(aValue);
    }
    public JSbxValue(boolean aValue)
    {
	SetType(JSBX_TYPE_BOOL);
        ImpSetBool(aValue);
    }
    public JSbxValue(double aValue)
    {
	SetType(JSBX_TYPE_DOUBLE);
        ImpSetDouble(aValue);
    }
    /**
     * Shallow copy through CopyData: the tag and all payload fields are taken over, and the object
     * field shares the same reference.
     */
    public JSbxValue(JSbxValue aValue)
    {
        CopyData(aValue);
    }
    /**
     * Leaves every payload at its Java default, so a STRING value built this way holds a null
     * string rather than ""; the typed getters use this form to create empty conversion targets.
     */
    public JSbxValue(short nJSbxType)
    {
	SetType(nJSbxType);
    }

    private final JSbxBase ImpGetObject()
    {
        return aJSbxObject;
    }
    private final String ImpGetString()
    {
        return aJSbxString;
    }
    private final boolean ImpGetBool()
    {
        return bJSbxBool;
    }
    private final double ImpGetDouble()
    {
        return dJSbxDouble;
    }
    private final void ImpSetObject(JSbxBase aJSbxObject)
    {
	this.aJSbxObject= aJSbxObject;
    }
    private final void ImpSetString(String aJSbxString)
    {
        this.aJSbxString= aJSbxString;
    }
    private final void ImpSetBool(boolean bJSbxBool)
    {
        this.bJSbxBool= bJSbxBool;
    }
    private final void ImpSetDouble(double dJSbxDouble)
    {
        this.dJSbxDouble= dJSbxDouble;
    }

    // direkte Zuweisungen
    public final void CopyData(JSbxValue aValueSource)
    {
        // Copies all four fields regardless of the source's tag, so the leftovers of the other
        // types travel along with the one that counts.
        SetType(aValueSource.GetType());
        ImpSetObject(aValueSource.ImpGetObject());
        ImpSetString(aValueSource.ImpGetString());
        ImpSetBool(aValueSource.ImpGetBool());
        ImpSetDouble(aValueSource.ImpGetDouble());
    }

    /**
     * Builds the copy with the copy constructor instead of super.clone, so the result is a
     * JSbxValue sharing the same object reference.
     */
    public Object clone()
    {
        return new JSbxValue(this);
    }

    /**
     * Resets the payloads but keeps the tag, so afterwards a STRING value reads "", a DOUBLE 0.0,
     * a BOOL false and an OBJECT null.
     */
    public final void Clear()
    {
        ImpSetObject(null);
        ImpSetString("");
        ImpSetBool(false);
        ImpSetDouble(0.0);
    }
    private final void SetType(short nJSbxType)
    {
	this.nJSbxType= nJSbxType;
    }
    public final short GetType()
    {
	return nJSbxType;
    }
    /**
     * With a matching tag the stored reference comes back unchanged; otherwise a temporary OBJECT
     * value is filled by Get, so a STRING source, for instance, yields a new object from
     * JScriptManager.CreateClassObject("String").
     */
    public final JSbxBase GetObject()
	throws JSbxException
    {
        JSbxValue aValue= this;
        if ( GetType() != JSBX_TYPE_OBJECT )
        {
            aValue= new JSbxValue(JSBX_TYPE_OBJECT);
            Get(aValue);
 	}
        return aValue.ImpGetObject();
    }
    /**
     * For a non-string the result comes from ImpConvert into a temporary STRING value, so a DOUBLE
     * 3.0 reads "3", an EMPTY "undefined" and a BOOL "true" or "false".
     */
    public final String GetString()
	throws JSbxException
    {
        JSbxValue aValue= this;
        if ( GetType() != JSBX_TYPE_STRING )
        {
            aValue= new JSbxValue(JSBX_TYPE_STRING);
            Get(aValue);
        }
        return aValue.ImpGetString();
    }
    /**
     * Non-boolean sources are converted by ImpConvert, where a string is true whenever it is
     * non-empty, so "0" and "false" both read true.
     */
    public final boolean GetBool()
	throws JSbxException
    {
        JSbxValue aValue= this;
        if ( GetType() != JSBX_TYPE_BOOL )
        {
            aValue= new JSbxValue(JSBX_TYPE_BOOL);
            Get(aValue);
	}
        return aValue.ImpGetBool();
    }
    /**
     * Conversion may throw: an EMPTY source gives JSbxException 4712 and an unparsable string
     * gives 4714, while a BOOL true reads 1.0.
     */
    public final double GetDouble()
	throws JSbxException
    {
        JSbxValue aValue= this;
        if ( GetType() != JSBX_TYPE_DOUBLE )
        {
            aValue= new JSbxValue(JSBX_TYPE_DOUBLE);
            Get(aValue);
        }
        return aValue.ImpGetDouble();
    }

    /**
     * This value is the source, and the argument's current tag picks the target type; an argument
     * tagged EMPTY simply receives a copy, tag included.
     */
    public final void Get(JSbxValue aJSbxValue)
	throws JSbxException
    {
        // dieser Wert wird von der Ziel-Variablen (als Parameter) konvertiert
        ImpConvert(this,aJSbxValue);
    }
    /**
     * The argument's tag replaces this value's tag, so a DOUBLE value that is given a STRING
     * becomes a STRING.
     */
    public final void Put(JSbxValue aJSbxValue)
	throws JSbxException
    {
        // der als Parameter gegebene Wert wird ohne Konvertierung uebernommen
	CopyData(aJSbxValue);
    }

    // konvertiert den Quellwert in den Typ des Zielwerts
    static final void ImpConvert(JSbxValue aSourceJSbxValue, JSbxValue aDestJSbxValue)
	throws JSbxException
    {
        // Equal tags or an EMPTY destination end in a verbatim copy that also gives the
        // destination the source tag. Any remaining pair without a case below, such as a FUNCTION
        // tag on either side, leaves the destination untouched.
        short nSourceVarType= aSourceJSbxValue.GetType();
        short nDestVarType= aDestJSbxValue.GetType();

        if ( (nSourceVarType == nDestVarType) || (nDestVarType == JSBX_TYPE_EMPTY) )
        {
            aDestJSbxValue.CopyData(aSourceJSbxValue);
            return;
        }

        switch( nDestVarType )
        {
            case JSBX_TYPE_BOOL:
            {
                switch( nSourceVarType )
                {
                    case JSBX_TYPE_EMPTY:
                        aDestJSbxValue.ImpSetBool(false);
                        break;
                    case JSBX_TYPE_STRING:
                        {
                            String aStr= aSourceJSbxValue.ImpGetString();
                            // Only the length is tested, so any non-empty text, "false" and "0"
                            // included, converts to true.
                            if( aStr.length() > 0 )
                                aDestJSbxValue.ImpSetBool(true);
                            else
                                aDestJSbxValue.ImpSetBool(false);
                        }
                        break;
                    // Apart from NaN, only zero gives false; -0.0 also compares equal to 0 and so
                    // gives false.
                    case JSBX_TYPE_DOUBLE:
                        {
                            // NaN ergibt false
                            if( Double.isNaN(aSourceJSbxValue.ImpGetDouble()) )
                                aDestJSbxValue.ImpSetBool(false);
                            else
                                aDestJSbxValue.ImpSetBool(aSourceJSbxValue.ImpGetDouble() != 0);
                        }
                        break;
                    // Anything that is not a JSbxObject, null included, converts to false. A
                    // JSbxObject converts through its JS_valueOf result via GetBool, and counts as
                    // true when JS_valueOf returns null.
                    case JSBX_TYPE_OBJECT:
                        {
                            // The source tag is OBJECT here, so GetObject just returns the stored
                            // reference without converting.
                            JSbxBase aObj= aSourceJSbxValue.GetObject();
                            JSbxObject aJSObj = null;
                            if (aObj instanceof JSbxObject)
                                aJSObj = (JSbxObject)aObj;

                            if( aJSObj == null )
                                aDestJSbxValue.ImpSetBool(false);
                            else
                            {
                                JSbxValue aRetValue= aJSObj.JS_valueOf();
                                if( aRetValue != null)
                                    aDestJSbxValue.ImpSetBool(aRetValue.GetBool());
                                else
                                    aDestJSbxValue.ImpSetBool(true);
                            }
                        }
                        break;
                }
            }
            break;
            case JSBX_TYPE_DOUBLE:
            {
                switch( nSourceVarType )
                {
                    case JSBX_TYPE_EMPTY:
                        // An EMPTY source does not become NaN here; the conversion fails with an
                        // exception instead.
                        throw new JSbxException(4712, "Conversion: can't convert empty to number");				//! todo: proper error code (maybe TypeMisMatch?)
                    case JSBX_TYPE_STRING:
                        try
                        {
                            // Parsing follows Double's string rules, so surrounding whitespace is
                            // trimmed and text such as "1e3", "NaN" or "Infinity" is accepted,
                            // while "" or "12px" lands in the catch below.
                            aDestJSbxValue.ImpSetDouble(new Double(aSourceJSbxValue.ImpGetString()).doubleValue());
                        }
                        catch( NumberFormatException aException )
                        {
                            throw new JSbxException(4714, aSourceJSbxValue.ImpGetString()+" is not a number");		//! todo: proper error code (maybe TypeMisMatch?)
                        }
                        break;
                    case JSBX_TYPE_BOOL:
                        aDestJSbxValue.ImpSetDouble(aSourceJSbxValue.ImpGetBool()?1.:0.);
                        break;
                    // A null reference converts to 0.0, and a JSbxObject converts only when its
                    // JS_valueOf result is tagged DOUBLE. Every other object throws 4715 with the
                    // object's text in the message.
                    case JSBX_TYPE_OBJECT:
                        {
                            JSbxBase aObj= aSourceJSbxValue.GetObject();

                            if( null == aObj )
                                aDestJSbxValue.ImpSetDouble(0.);
                            else
                            {
                                if( aObj instanceof JSbxObject )
                                {
                                    JSbxObject aJSObj= (JSbxObject) aObj;
                                    JSbxValue aRetValue= aJSObj.JS_valueOf();

                                    if( aRetValue.GetType() == JSBX_TYPE_DOUBLE )
                                        aDestJSbxValue.ImpSetDouble(aRetValue.GetDouble());
                                    else
                                        throw new JSbxException(4715, aSourceJSbxValue.ImpGetObject()+" is not a number");		//! todo: proper error code (maybe TypeMisMatch?)
                                }
                                else
                                    throw new JSbxException(4715, aSourceJSbxValue.ImpGetObject()+" is not a number");		//! todo: proper error code (maybe TypeMisMatch?)
                            }
                        }
                        break;
                }
            }
            break;
            case JSBX_TYPE_STRING:
            {
                switch( nSourceVarType )
                {
                    // EMPTY renders as "undefined", matching its typeof string.
                    case JSBX_TYPE_EMPTY:
                        aDestJSbxValue.ImpSetString("undefined");
                        break;
                    case JSBX_TYPE_BOOL:
                        if( aSourceJSbxValue.ImpGetBool() )
                            aDestJSbxValue.ImpSetString("true");
                        else
                            aDestJSbxValue.ImpSetString("false");
                        break;
                    case JSBX_TYPE_DOUBLE:
                    {
                        // Infinities and NaN are spelled out before ConvertNumber is reached, and
                        // positive infinity carries an explicit sign, giving "+Infinity".
                        double val = aSourceJSbxValue.ImpGetDouble();
                        if (Double.isInfinite(val))
                        {
                            aDestJSbxValue.ImpSetString((val == Double.NEGATIVE_INFINITY?"-" : "+") + "Infinity" );
                            break;
                        }
                        if (Double.isNaN(val))
                        {
                            aDestJSbxValue.ImpSetString( "NaN" );
                            break;
                        }
                        aDestJSbxValue.ImpSetString( ConvertNumber(val) );
                        break;
                    }
                    // Null or a non-JSbxObject renders as "null"; a JSbxObject supplies its own
                    // text through JS_toString.
                    case JSBX_TYPE_OBJECT:
                        {
                            JSbxBase aObj= aSourceJSbxValue.GetObject();

                            JSbxObject aJSObj = null;
                            if (aObj instanceof JSbxObject)
                                aJSObj = (JSbxObject)aObj;

                            if( aJSObj == null )
                                aDestJSbxValue.ImpSetString("null");
                            else
                                aDestJSbxValue.ImpSetString(aJSObj.JS_toString());
                        }
                        break;
                }
            }
            break;
            // A primitive source becomes a new object whose class name is chosen from the source
            // tag: STRING gives "String", DOUBLE "Number" and BOOL "Boolean".
            case JSBX_TYPE_OBJECT:
                switch( nSourceVarType )
            {
                // "null, weil da kein JSObject,-JSFunction  oder JSArray dahinter stehen muss, sondern null"
                case JSBX_TYPE_EMPTY:
                    aDestJSbxValue.ImpSetObject(null);
                    break;
                case JSBX_TYPE_STRING:
                    aDestJSbxValue.ImpSetObject(JScriptManager.CreateClassObject("String"));
                    break;
                case JSBX_TYPE_DOUBLE:
                    aDestJSbxValue.ImpSetObject(JScriptManager.CreateClassObject("Number"));
                    break;
                case JSBX_TYPE_BOOL:
                    aDestJSbxValue.ImpSetObject(JScriptManager.CreateClassObject("Boolean"));
                    break;
            }
            break;
        }
    }

    /**
     * Only an OBJECT tag holding a JSbxMethod can be called, and no conversion is tried. Every
     * other case throws 888 with the text from GetErrorValueInfo, e.g. "\"abc\" cannot be
     * converted to a function."
     */
    public final JSbxValue CallFunction(JScriptCallParam aCall)
	    throws JSbxExceptionBase
    {
	// Methode auf dem Wert ausfuehren
	if ( GetType() != JSBX_TYPE_OBJECT )
		throw new JSbxException(888,
		    GetErrorValueInfo()+" cannot be converted to a function.");
	else
	{
	    JSbxBase aObj= ImpGetObject();
	    if( aObj instanceof JSbxMethod )
		return ((JSbxMethod)aObj).CallFunction(aCall);
	    else
		throw new JSbxException(888,
		    GetErrorValueInfo()+" cannot be converted to a function.");
	}
    }

    /**
     * Returns the same text as GetTypeString, such as "number" or "undefined", or an object's own
     * typeof string.
     */
    public String GetJScript_typeofString()
    {
        return GetTypeString();
    }

    /**
     * A null argument, an EMPTY value and any type without a case all map to null. Booleans and
     * doubles are boxed; strings and objects are returned as they are, and a JSbxObject also gets
     * the current JScriptManager set as its life-connect manager.
     */
    static public Object convertJScript2Java(JSbxValue aValue)
    {
        Object p= null;
        if (aValue != null)
        {
            switch (aValue.GetType())
            {
                case JSBX_TYPE_STRING :
                    p= aValue.ImpGetString ();
                    break;
                case JSBX_TYPE_EMPTY :
                    p= null;
                    break;
                case JSBX_TYPE_BOOL :
                    p= new Boolean (aValue.ImpGetBool ());
                    break;
                case JSBX_TYPE_OBJECT :
                    p= aValue.ImpGetObject ();
                    if (p instanceof JSbxObject)
                        ((JSbxObject)p).setLifeConnectManager(JScriptManager.GetMyJScriptManager());
                    break;
                case JSBX_TYPE_DOUBLE :
                    p= new Double (aValue.ImpGetDouble ());
                    break;
            }
        }
        return p;
    }

    /**
     * With bConvertPrimitive false, null becomes an OBJECT value holding null, and numbers and
     * booleans are wrapped like any other Java object. With it true they are unboxed, and null
     * falls through to an EMPTY value.
     */
    public static JSbxValue convertJava2JScript(Object aObject, boolean bConvertPrimitive,
        JScript2JavaInterface aJS2JI)
        throws FileNotFoundException,  ClassFormatException, ClassNotFoundException
    {
        JSbxValue value= null;
        if (aObject == null)
        {
            if (bConvertPrimitive == false)
            {
                value= new JSbxValue((JSbxBase) null);
            }
        }
        else
        if (bConvertPrimitive && aObject instanceof Number)
        {
            // Every Number is widened to double, so a Long of 9007199254740993 arrives as
            // 9007199254740992.0.
            value= new JSbxValue(((Number) aObject).doubleValue());
        }
        else
        if (bConvertPrimitive && aObject instanceof Boolean)
        {
            value= new JSbxValue(((Boolean) aObject).booleanValue());
        }
        else
        if (aObject instanceof JSbxObject)
        {
            value= new JSbxValue((JSbxObject) aObject);
        }
        else
        {
           // an Object[] a Java method returns is a script array, as one handed over by JSObject
           JScriptJavaObject aJS= new JScriptJavaObject(aObject, aJS2JI, true);
           value= new JSbxValue(aJS);
        }
        // Reached only when a null was passed with bConvertPrimitive true.
        if( value == null )
        {
            value= new JSbxValue();
        }
        return value;
    }
//      ***********************************************************************
//      Methoden fuer die Outertable Kommunikation mit den Javaobjekten.
//      ***********************************************************************

    public static Object convertJScript2JSObject(JSbxValue aValue)
    {
        // Works like convertJScript2Java, except that a JScriptJavaObject wrapper is replaced by
        // what its getJavaObject returns, so Java receives the wrapped object rather than the
        // wrapper.
        Object aRetval= convertJScript2Java(aValue);
        
        if (aRetval instanceof JScriptJavaObject)
            aRetval= ((JScriptJavaObject) aRetval).getJavaObject();
        
        return aRetval;
    }

    /**
     * Passes a null manager, so getSecureJScriptCalling falls back to
     * JScriptManager.GetMyJScriptManager().
     */
    public static JSbxValue convertJSObject2JScript(Object aObject)
    	throws FileNotFoundException,  ClassFormatException, ClassNotFoundException
    {
            return convertJSObject2JScript(aObject, null);
    }

    /**
     * Unlike convertJava2JScript, null maps to an OBJECT value holding null, and Boolean and
     * Number are always unboxed. Arrays and other Java objects are wrapped only when a
     * JScript2JavaInterface is available, arrays with the extra true flag; without one they end as
     * an EMPTY value.
     */
    public static JSbxValue convertJSObject2JScript(Object aObject, JScriptManager aManager)
    	throws FileNotFoundException,  ClassFormatException, ClassNotFoundException
    {
		JSbxValue value= null;
       	if( aObject == null)
        {
            value= new JSbxValue((JSbxBase)null);
        }
        else if( aObject instanceof JSbxObject)
        {
            value= new JSbxValue((JSbxObject)aObject);
        }
        else if ( aObject instanceof Object[])
        {
			JScript2JavaInterface aJS2JI= getSecureJScriptCalling(aManager);
			if (aJS2JI != null)
			{
				JScriptJavaObject aJS= new JScriptJavaObject(aObject, aJS2JI, true);
				value= new JSbxValue(aJS);
			}
        }
       	else if (aObject instanceof Boolean)
       	{
            value= new JSbxValue(((Boolean)aObject).booleanValue());
       	}
       	else if (aObject instanceof Number)
       	{
            value= new JSbxValue(((Number)aObject).doubleValue());
        }
        else
        {
			JScript2JavaInterface aJS2JI= getSecureJScriptCalling(aManager);
			if (aJS2JI != null)
			{
				JScriptJavaObject aJS= new JScriptJavaObject(aObject, aJS2JI);
				value= new JSbxValue(aJS);
			}
       	}

        if( value == null )
        {
            value= new JSbxValue();
        }
        return value;
    }


    
    /**
     * An explicit manager wins; otherwise JScriptManager.GetMyJScriptManager() is asked. Null is
     * returned when neither manager exists or when the manager's getSecureJScriptCalling yields
     * null.
     */
    private static JScript2JavaInterface getSecureJScriptCalling(JScriptManager aManager)
    {
		if (aManager == null)
			aManager= JScriptManager.GetMyJScriptManager ();
		JScript2JavaInterface aJS2JI= null;
		if (aManager != null)
			aJS2JI= aManager.getSecureJScriptCalling();
		return aJS2JI;
	}

    /**
     * Describes the stored object for messages: null gives "null", a JScriptMethod its quoted
     * name, another JSbxMethod a fixed label, a JSbxObject its JS_toString text and any other
     * JSbxBase "Valid". The JScriptMethod test comes first, so if that class is also a JSbxMethod
     * it still shows its name.
     */
    private final String GetObjectValueString()
    {
        String aResult= "unknown";

        JSbxBase aObj= ImpGetObject();
        if (aObj == null)
            aResult= "null";
        else if (aObj instanceof JScriptMethod )
        {
            JScriptMethod aMethod= (JScriptMethod) aObj;
            aResult= "Function \""+aMethod.GetName()+"\"";
        }
        else if( aObj instanceof JSbxMethod )
            aResult= "JSbxMethod";
        else if( aObj instanceof JSbxObject )
        {
            JSbxObject aJSObj= (JSbxObject) aObj;
            aResult= aJSObj.JS_toString();
        }
        else
            aResult= "Valid";
        return aResult;
    }

    /**
     * Gives the typeof text. For an OBJECT tag a JSbxObject supplies its own string, while null or
     * a non-JSbxObject prints a warning to standard output and stays "object". A tag with no case,
     * such as FUNCTION, yields "unknown".
     */
    private final String GetTypeString()
    {
        String aResult= "unknown";
        JSbxBase aObj;

        switch( GetType())
        {
            case JSBX_TYPE_EMPTY:
                aResult= "undefined";
                break;

            case JSBX_TYPE_OBJECT:
                aResult= "object";

                try
                {
                    aObj= GetObject();
                    if (aObj instanceof JSbxObject)
                    {
                        JSbxObject localJSbxObject= (JSbxObject) aObj;

                        if( localJSbxObject != null )
                            aResult= localJSbxObject.GetJScript_typeofString();
                        else
                            aResult= "object";
                    }
                    else
                        System.out.println("WARNING: bad object-type "+aObj);
                }
                catch( JSbxException aException )
                {
                    /* returne einfach... */
                    return aResult;
                }
                break;
            case JSBX_TYPE_STRING:
                aResult= "string";
                break;
            case JSBX_TYPE_BOOL:
                aResult= "boolean";
                break;
            case JSBX_TYPE_DOUBLE:
                aResult= "number";
                break;
        }
        return aResult;
    }
    /**
     * Builds debug text rather than a script conversion: EMPTY reads "empty", strings are quoted
     * and doubles go through String.valueOf. So 3.0 shows "3.0" here but "3" from GetString, and
     * any conversion error leaves "unknown".
     */
    private final String GetValueString()
    {
        String aResult= "unknown";

        try
        {
            switch( GetType())
            {
                case JSBX_TYPE_EMPTY:
                    aResult= "empty";
                    break;
                case JSBX_TYPE_OBJECT:
                    aResult= GetObjectValueString();
                    break;
                case JSBX_TYPE_STRING:
                    aResult= "\""+GetString()+"\"";
                    break;
                case JSBX_TYPE_BOOL:
                    aResult= String.valueOf(GetBool());
                    break;
                case JSBX_TYPE_DOUBLE:
                    aResult= String.valueOf(GetDouble());
                    break;
            }
        }
        catch( JSbxException aException )
        {
            /* returne einfach... */
            return aResult;
        }
        return aResult;
    }

    // Console-Ausgabe
    // maxLevel == -1: keine Begrenzung
    public  void Dump(PrintStream s, int tabs, int maxLevel)
        throws JSbxException
    {
        // Starts as STRING so that Get below converts any primitive into text, e.g. a DOUBLE 2.0
        // prints "number: 2" and strings print quoted. Objects print their type and description,
        // then recurse into the object's Dump while tabs is below maxLevel; tabs is passed on
        // unchanged, not increased.
        JSbxValue aResult= new JSbxValue("");

        s.print(GetTypeString());
        if( GetType() == JSBX_TYPE_OBJECT )
        {
            JSbxBase aObj= ImpGetObject();
            s.println(": "+GetObjectValueString());

            if (aObj != null)
            {
                if( tabs < maxLevel || maxLevel == -1)
                    ImpGetObject().Dump(s,tabs,maxLevel);
            }
        }
        else if( GetType() == JSBX_TYPE_EMPTY )
        {
            s.println();
        }
        else
        {
            Get(aResult);
            s.print(": ");

            if( GetType() == JSBX_TYPE_STRING )
                s.println("\""+aResult.ImpGetString()+"\"");
            else
                s.println(aResult.ImpGetString());
        }
    }
    public final String GetBrowserTypeInfo()
    {
        return GetTypeString();
    }
    public final String GetBrowserValueInfo()
    {
        return GetValueString();
    }
    public final String GetBrowserInfo()
    {
        // Joins type and value text with a space, e.g. "number 2.5" or "string \"abc\"".
        return new String( GetBrowserTypeInfo()+" "+GetBrowserValueInfo());
    }
    /**
     * Gives the same text as GetBrowserValueInfo; CallFunction puts it into its error message.
     */
    public final String GetErrorValueInfo()
    {
        return GetValueString();
    }

    /**
     * Tests whether the magnitude is whole by shifting the mantissa, hidden bit included, by the
     * unbiased exponent and comparing. For 3.0 the exponent field is 1024 and the mantissa is
     * 3·2^51, so shift is -51 and num is 3, and the result is "3". For 2.5, num is 2, the
     * difference 0.5 is non-zero, and the result is "2.5". Likewise 1e15 gives "1000000000000000"
     * instead of "1.0E15", and -0.0 gives "0".
     */
    public static final String ConvertNumber(double value)
    {
        long l = Double.doubleToLongBits(value);
        // Bits 52 to 62 hold the biased exponent; the sign bit is dropped, which is why the
        // comparison below uses Math.abs.
        int exp    = (int)((l >> 52) & 0x7FF);
        long frac = 0, num=0;

        // A zero exponent field marks zero or a subnormal, which has no hidden leading bit; other
        // values get bit 52 set.
        if(exp == 0)
            frac = (l & 0xFFFFFFFFFFFFFL) << 1;
        else
            frac = (l & 0xFFFFFFFFFFFFFL) | 0x10000000000000L;

        // 1075 is the exponent bias 1023 plus the 52 mantissa bits, so the value's magnitude
        // equals frac times 2 to the power shift.
        int shift = exp - 1075;

        if(shift > 0)
            num = frac << shift;
        else
            num = frac >> -shift;

        // A non-zero difference means the value has a fractional part, and then Java's own double
        // text, such as "2.5", is used.
        if( (Math.abs( value ) - num) != 0)
            return String.valueOf( value );

        // A whole value is printed through a long cast, which drops the ".0" that String.valueOf
        // would add.
        return String.valueOf( (long) value );
    }
}
