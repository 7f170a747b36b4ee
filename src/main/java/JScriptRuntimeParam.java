  /**
   * Gives p-code a view of the runtime state it runs against. The accessors forward to the one
   * runtime instance passed in, so the stack, the return value and the call level are read from it
   * at each call. The call-level accessors use whichever level that instance has active at that
   * moment.
   */
  class JScriptRuntimeParam
  {
    private JScriptRuntimeInstance rRuntimeInst;    // a instance is used for ALL CallLevels

    public JScriptRuntimeInstance GetRuntimeInst()
    {
      return rRuntimeInst;
    }
    public JScriptCallLevelInstance GetCallLevelInst()
    {
      return rRuntimeInst.GetActualCallLevelInst();
    }
    public JSbxValue GetReturnValue() { return rRuntimeInst.GetReturnValue(); }
    public void SetReturnValue( JSbxValue rVal ) { rRuntimeInst.SetReturnValue(rVal); }

    public JScriptDebugInterface GetDebugInterface()
    {
      return rRuntimeInst.GetDebugInterface();
    }

    JScriptExpressionStack GetStack()
    {
      return rRuntimeInst.GetExpressionStack();
    }

    public JSbxObject GetLocalVarObject()
    {
      return rRuntimeInst.GetActualCallLevelInst().GetLocalVarObject();
    }

    /**
     * Creates the variable under the root object that the active call level reports, with the same
     * flag 4 that RunModule sets on module globals. A JSbxException from Put goes to the caller,
     * whereas RunModule ignores error 4714.
     */
    JSbxProperty CreateGlobalVar(final String sVarName) throws JSbxException
    {
      JSbxObject rRoot;

     rRoot = rRuntimeInst.GetActualCallLevelInst().GetActualRootObject(rRuntimeInst);

      JSbxValueProperty pProp = new JSbxValueProperty( sVarName, rRoot );
  pProp.SetFlag(4);
      rRoot.Put(pProp);

  return pProp;
    }


    public JScriptRuntimeParam( JScriptRuntimeInstance rI )
    {
      rRuntimeInst = rI;
    }
  }
