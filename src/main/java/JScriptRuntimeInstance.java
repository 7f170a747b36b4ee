import java.io.PrintStream;

import valnotia.tools.HoldJavaEnvironment;

  class JScriptRuntimeInstance extends JSbxObject implements Runnable
  {
    private JScriptScheduler aMyTask;               // can be null if not running as JScriptTask
    public JScriptRunParam aRP;
    private int nError;
    private boolean bDbgFlag;                       // true: monitor/protokoll Thread Events

    private boolean bPushExtThisObjs;
    private boolean bDoUpdateBrowser;               // we need an update for the Browser Infos

    private int nStatementCount;                    // runtime real error position in sourcecode
    private String aActDebugSource;                 // runtime real error position in sourcecode
    private int nLastPC;                            // runtime real error position in sourcecode
    private String aLastMethodName;                 // runtime real error position in sourcecode

    private JSbxObject aThisObj;                    // <this> object

    private boolean bWatchdogBreak;
    private boolean bSuspendExecution;
    private boolean bSpecialFlag;

    private boolean bDebuggingActive;
    private boolean bBreak;
    private boolean bStepOver;
    private int nStepOverCallLevel;
    private boolean bStepOut;
    private int nStepOutCallLevel;
    private boolean bSingleSourceStep;
    private boolean bSinglePCodeStep;

    public boolean bThreadRunning;
    private Thread aRTIThread;
    private boolean bDbgContinue;

    private JScriptTokenPosition aSourceCodePosition;

    private JScriptModule aRunModule;               // BASIC-Module Run
    private JScriptCodeBlock aActCodeBlock;         // betr. p-Code Block (module or method)

    private SJMessage aMessageToAck;                // set a properly run
    private boolean bRunAsThread;                   // mark a thread runtime instance

    private JScriptManager aJScriptManager;

    private JScriptExpressionStack aExpressionStack;

    private JSbxValue aReturnValue;                 // used for Return-Statement
    private JSbxValue aLastExpression;              // used for client call() - last statement value

    private JScriptCallStack aCallStack;
    private int nCallLevel;
    private JScriptCallLevelInstance   aActualCallLevelInst;
    private JScriptRuntimeParam        aActualRuntimeParam;

    private JScriptDebugInterface      aDebugInterface; // receiver for callbacks
    private SJMessageHandlerInterface  aMessageInterface; // receiver for callbacks

    PrintStream aDebugOutStream;

    private JScriptBreakHandler aBreakHandler;

    public final int GetErrorCode()
    {
      return nError;
    }

    public final int GetStatementCount()
    {
      return nStatementCount;
    }

    public final void IncStatementCount()
    {
      nStatementCount += 1;
    }

    public final void SetActDebugSource(String aSourceName)
    {
      aActDebugSource = aSourceName;
    }

    public final String GetActDebugSource()
    {
      return aActDebugSource;
    }

    public final int GetLastPC()
    {
      return nLastPC;
    }

    public final void SetLastPC(int nPC)
    {
      nLastPC = nPC;
    }

    public final String GetLastMethodName()
    {
      return aLastMethodName;
    }

    public final void SetLastMethodName(String aMethodName)
    {
      aLastMethodName = aMethodName;
    }

    public void SetThisObj( JSbxObject rObj )
    {
      aThisObj = rObj;
    }

    public JSbxObject GetThisObj()
    {
      return aThisObj;
    }

    public final void SetDebugFlag()
    {
      bDebuggingActive = true;
      bSpecialFlag = true;
    }

    public final void ClearDebugFlag()
    {
      bDebuggingActive = false;
      bSpecialFlag = false;
    }

    public final boolean IsDebuggingActive()
    {
      return bDebuggingActive;
    }

    public final void SetBreakFlag()
    {
      bBreak = true;
    }

    public final void ClearBreakFlag()
    {
      bBreak = false;
    }

    public final boolean IsBreak()
    {
      return bBreak;
    }

    public final void SetStepOverFlag()
    {
      bStepOver = true;
      // The current call level is recorded so stepping can tell deeper calls apart. At the top
      // level (0) it is stored as 1, the level a first call runs at.
      nStepOverCallLevel = nCallLevel;
      if( nStepOverCallLevel == 0 ) nStepOverCallLevel = 1;
    }

    public final void ClearStepOverFlag()
    {
      bStepOver = false;
      nStepOverCallLevel = 0;
    }

    public final boolean IsStepOver()
    {
      return bStepOver;
    }

    public final int GetStepOverCallLevel()
    {
      return nStepOverCallLevel;
    }

    public final void SetStepOutFlag()
    {
      bStepOut = true;
      // The target is the caller's level, but never below 1. For example, at level 3 the target is
      // 2, and at levels 1 or 2 it is 1.
      nStepOutCallLevel = nCallLevel-1;
      if( nStepOutCallLevel < 1 ) nStepOutCallLevel = 1;
    }

    public final void ClearStepOutFlag()
    {
      bStepOut = false;
      nStepOutCallLevel = 0;
    }

    public final boolean IsStepOut()
    {
      return bStepOut;
    }

    public final int GetStepOutCallLevel()
    {
      return nStepOutCallLevel;
    }

    public final void SetSingleSourceStepFlag()
    {
      bSingleSourceStep = true;
    }

    public final void ClearSingleSourceStepFlag()
    {
      bSingleSourceStep = false;
    }

    public final boolean IsSingleSourceStep()
    {
      return bSingleSourceStep;
    }

    public final void SetSinglePCodeStepFlag()
    {
      bSinglePCodeStep = true;
    }

    public final void ClearSinglePCodeStepFlag()
    {
      bSinglePCodeStep = false;
    }

    public final boolean IsSinglePCodeStep()
    {
      return bSinglePCodeStep;
    }

    private final boolean IsCallInPCodeStepOver( JScriptPCode pCode )
    {
      // wenn ein call durchgeführt wird nicht mehr im nächsten
      // PCode-Step anhalten, sondern vor der Codezeile, in der
      // der Call steht. Diese wird dann vollständig aus-
      // geführt
      if( IsSinglePCodeStep() == true &&
          IsStepOver() == true &&
          pCode instanceof JSP_Call
        )
      {
        return true;
      }
      return false;
    }

    public final synchronized boolean IsThreadRunning()
    {
      return bThreadRunning;
    }

    public final synchronized void WaitForThreadReady()
    {
      try
      {
        // Wait while Thread is ready
        while( bThreadRunning == false )
        {
          wait();
        }
      }
      catch (InterruptedException e) { }
    }

    public final synchronized void WaitForThreadEnd()
    {
      // First waits for the thread to start, so a caller that arrives before run() sets the flag
      // does not return at once.
      if( bThreadRunning == false )         // nur wenn nicht gerade schon gerunnt hat
        WaitForThreadReady();
      try
      {
        // Wait while Thread active
        while( bThreadRunning )
        {
          wait();
        }
      }
      catch (InterruptedException e) { }
    }

    private final synchronized void ClearThreadRunningFlag()
    {
      // notify a all
      bThreadRunning = false;
      notifyAll();
    }

    private final synchronized void SetThreadRunningFlag()
    {
      // notify a all
      bThreadRunning = true;
      notifyAll();
    }

    public final Thread GetThread()
    {
      return aRTIThread;
    }

    public final synchronized void SetDebugContinueFlag()
    {
      // notify a all
      bDbgContinue = true;
      notifyAll();
    }

    public final synchronized void ClearDebugContinueFlag()
    {
      // notify a all
      bDbgContinue = false;
      notifyAll();
    }

    /**
     * True unless the debugger has set the continue flag, and also true after construction.
     */
    public final boolean IsSleeping()
    {
      if( bDbgContinue )
        return false;
      else
        return true;
    }

    public final JScriptTokenPosition GetSourceCodePosition()
    {
      return aSourceCodePosition;
    }

    public final void SetSourceCodePosition( JScriptTokenPosition pos )
    {
      aSourceCodePosition = pos;
    }
    public final void SetModule(JScriptModule aModule)
    {
      aRunModule = aModule;
    }

    public final JScriptModule GetModule()
    {
      return aRunModule;
    }

    public final void SetCodeBlock(JScriptCodeBlock aCodeBlock)
    {
      aActCodeBlock = aCodeBlock;
    }

    public final void SetCodeBlock( final JScriptCodeBlock aCodeBlock, final String sIDString )
    {
      aActCodeBlock = aCodeBlock;
      // aCodeBlock must not be null here, because it is used right away.
      aActCodeBlock.SetIDString( sIDString );
    }

    public final JScriptCodeBlock GetCodeBlock()
    {
      return aActCodeBlock;
    }

    /*************************************************************************
      SetMessageToAcknowledge
        some running threads receive end messages
      Input s:
        SJMessage aMessageToAck
      Output s:
    *************************************************************************/
    public final void SetMessageToAcknowledge(SJMessage aMsg)
    {
      aMessageToAck = aMsg;
    }

    public final void SetRTIAsThread()
    {
      bRunAsThread = true;
    }

    public final void SetRTIAsProcess()
    {
      bRunAsThread = false;
    }

    public final boolean IsRTIaThread()
    {
      return bRunAsThread;
    }

    public final JScriptManager GetJSManager()
    {
      return aJScriptManager;
    }

    public JScriptExpressionStack GetExpressionStack()
    {
      return aExpressionStack;
    }

    public JSbxValue GetReturnValue()
    {
      return aReturnValue;
    }

    public void SetReturnValue( JSbxValue rVal )
    {
      aReturnValue = rVal;
    }

    public JSbxValue GetLastExpression()
    {
      return aLastExpression;
    }

    public void SetLastExpression( JSbxValue rVal )
    {
      aLastExpression = rVal;
    }

    public final int DEBUG_GetCallLevel()
    {
      return nCallLevel;
    }

    public JScriptCallLevelInstance GetActualCallLevelInst()
    {
      return aActualCallLevelInst;
    }

    public final JScriptRuntimeParam GetActualRuntimeParam()
    {
      return aActualRuntimeParam;
    }

    public JScriptDebugInterface GetDebugInterface()
    {
      return aDebugInterface;
    }

    public void SetDebugInterface(JScriptDebugInterface aDbgInterface)
    {
      aDebugInterface = aDbgInterface;
    }

    public SJMessageHandlerInterface GetMessageHandlerInterface()
    {
      return aMessageInterface;
    }

    public void SetMessageHandlerInterface(SJMessageHandlerInterface aMsgInterface)
    {
      aMessageInterface = aMsgInterface;
    }

    public void SetDebugStream(PrintStream aOut)
    {
      aDebugOutStream = aOut;
    }

    public void SetBreakHandler(JScriptBreakHandler aBreakHdl)
    {
      aBreakHandler = aBreakHdl;
    }

    //*********************************************************************
    // construction -- mostly public, Scheduler interface
    //*********************************************************************
    public JScriptRuntimeInstance( JScriptManager aMgr,
                                   boolean bDebug,
                                   boolean bExtThisObjs,
                                   JScriptScheduler pTask,
                                   JScriptRunParam pParam
                                 )
    {
      // Init() resets aMyTask to null, so it must run before the scheduler task is assigned.
      Init();
      aMyTask = pTask;
      aRP = pParam;
      // These flags are only read once bSpecialFlag is set, which the constructor leaves false.
      bWatchdogBreak = (aRP!=null) ? aRP.bStoped : false;
      bSuspendExecution = (aRP!=null) ? aRP.bStoped : false;
      bSpecialFlag = false;
      bDbgFlag = bDebug;
      bPushExtThisObjs = bExtThisObjs;
      aThisObj = null;   // at CallFunction the ThisObject can be set into the aRP before

      aJScriptManager = aMgr;
    }

    private void Init()
    {
      aExpressionStack = new JScriptExpressionStack();
      aCallStack = new JScriptCallStack();
      nCallLevel = 0;
      nStepOverCallLevel = 0;
      nStepOutCallLevel = 0;
      aActualRuntimeParam = new JScriptRuntimeParam(this);
      aMyTask = null;

      aDebugInterface = null;
      aMessageInterface = null;
      aBreakHandler = null;

      aRunModule = null;                    // p-Code must be set from outside
      aActCodeBlock = null;                 // p-Code must be set from outside
      aSourceCodePosition = null;           // watchdog text position

      aRTIThread = null;                    // thread dont exist at start
      aMessageToAck = null;

      aReturnValue = null;
      nError = 0;                           // error 0 = ok

      nStatementCount = 0;                  // position in source
      SetLastPC( -1 );                      // position in source

      SetRTIAsProcess();
    }

  /*************************************************************************
    RunModule
      call a module; can be called from DoExecute or wihtin a own thread (Run)
    Input s:
      JScriptModule aRunModule
    Output s:
  *************************************************************************/
    private int RunModule(JScriptModule aModule)
    {
      InitRunData();
      try
      {
        // Each declared global is added to the manager's root object before the module's code
        // runs. A name that is already defined there is kept.
        JSbxObject pNewGlobalRoot = aJScriptManager.GetRootObject();

        String[] pVars = aModule.GetGlobalVarList();

        if( pVars != null )
        {
        int i; int nCount = pVars.length;

          for( i = 0 ; i < nCount; i++ )
          {
            JSbxValueProperty pVar = new JSbxValueProperty( pVars[i], pNewGlobalRoot );
            pVar.SetFlag(4);
            try
            {
              pNewGlobalRoot.Put(pVar);
            }
            catch (JSbxException rEx)
            {
              // fangen aber weiter machen, wenn schon definiert
              if( rEx.GetError() != 4714 )
                throw rEx;
            }
          }
        }

        // for completness - call the BasicCallee with constructed JScriptCallParam
        JScriptCallParam aCallParam = new JScriptCallParam(null, null, GetThisObj());
        ExecuteFunction( new JScriptMethod( aModule, aModule.GetCodeBlock() ), aCallParam );

        // if no exception bail out - else catch
        return 0;
      }
      catch( Throwable r )
      {
        String sErr = "Runtime-Error: " + r.getMessage();
        if( aDebugOutStream != null )
          aDebugOutStream.println( sErr );
        else
        {
          System.out.println( sErr );   // standard
        }

        // more informatio om Runtime Error
        HoldJavaEnvironment.AddToProtocol(sErr + " #dbg-stmt=" + GetStatementCount());
        HoldJavaEnvironment.AddToProtocol("source: "+GetActDebugSource());
        HoldJavaEnvironment.AddToProtocol("--> #PC=" + GetLastPC() + " method=" + GetLastMethodName());
        HoldJavaEnvironment.ShowExceptionStack(r);

        if( aJScriptManager != null )
          aJScriptManager.SetLastError("" + r + "\n" + "Error in source: "+GetActDebugSource());

        return JScriptManager.JS_ERROR_RUNTIMEERR;
      }
    }

    /*************************************************************************
      ExecuteFunction
        call a JScript Method
      Input s:
        JScriptMethod rMethod
      Output s:
    *************************************************************************/
    public void ExecuteFunction(JScriptMethod rMethod, JScriptCallParam rParam)
        throws JSbxExceptionBase
    {
      // Saves the caller's method name so it can be restored on return. It is the name reported if
      // a nested call fails.
      String sCallerMethodName = GetLastMethodName();
      SetLastMethodName( rMethod.GetName() );

      // Call level entries are not popped on return. They are reused by index, so the stack only
      // grows to the deepest nesting reached. A new entry for level n is numbered n+1.
      if( nCallLevel < aCallStack.GetSize() )
        aActualCallLevelInst = (JScriptCallLevelInstance )aCallStack.Get(nCallLevel);
      else
      {
        aActualCallLevelInst = new JScriptCallLevelInstance(this,nCallLevel+1);
        aCallStack.Push(aActualCallLevelInst);       // the new call level
      }

      // start a new call, new expr, new lokal objs, new args
      aActualCallLevelInst.InitCall( rMethod, rParam, bPushExtThisObjs );

      // Only the first call after construction receives the external this-objects. Nested calls
      // always get false.
      bPushExtThisObjs = false;   // can only push 1x after external call with this

      nCallLevel += 1;

      JScriptModule pModule = GetModule();
      SetModule( rMethod.GetModule() );

      JScriptCodeBlock pCodeBlock = GetCodeBlock();
      SetCodeBlock( rMethod.GetCodeBlock(), rMethod.GetName() );

      ExecuteCodeBlock(aActCodeBlock);

      // restore the caller's state
      aActualCallLevelInst.DeInitCall();
      SetModule( pModule );
      SetCodeBlock( pCodeBlock );

      nCallLevel -= 1;
      // At the outermost level the finished call level instance stays current, because there is no
      // caller entry to switch back to.
      if( nCallLevel > 0 )
        aActualCallLevelInst = (JScriptCallLevelInstance )aCallStack.Get(nCallLevel-1);

      SetLastMethodName( sCallerMethodName );
    }

    /*************************************************************************
      ExecuteRuntimeCreatedModule
        used to call a runtime generated module
      Input s:
        JScriptModule rModule
        boolean bFullSwitch             // true=full switch in Module/Codeblock
      Output s:
    *************************************************************************/
    public void ExecuteRuntimeCreatedModule(JScriptModule rModule, boolean bFullSwitch) throws JSbxExceptionBase
    {
      if( bFullSwitch == true )
      {
        ExecuteRuntimeCreatedModule(rModule);
        return;
      }
      // Runs in the current module and code block. bBuildDbgInfo is false, so no single-step
      // callbacks are raised for this code.
      ExecuteCodeBlock(rModule.GetCodeBlock(), false);  // simple switch and dont set current Position
    }

    public void ExecuteRuntimeCreatedModule(JScriptModule rModule) throws JSbxExceptionBase
    {
      JScriptModule pModule = GetModule();
      SetModule( rModule );
      JScriptCodeBlock pCodeBlock = GetCodeBlock();
      // The debugger is told about the new p-code before it runs and told again afterwards. This
      // only happens while debugging is active.
      if( IsDebuggingActive() )
        PCodeChangedCallback(rModule.GetCodeBlock());     // new PCode -> set het leader
      SetCodeBlock( rModule.GetCodeBlock(), rModule.GetName() );
        ExecuteCodeBlock(aActCodeBlock);
      SetModule( pModule );
      SetCodeBlock( pCodeBlock );
      if( IsDebuggingActive() )
        PCodeChangedCallback(pCodeBlock);     // new PCode -> set old leader
    }

      /*************************************************************************
        ExecuteCodeBlock
          used to call a module
        Input s:
          JScriptCodeBlock pCodeBlock
        Output s:
      *************************************************************************/
    public void ExecuteCodeBlock(JScriptCodeBlock pCodeBlock)
        throws JSbxExceptionBase
    {
      // we oberwrite the last position
      ExecuteCodeBlock(pCodeBlock,true);
    }

    public final void StopExecution()
    {
      // The loop in ExecuteCodeBlock only sees this at the next p-code boundary, where it throws
      // the -99 user break.
      HoldJavaEnvironment.SetNoCallThreadId(JScriptScheduler.getJScriptThreadId());

      bSpecialFlag = true;           // trigger for super break

      // have a look to the function JScriptScheduler.DoExecute
      bWatchdogBreak = true;

    }
    public final synchronized void SuspendExecution()
    {
      // have a look to the function JScriptScheduler.DoExecute
      bSpecialFlag = true;
      bSuspendExecution = true;
    }

    private final void ProcessPendingTasks()
    {
      // Runs the scheduler's pending work on this thread, in the middle of a p-code block. The
      // suspend request is cleared afterwards; a debugger's stops and steps go on.
      JScriptScheduler.DoExecute(null);

      bSpecialFlag = bDebuggingActive;
      bSuspendExecution = false;
    }

    /*************************************************************************
    ExecuteCodeBlock
      called internal to execute a p-code block
    *************************************************************************/
    public void ExecuteCodeBlock(JScriptCodeBlock pCodeBlock, boolean bBuildDbgInfo)
    throws JSbxExceptionBase
    {
      boolean bContinue = true;
      int nRun = 0;                   // run forward PC
      int nRunRetType;                // code will not yield a new PC (-1)
      JScriptPCode pCode = null;
      Object[] pCodeArray = pCodeBlock.getPCodeArray();

      nRunRetType = JScriptPCode.PCODE_STANDARD_RESULT;    // init
      // now run through p-code in order
      nRun = 0;
      try
      {
        // run until error or no more p-codes or local error jump
        do
        {
          // get the PCode
          pCode = (JScriptPCode) pCodeArray[nRun];

          // bSpecialFlag is the only flag tested on the normal path. SetDebugFlag, StopExecution
          // and SuspendExecution set it, so any of them makes the next p-code take this branch.
          // Priority is watchdog break, then suspend, then debugging.
          if( bSpecialFlag == true )
          {
            if( bWatchdogBreak == true )
            {
              throw new JSbxException(-99, "user break");
            }
            else if( bSuspendExecution == true )
            {
              ProcessPendingTasks();
              // StopExecution may run while pending tasks are processed, so the break is checked
              // again before the current p-code executes.
              if( bWatchdogBreak == true )
              {
                throw new JSbxException(-99, "user break");
              }
              nRunRetType = pCode.Execute(aActualRuntimeParam);
            }
            else if( bDebuggingActive == true )
            {
              boolean bCallInPCodeStepOver = IsCallInPCodeStepOver(pCode);
              if( bBuildDbgInfo == true &&
                  IsSinglePCodeStep() == true &&
                  bCallInPCodeStepOver == false &&
                  aDebugInterface != null
                )
                CreateCallback(nRun,pCode);       // catch Callbacks, but not for ProcessPendingTasks

              // A call stepped over at p-code level must not stop inside the callee. Single p-code
              // stepping is switched off while the call runs and switched back on after it.
              if( bCallInPCodeStepOver == true )
                ClearSinglePCodeStepFlag();

              // A break leaves the loop before this p-code executes. The block then returns
              // normally, without an exception and without recording the PC.
              if( IsBreak() == true )
                break;

              nRunRetType = pCode.Execute(aActualRuntimeParam);

              // -3 means step to the next p-code and raise a debugger callback there. The step
              // logic below moves the PC for -3 as for -1, also when no debugger is active.
              if( nRunRetType == JScriptPCode.PCODE_BREAKPOINT )
              {
                // make a SinglePCodeStep rising a callback in next pass loop
                if( bBuildDbgInfo == true &&          // not ProcessPendingTasks
                    IsDebuggingActive() == true &&
                    aDebugInterface != null
                  )
                {
                  // a breakpoint shows its statement
                  SetSourceCodePosition(((JSP_DebugStep)pCode).GetPosition());
                  CreateCallback(nRun+1,pCode);       // catch Callbacks
                }
              }

              if( bCallInPCodeStepOver == true )
                SetSinglePCodeStepFlag();
            }
          }
          else
          {
            nRunRetType = pCode.Execute(aActualRuntimeParam);
          }

        // make the step: -1 (or -3, a breakpoint step) next p-code, >=0 jump target, -2 exit
        if( nRunRetType == JScriptPCode.PCODE_STANDARD_RESULT || nRunRetType == JScriptPCode.PCODE_BREAKPOINT )
          nRun++;
        else if( nRunRetType >= 0 )
          nRun = nRunRetType;
        else if( nRunRetType == JScriptPCode.PCODE_TERMINATED )
          bContinue = false;
        // a break (the debugger's kill) also ends the calling blocks
        } while( bContinue && !IsBreak() );
      }
      catch(ArrayIndexOutOfBoundsException r)
      {
        SetLastPC( nRun );
        throw new JSbxException(-42,"invalid P-Code (null)");
      }
      catch(NullPointerException r)
      {
        SetLastPC( nRun );
        throw new JSbxException(-42,"invalid P-Code (null)");
      }
      catch(JSbxExceptionBase rEx)
      {
          // The failing index is stored so RunModule's error handler can log it as #PC.
          SetLastPC( nRun );
          throw rEx;
      }
    }

    /*************************************************************************
      CreateCallback
      Input s:
        int nPC
        JScriptPCode pCode
      Output s:
    *************************************************************************/
    private final void CreateCallback(final int nPC, final JScriptPCode pCode)
    {
      // show the spot of our debugging position
      // as callback to the debugging interface
      JScriptAction aAct = new JScriptAction(JScriptAction.SHOW_P_CODE_STEP, 6);
      aAct.SetSourceObject(this);
      aAct.SetInteger(nPC);
      aAct.SetObject(0,pCode);
      aAct.SetObject(1,aActualRuntimeParam.GetStack().DEBUG_GetInfoString() );
      aAct.SetObject(2,aActualRuntimeParam.GetRuntimeInst().aCallStack.DEBUG_GetInfoString(nCallLevel) );
      aAct.SetObject(3,GetSourceCodePosition());
      aAct.SetObject(4,GetModule());
      aAct.SetObject(5,GetCodeBlock());

      // Browser infos are sent before the debugger message, so the client has current data when it
      // stops here.
      aJScriptManager.Browser_DirectShowInfos();       // send browser info

      // The continue flag is cleared before the stop is reported, so an earlier continue cannot
      // release this new stop, and one the debugger gives as soon as it hears of it is kept.
      ClearDebugContinueFlag();

      aDebugInterface.HandleMessage(aAct);

      // set a break at next statement
      WaitForDebugger();                    // do a wait
    }

    /*************************************************************************
      PCodeChangedCallback
      Input s:
        JScriptCodeBlock pCodeBlock
      Output s:
    *************************************************************************/
    private final void PCodeChangedCallback(final JScriptCodeBlock pCodeBlock)
    {
      // imidiate a new PCODE below the global root to the client
      JScriptAction aAct = new JScriptAction(JScriptAction.MAN_UPDATE_CODEBLOCK, 1);
      aAct.SetSourceObject(this);
      aAct.SetObject(0,pCodeBlock);

      aDebugInterface.HandleMessage(aAct);      // send die new Leader
    }

  /*************************************************************************
    run - multithread or as Scheduled job
  *************************************************************************/
    public void run()
    {
      JScriptRuntimeInstance pPrevRTI  = null;

      // exclusive access Scheduler data
      synchronized(JScriptScheduler.aInUse)            // exclusive access
      {

        // we must check: someone can call run directly, there is
        //                no guarantee its called from scheduler
        if( JScriptScheduler.pWaitForRTI != aMyTask ) return;

        // remember the previously active JScriptRuntimeInstance
        pPrevRTI = JScriptScheduler.SetActRTI(this);
      }

      if( bDbgFlag == true )
      {
        try
        {
          HoldJavaEnvironment.StartChangeThread_Monitor();
        }
        catch( java.lang.UnsatisfiedLinkError rEx )
        {
          // can happen on external class loading (if not compiled with native)
        }
      }

      nError = 0;
      // mark this Thread runs
      aRTIThread = Thread.currentThread();
      // This wakes any thread blocked in WaitForThreadReady.
      SetThreadRunningFlag();
      // The watchdog asks whether a lengthy script may go on; not under the debugger, and only
      // where its window can be shown.
      SjScriptWatchdog aWatchdog = ( aDebugInterface == null && !java.awt.GraphicsEnvironment.isHeadless() )
                                   ? new SjScriptWatchdog(this) : null;
      // analyse what we must run: a module or a function call

      // ok, check the BASIC module first
      boolean bMethod = aRP != null ? ( aRP.aMethodProp == null ? false : true ) : false;
      if( aRunModule != null && bMethod == false )   // ok, no function its a Module call
      {
        if( aDebugInterface!=null )
        {
          // old style with JSbxObject Client
          JScriptAction aAct = new JScriptAction(
                        IsRTIaThread() ? JScriptAction.DBG_THREAD_STARTED : JScriptAction.DBG_PROGRAM_STARTED,
                        this,null);
          aDebugInterface.HandleMessage(aAct);
        }
        else if( aMessageInterface != null )
        {
          // MessageHandler Interface
          JScriptAction aAct = new JScriptAction(
                        IsRTIaThread() ? JScriptAction.MAN_THREAD_STARTED : JScriptAction.MAN_RUNMODULE_STARTED,
                        this,null);
          aMessageInterface.HandleMessage(aAct);
        }

        nError = RunModule(aRunModule);  // run until finished or error
      }

      // check for the special function call case
      else if( aRP != null )
      {
        JSbxValue aRet = null;
        JScriptCallParam aCallParam = new JScriptCallParam(GetActualRuntimeParam(),aRP.aParamVector,aRP.aThisObj);
        try
        {
          if( aRP.aMethodProp != null )
            aRet = aRP.aMethodProp.CallFunction(aCallParam);
        }
        catch( java.lang.Throwable r )
        {
          // errors of the called function are only logged
          HoldJavaEnvironment.AddToProtocol("RTI call() LiveConnect Exception="+r);
        }

        SetLastExpression( aRet );                                 // save the return value if available
        // Failures of the called function are only logged. nError stays 0, and the last expression
        // is null when the call threw.
        nError = 0;
      }
      else
      {
        nError = JScriptManager.JS_ERROR_NO_RUNINFOS;           // neither a module nor a function to run
      }
      if( aWatchdog != null )
        aWatchdog.ScriptDone();

      if( aDebugInterface!=null )
      {
        // old style with JSbxObject Client to Browser
        JScriptAction aAct = new JScriptAction(
                      IsRTIaThread() ? JScriptAction.DBG_THREAD_FINISHED : JScriptAction.DBG_PROGRAM_FINISHED,
                      this,this);
        aDebugInterface.HandleMessage(aAct);    // send the result message to the Browser
      }
      else if( aMessageInterface != null )
      {
        // MessageHandler Interface
        JScriptAction aAct = new JScriptAction(
                      IsRTIaThread() ? JScriptAction.MAN_THREAD_STOPED : JScriptAction.MAN_RUNMODULE_STOPED,
                      this,this);
        aMessageInterface.HandleMessage(aAct);    // send the result message to the Browser
      }

      // The result message and the acknowledgement happen before the running flag is cleared, so
      // WaitForThreadEnd returns only after both.
      if( aMessageToAck != null )
      {
        // we have a message to acknowledge - thats the triggering messag
        // which started this thread
        aMessageToAck.Acknowledge();
      }

      ClearThreadRunningFlag();

      if( bDbgFlag == true )
      {
        try
        {
          HoldJavaEnvironment.EndChangeThread_Monitor();
          if( aMessageInterface != null )
          {
              // MessageHandler Interface
          JScriptAction aAct = new JScriptAction(
                        JScriptAction.MAN_CHANGEMONITORTHREADDONE,
                        this,this);
            aMessageInterface.HandleMessage(aAct);
          }
        }
        catch( java.lang.UnsatisfiedLinkError rEx )
        {
          // can happen on external class loading if not compiled with native
        }
      }

      // reinstall the old Scheduler JScriptRuntimeInstance for the actual Thread
      JScriptRuntimeInstance pRTI = JScriptScheduler.SetActRTI(pPrevRTI);
      if( pRTI != this )
      {
        // signal an error
        HoldJavaEnvironment.AddToProtocol("@@@@ ERROR in RTI - Verwaltung " + this
                                                           + " != " + pRTI);
      }
    }

/*************************************************************************/
    /** YieldBrowser
    *  async a messages call for a client update of the Browserinfos:
    **/
    public synchronized void YieldBrowser()
    {
// we create our 'update-me' Events in the waiting debugger loop
      bDoUpdateBrowser = true;
      notifyAll();
    }
    /** WaitForDebugger
    *  wait for a Notify to Continue or for a flag to Sleep (init state)
    **/
    private synchronized void WaitForDebugger()
    {
      // Pending browser update requests are dropped, as an earlier continue is (CreateCallback).
      bDoUpdateBrowser = false;             // we droped some call
      try
        {
          // wait until the debugger lets us continue; a kill that came before this wait (the
          // runtime was not sleeping yet, so it set no continue) ends it too
          while( bDbgContinue == false && bBreak == false )
          {
            wait();

            // YieldBrowser wakes this wait to push browser infos. The loop then keeps waiting,
            // because bDbgContinue is still false.
            if( bDoUpdateBrowser == true )
            {
              bDoUpdateBrowser = false;      // we catched the request
              aJScriptManager.Browser_DirectShowInfos();       // send browser info

              JScriptAction aAct = new JScriptAction(
                                JScriptAction.MAN_YIELDBROWSER_DONE,
                                this,this);

              if( aDebugInterface!=null )
              {
                // old style with JSbxObject Client to Browser
                aDebugInterface.HandleMessage(aAct);
              }
              else if( aMessageInterface != null )
              {
                // MessageHandler Interface
                aMessageInterface.HandleMessage(aAct);
              }
            }
          }
        }

        catch (InterruptedException e)
        {
        }
    }

    /*************************************************************************
      InitRunData
      Input s:
      Output s:
    *************************************************************************/
    private void InitRunData()
    {
      aSourceCodePosition = null;
      // the debugger runs its instance again: a run ended by an error left its levels and stack
      nCallLevel = 0;
      aExpressionStack.Clear();
    }

  }
