import java.io.PrintStream;

//
// Klasse fuer Property-Code-Objekte mit PC im Parameter
//

abstract class JScriptPCode_Jump extends JScriptPCode
{
 int nJmpTarget;

/**
 * nJmpTarget is the PC index the jump goes to. Dump prints only this target.
 */
public JScriptPCode_Jump( int nPCTarget )
{
    nJmpTarget = nPCTarget;
}

public void Dump( PrintStream pPrintStream )
{
    pPrintStream.println( " nach " + String.valueOf( nJmpTarget ) );
}

}
