/*
 * Wraps one java.util.Date as a script object. The constructor registers each method name with its
 * numeric ID, and PropertyCallFunction later dispatches on that ID. Getters return a number and
 * setters change the shared aDate field in place and return an empty value. The two string methods
 * return text. SetDate swaps in a new Date, which JScriptDateConstructor.CallFunction does after
 * it has read the arguments of new Date(...), so the object starts at the time of its creation
 * until then.
 */
import java.util.Date;

public class JScriptDateObject extends JSbxObject implements JSbxPropertyInterface {

	// eindeutige Construktornamen für Functions
	public static final String NAME					= "Date";

	// Implementationen für Date
	// Funktions-IDs für das MethodenObjekt
	private static final int DATE_ID_GETDATE						= 1;
	private static final int DATE_ID_GETDAY							= 2;
	private static final int DATE_ID_GETHOURS						= 3;
	private static final int DATE_ID_GETMINUTES						= 4;
	private static final int DATE_ID_GETMONTH						= 5;
	private static final int DATE_ID_GETSECONDS						= 6;
	private static final int DATE_ID_GETTIME						= 7;
	private static final int DATE_ID_GETTIMEZONEOFFSET				= 8;
	private static final int DATE_ID_GETYEAR						= 9;

	private static final int DATE_ID_SETDATE						= 11;
	private static final int DATE_ID_SETHOURS 						= 12;
	private static final int DATE_ID_SETMINUTES	 					= 13;
	private static final int DATE_ID_SETMONTH 						= 14;
	private static final int DATE_ID_SETSECONDS 					= 15;
	private static final int DATE_ID_SETTIME 						= 16;
	private static final int DATE_ID_SETYEAR 						= 17;
	private static final int DATE_ID_TOGMTSTRING					= 18;
	private static final int DATE_ID_TOLOCALESTRING					= 19;

	/**
	 * Stores the reference as given, so later setter calls change this same Date instance; a null
	 * here makes every later method call throw NullPointerException.
	 */
	public void SetDate( java.util.Date  pDate ) { aDate = pDate;  };

	/**
	 * Uses java.util.Date.toString, the same text that GetJScriptString returns.
	 */
	public String GetString( ) { return aDate.toString();  };

	/***** Konstruktor *****/
	public JScriptDateObject( JScriptConstructor	pCons	// Zeiger auf Konstruktor, kann NULL sein !
	)
	{
		super( pCons );

		// Initialize properties
		try {
			    // This object is both the parent and the handler of every property, so calling a
			    // name routes back to PropertyCallFunction below with the matching ID. A
			    // JSbxException from any Put leaves the try, so the names after it would not be
			    // registered.
			    this.Put (
		    	new JSbxObjectProperty ( "getDate", this, this, DATE_ID_GETDATE, false, true )
		    );

			    this.Put (
		    	new JSbxObjectProperty ( "getDay", this, this, DATE_ID_GETDAY, false, true )
		    );

			    this.Put (
		    	new JSbxObjectProperty ( "getHours", this, this, DATE_ID_GETHOURS, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getMinutes", this, this, DATE_ID_GETMINUTES, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getMonth", this, this, DATE_ID_GETMONTH, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getSeconds", this, this, DATE_ID_GETSECONDS, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getTime", this, this, DATE_ID_GETTIME, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getTimezoneOffset", this, this, DATE_ID_GETTIMEZONEOFFSET, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "getYear", this, this, DATE_ID_GETYEAR, false, true )
		    );


		    this.Put (
		    	new JSbxObjectProperty ( "setDate", this, this, DATE_ID_SETDATE, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setHours", this, this, DATE_ID_SETHOURS, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setMinutes", this, this, DATE_ID_SETMINUTES, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setMonth", this, this, DATE_ID_SETMONTH, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setSeconds", this, this, DATE_ID_SETSECONDS, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setTime", this, this, DATE_ID_SETTIME, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "setYear", this, this, DATE_ID_SETYEAR, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "toGMTString", this, this, DATE_ID_TOGMTSTRING, false, true )
		    );

		    this.Put (
		    	new JSbxObjectProperty ( "toLocaleString", this, this, DATE_ID_TOLOCALESTRING, false, true )
		    );


		} // try
		catch ( JSbxException e ) {
		    // Initialisation fehlgeschlagen
		} // catch



	} // JScriptDateObject()

	// CalendarDate
	private java.util.Date aDate = new java.util.Date ();

	/**
	 * The result kind comes from two flags and is set in each case. Getters leave bResDouble true
	 * and fill nGgg, setters set bResVoid, and the string methods clear bResDouble and fill
	 * aStrGgg. Setters read only parameter 0 and never look at the parameter count.
	 */
	public JSbxValue 	PropertyCallFunction	(
		JSbxObjectProperty		pProp,			// zugehoeriges Property
		JScriptCallParam 	pCParam			// Parameter!
		)
	throws JSbxExceptionBase {
	    	// Return-Variable
    	JSbxValue 	aResult;			// das eigentliche Ergebnis

		// get parameters
    	JSbxVector	pPVector = pCParam.GetParamVector();


		// krasste Dateneinheiten, erstmal auf null
				String aStrGgg 		= "";
				double nGgg 		= 0.0;

		// Number is the default, so a case that sets neither flag yields nGgg as a number.
		boolean bResDouble     = true, bResVoid       = false;

		// switch je nach ID, binde Code ein
		int 		nID = pProp.GetID();

	                switch ( nID )
	                {
			case  DATE_ID_GETDATE					    :
	                    // Tag des Monats
	                    nGgg = (double) aDate.getDate();
	                    break;

                	case  DATE_ID_GETDAY	 				:
	                    // Tag der Woche, 0 = Sonntag
	                    nGgg = (double) aDate.getDay ();


	                	break;

                	case  DATE_ID_GETHOURS					    :
		                // Stunde des Tages
	                    nGgg = (double)aDate.getHours ();
	                    break;

					case  DATE_ID_GETMINUTES					    :
	                    // Minute der Stunde
	                    nGgg = (double)aDate.getMinutes ();
	                    break;
                    case  DATE_ID_GETMONTH					    :
		                // Monat ( 0 - 11 )
	                    nGgg = (double)aDate.getMonth ();
	                 	break;

					case  DATE_ID_GETSECONDS					    :
		                nGgg = (double)aDate.getSeconds ();
	                	break;


					case  DATE_ID_GETTIME					    :
	                    // Millisekunden seit 1970
	                    nGgg = (double)aDate.getTime ();
	                    break;


					case  DATE_ID_GETTIMEZONEOFFSET					    :
		                // Value in minuten (!) natuerlich mit Vorzeichen!
                        nGgg = (double)aDate.getTimezoneOffset ();

                		break;

					case  DATE_ID_GETYEAR			    :
	                    // Jahr, ausserhalb 0 - 99 vierstellig
	                    nGgg = (double)aDate.getYear ();

	                    // Date.getYear returns the year minus 1900. For 2024 it gives 124, which
	                    // is 100 or more, so 2024 is returned. For 1998 it gives 98, which stays
	                    // 98. For 1850 it gives -50, which is negative, so 1850 is returned.
	                    if ( (nGgg < 0) || (nGgg >= 100) ) nGgg += 1900;
	                    break;

					// The int cast truncates toward zero, so 15.9 sets day 15. Date's setters are
					// lenient, so setDate(32) on a January date rolls over to 1 February.
					case  DATE_ID_SETDATE	    :

	                    // Parameter holen
	                    aDate.setDate ( (int)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;


	                	break;
					case  DATE_ID_SETHOURS	    :

	                    // Parameter holen
	                    aDate.setHours ( (int)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;
	                	break;
					case  DATE_ID_SETMINUTES	    :

	                    // Parameter holen
	                    aDate.setMinutes ( (int)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;

	                	break;
					case  DATE_ID_SETMONTH	    :

	                    // Parameter holen
	                    aDate.setMonth ( (int)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;

	                break;
					case  DATE_ID_SETSECONDS	    :

	                    // Parameter holen
	                    aDate.setSeconds ( (int)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;

	                	break;
					// The long cast drops the fractional milliseconds, so 1500.7 sets 1500 ms
					// after the epoch.
					case  DATE_ID_SETTIME	    :

	                    // Parameter holen
	                    aDate.setTime ( (long)JScriptWindowObject.GetDoubleParam(pPVector,0) );

	                    bResDouble = false;
	                    bResVoid = true;

	                break;

					case  DATE_ID_SETYEAR	    :

	                    // Parameter holen
	                    int nJahr = (int)JScriptWindowObject.GetDoubleParam(pPVector,0);
	                    // 2024 becomes 124 before it is passed to setYear. Values below 100 are
	                    // passed unchanged, so 98 gives 1998, as getYear gives it.
	                    if ( nJahr >= 100 ) nJahr -= 1900;
	                    aDate.setYear ( nJahr );

	                    bResDouble = false;
	                    bResVoid = true;

	                	break;

					// Date.toGMTString formats the time in GMT as "d MMM yyyy HH:mm:ss GMT", while
					// toLocaleString below follows the JVM's default locale and time zone.
					case  DATE_ID_TOGMTSTRING				    :

		                aStrGgg = aDate.toGMTString ();
	                	bResDouble = false;

	                	break;

					case  DATE_ID_TOLOCALESTRING				    :

		                aStrGgg = aDate.toLocaleString ();
	                	bResDouble = false;

	                	break;

	                	// An ID that is not listed leaves bResDouble true and nGgg at 0.0, so the
	                	// caller gets the number 0 and no exception.
	                	default:
	                	break;

	            }; // switch

		// dem Result realen Wert mitgeben
		aResult =
			( bResVoid   )  ? new JSbxValue () :
			( bResDouble )  ? new JSbxValue ( nGgg ) : new JSbxValue ( aStrGgg );


		// The same value is stored in the runtime parameter and also returned, so callers that
		// read either one get the result.
		pCParam.GetRuntimeParam().SetReturnValue( aResult );


	 	return aResult;

	} // PropertyCallFunction

	/**
	 * The body is empty: a property read leaves pRetValue as it was. Every name registered on this
	 * object is a method reached through PropertyCallFunction.
	 */
	public void PropertyGet 	( JSbxObjectProperty		pProp,			// zugehoeriges Property
								  JSbxValue			pRetValue ) 	// Rückgabeparameter
		throws JSbxException {

	} // PropertyGet


	/**
	 * The body is empty, so assigning to any of this object's properties has no effect on the
	 * date.
	 */
	public void PropertyPut 	( JSbxObjectProperty 	pProp,			// zugehoeriges Property
								  JSbxValue				pSetValue ) 	// zu setzender Wert
		throws JSbxException {
	} // PropertyPut


	/**
	 * The same string is returned for every property, whatever pProp is.
	 */
	public String Property_GetJScript_typeofString	( JSbxObjectProperty	pProp )
	    { return "dateobject"; }

	/**
	 * bOnlyObject is ignored; the text is always the Date.toString form.
	 */
	public String GetJScriptString( boolean bOnlyObject )
	{ return aDate.toString(); };

	/**
	 * The primitive value is the milliseconds since 1970 UTC, the same number getTime gives. So
	 * valueOf, which JScriptConstructor maps to GetJScriptValue, yields that number.
	 */
	public JSbxValue GetJScriptValue()
		{ return new JSbxValue ( aDate.getTime() ); };

} // class JScriptDateObject
