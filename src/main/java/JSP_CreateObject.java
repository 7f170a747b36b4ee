/*
 * PCode instruction that creates an object and pushes it as a value. With a class name it asks
 * JScriptManager.CreateClassObject. It falls back to a plain JSbxObject when no name is given or
 * that call returns null.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_CreateObject extends JScriptPCode_StringParam {

    public JSP_CreateObject ( String aStr )
    {
        super( aStr );
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JSbxObject pNewObj = null;

        // wenn ein Klassenname vorhanden ist, soll ein entsprechendes Objekt erzeugt werden
        if( aStringParam != null )
            pNewObj = JScriptManager.CreateClassObject( aStringParam );

        // wenn nicht oder Klasse nicht bekannt, einfach JSbxObject erzeugen
        if( pNewObj == null )
            pNewObj = new JSbxObject( );

        JSbxValue pValue = new JSbxValue( pNewObj );

        JScriptExpressionStack pStack = aParam.GetStack( );
        pStack.PushValue( pValue );
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        // A missing name prints as "null" through string concatenation.
        output.println( "CreateObject \""+aStringParam+"\"" );
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////////
