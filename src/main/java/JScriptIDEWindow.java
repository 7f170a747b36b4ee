/*
 * Edits, compiles, runs and steps through script modules held by a JScriptManager, in an AWT frame
 * that also shows their p-code, stacks, browser, watches and output. User input enters through
 * handleEvent, which marks source edits and hands menu events to HandleAction; AWT then passes
 * button clicks to action. Both mostly forward the request to the manager, often as a
 * JScriptAction sent to its observers. The manager's reports come in through the public
 * Do...Start/Done/Error and Show... methods, which move the window between edit, compile, run and
 * debug states and enable or disable controls to match. UpDateIDE re-reads the manager's active
 * module and rebuilds the editor, p-code view and menus from fields shared by these methods, while
 * WaitForIDEClosed blocks a caller on this window's monitor until a close path runs
 * NotifyIDEClosed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;

import valnotia.tools.SjProtocolWindow;

/**
 * nState decides which commands act: Compile, Run Module and START Debugger do nothing outside
 * edit state, and each Done or Error callback is ignored unless the window is still in the
 * matching state.
 */
public class JScriptIDEWindow extends Frame 
{
/**
 * Values of nState; edit is the only state in which the editor, the file menu and module, function
 * and manager switching are enabled.
 */
private static final int IDE_EDIT_STATE           = 0;
private static final int IDE_DEBUG_STATE          = 1;
private static final int IDE_RUN_STATE            = 2;
private static final int IDE_COMPILE_STATE        = 3;

private static final String MENU_FILE_NEW         = "New";
private static final String MENU_FILE_OPEN        = "Open";
private static final String MENU_FILE_SAVE        = "Save";
private static final String MENU_FILE_SAVE_AS     = "Save as";
private static final String MENU_FILE_CLOSE       = "Close";
private static final String MENU_FILE_CLOSE_ALL   = "Close all";
private static final String MENU_FILE_EXIT        = "Exit";

private static final String MENU_DEBUGGER_CLEAR_ALL = "Clear all breakpoints (in act. codeblock)";

private static final String MENU_BROWSER_GLOBAL           = "Global";
private static final String MENU_BROWSER_LOCAL            = "Local";
private static final String MENU_BROWSER_SPECIAL          = "Special";
private static final String MENU_BROWSER_REMOVE_ALL_WATCHES = "Remove all watches";
private static final String MENU_BROWSER_ENABLE           = "enable";

/**
 * Prefix of the browser title label; ShowBrowserTitle appends the title it is given.
 */
private static final String BROWSER_NAME                  = "Browser ";

/**
 * Function name used for a module's top-level code block; it is also always the last item of the
 * Functions menu.
 */
private static final String MODULE_MAIN_CODE_NAME         = "(main)";
private static final String PCODE_NAME                    = " PCode ";

private static final String NEW_MODULE_NAME               = "Module";
/**
 * Static, so every window shares the counter behind the ModuleN names, and each constructor resets
 * it to 0.
 */
private static int          NewModuleCount = 0;

/**
 * Padding appended to the p-code and browser labels so pack() sizes them wide enough for the
 * longer texts set later.
 */
private static final String SPACE_FOR_LAYOUT              = "                           ";



  /**
   * Manager whose active module, browser and runtime this window shows; nearly every command is
   * forwarded to it.
   */
  private JScriptManager       rJSManager;
  private int                  nState;
  /**
   * Name of the code block in the p-code view, a function's property name or (main); shown by
   * UpDatePCodeName and used by SetNextPCodeBlock to find its place in the function list.
   */
  private String               aFunctionName;
  /**
   * Code block chosen for display, such as a function or one set by the debugger; null means
   * UpDateIDE shows the module's main block.
   */
  private JScriptCodeBlock     aActCodeBlock;
  /**
   * Module whose source is in the editor; UpDateIDE compares it with the manager's active module
   * to decide whether to reload the editor.
   */
  private JScriptModule        aActModule;
  /**
   * Character offset in the p-code text for each p-code index of the shown block, set by
   * SetCodeBlock; ShowPCodePos indexes it by program counter.
   */
  int[] nStartPCodePos;

  /**
   * Set on a key press in the editable source and cleared only after a successful save.
   */
  private boolean bSourceChanged;
  /**
   * Set by editing or a failed compile and cleared by a successful one; while set, DoRun and
   * DoDebug store the source and compile first.
   */
  private boolean bNeedCompile;
  /**
   * Condition of the wait in WaitForIDEClosed; true from StartIDE until NotifyIDEClosed.
   */
  private boolean bIDEOpen;
  private boolean bLineNumbersOn;
  /**
   * The unnumbered source while line numbers are shown; UpDateSourceCode and ToggleLineNumbers
   * read it then instead of the editor text.
   */
  private String  aOldSourceTemp;

  /**
   * When false, all menu code is skipped and insets() leaves less room at the top.
   */
  private static boolean   bWithMenu = true;



//IDE-Elemente
  SJIDETextArea    aSourceEdit;
  SJIDETextArea    aPCodeEdit;
  SJIDETextArea    aExprStackEdit;
  SJIDETextArea    aCallLevelStackEdit;
  SJIDETextArea    aBrowserEdit;
  SJIDETextArea    aWatchEdit;
  SJIDETextArea    aOutputEdit;
  TextField         aBrowserEditField;
  Button            ButDoIt;
  Button            ButAddWatch;
  Button            ButSetVariable; 
  Button            ButAddBreakpoint; 
  Label             aJavaEnvText;
  Button            ButToCallLevelStack; 
  Button            ButToExprStack; 
  Button            ButToNext; 
  Panel             aCardPanel;
  CardLayout        aStackCardLayout; 
  Label             aActModuleName;
  Label             aActPCodeName;
  Label             aShowStatusText;
  Label             aShowStatus;
  Label             aBrowserName;
  Panel             aPCodePanel;
  Button            ButClearOutput;
  Button            ButClearAllWatches;
  Button            ButNextPCodeFcn;
  Button            ButNextBrowserMode;
  Button            ButRunModule;
  Button            ButStartDebugger;
  Button            ButCompile;
  Button            ButRTReset;
  Button            ButToggleLineNumbers;
  Button            ButStopDebugger;
  Button            ButListThreads;
  Button            ButKillAllThreads;
  Button            ButUpdateBrowser;
  Button            ButStart;
  Button            ButRun;
  Button            ButStepOver;
  Button            ButStepOut;
  Button            ButStep;
  Button            ButPCodeStep;
  Button            ButPCodeStepOver;
  Button            ButBreak;
  Button            ButReset;
  Button            ButTest;

  MenuBar   aMainMenu;
  Menu         aFileMenu;
  MenuItem         aFileOpen;
  MenuItem         aFileNew;
  MenuItem         aFileSave;
  MenuItem         aFileSaveAs;
  MenuItem         aFileClose;
  MenuItem         aFileCloseAll;
  MenuItem         aFileExit;
  Menu         aDebuggerMenu;
  MenuItem         aDebuggerClearAll;
  Menu         aCompilerMenu;
  Menu         aBrowserMenu;
  MenuItem         aBrowserGlobal;
  MenuItem         aBrowserLocal;
  MenuItem         aBrowserSpecial;
  CheckboxMenuItem aBrowserEnable;
  Menu         aOptionsMenu;
  Menu         aModulesMenu;
  Menu         aFunctionsMenu;
  Menu         aManagerMenu;
  Menu         aHelpMenu;


  public TextArea GetOutputField() {return aOutputEdit;}


public JScriptIDEWindow(JScriptManager rJSManager) {this(rJSManager, false);}

/**
 * Builds the menu and all panels but does not show the window, which StartIDE does.
 * bAppWarningHack adds one more labelled row at the bottom of the layout. The static module
 * counter is reset here, so new names restart at Module0.
 */
public JScriptIDEWindow(JScriptManager rJSManager, boolean bAppWarningHack) {
  super("(Star)JavaScript-IDE");
  this.rJSManager = rJSManager;
  bSourceChanged = false; 
  bNeedCompile   = false;
  bIDEOpen = false;
  bLineNumbersOn = false;
  NewModuleCount = 0;
  aActCodeBlock  = null;
  aActModule     = null;
  aFunctionName = MODULE_MAIN_CODE_NAME;
  nState = IDE_EDIT_STATE;
  setResizable(true);
  CreateIDEMenu();
  setLayout(new java.awt.BorderLayout());
  DoNewLayout(bAppWarningHack);
}




/**
 * Switches managers and redraws from the new one's state; nothing is redrawn while the window is
 * hidden, since UpDateIDE returns at once then.
 */
public final void SetJScriptManager(JScriptManager rJSManager) 
{
  this.rJSManager = rJSManager;
  UpDateIDE();
}


/**
 * show() must come before UpDateIDE, which returns immediately when the window is not visible;
 * bIDEOpen is set so WaitForIDEClosed starts to block.
 */
public final void StartIDE() 
{ 
  show(); 
  bIDEOpen=true;
  EnterEditState();
  UpDateIDE();
}


/**
 * Hides and disposes the window, then wakes callers of WaitForIDEClosed; unlike CloseAndExit it
 * never ends the process.
 */
public final synchronized void CloseIDE() 
{
  hide(); 
  dispose(); 
  NotifyIDEClosed();
}





/**
 * Used for File > Exit and the window's close box; the JVM is ended only when the manager allows
 * System.exit.
 */
private final synchronized void CloseAndExit() 
{
  hide(); 
  dispose(); 
  NotifyIDEClosed();
  if (rJSManager.IsSysExitAllowed()) System.exit(0);
}


/**
 * Clears bIDEOpen and wakes every thread waiting on this window; being synchronized is needed
 * because notifyAll requires holding the monitor.
 */
private final synchronized void NotifyIDEClosed() 
{
  bIDEOpen=false; 
  SjProtocolWindow.AddNotifyEvent(this,"JScritpIDEWindow.NotifyIDEClosed()");
  notifyAll();
  SjProtocolWindow.AddNotifyEventDONE(this,"JScritpIDEWindow.NotifyIDEClosed()");
}


/**
 * Blocks until NotifyIDEClosed clears bIDEOpen, re-checking the flag after each wakeup so a
 * spurious one does not end the wait. Returns at once if the window is not open, and returns early
 * without rethrowing when the thread is interrupted.
 */
public final synchronized void WaitForIDEClosed() 
{
  try 
  {
    while ( bIDEOpen==true ) 
    {
      SjProtocolWindow.AddWaitEvent(this,"JScritpIDEWindow.WaitForIDEClosed()");
      this.wait();
      SjProtocolWindow.AddWaitEventDONE(this,"JScritpIDEWindow.WaitForIDEClosed()");
    }
  }
  catch(InterruptedException e) { return; }
}







/**
 * Places the panels on a GridBagLayout, one grid row per value of p: the source editor spans rows
 * 0 and 1 on the left, with the p-code view in row 0 and the stack cards in row 1 on the right;
 * row 2 holds browser and watch, row 3 output, row 4 the input line, rows 5 and 6 the two button
 * rows, and an optional row 7 the extra label.
 */
private final void DoNewLayout(boolean bAppWarningHack)
{
  // Sizes are rows and columns; only the source area gets the fourth argument true.
  aSourceEdit         =new SJIDETextArea("", 20, 60, true);
  aPCodeEdit          =new SJIDETextArea("", 8, 30);
  aExprStackEdit      =new SJIDETextArea("", 6, 30);
  aCallLevelStackEdit =new SJIDETextArea("", 6, 30);
  aBrowserEdit        =new SJIDETextArea("", 5, 40);
  aWatchEdit          =new SJIDETextArea("", 5, 40);
  aOutputEdit         =new SJIDETextArea("", 4, 80);

  GridBagLayout ParentLayout = new GridBagLayout();
  GridBagConstraints gridC = new GridBagConstraints();
  int p=0;

  // These settings apply to every panel until changed, so all rows up to the input line get weight
  // 1 and share extra space when the window grows.
  gridC.anchor     =GridBagConstraints.CENTER;
  gridC.fill       =GridBagConstraints.BOTH;
  gridC.gridheight =1;
  gridC.gridwidth  =1;
  gridC.weightx    =1.0;
  gridC.weighty    =1.0;
  gridC.insets     =new Insets(0,0,0,4);


  Panel mainPanel=new Panel();
  mainPanel.setLayout(ParentLayout);

  Panel SourcePanel=new Panel();
  SourcePanel.setLayout(new BorderLayout());
  aActModuleName=new Label("Quelltext");
  SourcePanel.add("North",aActModuleName);
  SourcePanel.add("Center",aSourceEdit);
  gridC.gridx=0; gridC.gridy=p;
  // Height 2 lets the source panel cover rows 0 and 1.
  gridC.gridheight=2;
  // RELATIVE makes the source panel the next-to-last cell in its row, leaving the right column for
  // the p-code and stack panels.
  gridC.gridwidth=GridBagConstraints.RELATIVE;
  ParentLayout.setConstraints(SourcePanel,gridC); 

  aPCodePanel=new Panel();
  aPCodePanel.setLayout(new BorderLayout());
  Panel aPCodePanel2=new Panel();
  aPCodePanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
  aActPCodeName=new Label(PCODE_NAME+SPACE_FOR_LAYOUT);
  aPCodePanel2.add(ButNextPCodeFcn=new Button("next"));
  aPCodePanel2.add(aActPCodeName);
  aPCodePanel.add("North",aPCodePanel2);
  aPCodePanel.add("Center",aPCodeEdit);

  ButToCallLevelStack=new Button("to CallLevel");
  ButToExprStack=new Button("to Expr");
  aCardPanel=new Panel();
  aCardPanel.setLayout(aStackCardLayout=new CardLayout());
  Panel aExprStackPanel=new Panel();
  aExprStackPanel.setLayout(new BorderLayout());
  Panel aExprStackPanel2=new Panel();
  aExprStackPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
  aExprStackPanel2.add(ButToCallLevelStack);
  aExprStackPanel2.add(new Label("Expression-Stack"));
  aExprStackPanel.add("North",aExprStackPanel2);
  aExprStackPanel.add("Center",aExprStackEdit);
  Panel aCallLevelStackPanel=new Panel();
  aCallLevelStackPanel.setLayout(new BorderLayout());
  Panel aCallLevelStackPanel2=new Panel();
  aCallLevelStackPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
  aCallLevelStackPanel2.add(ButToExprStack);
  aCallLevelStackPanel2.add(new Label("Call-Level-Stack"));
  aCallLevelStackPanel.add("North",aCallLevelStackPanel2);
  aCallLevelStackPanel.add("Center",aCallLevelStackEdit);
  // The call-level panel is added first, so it is the card shown at start; each card's button
  // flips to the other through CardLayout.next in action().
  aCardPanel.add(aCallLevelStackPanel);
  aCardPanel.add(aExprStackPanel);

  // Back to one row per cell for the right-hand column.
  gridC.gridheight=1;
  gridC.gridx=1; gridC.gridy=p;
  gridC.gridwidth=GridBagConstraints.REMAINDER;
  // p is advanced after each row so the next constraints use the next grid row; setConstraints
  // copies gridC, so reusing it for later panels is fine.
  ParentLayout.setConstraints(aPCodePanel,gridC); p++;
  gridC.gridx=1; gridC.gridy=p;
  ParentLayout.setConstraints(aCardPanel,gridC); p++;

  Panel aBrowserPanel=new Panel();
  aBrowserPanel.setLayout(new BorderLayout());
    Panel aBrowserPanel2=new Panel();
    aBrowserPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    aBrowserPanel2.add(ButNextBrowserMode=new Button("next"));
    aBrowserPanel2.add(aBrowserName=new Label(BROWSER_NAME+SPACE_FOR_LAYOUT));
  aBrowserPanel.add("North",aBrowserPanel2);
  aBrowserPanel.add("Center",aBrowserEdit);
  gridC.gridx=0; gridC.gridy=p;
  gridC.gridwidth=GridBagConstraints.RELATIVE;
  ParentLayout.setConstraints(aBrowserPanel,gridC); 

  Panel aWatchPanel=new Panel();
  aWatchPanel.setLayout(new BorderLayout());
    Panel aWatchPanel2=new Panel();
    aWatchPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    aWatchPanel2.add(new Label("Watch"));
    aWatchPanel2.add(ButClearAllWatches=new Button("Clear All"));
  aWatchPanel.add("North",aWatchPanel2);
  aWatchPanel.add("Center",aWatchEdit);
  gridC.gridx=1; gridC.gridy=p;
  gridC.gridwidth=GridBagConstraints.REMAINDER;
  ParentLayout.setConstraints(aWatchPanel,gridC); p++;


  Panel aOutputPanel=new Panel();
  aOutputPanel.setLayout(new BorderLayout());
    Panel aOutputPanel2=new Panel();
    aOutputPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    aOutputPanel2.add(new Label("Output"));
    aOutputPanel2.add(ButClearOutput=new Button("Clear"));
  aOutputPanel.add("North",aOutputPanel2);
  aOutputPanel.add("Center",aOutputEdit);
  gridC.gridx=0; gridC.gridy=p;
  gridC.gridwidth=GridBagConstraints.REMAINDER;
  ParentLayout.setConstraints(aOutputPanel,gridC); p++;

  mainPanel.add(SourcePanel);
  mainPanel.add(aPCodePanel);
  mainPanel.add(aCardPanel);
  mainPanel.add(aBrowserPanel);
  mainPanel.add(aWatchPanel);
  mainPanel.add(aOutputPanel);

  Panel aInputPanel=new Panel();
  aInputPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
  aBrowserEditField=new TextField(15);
  ButDoIt=new Button("browse it");
  ButAddWatch=new Button("add watch");
  ButSetVariable=new Button("set var"); 
  ButAddBreakpoint=new Button("add breakpoint");
  // The placeholder text only widens the label for pack(); UpDateJavaEnv later replaces it with
  // memory figures.
  aJavaEnvText=new Label("init init init init init init init init init init");

  gridC.gridx=0; gridC.gridy=p;
  gridC.gridwidth=GridBagConstraints.REMAINDER;
  ParentLayout.setConstraints(aInputPanel,gridC); p++;

  aInputPanel.add(new Label("enter:"));
  aInputPanel.add(aBrowserEditField);
  aInputPanel.add(ButDoIt);
  aInputPanel.add(ButAddWatch);
  aInputPanel.add(ButSetVariable); 
  aInputPanel.add(ButAddBreakpoint);
  aInputPanel.add(aJavaEnvText);

  mainPanel.add(aInputPanel);

  // Weights of 0 keep the two button rows and the optional label row at their preferred height
  // when the window grows.
  gridC.weightx=0.0;
  gridC.weighty=0.0;
  ButRunModule        =new Button("Run Module");
  ButStartDebugger    =new Button("START Debugger");
  ButStopDebugger     =new Button("STOP Debugger");
  ButListThreads      =new Button("List Threads");
  ButKillAllThreads   =new Button("Kill all Threads");
  ButTest             =new Button("TEST");
  ButCompile          =new Button("Compile");
  ButRTReset          =new Button("RTI Reset");
  ButToggleLineNumbers=new Button("toggle line#");
  ButStart            =new Button("Start");
  ButRun              =new Button("Run");
  ButUpdateBrowser    =new Button("Update Browser");
  ButStep             =new Button("Step");
  ButStepOver         =new Button("Step over");
  ButStepOut          =new Button("Step out");
  ButPCodeStep        =new Button("P-Code-Step");
  ButPCodeStepOver    =new Button("P-Code-Step over");
  ButBreak            =new Button("Break");
  ButReset            =new Button("Reset");

  Panel GridPanel,GridPanel2;

  GridPanel2=new Panel();
  GridPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
  aShowStatusText=new Label("status:");
  aShowStatus=new Label("IDE started...");
  GridPanel2.add(ButRunModule);
  GridPanel2.add(ButCompile);
  GridPanel2.add(ButRTReset);
  GridPanel2.add(ButToggleLineNumbers);
  GridPanel2.add(ButListThreads);
  GridPanel2.add(ButKillAllThreads);
  GridPanel2.add(ButTest);
  GridPanel2.add(aShowStatusText);
  GridPanel2.add(aShowStatus);
  gridC.gridx=0; gridC.gridy=p;
  ParentLayout.setConstraints(GridPanel2,gridC); p++;
  mainPanel.add(GridPanel2);

  GridPanel=new Panel();
    // With a nonzero row count GridLayout ignores the 5 and works out the columns from the 11
    // buttons added: (11 + 1) / 2 = 6 columns in 2 rows.
    GridPanel.setLayout(new GridLayout(2,5));
    GridPanel.add(ButStartDebugger);
    GridPanel.add(ButStopDebugger);
    GridPanel.add(ButUpdateBrowser);
    GridPanel.add(ButRun);
    GridPanel.add(ButBreak);
    GridPanel.add(ButReset);
    GridPanel.add(ButStepOver);
    GridPanel.add(ButStepOut);
    GridPanel.add(ButStep);
    GridPanel.add(ButPCodeStep);
    GridPanel.add(ButPCodeStepOver);
  gridC.gridx=0; gridC.gridy=p;
  ParentLayout.setConstraints(GridPanel,gridC); p++;
  mainPanel.add(GridPanel);

  if (bAppWarningHack)
  {
    Panel AppletWarningHackGridPanel;
    AppletWarningHackGridPanel=new Panel();
    AppletWarningHackGridPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    AppletWarningHackGridPanel.add(new Label("Applet Warning Hack"));
    gridC.gridx=0; gridC.gridy=p;
    ParentLayout.setConstraints(AppletWarningHackGridPanel,gridC); p++;
    mainPanel.add(AppletWarningHackGridPanel);
  }

  // The frame uses the BorderLayout set in the constructor; pack() then sizes the frame to the
  // panels' preferred sizes.
  add("Center",mainPanel);

  pack();
}

/**
 * Builds the menu bar only when bWithMenu is set. Item labels are the MENU_ constants that
 * HandleAction matches against the event argument, and Modules, Functions and Managers start empty
 * until the UpDate...Menu methods fill them.
 */
private void CreateIDEMenu() 
{
  if (bWithMenu) 
  {
    aMainMenu = new MenuBar();
    aFileMenu = new Menu("File");
    aMainMenu.add(aFileMenu);
    aFileMenu.add(aFileOpen        =new MenuItem(MENU_FILE_OPEN));
    aFileMenu.add(aFileNew         =new MenuItem(MENU_FILE_NEW));
    aFileMenu.add(aFileSave        =new MenuItem(MENU_FILE_SAVE));
    aFileMenu.add(aFileSaveAs      =new MenuItem(MENU_FILE_SAVE_AS));
    aFileMenu.add(aFileClose       =new MenuItem(MENU_FILE_CLOSE));
    aFileMenu.add(aFileCloseAll    =new MenuItem(MENU_FILE_CLOSE_ALL));
    aFileMenu.addSeparator();
    aFileMenu.add(aFileExit        =new MenuItem(MENU_FILE_EXIT));
    aCompilerMenu = new Menu("Compiler");
    aMainMenu.add(aCompilerMenu);
    aDebuggerMenu = new Menu("Debugger");
    aDebuggerMenu.add(aDebuggerClearAll=new MenuItem(MENU_DEBUGGER_CLEAR_ALL)); 
    aMainMenu.add(aDebuggerMenu);
    aBrowserMenu = new Menu("Browser");
    aBrowserMenu.add(aBrowserGlobal=new MenuItem(MENU_BROWSER_GLOBAL));
    aBrowserMenu.add(aBrowserLocal=new MenuItem(MENU_BROWSER_LOCAL));
    aBrowserMenu.add(aBrowserSpecial=new MenuItem(MENU_BROWSER_SPECIAL));
    aBrowserMenu.addSeparator();
    aBrowserMenu.add(aBrowserSpecial=new MenuItem(MENU_BROWSER_REMOVE_ALL_WATCHES));
    aBrowserMenu.addSeparator();
    aBrowserMenu.add(aBrowserEnable=new CheckboxMenuItem(MENU_BROWSER_ENABLE));
    // The checkbox starts ticked; HandleAction passes its state to the manager whenever it is
    // chosen.
    aBrowserEnable.setState(true);
    aMainMenu.add(aBrowserMenu);
    aOptionsMenu = new Menu("Options");
    aMainMenu.add(aOptionsMenu);
    aModulesMenu = new Menu("Modules");
    aMainMenu.add(aModulesMenu);
    aFunctionsMenu = new Menu("Functions");
    aMainMenu.add(aFunctionsMenu);
    aManagerMenu = new Menu("Managers");
    aMainMenu.add(aManagerMenu);
    aHelpMenu = new Menu("Help");
    aHelpMenu.add(new MenuItem("Version: 12.12.1996"));
    aMainMenu.add(aHelpMenu);
    setMenuBar(aMainMenu);

  }
}


/**
 * Frame border insets: 40 pixels at the top with a menu bar, 20 without, plus fixed left, bottom
 * and right margins.
 */
public Insets insets() 
{
  if (bWithMenu) return new Insets(40,10,5,5);
  else           return new Insets(20,10,5,5);
}


/**
 * Dispatches menu selections by comparing the event argument with menu labels in order: the fixed
 * File, Debugger and Browser items first, then the Modules, Functions and Managers lists by
 * position. Returns true when handled so handleEvent stops there; any other event, and every event
 * when menus are off, gives false.
 */
private boolean HandleAction(Event aEvent)
{
  int n;
  if ( (bWithMenu == true) && (aEvent.id == Event.ACTION_EVENT))
  {
    if      ((String) aEvent.arg == MENU_FILE_NEW       ) {NewModule();     return true;}
    else if ((String) aEvent.arg == MENU_FILE_OPEN      ) {LoadFile();      return true;}
    else if ((String) aEvent.arg == MENU_FILE_SAVE      ) {SaveFile();      return true;}
    else if ((String) aEvent.arg == MENU_FILE_SAVE_AS   ) {SaveFileAs();    return true;}
    else if ((String) aEvent.arg == MENU_FILE_CLOSE     ) {rJSManager.DeleteModule(rJSManager.GetActModule()); UpDateIDE(); return true;}
    else if ((String) aEvent.arg == MENU_FILE_CLOSE_ALL ) {rJSManager.DeleteAllModules();  UpDateIDE(); return true;}
    else if ((String) aEvent.arg == MENU_FILE_EXIT      ) {CloseAndExit();return true;}
    else if ((String) aEvent.arg == MENU_DEBUGGER_CLEAR_ALL ) 
    {
      // Only the shown code block is cleared, and it is loaded into the p-code view again so its
      // text is rebuilt.
      if (aActCodeBlock != null) 
      {
        aActCodeBlock.ClearAllBreakPoints();
        SetCodeBlock(aActCodeBlock);
        ShowStatus("cleared all breakpoints");
      }
      else ShowStatus("nothing to do");
      return true;
    }
    else if ((String) aEvent.arg ==MENU_BROWSER_GLOBAL) 
    {
      // Browser modes are numbered here as 0 for global, 1 for local and 2 for special.
      rJSManager.Browser_SetMode(0);
      UpDateIDE();
      return true;
    }
    else if ((String) aEvent.arg ==MENU_BROWSER_LOCAL) 
    {
      rJSManager.Browser_SetMode(1);
      UpDateIDE();
      return true;
    }
    else if ((String) aEvent.arg ==MENU_BROWSER_SPECIAL) 
    {
      // Special mode browses the name typed into the input field; the name is handed over before
      // the mode changes.
      rJSManager.Browser_SetSpecialName(aBrowserEditField.getText());
      rJSManager.Browser_SetMode(2);
      UpDateIDE();
      return true;
    }
    else if ((String) aEvent.arg ==MENU_BROWSER_REMOVE_ALL_WATCHES) 
    {
      rJSManager.Browser_RemoveAllWatches();
      UpDateIDE();
      return true;
    }
    else if ((String) aEvent.arg ==MENU_BROWSER_ENABLE) 
    {
      // The manager is given the checkbox's current state, and the checkbox is set to that same
      // state.
      if (aBrowserEnable.getState()==false) 
      {
        rJSManager.Browser_SetEnable(false);
        aBrowserEnable.setState(false);
      }
      else 
      {
        rJSManager.Browser_SetEnable(true);
        aBrowserEnable.setState(true);
      }
      return true;
    }
  
    // Modules menu item n stands for the manager's module n, because UpDateModuleMenu adds the
    // names in module order; two modules with the same name resolve to the first.
    for(n=0; n<aModulesMenu.countItems(); n++) 
    {
      if ((String) aEvent.arg == aModulesMenu.getItem(n).getLabel()) 
      {
        rJSManager.SetActModuleNo(n);
        UpDateIDE();
        return true;
      }
    }
  
    // (main) shows the active module's top-level code block.
    if ((String) aEvent.arg ==MODULE_MAIN_CODE_NAME) 
    {
      aFunctionName =(String) aEvent.arg;
      SetCodeBlock(rJSManager.GetActModule().GetCodeBlock());
      UpDateIDE();
      return true;
    } 
    else 
    {
      // The last Functions item is (main), added after the properties, so the loop stops one short
      // and item n is property n. Example: properties f and g give items f, g, (main); choosing g
      // matches at n = 1 and shows pProperties[1].
      for(n=0; n<aFunctionsMenu.countItems() - 1; n++) 
      {
        if ((String) aEvent.arg == aFunctionsMenu.getItem(n).getLabel()) 
        {
          JSbxProperty pProperties[] = GetPropertyArrayFromActModule();
          if (pProperties != null) 
          {
            SetCodeBlock(GetCodeBlockFromProperty(pProperties[n]));
            aFunctionName =(String) aEvent.arg;
            UpDatePCodeName();
            return true;
          }
          // Without a property array the search stops and the event falls through to the Managers
          // list.
          break;
        }
      }
    }
  
    // Managers item n selects manager n by its static index, then the window redraws from it.
    for(n=0; n<aManagerMenu.countItems(); n++) 
    {
      if ((String)aEvent.arg ==aManagerMenu.getItem(n).getLabel()) 
      {
        JScriptManager.SelectJScriptManager(n);
        UpDateIDE();
        return true;
      }
    }

    return false;
  }
  return false;
}



/**
 * Sees every event before AWT's own dispatch: typing into the editable source marks it changed and
 * needing compile, closing the window goes through CloseAndExit, and menu actions go to
 * HandleAction. Everything else goes to super.handleEvent, which passes button actions on to
 * action().
 */
public boolean handleEvent(Event event) 
{
  if (event.id == Event.KEY_PRESS) 
  {
    // The editor is read-only outside edit state and while line numbers are shown, so key presses
    // then are not counted as changes.
    if ((event.target == aSourceEdit) && (aSourceEdit.isEditable() == true)) 
    {
      bSourceChanged=true;
      bNeedCompile=true;
      ShowStatus("source changed");
    }
  }
  if (event.id == Event.WINDOW_DESTROY) 
  {
    CloseAndExit();
    return true;
  }

  if (HandleAction(event)) return true;
  return super.handleEvent(event);
}


/**
 * Handles button clicks by matching the event target. Any exception from a handler is printed and
 * the method returns false, for example a NumberFormatException when the input field does not hold
 * a number for add breakpoint.
 */
public boolean action(Event aEvent,Object aObj)
{
  try 
  {
    if (aEvent.target == ButListThreads) {
      ThreadLister.listAllThreads(rJSManager.GetOutputPtrintStream());
      return true;
    }
    if (aEvent.target == ButKillAllThreads) { rJSManager.DoKillAllJobs(); return true; }
    if (aEvent.target == ButClearOutput)
      { aOutputEdit.setText(""); return true; }
    if (aEvent.target == ButClearAllWatches) { rJSManager.Browser_RemoveAllWatches(); UpDateIDE(); return true; }
    if (aEvent.target == ButNextPCodeFcn)    { SetNextPCodeBlock(); return true; }
    if (aEvent.target == ButNextBrowserMode) { rJSManager.Browser_NextMode(); UpDateIDE(); return true; }
    if (aEvent.target == ButTest)            { rJSManager.CheckAllClients(); return true; }


    if (aEvent.target == ButCompile)
      { DoCompile(); return true; }
    if (aEvent.target == ButRTReset)
      { rJSManager.ResetRuntimeInstance(); UpDateIDE(); return true; }
    if (aEvent.target == ButToggleLineNumbers)
      { ToggleLineNumbers(); return true; }
    if (aEvent.target == ButRunModule)
      { DoRun(); return true; }


    if (aEvent.target == ButStartDebugger)
      { DoDebug(); return true; }
    if (aEvent.target == ButStopDebugger) 
    {
      // Debugger commands go to the manager's observers as JScriptAction codes.
      rJSManager.NotifyObservers(new JScriptAction(JScriptAction.DBG_STOP_DEBUGGER));
      return true;
    }
    if (aEvent.target == ButStart) 
    {
      rJSManager.NotifyObservers(new JScriptAction(JScriptAction.DBG_DO_START));
      return true;
    }
    if (aEvent.target == ButUpdateBrowser) 
    {
      // DebugActionStarted greys out the debugger buttons except STOP until DebugActionFinished
      // enables them again.
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_UPDATEBROWSERSYNC));
      return true;
    }
    if (aEvent.target == ButRun)  
    {
      DebugActionStarted();
      // Break is enabled again right after the others are disabled, so a running program can still
      // be interrupted.
      ButBreak.enable();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_RUN));
      return true;
    }
    if (aEvent.target == ButBreak) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_BREAK));
      return true;
    }
    if (aEvent.target == ButStepOver) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_DO_STEP_OVER));
      return true;
    }

    if (aEvent.target == ButStepOut) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_DO_STEP_OUT));
      return true;
    }

    if (aEvent.target == ButStep) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_DO_STEP));
      return true;
    }
    if (aEvent.target == ButPCodeStep) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_DO_P_CODE_STEP));
      return true;
    }
    if (aEvent.target == ButPCodeStepOver) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_DO_P_CODE_STEP_OVER));
      return true;
    }
    if (aEvent.target == ButReset) 
    {
      DebugActionStarted();
      rJSManager.NotifyObservers( new JScriptAction(JScriptAction.DBG_RESET_PROGRAM));
      return true;
    }

    if (aEvent.target == ButDoIt) {
      rJSManager.Browser_SetSpecialName(aBrowserEditField.getText());
      rJSManager.Browser_SetMode(2);
      UpDateIDE();
      return true;
    }
    if (aEvent.target == ButAddWatch) { rJSManager.Browser_AddWatch(aBrowserEditField.getText()); UpDateIDE(); return true; }
    if (aEvent.target == ButSetVariable) { rJSManager.Browser_SetVar(aBrowserEditField.getText()); UpDateIDE(); return true; }

  
    if (aEvent.target == ButAddBreakpoint) {
      // The input field holds a p-code index; a breakpoint is set only on a JSP_DebugStep p-code,
      // and the block is then loaded again so the p-code text is rebuilt.
      int nPCodeIndex = Integer.parseInt(aBrowserEditField.getText());
      if (aActCodeBlock != null) {
        JScriptPCode aPCode = aActCodeBlock.GetPCode(nPCodeIndex);
        if (aPCode instanceof JSP_DebugStep) {
          ((JSP_DebugStep)aPCode).SetBreakPoint(true);
          SetCodeBlock(aActCodeBlock);
          ShowStatus("set breakpoint");
        }
        else ShowStatus("Error setting breakpoint (invalid statement)");
      }
      else ShowStatus("Error setting breakpoint (no codeblock)");
      return true;
    }
    // With two cards, next() alternates between the call-level and expression stacks whichever of
    // the two buttons is pressed.
    if (aEvent.target == ButToCallLevelStack || aEvent.target == ButToExprStack) {
      aStackCardLayout.next(aCardPanel);
      return true;
    }
  }
  catch (Exception e) { System.out.println("Exception: "+e); }
  return false;
}



















/**
 * Edit state: source editable; file, module, function and manager switching, compile, run and
 * debugger start all enabled; the step buttons stay disabled until a debug session starts.
 */
public final void EnterEditState() 
{
  nState = IDE_EDIT_STATE;
  aSourceEdit.setEditable(true);
  ButRTReset.enable();
  ButNextPCodeFcn.enable();
  
  EnableFileMenu();
  EnableModuleSwitching();
  EnableManagerSwitching();
  EnableFunctionsSwitching();
  EnableCompiler();
  EnableRun();
  DisableDebugger();
  ButStartDebugger.enable();
}

/**
 * Disables what EnterEditState enables but does not set nState, which the Enter... callers set
 * afterwards. File > Exit is left enabled.
 */
public final void LeaveEditState()
{
  aSourceEdit.setEditable(false);
  ButRTReset.disable();
  ButNextPCodeFcn.disable();
  
  DisableFileMenu();
  DisableModuleSwitching();
  DisableManagerSwitching();
  DisableFunctionsSwitching();
  DisableCompiler();
  DisableRun();
  ButStartDebugger.disable();
}

/**
 * LeaveEditState disables START Debugger; EnableDebugger then enables STOP and the step buttons.
 */
public final void EnterDebugState()
{
  LeaveEditState(); 
  EnableDebugger(); 
  nState = IDE_DEBUG_STATE;
}

public final void EnterRunState()
  { LeaveEditState(); nState = IDE_RUN_STATE; }

public final void EnterCompileState()
  { LeaveEditState(); nState = IDE_COMPILE_STATE; }

/**
 * Keeps only STOP Debugger enabled while a debugger command is in progress.
 */
public final void DebugActionStarted()
{
  DisableDebugger();
  ButStopDebugger.enable();
}

public final void DebugActionFinished()
  { EnableDebugger(); }

public final void ShowBrowserInfo(String aBrowserInfoString)
  { aBrowserEdit.setText(aBrowserInfoString); }

public final void ShowBrowserTitle(String aBrowserTitleString)
  { aBrowserName.setText(BROWSER_NAME+aBrowserTitleString); }

public final void ShowBrowserWatch(String aBrowserWatchString)
  { aWatchEdit.setText(aBrowserWatchString); }

public final void ShowStatus(String TxtStr)
  { aShowStatus.setText(TxtStr); }

public final void ShowStatus(int nVal)
  { aShowStatus.setText(String.valueOf(nVal)); }

/**
 * Selects the token's character range in the editor; a null position changes nothing.
 */
public final void ShowSourcePos(JScriptTokenPosition aTokenPos)
{
  if (aTokenPos != null) 
  {
    int begin=aTokenPos.GetStartPos();
    int end  =aTokenPos.GetEndPos();
    aSourceEdit.requestFocus();
    aSourceEdit.select(begin, end);
  }
}

public final void DoCompileStart()
{
  // a compile makes new blocks for the functions: a block chosen before is no longer the module's
  aActCodeBlock = null;
  ShowStatus("compiling...");
  EnterCompileState();
}

/**
 * Ignored unless a compile is in progress, so a report arriving after compile state has been left
 * changes nothing; on success the editor becomes editable and the view is rebuilt.
 */
public final void DoCompileDone()
{
  if (nState == IDE_COMPILE_STATE) 
  {
    bNeedCompile=false;
    ShowStatus("compiled.");
    EnterEditState();
    UpDateIDE();
  }
}

/**
 * Keeps bNeedCompile set so the next Run or Debug compiles again.
 */
public final void DoCompileError()
{
  if (nState == IDE_COMPILE_STATE) 
  {
    bNeedCompile=true;
    ShowStatus("Compiler Error");
    EnterEditState();
    UpDateIDE();
  }
}



public final void DoRunStart()
{
  ShowStatus("running...");
  EnterRunState();
}

public final void DoRunDone()
{
  if (nState == IDE_RUN_STATE) 
  {
    ShowStatus("Program finished.");
    EnterEditState();
    UpDateIDE();
  }
}


public final void DoDebugStart()
{
  ShowStatus("debugger started...");
  EnterDebugState();
}

/**
 * Clears the browser, watch and both stack panes when a debug session ends; ignored outside debug
 * state.
 */
public final void DoDebugDone()
{
  if (nState == IDE_DEBUG_STATE) 
  {
    DebugActionFinished();
    EnterEditState();
    ShowBrowserInfo("");
    ShowBrowserWatch("");
    ShowCallLevelStackString("");
    ShowExpressionStackString("");
    UpDateIDE();
  }
}


/**
 * Only asks the manager to refresh its browser data.
 */
public final void UpDateBrowser()
  { rJSManager.Browser_UpDateInfos(); }


/**
 * Shows the JVM's free and total heap in bytes.
 */
public final void UpDateJavaEnv()
{
  Runtime aRuntime=Runtime.getRuntime();
  aJavaEnvText.setText("memory: free="+aRuntime.freeMemory()+" / total="+aRuntime.totalMemory());
}

/**
 * -1 stands for no known program counter, giving for example "(main) PCode  PC: -1".
 */
public final void UpDatePCodeName()
  { UpDatePCodeName(-1); }

public final void UpDatePCodeName(int nPC)
  { aActPCodeName.setText(aFunctionName+PCODE_NAME+" PC: "+String.valueOf(nPC)); }



public final void ClrSourcePos()
  { aSourceEdit.select(0,0); }

/**
 * Marks p-code nPC by inserting an arrow at its offset taken from nStartPCodePos, which the
 * current code block set; ClrPCodePos restores the text, and SetCodeBlock calls it first.
 */
public final void ShowPCodePos(int nPC)
{
  UpDatePCodeName(nPC);
  aPCodeEdit.InsertText("   >>>", nStartPCodePos[nPC]);
}

public final void ClrPCodePos()
  { aPCodeEdit.RestoreInsertText(); }

/**
 * A null stack string clears the pane.
 */
public final void ShowExpressionStackString(String aExpressionStackString)
{
  if (aExpressionStackString == null) aExprStackEdit.setText("");
  else aExprStackEdit.setText(aExpressionStackString);
}

public final void ShowCallLevelStackString(String aCallLevelStackString)
{
  if (aCallLevelStackString == null) aCallLevelStackEdit.setText("");
  else aCallLevelStackEdit.setText(aCallLevelStackString);

}


/**
 * Loads a module's source only when it is not null and differs from the one shown, makes it the
 * manager's active module and rebuilds the Functions menu.
 */
public final void CheckAndSetSourceFromModule(JScriptModule aModule)
{
  if (aActModule != aModule) 
  {
    if (aModule != null) 
    {
      this.aActModule=aModule;
      SetSource(aActModule.GetSource());
      rJSManager.SetAsActModule(aActModule);
      UpDateFunctionsMenu();
    }
  }
}


/**
 * Replaces the editor text without marking the source changed or needing compile.
 */
public final void SetSource(String aTxt)
{
  aSourceEdit.setText(aTxt);
  // With line numbers on the new text is shown numbered, and switching them off restores it.
  if (bLineNumbersOn) { bLineNumbersOn = false; ToggleLineNumbers(); }
}


/**
 * Reloads the p-code view only when the block differs from the one shown, so repeating the same
 * block keeps the current position mark.
 */
public final void CheckAndSetCodeBlock(JScriptCodeBlock aActCodeBlock)
{
  if (this.aActCodeBlock != aActCodeBlock) 
  {
    this.aActCodeBlock = aActCodeBlock;
    SetCodeBlock(this.aActCodeBlock);
  }
}


/**
 * Clears the p-code mark first, then shows the block's info text and records each p-code's start
 * offset. The function name comes from the block's ID string, which UpDateFunctionsMenu sets; a
 * block without one counts as (main). A null block empties the view but leaves aActCodeBlock as it
 * was.
 */
public final void SetCodeBlock(JScriptCodeBlock aCodeBlock)
{
  ClrPCodePos(); 
  if (aCodeBlock != null) 
  {
    aActCodeBlock = aCodeBlock;
    if (aActCodeBlock.GetIDString() != null) 
      aFunctionName = aActCodeBlock.GetIDString();
    else
      aFunctionName = MODULE_MAIN_CODE_NAME;
    aPCodeEdit.setText(aActCodeBlock.DEBUG_GetInfoString());
    nStartPCodePos=aActCodeBlock.DEBUG_GetStartPosArray_AfterInfoString();
  }
  else aPCodeEdit.setText("");
}

/**
 * Cycles the p-code view through the module's functions in property order and back: (main) goes to
 * property 0, property n to n+1, and the last property back to (main). Example with functions f
 * and g: (main), f, g, (main).
 */
private void SetNextPCodeBlock() 
{
  JSbxProperty pProperties[] = GetPropertyArrayFromActModule();
  if (pProperties == null) return;
  
  int n;
  if (aFunctionName != MODULE_MAIN_CODE_NAME) 
  {
    for(n=0; n < pProperties.length; n++) 
    {
      if (aFunctionName == pProperties[n].GetName()) 
      {
        if (n == pProperties.length-1) 
        {
          aFunctionName = MODULE_MAIN_CODE_NAME;
          SetCodeBlock(rJSManager.GetActModule().GetCodeBlock());
          UpDateIDE();
        } 
        else 
        {
          aFunctionName = pProperties[n+1].GetName();
          SetCodeBlock(GetCodeBlockFromProperty(pProperties[n+1]));
        }
        break;
      }
    }
  } 
  else 
  {
    SetCodeBlock(GetCodeBlockFromProperty(pProperties[0]));
    aFunctionName = pProperties[0].GetName();
  }
  UpDatePCodeName();
}


/**
 * Reads the property's value and returns the code block of the JScriptMethod it holds; a value of
 * another type is reported on standard output, and a JSbxException is ignored, both giving null.
 */
private final JScriptCodeBlock GetCodeBlockFromProperty(JSbxProperty aProperty)
{

  JScriptMethod aMethod = null;
  JSbxValue aValue = new JSbxValue();
  try 
  {
    aProperty.Get(aValue);
    JSbxBase aObject = aValue.GetObject();
    if (aObject instanceof JScriptMethod)
    aMethod = (JScriptMethod)aObject;
    else
    System.out.println("GetCodeBlockFromProperty() NO METHOD ! hided by: "+aObject);
  }
  catch (JSbxException e) {}
  if (aMethod != null) return aMethod.GetCodeBlock();
  return null;
}


private final JSbxProperty[] GetPropertyArrayFromActModule()
  { return GetPropertyArrayFromModule(rJSManager.GetActModule()); }

/**
 * Null for a null module or one without a name array; otherwise its array of properties, used here
 * as the module's function list.
 */
private final JSbxProperty[] GetPropertyArrayFromModule(JScriptModule aJScriptModule)
{
  if (aJScriptModule == null) return null;
  JSbxNameArray pNameArray = aJScriptModule.DEBUG_GetNameArray();
  if (pNameArray == null) return null;
  return pNameArray.GetArrayOfProperties();
}



private final void UpDateManagerMenu()
{
  int n;

  if (bWithMenu) 
  {
    // Removes from the end so the indexes still to be removed stay valid; then one item is added
    // per manager index.
    for(n=aManagerMenu.countItems()-1; n>=0; n--) aManagerMenu.remove(n);
    for(n=0; n< JScriptManager.GetNoOfJScriptManagers(); n++)
      aManagerMenu.add("Manger #"+n);
  }
}

/**
 * Item order follows module numbers, which HandleAction relies on to map an item back to a module.
 */
private final void UpDateModuleMenu()
{
  int n;
  if (bWithMenu) 
  {
    for(n=aModulesMenu.countItems()-1; n>=0; n--) aModulesMenu.remove(n);
    for(n=0; n<rJSManager.GetModuleCount(); n++) 
      aModulesMenu.add(rJSManager.GetModuleName(n));
  }
}


/**
 * Rebuilds the Functions menu with one item per property, tagging each function's code block with
 * its property name, then adds (main) last and tags the main block too. When the active module has
 * no property array it returns and the old items stay.
 */
public final void UpDateFunctionsMenu()
{
  int n;


  if (bWithMenu) 
  {
    JSbxProperty pProperties[] = GetPropertyArrayFromActModule();
    JScriptCodeBlock aCodeBlock;
    if (pProperties == null) return;
    for(n=aFunctionsMenu.countItems()-1; n>=0; n--) aFunctionsMenu.remove(n);
    for(n=0; n<pProperties.length; n++) 
    {
      String aPropName = pProperties[n].GetName();
      aCodeBlock=GetCodeBlockFromProperty(pProperties[n]);
      // SetCodeBlock reads this ID string to set aFunctionName.
      if (aCodeBlock != null) aCodeBlock.SetIDString(aPropName);
      aFunctionsMenu.add(aPropName);
    }
  
    aFunctionsMenu.add(MODULE_MAIN_CODE_NAME);
    rJSManager.GetActModule().GetCodeBlock().SetIDString(MODULE_MAIN_CODE_NAME);
  }
}


public final void UpDateIDE()
{
  JScriptModule aActMod;
  JScriptCodeBlock aCodeBlock;
  // StartIDE shows the window before calling this, so the first update is not skipped.
  if (!isVisible()) return;


  // The manager's active module is shown; its source is put into the editor only when another
  // module is shown (so edits not yet stored stay), and a code block chosen for it (a function,
  // the block in the debugger) stays until then or a compile.
  aActMod = rJSManager.GetActModule();
  if (aActMod != aActModule) 
  {
    aActModule = aActMod; aActCodeBlock = null;
    SetSource((aActMod != null) ? aActMod.GetSource() : "");
  }
  if (aActMod != null) 
  {
    if (aActCodeBlock != null) aCodeBlock = aActCodeBlock; else aCodeBlock = aActMod.GetCodeBlock();
    SetCodeBlock(aCodeBlock);
    ShowModuleName(aActMod.GetName());
  }
  else 
  {
    SetCodeBlock(null);
    ShowModuleName("");
  }

  // The menus are rebuilt on every update, so the module, function and manager lists follow the
  // manager's current contents.
  UpDateModuleMenu();
  UpDateFunctionsMenu();
  UpDateManagerMenu();
  UpDatePCodeName();
  UpDateBrowser();
  UpDateJavaEnv();
}


/**
 * Stores the editor's source in the active module or, when there is none, makes a new module named
 * ModuleN from it and makes that module active.
 */
private final void UpDateSourceCode()
{
  // With line numbers on the editor shows the numbered text; the source is the one kept for it.
  String aNewSrcTxt = bLineNumbersOn ? aOldSourceTemp : aSourceEdit.getText();
  JScriptModule aJScriptModule = rJSManager.GetActModule();
  if (aJScriptModule != null) 
  {
    aJScriptModule.SetSource(aNewSrcTxt);
  }
  else 
  {
    aJScriptModule = rJSManager.MakeModule(aNewSrcTxt);
    aJScriptModule.SetName(GetNewModuleName());
    rJSManager.SetAsActModule(aJScriptModule);
  }
}


/**
 * Stores the current editor text into the active module first, so switching to the new empty
 * module loses no edits.
 */
private final void NewModule()
{
  UpDateSourceCode();
  JScriptModule aJScriptModule = rJSManager.MakeModule("");
  aJScriptModule.SetName(GetNewModuleName());
  rJSManager.SetAsActModule(aJScriptModule);
  SetSource("");
  UpDateIDE();
}


/**
 * Loads the file into a new module named by its path, makes the manager's last module active and
 * compiles it; a null or missing file only refreshes the view.
 */
public final void LoadFile(String FileName)
{
  if (FileName != null) 
  {
    if (JScriptTools.ExistsFile(FileName)) 
    {
      String aSrcTxt = JScriptTools.GetStringFromFile(FileName);
      JScriptModule aJScriptModule = rJSManager.MakeModule(aSrcTxt);
      aJScriptModule.SetName(FileName);
      rJSManager.SetLastModuleAsActive();
      rJSManager.DoCompileActMod();
    }
  }
  UpDateIDE();
}





private final void LoadFile()
{
  FileDialog aFileDialog = new FileDialog(this, "JScriptID Open File", FileDialog.LOAD);
  aFileDialog.setFile("*.js");
  aFileDialog.show();
  // Null when the dialog is cancelled; LoadFile then only refreshes. The file is passed on with the
  // directory chosen in the dialog.
  String aFileName = aFileDialog.getFile();
  LoadFile((aFileName != null) ? new File(aFileDialog.getDirectory(), aFileName).getPath() : null);
}

/**
 * Stores the editor text, then writes the active module's source to the file named by the module's
 * name; a module still called ModuleN is written under that name. bSourceChanged is cleared only
 * when the write succeeds.
 */
private final void SaveFile()
{
  UpDateSourceCode();
  if (JScriptTools.WriteStringToFile(rJSManager.GetActModule().GetName(), rJSManager.GetActModule().GetSource())) 
  {
    bSourceChanged=false;
    ShowStatus("File saved.");
  }
  else ShowStatus("WARNING: no File saved !");
}

/**
 * The chosen directory and file name become the module's name, which SaveFile then uses as the
 * path; a cancelled dialog saves nothing.
 */
private final void SaveFileAs()
{
  FileDialog aFileDialog = new FileDialog(this, "JScriptID Save File As", FileDialog.SAVE);
  aFileDialog.setFile("*.js");
  aFileDialog.show();
  String aFileName = aFileDialog.getFile();
  if (aFileName != null) 
  {
    // makes the editor text a module first if there is none
    UpDateSourceCode();
    rJSManager.GetActModule().SetName(new File(aFileDialog.getDirectory(), aFileName).getPath());
    SaveFile();
  }
  else 
  {
    ShowStatus("WARNING: no File saved !");
  }
}



/**
 * Gives Module0, Module1 and so on from the shared static counter.
 */
private final String GetNewModuleName() 
  { return new String(NEW_MODULE_NAME+(NewModuleCount++)); }

private final void ShowModuleName(String aModuleName)
  { aActModuleName.setText("Quelltext: "+aModuleName); }


/**
 * Switching on saves the editor text and shows a read-only copy with each line prefixed by #n# and
 * two spaces, counting from 0; switching off makes the editor editable and puts the saved text
 * back. Example: lines "a" and "b" become "#0#  a" and "#1#  b", and a newline is added after the
 * last line.
 */
private final void ToggleLineNumbers()
{
  int n;
  if (bLineNumbersOn == false) 
  {
    aSourceEdit.setEditable(false);
    aOldSourceTemp = aSourceEdit.getText();
    n = 0;
    int nActPos = 0;
    int nNewlinePos = 0;
    String aTmpBuf = "";
    // Each pass numbers the text from nActPos up to the next newline; the text after the last
    // newline, possibly empty, is numbered after the loop.
    while ((nNewlinePos = aOldSourceTemp.indexOf("\n",nActPos)) != -1) {
      aTmpBuf=aTmpBuf
             +"#"
             +String.valueOf(n)
             +"#  "
             +aOldSourceTemp.substring(nActPos,nNewlinePos)
             +"\n";
      nActPos=nNewlinePos+1;
      n++;
    }
    aSourceEdit.setText(aTmpBuf
               +"#"
               +String.valueOf(n)
               +"#  "
               +aOldSourceTemp.substring(nActPos)
               +"\n");
  }
  else 
  {
    aSourceEdit.setEditable(true);
    // Restores the text saved when numbers were switched on or set by SetSource since.
    aSourceEdit.setText(aOldSourceTemp);
  }
  bLineNumbersOn = ! bLineNumbersOn;
}


/**
 * Compiles only from edit state; the editor text is pushed into the active module first, and the
 * main block is shown after it, as after DoCompileStart.
 */
private final void DoCompile()
  { if (nState == IDE_EDIT_STATE) { UpDateSourceCode(); aActCodeBlock = null; rJSManager.DoCompileActMod(); } }

/**
 * From edit state only: after edits not yet compiled, the editor text is stored and the manager
 * compiles and then runs; otherwise it runs the code compiled last.
 */
private final void DoRun()
{
  if (nState == IDE_EDIT_STATE) 
  {
    if (bNeedCompile) 
    {
      UpDateSourceCode();
      rJSManager.DoCompileAndRunActMod();
    } 
    else 
    {
      rJSManager.DoRunActMod();
    }
  }
}

/**
 * Same choice as DoRun, starting the debugger instead of a plain run.
 */
private final void DoDebug()
{
  if (nState == IDE_EDIT_STATE) 
  {
    if (bNeedCompile) 
    {
      UpDateSourceCode();
      rJSManager.DoCompileAndDebugActMod();
    } 
    else 
    {
      rJSManager.DoDebugActMod();
    }
  }
}


/**
 * File > Exit is not disabled here, so the window can be left in any state.
 */
private final void DisableFileMenu()
{
  if (bWithMenu) 
  {
    aFileOpen.disable();
    aFileNew.disable();
    aFileSave.disable();
    aFileSaveAs.disable();
    aFileClose.disable();
    aFileCloseAll.disable();
  }
}

private final void EnableFileMenu()
{
  if (bWithMenu) 
  {
    aFileOpen.enable();
    aFileNew.enable();
    aFileSave.enable();
    aFileSaveAs.enable();
    aFileClose.enable();
    aFileCloseAll.enable();
    aFileExit.enable();
  }
}


private final void DisableModuleSwitching()
  { if (bWithMenu) { aModulesMenu.disable(); } }

private final void EnableModuleSwitching()
  { if (bWithMenu) { aModulesMenu.enable(); } }

private final void DisableManagerSwitching()
  { if (bWithMenu) { aManagerMenu.disable(); } }

private final void EnableManagerSwitching()
  { if (bWithMenu) { aManagerMenu.enable(); } }

private final void DisableFunctionsSwitching()
  { if (bWithMenu) { aFunctionsMenu.disable(); } }

private final void EnableFunctionsSwitching()
  { if (bWithMenu) { aFunctionsMenu.enable(); } }


/**
 * Used when a debug session starts and after each debugger command finishes.
 */
private final void EnableDebugger()
{
  ButStopDebugger.enable();
  ButStart.enable();
  ButRun.enable();
  ButUpdateBrowser.enable();
  ButStepOver.enable();
  ButStepOut.enable();
  ButStep.enable();
  ButPCodeStep.enable();
  ButPCodeStepOver.enable();
  ButBreak.enable();
  ButReset.enable();
}

private final void DisableDebugger()
{
  ButStopDebugger.disable();
  ButStart.disable();
  ButRun.disable();
  ButUpdateBrowser.disable();
  ButStepOver.disable();
  ButStepOut.disable();
  ButStep.disable();
  ButPCodeStep.disable();
  ButPCodeStepOver.disable();
  ButBreak.disable();
  ButReset.disable();
}


private final void EnableRun()
{
  ButRunModule.enable();
}

private final void DisableRun()
{
  ButRunModule.disable();
}


/**
 * The Compiler menu is switched together with the Compile button.
 */
private final void EnableCompiler()
{
  ButCompile.enable();
  if (bWithMenu) aCompilerMenu.enable();
}

private final void DisableCompiler()
{
  ButCompile.disable();
  if (bWithMenu) aCompilerMenu.disable();
}

}
