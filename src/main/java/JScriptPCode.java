import java.io.PrintStream;

import valnotia.tools.SjProtocolWindow;

/**
 * Base of all executable p-code instructions. Every instance is counted up at construction and
 * down at finalization.
 */
abstract class JScriptPCode
{
 /**
  * Used only to number the memory-trace lines. It goes up in Constr and down in finalize.
  */
 private static long nObjCount = 0; // Zaehler fuer Trace-Dumps

protected void finalize()
{
	SjProtocolWindow.DecUser2Count();

    // bei Bedarf Trace-Dump
 	if ( SjProtocolWindow.IsMemTraceModeOn() )
	    synchronized (JScriptPCode.class) { System.out.println( (--nObjCount) + "+++DESTR. " + this ); }
}

/**
 * Each IncUser2Count here is matched by the DecUser2Count in finalize, so calling Constr twice on
 * one object would count it twice.
 */
protected void Constr()
{
	SjProtocolWindow.IncUser2Count();

    // bei Bedarf Trace-Dump
 	if ( SjProtocolWindow.IsMemTraceModeOn() )
	    synchronized (JScriptPCode.class) { System.out.println( (++nObjCount) + "+++CONSTR. " + this ); }
}

public JScriptPCode()
{
	Constr();
}

/*
* Parameter von Execute()
*
* zurueckliefern:
*  -> -1 = hat sich selbst erledigt (impliziter Resultwert, POP,...)
*  -> -2 = terminiert (Error bei Runtime-Exceptions, App-Exception, Notify, END,..)
*  -> -3 = Breakpoint
*  ->  n = PC-Setzen auf n (kein POP, kein STOP, ganz normale Jumps!)
*
*/

public static final int PCODE_STANDARD_RESULT = -1;
public static final int PCODE_TERMINATED      = -2;
public static final int PCODE_BREAKPOINT      = -3;

/**
 * Negative results are reserved codes, so a PC to jump to must be zero or more.
 */
public abstract int Execute( JScriptRuntimeParam pRuntime ) throws JSbxExceptionBase;

public void Dump( PrintStream pPrintStream )
{
    pPrintStream.println( "JScriptPCode-Basis-Klasse" );
}

}
