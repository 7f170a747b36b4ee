/**
 * Same native text control handling as its superclass, except that both its typeof string and its
 * string form are "textarea".
 */
public class JScriptTextareaObject extends JScriptTextObject
{
  public JScriptTextareaObject( long pNativeObject )
  {
    super( pNativeObject );
  }


  public String Property_GetJScript_typeofString(JSbxObjectProperty pProp) { return "textarea"; }

  public String GetJScriptString(boolean bInternAsString) { return "textarea"; }

} // end #JScriptTextareaObject
