/**
 * Klasse dient zur Verwaltung der Jumps nach Breaks und Continues
 */
class JScriptParserStructItem extends JSbxBase
{
	// Token-ID des Objektes (switch, while, for)
	private short  nTokID;
	
    // Speicher-Liste, die alle J-Offsets fuer BREAKs enthaelt
    private JSbxStack nBreakPCStack;
    
    // Speicher-Liste, die alle J-Offsets fuer CONTINUE's enthaelt
    private JSbxStack nContinuePCStack;

public short GetTokID() { return nTokID; }


/**
 * One item per switch, while or for. It collects the PCs of break and continue placeholders until
 * the jump targets are known, then patches them.
 */
public JScriptParserStructItem( short nTokenID )
{
	super();
	
	nTokID = nTokenID;
}


/**
 * The stacks are created on first use. The Gen methods return at once when nothing was recorded.
 */
private JSbxStack GetBreakStack()
{
	if ( nBreakPCStack == null )
		nBreakPCStack = new JSbxStack( 5 );
		
	return nBreakPCStack;
}


private JSbxStack GetContinueStack()
{
	if ( nContinuePCStack == null )
		nContinuePCStack = new JSbxStack( 5 );
		
	return nContinuePCStack;
}
	

/**
 * nPCIndex is the PC of a placeholder that GenBreakJumps later replaces with a jump.
 */
public void AddBreak( int nPCIndex ) throws JSbxException
{
    GetBreakStack().Push( new Integer( nPCIndex ) );
}


public void GenBreakJumps( JScriptCodeBlock pPCodeList, int nTargetPC )
            throws JSbxException
{
	if ( nBreakPCStack == null )
		return;
		
	Integer aInt;
	// Popping until null drains the stack, so each recorded PC is patched exactly once. Patch
	// order does not matter because every jump gets the same target.
	while ( ( aInt = (Integer) nBreakPCStack.Pop() ) != null )
    	pPCodeList.SetPCode( aInt, new JSP_Jmp( nTargetPC ) );
}


public void AddContinue( int nPCIndex ) throws JSbxException
{
    GetContinueStack().Push( new Integer( nPCIndex ) );
}


public void GenContinueJumps( JScriptCodeBlock pPCodeList, int nTargetPC )
            throws JSbxException
{
	if ( nContinuePCStack == null )
		return;
		
	Integer aInt;
	while ( ( aInt = (Integer) nContinuePCStack.Pop() ) != null )
    	pPCodeList.SetPCode( aInt, new JSP_Jmp( nTargetPC ) );
}

}
