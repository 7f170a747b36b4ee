/**
 * Klasse fuer die direkte Erzeugung eines PCode-Objektes aus
 * einem Identifier-Element
 */
public class JScriptParserIdentifier extends JSbxBase
{
    /**
     * The name is emitted exactly as stored into the find, element and store opcodes.
     */
    public String aIdentifierName;


public JScriptParserIdentifier( String aName )
{
    aIdentifierName = aName;
}

/**
 * erzeugt den Zugriffs- oder Zuweisungs-Code fuer den Identifier
 *
 * @param rParam interface auf den aktuellen Generierungs-Kontext
 * @param bAssignValue true = Wert zuweisen, false = Wert lesen
 * @param bElement true = fuer Elemente foo[ bar ], false = fuer Identifier/Variablen foo
 */
public void GenerateCode( JScriptCodeGenParam rParam, boolean bAssignValue, boolean bElement ) throws JScriptParserException, JSbxException
{
	// Emits exactly one opcode. Element forms need the containing object already in PCurVal, so
	// the caller must generate it first.
	if ( bElement )
	{
		// Wert wird ueber den Namen und das Elementobjekt direkt ermittelt
		if ( bAssignValue )
			rParam.AddCode( new JSP_StoreInElem( aIdentifierName ) ); // Element wird aus PCurVal angefordert
		else
			rParam.AddCode( new JSP_Elem( aIdentifierName ) ); // Element wird aus PCurVal angefordert
	}
	else
	{
		// Pointer auf Var wird in PCurVal hinterlegt
		if ( bAssignValue )
			rParam.AddCode( new JSP_StoreIn( aIdentifierName ) );  // Pointer auf Variable wird aus PCurVal angefordert
		else
			rParam.AddCode( new JSP_Find( aIdentifierName ) );  // Pointer auf Variable wird in PCurVal ablegt
	}
}

}
