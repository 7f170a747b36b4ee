/**
 * The object that "new Function(...)" is made on. The Function constructor hands back the compiled
 * JScriptMethod instead, so this object is dropped after the construction.
 */
public class JScriptFunctionObject extends JSbxObject
{
	public JScriptFunctionObject(JScriptConstructor aConstructor)
	{
		super(aConstructor);
	}
}
