import java.io.PrintStream;

import valnotia.tools.HoldJavaEnvironment;

/**
 * The class JSbxObject is the base class for Object types.<BR>
 * This class represents the JScipt Object class.<BR>
 * Additionally this class can be overwritten to build some java created objects.<BR>
 * This objects can reflect a native object.
 */
public class JSbxObject
    extends JSbxBase {

  static final public
      String    NOT_SAFE_TO_INSPECT             = "*** not safe to inspect ***";

    protected boolean            bIsConst;

    protected JSbxNameArray      aNameArray;
    protected JSbxIndexArray     aIndexArray;
    protected JSbxStack          aSearchObjectStack;
    protected JSbxVector         aHistoryArray;
    protected JScriptConstructor aConstructorHandle;

    private static  long              nObjCount;

    /**
     * Set the JScriptManager for Plugin
     */
    public void setLifeConnectManager(JScriptManager aLifeConnectManager) {
        // Until this is set, getMember, setMember, call, eval and the other LiveConnect entry
        // points return null or do nothing.
        this.aLifeConnectManager = aLifeConnectManager;
    }


    /**
     * Constructor of JSbxObject.
     */
    public JSbxObject() {
        this(0, null);
    }

    /**
     * Constructor of JSbxObject.
     */
    protected JSbxObject(JScriptConstructor aConstructorHandle) {
        this(0, aConstructorHandle);
    }

    /**
     * Constructor of JSbxObject with a native object handle.
     */
    public JSbxObject(long pNativeObject, JScriptConstructor aConstructorHandle) {
        // Order matters. The native handle is set first, so Constr() and the constructor's
        // CreateObjectProperties can already see it. Constr() runs before any subclass field
        // initializers, so overrides must not rely on them.
        this.pCppJSbxObject = pNativeObject;
        this.SetAsChangeable();
        this.Constr();
        // aConstructorHandle is still null at this point, so a non-null handle always triggers
        // CreateObjectProperties(this) exactly once.
        SetConstructor(aConstructorHandle);
    }

    /**
     * To Override by deriving class. This method will be called from ctor().
     */
    protected void Constr() {
    }

    /**
     * Destructor.
     */
    @Override
    protected void finalize() {
    }

    /**
     * Check if there is a native handle in this object.
     */
    public boolean ExistsNativeHandle() {
        // Zero means no native object is attached.
        if (this.pCppJSbxObject == 0) {
            return false;
        }
        return true;
    }

    /**
     * Discard connection to native handle.
     */
    public void ClearNativeHandle() {
        // Only the reference is dropped; nothing is called on the native side.
        this.pCppJSbxObject = 0;
    }

    /**
     * Set the native handle for this JSbxObject.
     */
    public final void SetNativeHandle(long pNativeHandle) {
        this.pCppJSbxObject = pNativeHandle;
    }

    /**
     * Get the native handle to the JSbxObject.
     */
    public final long GetNativeHandle() {
        return this.pCppJSbxObject;
    }

    /**
     * Get the native integer handle to the JSbxObject.
     */
    public final int GetNativeHandleInt() {
        // The cast keeps only the low 32 bits. A handle of 0x100000010 yields 0x10, and high
        // values can turn negative.
        return (int) this.pCppJSbxObject;
    }

    /**
     * Get the JavaScript object.
     */
    public static JavaScript GetMyJavaScript() {
      return JScriptManager.GetMyJScriptManager().GetJavaScriptObj();
    }

    /**
     * Set the type information string. Normally used by native handles.
     */
    public final void SetTypeInfoString(String pTypeInfoStrg) {
        this.pTypeInfoStrg = pTypeInfoStrg;
    }

    /**
     * Has the object the constant flag set.
     */
    public final boolean IsConstant() {
        return this.bIsConst;
    }

    /**
     * Set the object as an constant object.
     */
    protected final void SetAsConstant() {
        // Once constant, both Put overloads and RemoveProperty leave this object unchanged.
        this.bIsConst = true;
    }

    /**
     * Set the object as an changeable object.
     */
    protected final void SetAsChangeable() {
        this.bIsConst = false;
    }

    /**
     * Get a history entry. Property history must be activated.
     */
    public JSbxProperty GetHistoryArrayEntry(int nIndex) {
        JSbxVector s_pHist = this.GetHistoryArray();
        int nSizeHist = s_pHist.GetSize();
        JSbxProperty pHistObj = null;

        // Indices below the history size come from the stored history. Higher ones are shifted
        // into the application's index space: with 3 history entries, index 5 asks
        // GetObject_Index(2). Null is returned when there is no native handle or the application
        // returns nothing.
        if (nIndex < nSizeHist) {
            pHistObj = (JSbxProperty) s_pHist.Get(nIndex);
        } else if (this.pCppJSbxObject != 0) {
            JSbxObject pHistObjectFromApplication;
            if ( ( pHistObjectFromApplication = this.GetObject_Index(nIndex -
                nSizeHist)) != null) {
                JSbxProperty pName = pHistObjectFromApplication.Get("name");
                // The entry is named by its application index unless the object has a "name"
                // property readable as a string. A failing read keeps the numeric name.
                String strPropertyName = String.valueOf(nIndex - nSizeHist);

                if (pName != null) {
                    JSbxValue aNameValue = new JSbxValue();
                    try {
                        pName.Get(aNameValue);
                        strPropertyName = aNameValue.GetString();
                    } catch (JSbxException aErr) {}
                }

                JSbxValue pObj = new JSbxValue(pHistObjectFromApplication);
                // This wrapper is built anew on every call and is not stored in any array.
                pHistObj = new JSbxValueProperty(strPropertyName, null, pObj);
            }
        }
        return pHistObj;
    }

    /**
     * Clear all variable of this object.
     */
    public void ClrAllVariables() {
        // Only the property containers are dropped, and they are recreated empty on next access.
        // The constructor, the toString and valueOf properties, the constant flag and the native
        // handle are kept.
        this.aNameArray = null;
        this.aIndexArray = null;
        this.aSearchObjectStack = null;
        this.aHistoryArray = null;
    }

    /**
     * Set a new constructor to this object.
     */
    public final void SetConstructor(JScriptConstructor aConstructor) {
        // Passing the current constructor again does nothing, so its properties are not created
        // twice. Passing null detaches the constructor but keeps the properties it already
        // created.
        if (aConstructorHandle != aConstructor) {
            this.aConstructorHandle = aConstructor;
            if (this.aConstructorHandle != null) {
                this.aConstructorHandle.CreateObjectProperties(this);
            }
        }
    }

    /**
     * Get the actual constructor connected to the object.
     */
    public final JScriptConstructor GetConstructor() {
        return this.aConstructorHandle;
    }

    /**
     * Set an toString() property to this object. It will be called by JS_toString()
     */
    public final void SetToStringProperty(JSbxValueProperty aProp) {
        this.aToStringProp = aProp;
    }

    /**
     * Get property to toString(). Null will be returned, if no 'toString' property is setted.
     */
    public final JSbxValueProperty GetToStringProperty() {
        return this.aToStringProp;
    }

    /**
     * Set an valueOf() property to this object. It will be called by JS_valueOf()
     */
    public final void SetValueOfProperty(JSbxValueProperty aProp) {
        this.aValueOfProp = aProp;
    }

    /**
     * Get property to valueOf(). Null will be returned, if no 'valueOf' property is setted.
     */
    public final JSbxValueProperty GetValueOfProperty() {
        return this.aValueOfProp;
    }

    /**
     * Set and replace a property to the JSbxNameArray. If there is an old property, this will be deleted.
     */
    public void Put(JSbxProperty pProp) throws JSbxException {
        // On a constant object the property is dropped silently; no exception is thrown for that
        // case.
        if (!this.IsConstant()) {
            this.GetNameArray().Put(pProp);
            // Only properties for which IsReset(4) holds are also appended to the history array
            // that GetHistoryArrayEntry reads.
            if (pProp.IsReset(4)) {
                JSbxVector s_pHist = this.GetHistoryArray();
                s_pHist.Add(pProp);
            }
        }
    }

    /**
     * Get property by strName from Array.
     * If there is no such property, the SearchStack of the dervied objects will be searched.
     * If there is a native handle then the property can be built from this handle.
     */
    public JSbxProperty Get(String strName) {
        return Get(strName, false);
    }

    /**
     * Get property by strName from Array.
     * The SearchStack of the dervied objects will be searched, if there is no such property.
     * If there is a native handle then the property can be built from this handle.
     * When 'bSet' is set to true, the failure of searching will create a new Property then.
     * Just for the property access via an object. (Pahrase 'a.b=...')
     */
    public JSbxProperty Get(String strName, boolean bSet) {
        // Lookup order is: own name array, then the constructor's properties, then the search
        // stack, then the application through the native handle. Only after all of these miss is a
        // property created, and only when bSet is true. The first hit wins.
        JSbxProperty s_pProperty = this.GetNameArray().Get(strName);
        if ( (s_pProperty == null) && (this.aConstructorHandle != null)) {
            s_pProperty = this.aConstructorHandle.CtorGet(strName, false);
            if (s_pProperty != null) {
                // A property found through the constructor is rebound to this object as its parent
                // before it is returned.
                s_pProperty.SetThisParentObj(this);
            }
        }
        if (s_pProperty == null) {
            s_pProperty = SearchObjectStack(strName, bSet);
            if ( (s_pProperty == null) && (this.pCppJSbxObject != 0)) {
              try {
                if (HoldJavaEnvironment.CanIAskApplication()) {
                    JSbxObject pObjectFromApplication;
                    if ( ( pObjectFromApplication = this.GetObject(strName)) != null) {
                        JSbxValue pObj = new JSbxValue(pObjectFromApplication);
                        s_pProperty = new JSbxValueProperty(strName, pObjectFromApplication, pObj);
                    }
                }
              }
              catch (UnsatisfiedLinkError err) {}
            }
            if ( (s_pProperty == null) && (bSet == true)) {
                // Put ignores constant objects, so on those the new property is returned but not
                // stored.
                s_pProperty = new JSbxValueProperty(strName, this);
                try {
                    Put(s_pProperty);
                } catch (JSbxException aErr) {}
            }
        }
        return s_pProperty;
    }

    /**
     * Set and replace a property to the JSbxIndexArray. If there is an old property, this will be deleted.
     */
    public void Put(int nIndex, JSbxProperty pProperty) {
        if (!this.IsConstant()) {
            this.GetIndexArray().Put(nIndex, pProperty);
        }
    }

    /**
     * Get property by nIndex from JSbxIndexArray.
     */
    public JSbxProperty Get(int nIndex) {
        return Get(nIndex, false);
    }

    /**
     * Get property by nIndex from Array.
     * If the property does not exist and bCreate is true,
     * a new property object will be created and put it into index array.
     */
    public JSbxProperty Get(int nIndex, boolean bCreate) {
        JSbxProperty s_pProperty = (JSbxProperty) this.GetIndexArray().Get(nIndex);
        if ( (s_pProperty == null) && (bCreate == true)) {
            // The new property is named by the decimal index and stored in both arrays. Removing
            // it by name later therefore also clears the index slot.
            s_pProperty = new JSbxValueProperty(String.valueOf(nIndex), this);
            Put(nIndex, s_pProperty);
            try {
                Put(s_pProperty);
            }
            catch (JSbxException aErr) {}
        }
        return s_pProperty;
    }

    /**
     * Delete a property by name
     */
    private void RemoveProperty(String strName) {
        // Get may resolve the name through the constructor, the search stack or the application.
        // Only entries in this object's own arrays are removed.
        RemoveProperty(this.Get(strName));
    }

    /**
     * Remove the property pProp from arrays.
     */
    public void RemoveProperty(JSbxProperty pProp) {
        if ( (pProp != null) && !this.IsConstant()) {
            this.GetNameArray().Remove(pProp.GetName());
            try {
                // A name that parses to an integral number also clears that index slot. "3" and
                // "3.0" clear slot 3, while "3.5" or "abc" touch only the name array.
                double dvalue = Double.valueOf(pProp.GetName()).doubleValue();
                int ivalue = (int) dvalue;
                if ( (double)ivalue == dvalue) {
                    Put(ivalue, null);
                }
            }
            catch (NumberFormatException nfe) {
            }
            this.GetHistoryArray().Delete(pProp);
        }
    }

    /**
     * Reference to the JSbxNameArray. Create it, if necessary.
     */
    protected JSbxNameArray GetNameArray() {
        if (this.aNameArray == null) {
            this.aNameArray = new JSbxNameArray();
        }
        return this.aNameArray;
    }

    /**
     * Reference to the JSbxIndexArray. Create it, if necessary.
     */
    protected JSbxIndexArray GetIndexArray() {
        if (this.aIndexArray == null) {
            this.aIndexArray = new JSbxIndexArray();
        }
        return this.aIndexArray;
    }

    /**
     * Reference to the JSbxHistoryArray. Create it, if necessary.
     */
    protected JSbxVector GetHistoryArray() {
        if (this.aHistoryArray == null) {
            this.aHistoryArray = new JSbxVector();
        }
        return this.aHistoryArray;
    }

    /**
     * Push an object onto the Search Stack, if it is not yet there.
     */
    public void CheckAndPushSearchObject(JSbxObject pObject) {
        if (pObject == null) {
            return;
        }
        JSbxStack pStack = this.GetSearchStack();
        // Unlike PushSearchObject, this keeps the stack free of duplicates.
        if ( (pStack != null) && !pStack.IsObjectInVector(pObject)) {
            pStack.Push(pObject);
        }
    }

    /**
     * Remove a certain objects from Search Stack
     */
    public void DeleteSearchObject(JSbxObject pObject) {
        JSbxVector pStack = this.GetSearchStack();
        if (pStack != null) {
            pStack.Delete(pObject);
        }
    }

    /**
     * Push an object onto the Search Stack.
     */
    public void PushSearchObject(JSbxObject pObject) {
        if (pObject == null) {
            return;
        }
        // Duplicates are allowed here; null is ignored.
        this.GetSearchStack().Push(pObject);
    }

    /**
     * Pop the top Search object from the stack
     */
    public JSbxObject PopSearchObject() {
        return (JSbxObject) this.GetSearchStack().Pop();
    }

    /**
     * Search myself and all included objects an property with strName.
     */
    protected JSbxProperty SearchObjectStack(String strName, boolean bSet) {
        if (this.aSearchObjectStack != null) {
            int i;
            int nSize = this.aSearchObjectStack.GetSize();
            if (nSize > 0) {
                JSbxProperty s_pProperty;
                // The stack is searched from the top, most recently pushed first. Nested objects
                // run their own full lookup but always with bSet false, so a missing property is
                // only ever created on the object that started the lookup.
                for (i = nSize - 1; i >= 0; i--) {
                    JSbxObject pSearchObject = (JSbxObject) this.aSearchObjectStack.
                        Get(i);
                    if (pSearchObject != null) {
                        s_pProperty = pSearchObject.Get(strName, false);
                    } else {
                        // A null entry is logged and skipped, and the search goes on with the next
                        // lower entry.
                        HoldJavaEnvironment.AddToProtocol(
                            "WARNING: bad Object on SearchStack " +
                            i + " this=" +
                            this);
                        s_pProperty = null;
                    }
                    if (s_pProperty != null) {
                        return s_pProperty;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Referenz to the SearchStack. Create it, if necessary.
     */
    private JSbxStack GetSearchStack() {
        if (this.aSearchObjectStack == null) {
            this.aSearchObjectStack = new JSbxStack(5);
        }
        return this.aSearchObjectStack;
    }

    /**
     * Get the count of named propertys.
     */
    public int GetNameArraySize() {
        // Reads the field directly, so asking for the size does not allocate the array.
        if (this.aNameArray == null) {
            return 0;
        }
        return this.aNameArray.GetSize();
    }

    /**
     * Get count of propertys out of index array.
     */
    public int GetIndexArraySize() {
        if (this.aIndexArray == null) {
            return 0;
        }
        return this.aIndexArray.GetSize();
    }

    /**
     * Get array string of JSbxObject
     */
    public String JS_toString() {
        JSbxValueProperty pToStringProp = GetToStringProperty();
        if (pToStringProp != null) {
            try {
                JSbxValue pRet=null;

                // A manager set through setLifeConnectManager takes precedence over the one found
                // for the current context.
                JScriptManager aJSThisManager = this.aLifeConnectManager;
                if (aJSThisManager == null) {
                  aJSThisManager = JScriptManager.GetMyJScriptManager();
                }
                if (aJSThisManager == null) return this.GetJScriptString();
                // A fresh runtime instance is created for this call and destroyed after it, also
                // when it throws. With no manager, no runtime instance, a null result or a JSbx
                // exception, the plain type string is returned instead.
                JScriptRuntimeInstance s_pRTI = aJSThisManager.CreateNewRTI(false, false, null, null);
                if (s_pRTI != null) {
                  try {
                    pRet = pToStringProp.CallFunction(new JScriptCallParam( s_pRTI.GetActualRuntimeParam(), null, this));
                  }
                  finally {
                    aJSThisManager.DestroyRTI(s_pRTI);
                  }
                }

                if (pRet != null) {
                    return pRet.GetString();
                }
            }
            catch (JSbxExceptionBase aJsbxExcpt) {
            }
        }
        return GetJScriptString();
    }

    /**
     * Convert JSbxObject to a string.
     */
    public String GetJScriptString() {
        return GetJScriptString(false);
    }

    /**
     * Convert JSbxObject to a string.
     */
    public String GetJScriptString(boolean bIsCallFromValue) {
        // Without a type info string, every object prints as "[object Object]".
        String s_strVal = "[object Object]";

        if (this.pTypeInfoStrg != null) {
          s_strVal = this.pTypeInfoStrg;
        }

        return s_strVal;
    }

    /**
     * Get JSbxValue from JSbxObject.
     */
    public JSbxValue JS_valueOf() {
        return this.GetJScriptValue();
    }

    /**
     * Convert JSbxObject to a JSbxValue.
     */
    public JSbxValue GetJScriptValue() {
        return new JSbxValue(this.GetJScriptString(true));
    }

    /**
     * Release for JavaScript the type string.
     * Must be "object".
     */
    public String GetJScript_typeofString() {
        return "object";
    }

    /**
     * Run some string code in this object. This is a blocking call.
     * If return value is set, eval() will be used.
     */
    public Object RunCodeWithMyThis(String strCodeToRun,
                                    JavaScript aJSObj, SJCallByReference_String aRetStrg,
                                    SJCallByReference_int aErrCode, SJCallByReference_boolean aErrInFirstStmt, boolean bDbgFlag) {
      JScriptRunParam s_aParam=new JScriptRunParam();

      s_aParam.aJSObj=aJSObj;
      s_aParam.aRetStrg=aRetStrg;
      s_aParam.aErrCode=aErrCode;
      s_aParam.aErrInFirstStmt=aErrInFirstStmt;
      s_aParam.bDbgFlag=bDbgFlag;

      return RunCodeWithMyThis( strCodeToRun, s_aParam );
    }

    public Object RunCodeWithMyThis(String strCodeToRun, JScriptRunParam aParam) {
        Object aReturn=null;
        aParam.aThisObj=this;
        try {
          String strCodeToExecute = strCodeToRun;
          // With a return string holder, the code is wrapped in return eval(...) so the script's
          // value comes back. Without one, it runs as plain statements, as it is.
          if (aParam.aRetStrg != null) {
              // Every double quote becomes a single quote so the code can sit inside the eval("...")
              // literal. Then each backslash is doubled so eval sees the original escapes.
              // For example, a"b\n becomes a'b\\n.
              strCodeToExecute = "return eval( \"" + JSbxObject.SaveSpecialChars(strCodeToExecute.replace('"', '\'')) + "\")";
          }

          aReturn=aParam.aJSObj.GetManager().DoRunScriptSync_CTOJ(strCodeToExecute, aParam);

          if (aParam.aRetStrg != null) {
            // An undefined result is reported as an empty string.
            if (aParam.aRetStrg.GetValue().equals("undefined") == true) {
                aParam.aRetStrg.SetValue("");
            }
          }

        }
        catch (Throwable aUnknownErr) {
            // Any failure, including a null code string, lands here. It is logged, sets the error
            // code to -1 when a holder was given, and makes the method return null.
            HoldJavaEnvironment.AddToProtocol("WARNING: Exception in JSbxObject.RunCodeWithMyThis()");
            HoldJavaEnvironment.AddToProtocol("Exception= " + aUnknownErr);
            if ( (aParam.aErrCode != null)) {
                aParam.aErrCode.SetValue(-1);
            }
        }

        return aReturn;
    }


    /**
     * Run some string code in this object. This is a non blocking call.
     */
    public int RunCodeWithMyThisAsync(String strCodeToRun, JavaScript aJSObj, int nPostMode) {
      return RunCodeWithMyThisAsync( strCodeToRun, aJSObj, nPostMode, false );
    }

    /**
     * Run some string code in this object. This is a non blocking call.
     */
    public int RunCodeWithMyThisAsync(String strCodeToRun, JavaScript aJSObj,
                                         int nPostMode, boolean bDbgFlag) {
      return AsyncRun(strCodeToRun, aJSObj, null, nPostMode, bDbgFlag);
    }

    /**
     * Run some Module in this object. This is always a blocking call.
     */
    public int RunModuleWithMyThis(Object aModule,
                                   JavaScript aJSObj, SJCallByReference_String aRetStrg,
                                   SJCallByReference_boolean aErrInFirstStmt, boolean bDbgFlag) {
      JScriptRunParam s_aParam=new JScriptRunParam();

      // aModule must be a JScriptModule, otherwise the cast throws.
      s_aParam.aModule=(JScriptModule)aModule;
      s_aParam.aJSObj=aJSObj;
      s_aParam.aRetStrg=aRetStrg;
      s_aParam.aErrInFirstStmt=aErrInFirstStmt;
      s_aParam.bDbgFlag=bDbgFlag;

      return RunModuleWithMyThis( s_aParam );
    }

    public int RunModuleWithMyThis( JScriptRunParam aParam ) {
      // aErrInFirstStmt must be non-null; it is reset before the run. The manager must return a
      // runtime instance, and that instance's error code is the result.
      aParam.aErrInFirstStmt.SetValue(false);
      aParam.aThisObj=this;

      JScriptRuntimeInstance s_pRTI=aParam.aJSObj.GetManager().DoRunModSyncRTI_CTOJ(aParam);

      // Retrieve the return value as string
      if (aParam.aRetStrg != null) {
        JSbxValue aRetValue = s_pRTI.GetReturnValue();

        if (aRetValue!=null) {
          try {
            aParam.aRetStrg.SetValue(aRetValue.GetString());
          }
          catch (JSbxException aErr) {
          }
        }
      }

      return s_pRTI.GetErrorCode();
    }

    /**
     * Run a module in this object. This is a non blocking call.
     */
    public int RunModuleWithMyThisAsync(Object aModule, JavaScript aJSObj, int nPostMode) {
      return AsyncRun(null, aJSObj, aModule, nPostMode, false);
    }

    public int RunModuleWithMyThisAsync(Object aModule, JavaScript aJSObj,
                                        int nPostMode, boolean bDbgFlag) {
      return AsyncRun(null, aJSObj, aModule, nPostMode, bDbgFlag);
    }

    // Run a module / execute some script code inside the context of the current document
    private int AsyncRun(String s_strCodeToRun, JavaScript aJSObj, Object s_aModule,
                         int nPostMode, boolean bDbgFlag) {
      JScriptRunAsync aOnloadExec=new JScriptRunAsync( this, s_strCodeToRun, aJSObj, s_aModule, nPostMode, bDbgFlag );

      if (aOnloadExec==null) return -9;

      return 0;
    }

    public void onEvent(String strOnEventScript, JavaScript aJSObj) {
      // No return holder and no error code holder are passed, so the handler runs as plain
      // statements and failures are only logged.
      RunCodeWithMyThis(strOnEventScript, aJSObj, null, null, null, false);
    }


    private static String SaveSpecialChars(String strCodeToParse) {
        String strReturn = "";
        int nLength, i;
        char actChar;

        if (strCodeToParse != null) {
            // Strings without a backslash are returned unchanged, and a null input yields an empty
            // string. For example, a\b becomes a\\b.
            if (strCodeToParse.indexOf('\\') == -1) {
                return strCodeToParse;
            }

            nLength = strCodeToParse.length();
            for (i = 0; i < nLength; i++) {
                actChar = strCodeToParse.charAt(i);
                if (actChar == '\\') {
                    strReturn += "\\\\";
                }
                else {
                    strReturn += actChar;
                }
            }
        }
        return strReturn;
    }

    /**
     * Get an object from Application, if possible.
     */
    protected native JSbxObject GetObject(String strName);

    /**
     * Get an object from Application, if possible.
     */
    protected native JSbxObject GetObject_Index(int nIndex);

    /**
     * Convert JSbxProperty into a Java object
     * @param p_aProperty Property
     * @return converted value, null if there is no property
     */
    static protected Object convertProperty2Object(JSbxProperty p_aProperty) {
      Object s_aValue = null;
      if (p_aProperty != null) {
        JSbxValue s_aLiveConnectValue = new JSbxValue();
        try {
          p_aProperty.Get(s_aLiveConnectValue);
        }
        catch (Exception aErr) {
        }

        // A failed read leaves the fresh empty value, which is still converted.
        s_aValue = JSbxValue.convertJScript2JSObject(s_aLiveConnectValue);
      }
      return s_aValue;
    }

    /**
     * Get a 'member' from Java world and return it to JavaScript
     * @param p_strName Property
     * @return value
     */
    public Object getMember(String p_strName) {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if (aLifeConnectManager==null) return null;

      // Every LiveConnect entry point brackets its work between WaitForLiveConnectReady and
      // NotifyLiveConnectDone on its own JScriptRunAsync. Keep these two calls paired.
      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      // The manager is registered for the duration of the property access and removed right after.
      // Keep AddRelation and RemoveRelation paired.
      JScriptManager.AddRelation( aLifeConnectManager );

      JSbxProperty p_aResult = this.Get(p_strName, false);

      Object s_aValue = convertProperty2Object(p_aResult);

      JScriptManager.RemoveRelation( aLifeConnectManager );

      aLiveConnect.NotifyLiveConnectDone();

      return s_aValue;
    }


    /**
     * Get an 'slot' or array from Java world and return it to JavaScript
     * @param p_nIndex Index
     * @return value
     */
    public Object getSlot(int p_nIndex) {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if (aLifeConnectManager==null) return null;

      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      JScriptManager.AddRelation( aLifeConnectManager );

      JSbxProperty p_aResult = this.Get(p_nIndex, false);

      Object s_aValue = convertProperty2Object(p_aResult);

      JScriptManager.RemoveRelation( aLifeConnectManager );

      aLiveConnect.NotifyLiveConnectDone();

      return s_aValue;
    }

    /**
     * Set a 'member' in Java world from JavaScript code
     * @param p_strName Property
     * @param p_aValue Value to set
     */
    public void setMember(String p_strName, Object p_aValue) {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if (aLifeConnectManager==null) return;

      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      // With bSet true, a name no lookup finds is created on this object unless it is constant.
      // Conversion and store failures are ignored.
      JSbxProperty p_aResult = this.Get(p_strName, true);
      JScriptManager.AddRelation( aLifeConnectManager );
      try {
        p_aResult.Put(JSbxValue.convertJSObject2JScript(p_aValue, aLifeConnectManager));
      }
      catch (Exception aErr) {
      }
      JScriptManager.RemoveRelation( aLifeConnectManager );
      aLiveConnect.NotifyLiveConnectDone();
    }

    /**
     * Set an 'slot' or array in Java world from JavaScript code
     * @param p_nIndex Index
     * @param p_aValue Value to set
     */
    public void setSlot(int p_nIndex, Object p_aValue) {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if (aLifeConnectManager==null) return;

      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      JScriptManager.AddRelation( aLifeConnectManager );

      // A missing slot is created and stored in both the index and the name array.
      JSbxProperty p_aResult = this.Get(p_nIndex, true);
      try {
        p_aResult.Put(JSbxValue.convertJSObject2JScript(p_aValue, aLifeConnectManager));
      }
      catch (Exception aErr) {
      }
      JScriptManager.RemoveRelation( aLifeConnectManager );
      aLiveConnect.NotifyLiveConnectDone();
    }

    /**
     * Remove 'member' in Java world from JavaScript code
     * @param p_strName Name
     */
    public void removeMember(String p_strName) {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if (aLifeConnectManager==null) return;

      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      // Removal goes through the same lookup as Get. A name found only on the search stack or
      // constructor therefore removes nothing here.
      this.RemoveProperty(p_strName);

      aLiveConnect.NotifyLiveConnectDone();
    }

    /**
     * Call a 'method' from Java world and return it to JavaScript
     * @param p_strName Name
     * @param p_aArguments Function parameters
     * @return Return Value of Call, null if missing
     */
    public Object call(String p_strName, Object[] p_aArguments) {
       JSbxValue p_aResult = null;
       JSbxProperty p_aJSbxProperty = Get( p_strName, false );

       if (p_aJSbxProperty==null) return null;

       JScriptManager aLifeConnectManager = this.aLifeConnectManager;
       if (aLifeConnectManager==null) return null;

       try {
         // A null argument array throws here and is swallowed, so the call returns null. Arguments
         // are converted in order into slots 0 to n-1.
         int nLength = p_aArguments.length;
         JSbxVector p_aVector = new JSbxVector( nLength );
         for (int i=0; i<nLength; i++) {
           Object p_aObj = p_aArguments[i];
           // Do aParameter mapping
           JSbxValue p_aParameter = JSbxValue.convertJSObject2JScript( p_aObj, aLifeConnectManager );
           p_aVector.Put(i, p_aParameter);
         }

         JScriptRunAsync aLiveCall=new JScriptRunAsync(this, p_aJSbxProperty, p_aVector, aLifeConnectManager.GetJavaScriptObj());

         // Blocks until NotifyCallback is called with this same JScriptRunAsync.
         WaitForCallback(aLiveCall);

         if (bEvalCallbackDone==true) {
           JScriptRuntimeInstance s_pRTI = aLiveCall.aRP.aRTI;
           if ( s_pRTI != null ) {
             p_aResult = s_pRTI.GetLastExpression();
           }
         }
       }
       catch (Throwable aErr) {
       }

       if (p_aResult == null) return null;

       return JSbxValue.convertJScript2JSObject( p_aResult );
    }

    private boolean bEvalCallbackDone;
    public void WaitForCallback(JScriptRunAsync aWaitLock) {
      synchronized( aWaitLock ) {
        aWaitLock.SetEvalCallbackFlag( false );
        try {
          // The loop guards against spurious wakeups. An interrupt ends the wait silently and the
          // interrupt status is not restored.
          while (aWaitLock.GetEvalCallbackFlag() == false) {
            aWaitLock.wait();
          }
        }
        catch (InterruptedException aErr) {
        }
        bEvalCallbackDone = aWaitLock.GetEvalCallbackFlag();
      }
    }

    public void NotifyCallback(JScriptRunAsync aWaitLock) {
      synchronized( aWaitLock ) {
        // The flag is set before notifyAll under the same lock, so a waiter re-checking the loop
        // condition sees it.
        aWaitLock.SetEvalCallbackFlag( true );
        aWaitLock.notifyAll();
      }
    }
    /**
     * Run 'eval' from by JavaScript called code Java world
     * @param p_strCode Code to run
     * @return Return Value of Eval()
     */
    public Object eval(String p_strCode) {
      JSbxValue p_aResult = null;

      JScriptManager aLifeConnectManager = this.aLifeConnectManager;
      if (aLifeConnectManager==null) return null;

      // Unlike RunCodeWithMyThis, no escaping is done here. p_strCode must already be valid inside
      // a double-quoted JavaScript string literal.
      p_strCode = "eval( \"" + p_strCode + "\")";

      JScriptRunAsync aLiveCall=new JScriptRunAsync(this, p_strCode, aLifeConnectManager.GetJavaScriptObj(), this );

      WaitForCallback(aLiveCall);

      if (bEvalCallbackDone==true) {
        JScriptRuntimeInstance s_pRTI = aLiveCall.aRP.aRTI;
        if ( s_pRTI != null ) {
          p_aResult = s_pRTI.GetLastExpression();
        }
      }

      return JSbxValue.convertJScript2JSObject( p_aResult );
    }

    /**
     * Run 'valueOf' from by JavaScript called code Java world
     * @return Return Value of valueOf()
     */
    public Object valueOf() {
      JScriptManager aLifeConnectManager = this.aLifeConnectManager;

      if(aLifeConnectManager==null) return null;

      JScriptRunAsync aLiveConnect = new JScriptRunAsync( this, aLifeConnectManager.GetJavaScriptObj());
      aLiveConnect.WaitForLiveConnectReady();

      JScriptManager.AddRelation( aLifeConnectManager );

      Object s_aValue = JSbxValue.convertJScript2JSObject( JS_valueOf() );

      JScriptManager.RemoveRelation( aLifeConnectManager );

      aLiveConnect.NotifyLiveConnectDone();

      return s_aValue;
    }


    // Begin of Dump() ------------------------------------------------------------
    public void Dump(PrintStream pStream) throws JSbxException {
        // Starts at indentation level 0 with -1 as the maximum level.
        Dump(pStream, 0, -1);
    }

    public void Dump(PrintStream pStream, int nLevel, int nMaxLevel) throws
        JSbxException {
        String strTab = JSbxBase.GetTabStr(nLevel);

        pStream.println(strTab + "Object");
        pStream.println(strTab + "{");
        pStream.println(strTab + "  Name-Array");
        pStream.println(strTab + "  {");
        // Missing arrays print as empty braces and are not created by dumping.
        if (this.aNameArray != null) {
            this.aNameArray.Dump(pStream, nLevel + 1, nMaxLevel);
        }
        pStream.println(strTab + "  }");
        pStream.println(strTab + "  Index-Array");
        pStream.println(strTab + "  {");
        if (this.aIndexArray != null) {
            this.aIndexArray.Dump(pStream, nLevel + 1, nMaxLevel);
        }
        pStream.println(strTab + "  }");
        pStream.println(strTab + "}");
    }

//Begin of DEBUG methods================================================
    public  JSbxNameArray DEBUG_GetNameArray() {
        // Unlike GetNameArraySize, these debug accessors allocate the container when it is absent.
        return this.GetNameArray();
    }

    public  JSbxIndexArray DEBUG_GetIndexArray() {
        return this.GetIndexArray();
    }

    public  JSbxStack DEBUG_GetSearchStack() {
        return this.GetSearchStack();
    }

//End of DEBUG methods================================================

    private String          pTypeInfoStrg=null;
    private JSbxValueProperty aToStringProp=null;
    private JSbxValueProperty aValueOfProp=null;

    private JScriptManager aLifeConnectManager;

    static public final String NO_SUCH_METHOD    = "no such method in ";
    static public final String NO_SUCH_PROPERTY  = "no such property in ";
    static public final String UNDEFINED_STRG    = "undefined";


    protected long                 pCppJSbxObject;
}
