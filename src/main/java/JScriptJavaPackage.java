/*
 * JScriptJavaPackage resolves dotted Java names lazily. Each name looked up on a package first
 * tries to load the class at path plus name, and otherwise yields a deeper package object. Either
 * result is cached as a property, so later lookups return the same object.
 */
import valnotia.security.JScript2JavaInterface;
import valnotia.security.JavaCallInfo;

/*************************************************************************
    class JScriptJavaPackage
 *************************************************************************/
public class	JScriptJavaPackage 
extends		JSbxObject
{
	private String aPackagePath;

	public JScriptJavaPackage( String aPackagePath )
	{
		this.aPackagePath = aPackagePath;
	}

	//******************************* JSbxObject Methode fuer Namen
    public JSbxProperty Get(String aName,boolean bInd)
    {
        JSbxProperty result = GetNameArray().Get(aName);
        if (result == null)
        {
			// Example: path "java.lang" with name "String" gives "java.lang.String".
			String sFullName = aPackagePath + "." + aName;
			JSbxValue pV;
			try
			{
				JavaCallInfo jci = JavaCallInfo.get(sFullName);
				JScript2JavaInterface aJScriptCaller =
					JScriptManager.GetMyJScriptManager().getSecureJScriptCalling();
				JScriptJavaClass pF = new JScriptJavaClass( aJScriptCaller, jci );
				pV = new JSbxValue(pF);
			}
			catch (Exception e)
			{
				// keine Klasse, dann als Package versuchen
				JScriptJavaPackage pF = new JScriptJavaPackage( sFullName );
				// Any failure to load a class makes the name a subpackage, so an unknown name
				// never fails here: it becomes a package object.
				pV = new JSbxValue(pF);
			}
			try
			{
				result = new JSbxValueProperty(aName, this, pV, true, false);
				// Caching the property means each name is resolved at most once per package
				// object.
				Put(result);
			}
			catch (JSbxException e)
			{}
        }
        return result;
    }
	/**
	 * Indexed access has no meaning for a package, so writes are ignored and reads return null.
	 */
	public void Put( int nIndex, JSbxProperty pProperty )
	{
	}

	public JSbxProperty Get( int nIndex, boolean bInd )
	{
		return null;
	}

	public String GetJScriptString( boolean bRelevant )
	{
		return "[JavaPackage "+aPackagePath+"]";
	}
}
