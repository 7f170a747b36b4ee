import java.io.PrintStream;

//
// Klasse fuer Property-Code-Objekte mit String im Parameter
//

abstract class JScriptPCode_StringParam extends JScriptPCode
{
 String aStringParam;

/**
 * aStringParam is the name or text the p-code works on. Dump prints only this string.
 */
public JScriptPCode_StringParam( String aStr )
{
    aStringParam = aStr;
}

public String GetSourceString()
{
    return aStringParam;
}

public void Dump( PrintStream pPrintStream )
{
    pPrintStream.println( aStringParam );
}

}
