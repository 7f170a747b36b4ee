/**
 * abstrakte Basisklasse aller Elemente die zu PCode umgesetzt werden koennen
 */
public abstract class JScriptParserExpression extends JScriptParserItem
{
//
// Generate Code
//

/**
 * generiert den Code fuer das Objekt, das letzte Resultat bleibt
 * unbenannte Variable
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 */
public void GenerateCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException
{
    // Default: the result stays an unnamed variable on the expression stack and is not loaded into
    // PCurVal.
    GenerateCode( rParam, false );
}


/**
 * generiert den Code fuer das Objekt
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 * @param bAsValue TRUE=Ergebnis ist als Wert-Resultat gesetzt, FALSE=letztes Resultat ist unbenannte Variable
 */
public void GenerateCode( JScriptCodeGenParam rParam, boolean bAsValue )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException
{
	// Order is pre code, main code, optional value load, then post code. The load must follow the
	// main code, because it takes the main code's last result from the expression stack.
	DoPreGenerateCode( rParam );

	DoGenerateCode( rParam );

	if ( bAsValue )
	{
		// letztes Resultat aus dem Expression-Stack wird in den PCurVal geladen
		rParam.AddCode( new JSP_MakeTopAsValueExpStack() );
	}

	// Post code is emitted after the value load, so the load has already read the main code's
	// result.
	DoPostGenerateCode( rParam );
}


/**
 * generiert den Code fuer den Main-Block des Objektes
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 */
public void GenerateMainCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException
{
	// These three emit a single part each, without the value load, so a caller such as a FOR loop
	// can place the parts at different PCs.
	DoGenerateCode( rParam );
}

/**
 * generiert den Beginn-Code (s.a. FOR-Schleife: Initialisierung) fuer das Objekt
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 */
public void GeneratePreCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException
{
	DoPreGenerateCode( rParam );
}


/**
 * generiert den Ende-Code (s.a. FOR-Schleife: End-PostUp) fuer das Objekt
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 */
public void GeneratePostCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException
{
	DoPostGenerateCode( rParam );
}

//
// abstrakte geschuetzte Methoden
//

/**
 * generiert den Code fuer den Main-Block des Objektes
 */
protected abstract void DoGenerateCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException;


/**
 * generiert den Beginn-Code (s.a. FOR-Schleife: Initialisierung) fuer das Objekt
 */
protected abstract void DoPreGenerateCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException;


/**
 * generiert den Ende-Code (s.a. FOR-Schleife: End-PostUp) fuer das Objekt
 */
protected abstract void DoPostGenerateCode( JScriptCodeGenParam rParam )
                           throws  JScriptExprParserException,
                                  JScriptParserException,
							      JSbxException;

}
