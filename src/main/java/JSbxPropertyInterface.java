/**
 * Callback that JSbxObjectProperty delegates to. Each method receives the calling property, so a
 * handler can branch on its ID or name.
 */
interface JSbxPropertyInterface
{

  void PropertyGet(JSbxObjectProperty aProperty, JSbxValue aValue)
      throws JSbxException;

  void PropertyPut(JSbxObjectProperty aProperty, JSbxValue aValue)
      throws JSbxException;

  JSbxValue PropertyCallFunction(JSbxObjectProperty aProperty,
      JScriptCallParam pCallParam) throws JSbxExceptionBase;
  
  String Property_GetJScript_typeofString(JSbxObjectProperty aProperty);

}
