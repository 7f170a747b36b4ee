/*=========================================================================*/
/**
 * Script object of a frame, and the base of the window: the dialogs, the timeouts and the frame
 * hierarchy. The dialogs and timeouts are served in Java, the rest by the host through natives.
 */
public class JScriptFrameObject extends JSbxObject implements JSbxPropertyInterface {

    /* PROPERTY KENNZEICHEN */
    /**
     * The window subclass uses 273 and up, so these must stay below.
     */
    private final static int FRAME_ID_ALERT = 257; // methode!
    private final static int FRAME_ID_CONFIRM = 258; // methode!
    private final static int FRAME_ID_PROMPT = 259; // methode!
    private final static int FRAME_ID_SETTIMEOUT = 260; // methode!
    private final static int FRAME_ID_CLEARTIMEOUT = 261; // methode!
    private final static int FRAME_ID_OPEN = 262; // methode!
    private final static int FRAME_ID_CLOSE = 263; // methode!
    private final static int FRAME_ID_NAME = 264;
    private final static int FRAME_ID_PARENT = 265;
    private final static int FRAME_ID_TOP = 266;
    private final static int FRAME_ID_SELF = 267;
    private final static int FRAME_ID_WINDOW = 268;
    private final static int FRAME_ID_FRAMES = 269;
    private final static int FRAME_ID_DOCUMENT = 270;

    // Timeouts waiting to run, by their ID; an entry taken away before its time runs no code.
    private final java.util.Hashtable<Integer, Thread> aTimeouts = new java.util.Hashtable<Integer, Thread>();
    private int nLastTimeoutID = 0;

    /********************************************************************/
    public JScriptFrameObject(long pNativeObject) {
        super(pNativeObject, JScriptManager.GetConstructorObjectForMe("DefaultConstructor"));

        this.InitFrameProps();
    }
    /********************************************************************/
    protected void InitFrameProps() {
        // Timeouts of the former page must not run in the new one.
        aTimeouts.clear();
        try {
            this.Put(new JSbxObjectProperty("name", this, this, FRAME_ID_NAME, true));
            this.Put(new JSbxObjectProperty("parent", this, this, FRAME_ID_PARENT, true));
            this.Put(new JSbxObjectProperty("top", this, this, FRAME_ID_TOP, true));
            this.Put(new JSbxObjectProperty("self", this, this, FRAME_ID_SELF, false));
            this.Put(new JSbxObjectProperty("window", this, this, FRAME_ID_WINDOW, false));
            this.Put(new JSbxObjectProperty("frames", this, this, FRAME_ID_FRAMES, true));
            this.Put(new JSbxObjectProperty("document", this, this, FRAME_ID_DOCUMENT, true));

            this.Put(new JSbxObjectProperty("alert", this, this, FRAME_ID_ALERT, false, true));
            this.Put(new JSbxObjectProperty("confirm", this, this, FRAME_ID_CONFIRM, false, true));
            this.Put(new JSbxObjectProperty("prompt", this, this, FRAME_ID_PROMPT, false, true));
            this.Put(new JSbxObjectProperty("setTimeout", this, this, FRAME_ID_SETTIMEOUT, false, true));
            this.Put(new JSbxObjectProperty("clearTimeout", this, this, FRAME_ID_CLEARTIMEOUT, false, true));
            this.Put(new JSbxObjectProperty("open", this, this, FRAME_ID_OPEN, true, true));
            this.Put(new JSbxObjectProperty("close", this, this, FRAME_ID_CLOSE, true, true));
        } catch (JSbxException se) {}
    }

    /********************************************************************/
    /**
     * Runs sCode in this frame through the scheduler once nDelay ms have passed, with the
     * JavaScript of the calling script. The ID returned is the one clearTimeout takes.
     */
    private int SetTimeout(final String sCode, final int nDelay) {
        final JavaScript aJSObj = GetMyJavaScript();
        final Integer aID;
        synchronized (aTimeouts) { aID = Integer.valueOf(++nLastTimeoutID); }

        Thread aTimer = new Thread("(JavaScript Timeout " + aID + ")") {
            public void run() {
                JavaScript.DoDelay(nDelay);
                if (aTimeouts.remove(aID) != null)
                    RunCodeWithMyThisAsync(sCode, aJSObj, 0);
            }
        };
        aTimer.setDaemon(true);
        aTimeouts.put(aID, aTimer);
        aTimer.start();
        return aID.intValue();
    }

    /********************************************************************/
    public JSbxValue PropertyCallFunction(JSbxObjectProperty pProp, JScriptCallParam rPar)
            throws JSbxExceptionBase {
        // The parameter vector may be null, which is treated as zero arguments. Missing arguments
        // read as "".
        JSbxVector aArgList = rPar.GetParamVector();
        int size = (aArgList != null) ? aArgList.GetSize() : 0;
        JSbxValue pRet = new JSbxValue();

        try {
                switch (pProp.GetID()) {
                case FRAME_ID_ALERT:
                    JScriptManager.ShowAlertBox(size > 0 ? JScriptWindowObject.GetStringParam(aArgList, 0) : "");
                    break;
                case FRAME_ID_CONFIRM:
                    pRet = new JSbxValue(JScriptManager.ShowConfirmBox(size > 0 ? JScriptWindowObject.GetStringParam(aArgList, 0) : ""));
                    break;
                case FRAME_ID_PROMPT:
                    pRet = JScriptManager.ShowPromptBox(size > 0 ? JScriptWindowObject.GetStringParam(aArgList, 0) : "",
                                                       size > 1 ? JScriptWindowObject.GetStringParam(aArgList, 1) : "");
                    break;
                case FRAME_ID_SETTIMEOUT:
                    // A missing or negative delay runs the code as soon as the scheduler can.
                    if (size > 0)
                        pRet = new JSbxValue((double) this.SetTimeout(JScriptWindowObject.GetStringParam(aArgList, 0),
                                                (int) Math.max(0, size > 1 ? JScriptWindowObject.GetDoubleParam(aArgList, 1) : 0)));
                    break;
                case FRAME_ID_CLEARTIMEOUT:
                    if (size > 0) {
                        Thread aTimer = aTimeouts.remove(Integer.valueOf((int) JScriptWindowObject.GetDoubleParam(aArgList, 0)));
                        if (aTimer != null) aTimer.interrupt();
                    }
                    break;
                case FRAME_ID_OPEN:
                    pRet = new JSbxValue(this.open(size > 0 ? JScriptWindowObject.GetStringParam(aArgList, 0) : "",
                                                   size > 1 ? JScriptWindowObject.GetStringParam(aArgList, 1) : "",
                                                   size > 2 ? JScriptWindowObject.GetStringParam(aArgList, 2) : ""));
                    break;
                case FRAME_ID_CLOSE:
                    this.close();
                    break;
                default:
                    throw new JSbxException(0, "no such method in frame (ID=" + pProp.GetID() + ")");
                }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

        rPar.GetRuntimeParam().SetReturnValue( pRet );
        return pRet;
    }

    /********************************************************************/
    public void PropertyGet(JSbxObjectProperty pProp, JSbxValue rPar)
            throws JSbxException {
        JSbxValue pRet = null;

            try {
                switch (pProp.GetID()) {
                case FRAME_ID_NAME:
                    pRet = new JSbxValue(this.getName());
                    break;
                case FRAME_ID_PARENT:
                    pRet = new JSbxValue(this.getParent());
                    break;
                case FRAME_ID_TOP:
                    pRet = new JSbxValue(this.getTop());
                    break;
                case FRAME_ID_SELF:
                case FRAME_ID_WINDOW:
                    pRet = new JSbxValue(this);
                    break;
                case FRAME_ID_FRAMES:
                    JSbxArrayObject aFrameArray = this.getFrames();
                    if (aFrameArray != null)
                        aFrameArray.SetArrayType("FrameArray");
                    pRet = new JSbxValue(aFrameArray);
                    break;
                case FRAME_ID_DOCUMENT:
                    pRet = new JSbxValue(this.getDocument());
                    break;
                default:
                    throw new JSbxException(0, "no such property in frame (ID=" + pProp.GetID() + ")");
                }
            }
            catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.

        // pRet stays null only when a native call failed to link.
        if (pRet == null) pRet = new JSbxValue(NOT_SAFE_TO_INSPECT);
        rPar.Put(pRet);
    }

    /********************************************************************/
    public void PropertyPut(JSbxObjectProperty pProp, JSbxValue rPar)
                    throws JSbxException
    {
        // Only the name can be written.
        try
        {
            switch( pProp.GetID() )
            {
                case FRAME_ID_NAME          : this.setName( rPar.GetString() ); break;
                default :
                    throw new JSbxException(0, "no such property in frame (ID=" + pProp.GetID() + ")");
            }
        }
        catch (java.lang.UnsatisfiedLinkError e) { } // Fehler sollen hier nicht zu einem Abbruch der Bibliothek führen.
    }

      public String Property_GetJScript_typeofString(JSbxObjectProperty pProp) { return "Frame"; }
      public String GetJScriptString(boolean bInternAsString) { return "[object Frame]"; }


      /* JAVA METHODEN */
      protected native void StopAllJavaScripts();

      protected native String getName();
      protected native void setName(String arg);

      protected native JScriptFrameObject getParent();
      protected native JScriptFrameObject getTop();
      protected native JSbxArrayObject getFrames();
      protected native JScriptDocumentObject getDocument();

      protected native JScriptFrameObject open(String sURL, String sName, String sFeatures);
      protected native void close();
}
