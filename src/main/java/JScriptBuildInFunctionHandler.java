/**
 * The built-in functions of the root (parseInt, parseFloat, isNaN, escape, unescape, taint, untaint
 * and the toolbox-internal _alert, _prompt, _confirm), told apart by the ID that
 * JavaScriptWrapperObject gives each name; and the eval of script code at run time.
 */
public class JScriptBuildInFunctionHandler implements JSbxPropertyInterface
{
	// Funktions-IDs, wie sie JavaScriptWrapperObject vergibt
	static final int BUILDIN_ID_PARSEINT			= 1;
	static final int BUILDIN_ID_PARSEFLOAT			= 2;
	static final int BUILDIN_ID_ISNAN				= 3;
	static final int BUILDIN_ID_ALERT				= 5;
	static final int BUILDIN_ID_PROMPT				= 6;
	static final int BUILDIN_ID_CONFIRM				= 9;
	static final int BUILDIN_ID_ESCAPE				= 10;
	static final int BUILDIN_ID_TAINT				= 11;
	static final int BUILDIN_ID_UNTAINT				= 12;
	static final int BUILDIN_ID_UNESCAPE			= 13;

	// Zeichen, die escape() unveraendert laesst
	private static final String ESCAPE_KEEP =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@*_+-./";

	/**
	 * Compiles aSrc as eval code into a new code block of the running module and runs it in the
	 * current call level, as global code: its var are globals, its functions go to the module. The
	 * result is the value of the last expression statement, or undefined.
	 */
	public static JSbxValue EvaluateSourceCode ( String aSrc, JScriptRuntimeInstance pRTI )
	throws JSbxExceptionBase
	{
		JScriptCodeBlock aBlock = new JScriptCodeBlock ();
		JScriptManager.RuntimeCompile ( aSrc, pRTI.GetModule(), aBlock, null, true );
		// a failed compile leaves the block empty (the parser has printed why)
		if ( aBlock.GetSize () == 0 )
			throw new JSbxException ( 0, "syntax error in eval code" );

		// each expression statement stores its value as last expression
		pRTI.SetLastExpression ( null );
		pRTI.ExecuteCodeBlock ( aBlock, false );

		JSbxValue aResult = pRTI.GetLastExpression ();
		return ( aResult != null ) ? aResult : new JSbxValue ();
	} // EvaluateSourceCode

	/**
	 * The argument as a number; NaN when it is missing or cannot be converted (where
	 * JScriptWindowObject.GetDoubleParam gives 0).
	 */
	static double GetNumberParam ( JSbxVector pPVector, int n )
	{
		JSbxValue aVal = ( pPVector != null ) ? (JSbxValue)pPVector.Get ( n ) : null;
		try {
			if ( aVal != null )
				return aVal.GetDouble ();
		} catch ( JSbxException e ) {
			// 4712, 4714, 4715: not a number
		}
		return Double.NaN;
	}

	/***** JSbxPropertyInterface *****/

	public JSbxValue 	PropertyCallFunction	(
		JSbxObjectProperty		pProp,			// zugehoeriges Property
		JScriptCallParam		pCParam			// Parameter!
	)
	throws JSbxExceptionBase
	{
		JSbxValue	aResult;

		// get parameters
    	JSbxVector	pPVector = pCParam.GetParamVector();
    	// A missing parameter vector counts as zero parameters.
    	int	nParamCount  = (pPVector == null) ? 0 : pPVector.GetSize();
    	String aStrParam = ( nParamCount > 0 ) ? JScriptWindowObject.GetStringParam ( pPVector, 0 ) : "";

		int 		nID = pProp.GetID();

		switch ( nID )
		{
			case BUILDIN_ID_PARSEINT :
				int nRadix = ( nParamCount > 1 ) ? (int)JScriptWindowObject.GetDoubleParam ( pPVector, 1 ) : 0;
				aResult = new JSbxValue ( ParseInt ( aStrParam, nRadix ) );
				break;

			case BUILDIN_ID_PARSEFLOAT :
				aResult = new JSbxValue ( ParseFloat ( aStrParam ) );
				break;

			case BUILDIN_ID_ISNAN :
				aResult = new JSbxValue ( Double.isNaN ( GetNumberParam ( pPVector, 0 ) ) );
				break;

			case BUILDIN_ID_ESCAPE :
				aResult = new JSbxValue ( Escape ( aStrParam ) );
				break;

			case BUILDIN_ID_UNESCAPE :
				aResult = new JSbxValue ( Unescape ( aStrParam ) );
				break;

			case BUILDIN_ID_TAINT :
			case BUILDIN_ID_UNTAINT :
				// no data tainting: the value is handed back as it is
				aResult = ( nParamCount > 0 ) ? new JSbxValue ( (JSbxValue)pPVector.Get ( 0 ) ) : new JSbxValue ();
				break;

			case BUILDIN_ID_ALERT :
				JScriptManager.ShowAlertBox ( aStrParam );
				aResult = new JSbxValue ();
				break;

			case BUILDIN_ID_PROMPT :
				aResult = JScriptManager.ShowPromptBox ( aStrParam,
					( nParamCount > 1 ) ? JScriptWindowObject.GetStringParam ( pPVector, 1 ) : "" );
				break;

			case BUILDIN_ID_CONFIRM :
				aResult = new JSbxValue ( JScriptManager.ShowConfirmBox ( aStrParam ) );
				break;

			default :
				throw new JSbxException ( 0, "no such method in built-in functions (ID=" + nID + ")" );
		} // switch

    	// direkt dem Aufrufer mitteilen
    	pCParam.GetRuntimeParam().SetReturnValue( aResult );

		return aResult;
	} // PropertyCallFunction

	/**
	 * Reads leave pRetValue untouched.
	 */
	public void PropertyGet ( JSbxObjectProperty pProp, JSbxValue pRetValue )
	throws JSbxException
	{
	}

	/**
	 * Writes are ignored.
	 */
	public void PropertyPut ( JSbxObjectProperty pProp, JSbxValue pSetValue )
	throws JSbxException
	{
	}

	public String Property_GetJScript_typeofString ( JSbxObjectProperty pProp )
	{
		return "function";
	}

	/**
	 * Leading blanks and a sign are skipped. Radix 0 means: "0x" gives 16, a leading 0 gives 8,
	 * else 10; radix 16 also skips "0x". The longest run of digits counts: "12abc" gives 12, no
	 * digit or a radix outside 2 to 36 gives NaN.
	 */
	private static double ParseInt ( String aStr, int nRadix )
	{
		int i = 0, n = aStr.length ();
		while ( i < n && Character.isWhitespace ( aStr.charAt ( i ) ) )
			i++;
		boolean bNegative = false;
		if ( i < n && ( aStr.charAt ( i ) == '-' || aStr.charAt ( i ) == '+' ) )
			bNegative = ( aStr.charAt ( i++ ) == '-' );

		boolean bHexPrefix = aStr.startsWith ( "0x", i ) || aStr.startsWith ( "0X", i );
		if ( nRadix == 0 )
			nRadix = bHexPrefix ? 16 : ( aStr.startsWith ( "0", i ) ? 8 : 10 );
		if ( nRadix == 16 && bHexPrefix )
			i += 2;
		if ( nRadix < 2 || nRadix > 36 )
			return Double.NaN;

		double dVal = 0;
		int nStart = i, nDigit;
		while ( i < n && ( nDigit = Character.digit ( aStr.charAt ( i ), nRadix ) ) >= 0 ) {
			dVal = dVal * nRadix + nDigit;
			i++;
		}
		if ( i == nStart )
			return Double.NaN;
		return bNegative ? -dVal : dVal;
	}

	/**
	 * The longest leading decimal literal after leading blanks: "3.14abc" gives 3.14, "1e3x" gives
	 * 1000; none gives NaN.
	 */
	private static double ParseFloat ( String aStr )
	{
		java.util.regex.Matcher aMatch = java.util.regex.Pattern.compile (
			"^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?" ).matcher ( aStr );
		if ( !aMatch.find () )
			return Double.NaN;
		return Double.parseDouble ( aMatch.group ().trim () );
	}

	/**
	 * Every character but A-Z, a-z, 0-9 and @*_+-./ becomes %XX (%uXXXX above 255): "a b" gives
	 * "a%20b".
	 */
	private static String Escape ( String aStr )
	{
		StringBuffer aBuf = new StringBuffer ();
		for ( int i = 0; i < aStr.length (); i++ ) {
			char c = aStr.charAt ( i );
			if ( ESCAPE_KEEP.indexOf ( c ) >= 0 )
				aBuf.append ( c );
			else
				aBuf.append ( String.format ( ( c < 256 ) ? "%%%02X" : "%%u%04X", (int)c ) );
		}
		return aBuf.toString ();
	}

	/**
	 * %XX and %uXXXX become their characters; a % without hex digits stays as it is.
	 */
	private static String Unescape ( String aStr )
	{
		StringBuffer aBuf = new StringBuffer ();
		for ( int i = 0; i < aStr.length (); i++ ) {
			char c = aStr.charAt ( i );
			int nFrom = aStr.startsWith ( "%u", i ) ? i + 2 : i + 1;
			int nTo = ( nFrom == i + 2 ) ? nFrom + 4 : nFrom + 2;
			if ( c == '%' && nTo <= aStr.length () && aStr.substring ( nFrom, nTo ).matches ( "[0-9A-Fa-f]+" ) ) {
				aBuf.append ( (char)Integer.parseInt ( aStr.substring ( nFrom, nTo ), 16 ) );
				i = nTo - 1;
				continue;
			}
			aBuf.append ( c );
		}
		return aBuf.toString ();
	}

} // class JScriptBuildInFunctionHandler
