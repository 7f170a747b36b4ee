/*
 * Presents an arbitrary object as a JSbxObject so that it can serve as a script root. When the
 * wrapped object is itself a JSbxObject, it is registered as a search object of the wrapper, and
 * its properties resolve through the wrapper. The property callbacks forward to the wrapped object
 * when it implements JSbxPropertyInterface; otherwise a call returns undefined and a get or put
 * does nothing. InitStdObjects fills any JSbxObject with the global constructors, package roots
 * and built-in functions. Both typeof queries always report NAME.
 */
import valnotia.tools.HoldJavaEnvironment;

public class JavaScriptWrapperObject extends JSbxObject
									implements JSbxPropertyInterface
{
	public static final String NAME="JavaScriptWrapperObject";
	/**
	 * Either null, a JSbxObject or any other object; the type decides where standard objects go
	 * and whether property calls are forwarded.
	 */
	private	Object/*JSbxObject*/ aObj=null;

	// Konstruktoren
	//===========================================================================
	public JavaScriptWrapperObject(Object/*JSbxObject*/ aNewObj)
	{
		this(aNewObj, false);
	}

	/**
	 * Passing true for bInitStd installs the standard objects while the object is being set; the
	 * one-argument form does not.
	 */
	public JavaScriptWrapperObject(Object/*JSbxObject*/ aNewObj, boolean bInitStd)
	{
		// the default constructor gives the root eval, as a window has it
		super(JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));
		this.SetObject(aNewObj, bInitStd);
	}

	// Setzen des Objektes, auf das Wrapped wird.
	//===========================================================================
	public final void SetObject(Object/*JSbxObject*/ aNewObj)
	{
		SetObject(aNewObj, false);
	}

	// Setzen des Objektes, auf das Wrapped wird.
	//===========================================================================
	private final void SetObject(Object/*JSbxObject*/ aNewObj, boolean bInitStd)
	{
		// The previous JSbxObject is removed as a search object before being replaced, so its
		// properties stop resolving through this wrapper.
		if(aObj!=null)
		{
			if(aObj instanceof JSbxObject)
				DeleteSearchObject((JSbxObject)aObj);
		}
		aObj=aNewObj;
		// Standard objects are put on the wrapped JSbxObject when there is one, and otherwise on
		// the wrapper itself.
		if(bInitStd)
		{
			if(aObj instanceof JSbxObject)
				InitStdObjects((JSbxObject)aObj);
			else
				InitStdObjects(this);
		}
		UpDateAllProperties();
	}

	//	Alle Properties von aObj verfügbar machen
	//===========================================================================
	private void UpDateAllProperties()
	{
		if(aObj!=null)
		{
			if(aObj instanceof JSbxObject)
				CheckAndPushSearchObject((JSbxObject)aObj);
		}
	}

	/**
	 * A null target is ignored. Every property is created with the same two flags, false and true,
	 * which the Packages entries mark as dontenum. A JSbxException is logged and ends the
	 * sequence, and properties already put stay in place.
	 */
	public static void InitStdObjects(JSbxObject pObj)
	{
		if(pObj==null)
			return;
		try
		{
			//	String
			//-------
			JScriptStringConstructor aStrConstr=
						new JScriptStringConstructor();
			pObj.Put(new JSbxValueProperty(	"String",
											pObj,
                                         	new JSbxValue(aStrConstr),
											false,
                                 			true));
			//	Date
			//-----
			JScriptDateConstructor aDateConstr=
						new JScriptDateConstructor();
			pObj.Put(new JSbxValueProperty(	"Date",
											pObj,
                                         	new JSbxValue(aDateConstr),
											false,
                                 			true));
			//	Array
			//-------
			JScriptArrayConstructor aArrayConstr=
						new JScriptArrayConstructor();
			pObj.Put(new JSbxValueProperty(	"Array",
											pObj,
                                         	new JSbxValue(aArrayConstr),
											false,
                                 			true));
			//	Function
			//---------
			JScriptFunctionConstructor aFnConstr=
						new JScriptFunctionConstructor();
			pObj.Put(new JSbxValueProperty(	"Function",
											pObj,
                                         	new JSbxValue(aFnConstr),
											false,
                                 			true));
			//	Image
			//------
			JScriptImageConstructor aImgConstr=
						new JScriptImageConstructor();
			pObj.Put(new JSbxValueProperty(	"Image",
											pObj,
                                         	new JSbxValue(aImgConstr),
											false,
                                 			true));
			//	Option
			//-------
			JScriptOptionConstructor aOptConstr=
						new JScriptOptionConstructor();
			pObj.Put(new JSbxValueProperty(	"Option",
											pObj,
                                         	new JSbxValue(aOptConstr),
											false,
                                 			true));
			//	Object
			//-------
			JScriptObjectConstructor aObjConstr=
						new JScriptObjectConstructor();
			pObj.Put(new JSbxValueProperty(	"Object",
											pObj,
                                         	new JSbxValue(aObjConstr),
											false,
                                 			true));
			// Shares the Object constructor instance, so "DefaultConstructor" and "Object" refer
			// to the same constructor.
			pObj.Put(new JSbxValueProperty(	"DefaultConstructor",
											pObj,
                                         	new JSbxValue(aObjConstr),
											false,
                                 			true));
			//	Boolean
			//--------
			JScriptBooleanConstructor aBoolConstr=
						new JScriptBooleanConstructor();
			pObj.Put(new JSbxValueProperty(	"Boolean",
											pObj,
                                         	new JSbxValue(aBoolConstr),
											false,
                                 			true));
			//	Number
			//-------
			JScriptNumberConstructor aNumberConstr=
						new JScriptNumberConstructor();
			pObj.Put(new JSbxValueProperty(	"Number",
											pObj,
                                         	new JSbxValue(aNumberConstr),
											false,
                                 			true));
			//	Packages
			//---------
			JScriptPackagesObject aPkgObj=new JScriptPackagesObject();
			pObj.Put(new JSbxValueProperty(	"Packages",
											pObj,
                                         	new JSbxValue(aPkgObj),
                              				false,
                                 			true/*dontenun*/));
			// These three entries point at static package objects, so every root initialised here
			// shares the same instances, unlike the fresh Packages object above.
			pObj.Put(new JSbxValueProperty(	"sun",
											pObj,
                                         	new JSbxValue(
											JScriptPackagesObject.aSunPackage),
                              				false,
                                 			true/*dontenun*/));
			pObj.Put(new JSbxValueProperty(	"java",
											pObj,
                                         	new JSbxValue(
											JScriptPackagesObject.aJavaPackage),
                              				false,
                                 			true/*dontenun*/));
			pObj.Put(new JSbxValueProperty(	"netscape",
											pObj,
                                         	new JSbxValue(
								JScriptPackagesObject.aNetscapePackage),
                              				false,
                                 			true/*dontenun*/));

			//	Math
			//-----
			JSbxValue aMathVal=new JSbxValue(new JScriptMathObject());
			pObj.Put(new JSbxValueProperty(	"Math",
											pObj,
                                            aMathVal,
											false,
                                 			true));
			//	Liste der internen Funktionen
			//------------------------------
			JScriptBuildInFunctionHandler aBIFH=
						new JScriptBuildInFunctionHandler();
			// All of these entries share one handler instance and differ only by the BUILDIN_ID
			// constant, which selects the function to run.
			pObj.Put(new JSbxObjectProperty( "parseInt",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_PARSEINT,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "parseFloat",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_PARSEFLOAT,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "isNaN",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_ISNAN,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "escape",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_ESCAPE,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "unescape",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_UNESCAPE,
											false,
                                 			true));
			// später bestimmt mal mit Predikaten belegen
			pObj.Put(new JSbxObjectProperty( "taint",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_TAINT,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "untaint",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_UNTAINT,
											false,
                                 			true));
			//	Toolbox-internal
			//-----------------
			pObj.Put(new JSbxObjectProperty( "_alert",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_ALERT,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "_prompt",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_PROMPT,
											false,
                                 			true));
			pObj.Put(new JSbxObjectProperty( "_confirm",
											pObj,
                                            aBIFH,
											JScriptBuildInFunctionHandler.BUILDIN_ID_CONFIRM,
											false,
                                 			true));

		}
		catch(JSbxException e)
		{
			HoldJavaEnvironment.AddToProtocol(
					"WARNING in JavaScriptWrapperObject.InitStdObjects("
					+ pObj + ") "
					+ e);
		}
	}

	//===========================================================================
	public JSbxValue PropertyCallFunction(	JSbxObjectProperty aProp,
											JScriptCallParam aParams)
									throws JSbxExceptionBase
	{
		// Calls reach the wrapped object only if it implements JSbxPropertyInterface; otherwise
		// the call returns a fresh undefined value.
		if(aObj instanceof JSbxPropertyInterface)
			return((JSbxPropertyInterface)aObj).PropertyCallFunction(
																aProp,
																aParams);
		else
			return(new JSbxValue());		// undefined
	}

	//===========================================================================
	public void PropertyGet(JSbxObjectProperty aProp, JSbxValue aRes)
							throws JSbxException
	{
		// Without a forwarding target aRes is left untouched.
		if(aObj instanceof JSbxPropertyInterface)
			((JSbxPropertyInterface)aObj).PropertyGet(aProp, aRes);
	}

	//===========================================================================
	public void PropertyPut(JSbxObjectProperty aProp,
							JSbxValue aNewValue)
							throws JSbxException
	{
		if(aObj instanceof JSbxPropertyInterface)
			((JSbxPropertyInterface)aObj).PropertyPut(aProp, aNewValue);
	}

	//===========================================================================
	public String Property_GetJScript_typeofString(
										JSbxObjectProperty aProp)
	{
		// Every property of the wrapper reports the wrapper's own type name, whatever the wrapped
		// object is.
		return NAME;
	}

	//===========================================================================
	public String GetJScript_typeofString()
	{
		return NAME;
	}

}
