/**
 * The Math object of the root: its constants are read through PropertyGet, its functions are
 * called through PropertyCallFunction. It has no constructor, so no toString or valueOf.
 */
public class JScriptMathObject extends JSbxObject implements JSbxPropertyInterface {

	// Property-IDs der Konstanten
	private static final int MATH_ID_E							= 1;
	/**
	 * The constant IDs 1 to 8 must stay below MATH_ID_ABS, because
	 * Property_GetJScript_typeofString reports every ID under it as "number" and
	 * PropertyCallFunction rejects each of them through its default case.
	 */
	private static final int MATH_ID_LN2						= 2;
	private static final int MATH_ID_LN10						= 3;
	private static final int MATH_ID_LOG2E						= 4;
	private static final int MATH_ID_LOG10E						= 5;
	private static final int MATH_ID_PI							= 6;
	private static final int MATH_ID_SQRT1_2					= 7;
	private static final int MATH_ID_SQRT2						= 8;

	// Funktions-IDs, alle groesser als die der Konstanten
	private static final int MATH_ID_ABS						= 11;
	/**
	 * Each function ID from here to MATH_ID_TAN has its own case in PropertyCallFunction; a new ID
	 * without a case would throw when called.
	 */
	private static final int MATH_ID_ACOS						= 12;
	private static final int MATH_ID_ASIN						= 13;
	private static final int MATH_ID_ATAN						= 14;
	private static final int MATH_ID_ATAN2						= 15;
	private static final int MATH_ID_CEIL						= 16;
	private static final int MATH_ID_COS						= 17;
	private static final int MATH_ID_EXP						= 18;
	private static final int MATH_ID_FLOOR						= 19;
	private static final int MATH_ID_LOG						= 20;
	private static final int MATH_ID_MAX						= 21;
	private static final int MATH_ID_MIN						= 22;
	private static final int MATH_ID_POW						= 23;
	private static final int MATH_ID_RANDOM						= 24;
	private static final int MATH_ID_ROUND						= 25;
	private static final int MATH_ID_SIN						= 26;
	private static final int MATH_ID_SQRT						= 27;
	private static final int MATH_ID_TAN						= 28;

	/***** Konstruktor *****/
	public JScriptMathObject()
	{
		// Initialize properties
		try {
		    // A failing Put silently skips every later property.
		    this.Put ( new JSbxObjectProperty ( "E", this, this, MATH_ID_E, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "LN2", this, this, MATH_ID_LN2, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "LN10", this, this, MATH_ID_LN10, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "LOG2E", this, this, MATH_ID_LOG2E, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "LOG10E", this, this, MATH_ID_LOG10E, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "PI", this, this, MATH_ID_PI, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "SQRT1_2", this, this, MATH_ID_SQRT1_2, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "SQRT2", this, this, MATH_ID_SQRT2, false, true ) );

		    // Constants and functions are registered with the same flags, so only the ID decides
		    // whether a property is served by PropertyGet or by PropertyCallFunction.
		    this.Put ( new JSbxObjectProperty ( "abs", this, this, MATH_ID_ABS, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "acos", this, this, MATH_ID_ACOS, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "asin", this, this, MATH_ID_ASIN, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "atan", this, this, MATH_ID_ATAN, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "atan2", this, this, MATH_ID_ATAN2, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "ceil", this, this, MATH_ID_CEIL, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "cos", this, this, MATH_ID_COS, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "exp", this, this, MATH_ID_EXP, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "floor", this, this, MATH_ID_FLOOR, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "log", this, this, MATH_ID_LOG, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "max", this, this, MATH_ID_MAX, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "min", this, this, MATH_ID_MIN, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "pow", this, this, MATH_ID_POW, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "random", this, this, MATH_ID_RANDOM, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "round", this, this, MATH_ID_ROUND, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "sin", this, this, MATH_ID_SIN, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "sqrt", this, this, MATH_ID_SQRT, false, true ) );
		    this.Put ( new JSbxObjectProperty ( "tan", this, this, MATH_ID_TAN, false, true ) );
		} // try
		catch ( JSbxException e ) {
		    // Initialisation fehlgeschlagen
		} // catch

	} // JScriptMathObject()

	/**
	 * Both leading arguments are read before the switch, whatever the function: one-argument
	 * functions ignore y, random ignores both, and any argument past the second is never looked
	 * at.
	 */
	public JSbxValue 	PropertyCallFunction	(
		JSbxObjectProperty		pProp,			// zugehoeriges Property
		JScriptCallParam 	pCParam			// Parameter!
		)
	throws JSbxExceptionBase {

		// get parameters
    	JSbxVector	pPVector = pCParam.GetParamVector();

		// a missing argument or one that is no number is NaN, so the result is NaN
		double x = JScriptBuildInFunctionHandler.GetNumberParam ( pPVector, 0 );
		// Only two arguments count for max and min: Math.max(3, 7, 9) reads x=3 and y=7 and gives
		// 7, while Math.max(5) has y as NaN and so gives NaN.
		double y = JScriptBuildInFunctionHandler.GetNumberParam ( pPVector, 1 );
		double nGgg;

		// switch je nach ID, binde Code ein
		int 		nID = pProp.GetID();

		switch ( nID )
		{
			case MATH_ID_ABS		: nGgg = Math.abs ( x );		break;
			case MATH_ID_ACOS		: nGgg = Math.acos ( x );		break;
			case MATH_ID_ASIN		: nGgg = Math.asin ( x );		break;
			case MATH_ID_ATAN		: nGgg = Math.atan ( x );		break;
			// The first script argument is the ordinate, as in Java's atan2: Math.atan2(1, 0)
			// gives about 1.5708.
			case MATH_ID_ATAN2		: nGgg = Math.atan2 ( x, y );	break;
			case MATH_ID_CEIL		: nGgg = Math.ceil ( x );		break;
			case MATH_ID_COS		: nGgg = Math.cos ( x );		break;
			case MATH_ID_EXP		: nGgg = Math.exp ( x );		break;
			case MATH_ID_FLOOR		: nGgg = Math.floor ( x );		break;
			// Natural logarithm: log(0) gives negative infinity and a negative x gives NaN.
			case MATH_ID_LOG		: nGgg = Math.log ( x );		break;
			case MATH_ID_MAX		: nGgg = Math.max ( x, y );		break;
			case MATH_ID_MIN		: nGgg = Math.min ( x, y );		break;
			case MATH_ID_POW		: nGgg = Math.pow ( x, y );		break;
			// The result lies in [0, 1) and does not depend on any argument.
			case MATH_ID_RANDOM		: nGgg = Math.random ();		break;
			// Java's Math.round gives 0 for NaN, so round as floor(x+0.5): 2.5 gives 3, -2.5 gives -2.
			case MATH_ID_ROUND		: nGgg = Math.floor ( x + 0.5 );	break;
			case MATH_ID_SIN		: nGgg = Math.sin ( x );		break;
			case MATH_ID_SQRT		: nGgg = Math.sqrt ( x );		break;
			case MATH_ID_TAN		: nGgg = Math.tan ( x );		break;

			default :
				// the constants cannot be called
				throw new JSbxException ( 0, "no such method in Math (ID=" + nID + ")" );
		} // switch

		// Every successful call yields a number value, including NaN and the infinities.
		JSbxValue aResult = new JSbxValue ( nGgg );

		// direkt dem Aufrufer mitteilen
		pCParam.GetRuntimeParam().SetReturnValue( aResult );

	 	return aResult;

	} // PropertyCallFunction

	/**
	 * The constants; reads of the functions leave pRetValue untouched.
	 */
	public void PropertyGet 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
								  JSbxValue			pRetValue ) 	// Rückgabeparameter
		throws JSbxException {

		double nGgg;

		switch ( pProp.GetID() )
		{
			case MATH_ID_E			: nGgg = Math.E;				break;
			// Computed on each read rather than taken from a constant: log(2) is about 0.6931.
			case MATH_ID_LN2		: nGgg = Math.log ( 2 );		break;
			case MATH_ID_LN10		: nGgg = Math.log ( 10 );		break;
			// LOG2E is the inverse of LN2: 1 / 0.6931 gives about 1.4427.
			case MATH_ID_LOG2E		: nGgg = 1 / Math.log ( 2 );	break;
			// Gives about 0.4343, the inverse of LN10 (about 2.3026).
			case MATH_ID_LOG10E		: nGgg = Math.log10 ( Math.E );	break;
			case MATH_ID_PI			: nGgg = Math.PI;				break;
			// sqrt(0.5) is about 0.7071, the same as 1 / sqrt(2).
			case MATH_ID_SQRT1_2	: nGgg = Math.sqrt ( 0.5 );		break;
			case MATH_ID_SQRT2		: nGgg = Math.sqrt ( 2 );		break;
			// Unknown IDs also return here without an error, unlike in PropertyCallFunction.
			default					: return;
		} // switch

		// A fresh value is built on every read, so no constant can be altered through it.
		pRetValue.Put ( new JSbxValue ( nGgg ) );

	} // PropertyGet


	/**
	 * Writes are ignored: the constants are read-only.
	 */
	public void PropertyPut 	( JSbxObjectProperty 	pProp,			// zugehoeriges Property
								  JSbxValue				pSetValue ) 	// zu setzender Wert
		throws JSbxException {
	} // PropertyPut


	public String Property_GetJScript_typeofString	( JSbxObjectProperty	pProp )
	{
		// IDs below 11 count as constants: PI (6) gives "number" and sqrt (27) gives "function".
		return ( pProp.GetID() < MATH_ID_ABS ) ? "number" : "function";
	}

	/**
	 * The text is fixed and does not depend on bOnlyObject.
	 */
	public String GetJScriptString( boolean bOnlyObject )
	{ return "[object Math]"; };

} // class JScriptMathObject
