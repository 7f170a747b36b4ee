/*
 * Resolves an identifier by name through the current call level and pushes the found property onto
 * the expression stack.
 */
import java.io.PrintStream;

public class JSP_Find
extends JScriptPCode_StringParam
{
/***********************************************************************/
	public JSP_Find(String aStr)	{
	    super(aStr);
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
		JSbxProperty aProp;
        // Unlike JSP_Elem, no placeholder property is created here, so an unknown name fails with
        // an exception that quotes it.
        if( (aProp = aParam.GetCallLevelInst().Get(aStringParam)) == null )
           throw new JScriptException(1,
                        "Unknown Identifier: \"" + aStringParam + "\"");

		aParam.GetStack().PushProperty( aProp );
        return PCODE_STANDARD_RESULT;
	}
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    aStrm.print("Find ");
	    super.Dump(aStrm);
	}
/***********************************************************************/


}
