import java.util.Date;

/**
 * Script-side Date constructor. It fills a JScriptDateObject and offers parse and UTC.
 */
public class JScriptDateConstructor extends JScriptConstructor {
	// Funktions-IDs für das MethodenObjekt
	private static final int DATE_ID_PARSE							= 10;
	/**
	 * Must not collide with the base IDs 1 to 7, because unknown IDs fall through to the base
	 * class.
	 */
	private static final int DATE_ID_UTC							= 20;

	/**
	 * Runs from the base constructor. parse and UTC are always put on this constructor, whatever
	 * pThis is.
	 */
	public void CreateObjectProperties ( JSbxObject pThis )
	{

			// ersteinmal an übergeordneter Methode arbeiten
			super.CreateObjectProperties ( pThis );

			// nun selbst Klassenfunktionen hinzunehmen


		// Initialize properties
		try {
		    // nun eigentliche Eigenschaften
		    this.Put (
		    	new JSbxObjectProperty ( "parse", this, this, DATE_ID_PARSE, false, true )
		    );
		    this.Put (
		    	new JSbxObjectProperty ( "UTC", this, this, DATE_ID_UTC, false, true )
		    );
		} // try
		catch ( JSbxException e ) {
		    // Initialisation fehlgeschlagen
		} // catch


	} // CreateObjectProperties


	public JSbxValue CallFunction (  JScriptCallParam pCParam )
	throws JSbxExceptionBase
    {

		// The this object must be a JScriptDateObject, or the cast throws ClassCastException.
		JScriptDateObject	pThis = (JScriptDateObject) pCParam.GetThisObj();

    	JSbxVector pPVector    	= pCParam.GetParamVector();

    	// With zero parameters no branch runs and pThis keeps the date it already had.
    	int	nParamCount  = (pPVector == null) ? 0 : pPVector.GetSize();

		//
		//		die einzelnen Parameter im einzelnen , new Date( ... )
		//

		if (  nParamCount >= 1  &&
			  nParamCount <  3 ) {
			 // Parameter sind Datum bzw. Standardparameter. Moeglich:
			 // Date ( milliseconds )
			 // Date ( Datestring )

         	JSbxValue aVal = ((JSbxValue)pPVector.Get (0)  );

			 // With one or two parameters only the first is used.
			 java.util.Date	aDate;
			 if ( aVal.GetType () == JSbxValue.JSBX_TYPE_DOUBLE ) {
				 // For type 16 the first parameter is read as a double and truncated to whole
				 // milliseconds. Every other type is parsed as a date string; the current time
				 // is kept if it cannot be parsed.
				 aDate = new java.util.Date ( (long)JScriptWindowObject.GetDoubleParam(pPVector,0) );
			 } else {
				 aDate = new java.util.Date (  );
				 try {
					 aDate = new java.util.Date( JScriptWindowObject.GetStringParam ( pPVector, 0 ) );
				 } // try
				 catch ( IllegalArgumentException e ) { // leider ignorieren
				 } // catch
			 };
			 pThis.SetDate ( aDate );

		}; // if

		// With three to five parameters only year, month and day are used. The year is offset from
		// 1900 and the month is 0-based, so (124, 0, 15) gives 15 January 2024 at 00:00 local
		// time.
		if (  nParamCount >= 3  &&
			  nParamCount <  6 ) {
				// 	Date ( Jahr, Monat, Tag )
                 int nJahr, nMonat, nTag;
             	 java.util.Date aGuess;

                 nJahr = (int)JScriptWindowObject.GetDoubleParam(pPVector,0);
                 nMonat= (int)JScriptWindowObject.GetDoubleParam(pPVector,1);
                 nTag  = (int)JScriptWindowObject.GetDoubleParam(pPVector,2);
            	 // The current time is kept if the constructor throws.
            	 aGuess = new java.util.Date (  );
                 try {
	                 aGuess = new java.util.Date ( nJahr, nMonat, nTag );
				 } // try
				 catch ( IllegalArgumentException e ) { // leider ignorieren
                 } // catch
			 pThis.SetDate ( aGuess );
		}

		// Six or more parameters; anything after the sixth is ignored.
		if ( nParamCount >= 6 ) {
				// 	Date ( Jahr, Monat, Tag, Stunde, Minute, Sekunden )
                 int nJahr,nMonat,nTag,nStd,nMin,nSec;
            	 java.util.Date aGuess;
                 nJahr = (int)JScriptWindowObject.GetDoubleParam(pPVector,0);
                 nMonat= (int)JScriptWindowObject.GetDoubleParam(pPVector,1);
                 nTag  = (int)JScriptWindowObject.GetDoubleParam(pPVector,2);
                 nStd  = (int)JScriptWindowObject.GetDoubleParam(pPVector,3);
                 nMin  = (int)JScriptWindowObject.GetDoubleParam(pPVector,4);
                 nSec  = (int)JScriptWindowObject.GetDoubleParam(pPVector,5);

            	 aGuess = new java.util.Date (  );
                 try {
	                 aGuess = new java.util.Date ( nJahr, nMonat, nTag, nStd, nMin, nSec );
	             } // try
	             catch ( IllegalArgumentException e ) { // leider ignorieren
	             } // catch
          		 pThis.SetDate ( aGuess );
		}; // if


		// Ergebnis ist das aktuelle Objekt
		return new JSbxValue ( pThis );

    } // CallFunction



	public JSbxValue 	PropertyCallFunction	(
		JSbxObjectProperty		pProp,			// zugehoeriges Property
		JScriptCallParam 	pCParam			// Parameter!
	)
	throws JSbxExceptionBase
	{

    	// Return-Variable
    	JSbxValue 	aResult;			// das eigentliche Ergebnis

		// get parameters
    	JSbxVector	pPVector = pCParam.GetParamVector();

    	// A missing parameter vector counts as zero parameters.
    	int	nParamCount  = (pPVector == null) ? 0 : pPVector.GetSize();

		// krasste Dateneinheiten, erstmal auf null
				String aStrGgg 		= "";
				double nGgg 		= 0.0;

		// Art des Ergebnisses
		boolean bResDouble = true, bResVoid = false;

		// switch je nach ID, binde Code ein
		int 		nID = pProp.GetID();

		switch ( nID )
		{
			case  DATE_ID_PARSE    :

 		    		 // 1 Parameter,  vollständiges Parsing

		    		// war Parameter vorhanden ?
		    		if ( nParamCount > 0 )
		    		{

					 String aStrParam = JScriptWindowObject.GetStringParam ( pPVector, 0 );

						 // Yields milliseconds since 1970 UTC. An unparsable string gives 0, the
						 // same as a missing parameter.
						 try { nGgg = java.util.Date.parse ( aStrParam ); } // try
			             catch ( IllegalArgumentException xpt ) { // falscher String
						 	nGgg = 0;
			             } // catch
		    		}
		    		else
		    		{
		    			// Minimalbehandlung
		    			nGgg = 0.0;
		    		} // else

				break;

			case  DATE_ID_UTC    :

				// Utc Parameter
				 double dJahr, dMonat,dTag,dStd,dMin,dSec;

				 // Parameter holen
				 dJahr = (double)0;
				 // Missing arguments count as 0.
				 dMonat = (double)0;
				 dTag = (double)0;
				 dStd = (double)0;
				 dMin = (double)0;
				 dSec = (double)0;

				if ( nParamCount > 0 )
					dJahr = JScriptWindowObject.GetDoubleParam ( pPVector, 0 );

				if ( nParamCount > 1 )
					dMonat = JScriptWindowObject.GetDoubleParam ( pPVector, 1 );

				if ( nParamCount > 2 )
					dTag = JScriptWindowObject.GetDoubleParam ( pPVector, 2 );

				if ( nParamCount > 3 )
					dStd = JScriptWindowObject.GetDoubleParam ( pPVector, 3 );

				if ( nParamCount > 4 )
					dMin = JScriptWindowObject.GetDoubleParam ( pPVector, 4 );

				// Date.UTC takes the year minus 1900 and a 0-based month, so (70, 0, 1, 0, 0, 0)
				// gives 0.
				if ( nParamCount > 5 )
					dSec = JScriptWindowObject.GetDoubleParam ( pPVector, 5 );

				 // ruf UTC
				 nGgg = java.util.Date.UTC((int)dJahr,(int)dMonat,(int)dTag,(int)dStd,(int)dMin,(int)dSec);

				break;

			default :
	    		// toString, valueOf, eval and the constant flags are handled by the base class.
	    		return super.PropertyCallFunction ( pProp, pCParam );

		} // Switch

			//
			// result vervollständigen, entsprechendes Value mitgeben und raus hier
			//
			aResult =
				( bResVoid   )  ? new JSbxValue () :
				( bResDouble )  ? new JSbxValue( nGgg ) : new JSbxValue ( aStrGgg );

    	// direkt dem Aufrufer mitteilen
    	pCParam.GetRuntimeParam().SetReturnValue( aResult );

    	// alles fertig, Return Value liefern
    	return aResult;

	} // PropertyCallFunction

	public String GetJScriptString( boolean bOnlyObject )
	{
		// Fixed text; bOnlyObject is ignored.
		return  "function Date() { [native code] }";

	} // GetJScriptString


} // JScriptDateConstructor
