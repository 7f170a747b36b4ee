/*
 * Abstract base for properties that holds a name and the parent object they belong to. It declares
 * the get, put, call, typeof, dump and browser-info operations that subclasses implement.
 */
import java.io.PrintStream;

public abstract class JSbxProperty extends JSbxBase
{

  private JSbxObject aThisParentObj;

  public JSbxObject GetThisParentObj()
  {
    return aThisParentObj;
  }

  public void SetThisParentObj(JSbxObject ThisParentObj)
  {
    this.aThisParentObj = ThisParentObj;
  }

  private String aName;

  public String GetName()
  {
    return aName;
  }

  /**
   * Only copies the argument into a local variable, so a null theName throws NullPointerException
   * from the String constructor.
   */
  public void SetName(String theName)
  {
    // the stored name is left unchanged
    String theNameObj = new String(theName);
  }

  /**
   * Only subclasses construct properties. The name and parent are stored as given, with no null
   * check.
   */
  protected JSbxProperty(String Name, JSbxObject ThisParentObj)
  {
    this.aName = Name;
    this.aThisParentObj = ThisParentObj;
  }

  /* Methoden zum Holen und Veraendern von Eigenschaftswerten */
  public abstract void Get(JSbxValue Value) throws JSbxException;

  public abstract void Put(JSbxValue Value) throws JSbxException;

  public abstract JSbxValue CallFunction(JScriptCallParam pCallParam)
      throws JSbxExceptionBase;
  
  public abstract String GetJScript_typeofString();


  public abstract void Dump(PrintStream os, int nIndent, int nDebugDumpLevel)
      throws JSbxException;

  public abstract String GetBrowserTypeInfo();

  public abstract String GetBrowserValueInfo();

  public abstract String GetBrowserInfo();

}
