/*
 * JScriptJavaMethod is a callable script value bound to one Java method name, with an optional
 * target instance. CallFunction converts each script argument to Java, calls callJavaMethod,
 * converts the result back to a script value, and also sets that value as the runtime's return
 * value.
 */
import netscape.javascript.JSException;

import valnotia.security.JScript2JavaInterface;
import valnotia.security.JavaCallInfo;
import valnotia.tools.HoldJavaEnvironment;

/*************************************************************************
    class JScriptJavaMethod
 *************************************************************************/
public class	JScriptJavaMethod 
extends		JSbxMethod
{
	private JScript2JavaInterface	aJScriptCaller;
	private JavaCallInfo			aJavaCallInfo;
	/**
	 * Null for the three-argument constructor, which JScriptJavaClass uses; JScriptJavaObject
	 * passes its wrapped object here.
	 */
	private Object					pJavaThis;
	String							aName;

	public JScriptJavaMethod(String aName, JScript2JavaInterface aJScriptCaller,
					JavaCallInfo aJavaCallInfo, Object pJavaThis)
	{
		super( null );
		this.aName = aName;
		this.aJScriptCaller = aJScriptCaller;
		this.aJavaCallInfo = aJavaCallInfo;
		this.pJavaThis = pJavaThis;
	}
	public JScriptJavaMethod(String aName, JScript2JavaInterface aJScriptCaller,
					JavaCallInfo aJavaCallInfo)
	{
		super( null );
		this.aName = aName;
		this.aJScriptCaller = aJScriptCaller;
		this.aJavaCallInfo = aJavaCallInfo;
		this.pJavaThis = null;
	}

	//******************************* JSbxObject Methode fuer CallStar
	public JSbxValue CallFunction(JScriptCallParam params)
								throws JSbxExceptionBase
	{
		// prepare parameters
		JSbxVector aVector = params.GetParamVector();
		int nCount = aVector.GetSize();
		Object[] aArgs = new Object [nCount];
		// Arguments are converted in order, so aArgs[i] matches script parameter i.
		for(int i = 0; i < nCount; i++)
		{
			aArgs[i] = JSbxValue.convertJScript2Java(( JSbxValue )aVector.Get(i));
		}
		Object aJavaResult = null;
		boolean bIsStatic = true;
		try
		{
			Object[] aJavaResultArray = new Object [ 1 ];
			// The one-element array receives the method's result, while the returned flag feeds
			// the conversion back to a script value. On a JSException the result stays null and
			// the flag stays true.
			bIsStatic = aJScriptCaller.callJavaMethod(aJavaResultArray,
													  pJavaThis, aJavaCallInfo,
													  aName, aArgs);
			aJavaResult = aJavaResultArray[0];
		}
		catch(JSException e)
		{
			// perhaps generate an exception
			HoldJavaEnvironment.AddToProtocol( e.toString() );
		}
		JSbxValue pResult = null;
		try
		{
			pResult = JSbxValue.convertJava2JScript(aJavaResult, bIsStatic, aJScriptCaller);
			params.GetRuntimeParam().SetReturnValue( pResult );
		}
		catch(Exception e)
		{
			throw new JSbxException( 0, e.getMessage() );
		}
		return pResult;
	}
	public String GetJScriptString( boolean bRelevant )
	{
		// For example, a method named foo shows as "[JavaMethod " plus the class name plus
		// ".foo]".
		return "[JavaMethod " + JScriptJavaClass.getClassName( aJavaCallInfo )+ "." + aName + "]";
	}
}
