/*
 * Models a script-object property whose reads, writes, calls and typeof string are all handed to a
 * JSbxPropertyInterface handler, passing the property itself so one handler can serve many
 * properties. When the property is marked native and HoldJavaEnvironment.CanIAskApplication()
 * returns false, the handler is bypassed. In that case Get yields a NOT_SAFE_TO_INSPECT value, Put
 * does nothing and CallFunction returns an empty value. Dump and the three browser-info methods
 * read the value through Get first, so the same check applies to them.
 */
import java.io.PrintStream;

import valnotia.tools.HoldJavaEnvironment;

public class JSbxObjectProperty extends JSbxProperty
{
  /**
   * Handler for all value access. It is set in the constructor or replaced through
   * SetValueInterface, and it is dereferenced without a null check.
   */
  private JSbxPropertyInterface aValueInterfaceObj;

  /**
   * Fixed at construction. Handlers can read it through GetID to tell properties apart, and Dump
   * and the browser-info strings print it.
   */
  private int nID;

  /**
   * Marks the property for the CanIAskApplication check in Get, Put and CallFunction.
   * GetJScript_typeofString does not check it.
   */
  private boolean bIsPropertyNative;

  public void SetValueInterface(JSbxPropertyInterface aValueInterfaceObj)
  {
    this.aValueInterfaceObj = aValueInterfaceObj;
  }

  public int GetID()
  {
    return nID;
  }

  public JSbxObjectProperty(String Name, JSbxObject ThisParentObj,
      JSbxPropertyInterface ValueInterface, int nID,
      boolean bIsPropertyNative, boolean bDontEnum)
  {
    super(Name, ThisParentObj);
    this.bIsPropertyNative = bIsPropertyNative;
    aValueInterfaceObj = ValueInterface;
    this.nID = nID;
    // Only bDontEnum sets flag 4 here; otherwise no flag is set by this constructor.
    if (bDontEnum)
    {
      SetFlag(4);
    }
  }

  public JSbxObjectProperty(String Name, JSbxObject ThisParentObj,
      JSbxPropertyInterface ValueInterface, int nID,
      boolean bIsPropertyNative)
  {
    this(Name, ThisParentObj, ValueInterface, nID, bIsPropertyNative, false);
  }

  public JSbxObjectProperty(String Name, JSbxObject ThisParentObj,
      JSbxPropertyInterface ValueInterface, int nID)
  {
    // Defaults to a non-native property without flag 4.
    this(Name, ThisParentObj, ValueInterface, nID, false, false);
  }

  public void Get(JSbxValue Value) throws JSbxException
  {
    if (bIsPropertyNative == true
        && HoldJavaEnvironment.CanIAskApplication() == false)
    {
      // Hands back a placeholder value instead of asking the handler.
      Value.Put(new JSbxValue(JSbxObject.NOT_SAFE_TO_INSPECT));
      return;
    }
    aValueInterfaceObj.PropertyGet(this, Value);
  }

  public void Put(JSbxValue Value) throws JSbxException
  {
    if ((bIsPropertyNative == true)
        && (HoldJavaEnvironment.CanIAskApplication() == false))
    {
      return;
    }
    aValueInterfaceObj.PropertyPut(this, Value);
  }

  public JSbxValue CallFunction(JScriptCallParam pCallParam)
      throws JSbxExceptionBase
  {
    if ((bIsPropertyNative == true)
        && (HoldJavaEnvironment.CanIAskApplication() == false))
    {
      return new JSbxValue();
    }
    return aValueInterfaceObj.PropertyCallFunction(this, pCallParam);
  }


  public String GetJScript_typeofString()
  {
    return aValueInterfaceObj.Property_GetJScript_typeofString(this);
  }

  public void Dump(PrintStream os, int nIndent, int nDebugDumpLevel)
      throws JSbxException
  {
    JSbxValue Value;

    os.print("Property \"" + GetName() + "\" = ");
    Value = new JSbxValue();
    // Any JSbxException from Get propagates out of Dump after the name has already been printed.
    Get(Value);
    os.print("Object-Property (ID=" + GetID() + ") Liefert: ");
    Value.Dump(os, nIndent, nDebugDumpLevel);
  }



  public String GetBrowserTypeInfo()
  {
    JSbxValue aValue = new JSbxValue();
    try
    {
      // On a JSbxException the message goes to standard output, and the text is built from the
      // still default-constructed value.
      Get(aValue);
    }
    catch (JSbxException e)
    {
      System.out.println("Exception: " + e);
    }
    return new String("Obj-Prop (ID=" + GetID() + "): "
          + aValue.GetBrowserTypeInfo());
  }

  public String GetBrowserValueInfo()
  {
    JSbxValue aValue = new JSbxValue();
    try
    {
      Get(aValue);
    }
    catch (JSbxException e)
    {
      System.out.println("Exception: " + e);
    }
    return new String(aValue.GetBrowserValueInfo());
  }

  public String GetBrowserInfo()
  {
    JSbxValue aValue = new JSbxValue();
    try
    {
      Get(aValue);
    }
    catch (JSbxException e)
    {
      System.out.println("Exception: " + e);
    }
    return new String("Obj-Prop (ID=" + GetID() + "): "
          + aValue.GetBrowserInfo());
  }

}
