import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The variable browser of the IDE debugger: shows the global, local or one named object and the
 * watches, and sets a variable. It runs its own message thread; ShowInfos is also called directly
 * by a runtime instance that stops in the debugger.
 */
public class JScriptBrowser extends SJMTObject {
	// holds the used ModuleManager
	private JScriptManager aJScriptManager;
	// shown object: 0 global, 1 local, 2 special (named by aSpecialName)
	private int nMode;
	private String aSpecialName;
	// names of the watched variables
	private JSbxVector aWatchList;
	private boolean bEnabled;
	public JScriptBrowser(JScriptManager aJSManager, ThreadGroup threadGroup) {
		super(aJSManager, "JavaScript Browser", threadGroup);
		this.aJScriptManager = aJSManager;
		this.aWatchList = new JSbxVector(5);
	}
	// process the browser actions (3000..3100) and the ping
	protected void ProcessMessage(SJMessage aMessage) {
		switch (aMessage.GetID()) {
			case JScriptAction.BROW_STOP_BROWSER:
				StopMessageLoop();
				break;
			case JScriptAction.BROW_ADD_WATCH:
				aWatchList.Add(aMessage.GetObject(0));
				ShowInfos();
				break;
			case JScriptAction.BROW_UPDATE_ALL:
				ShowInfos();
				break;
			case JScriptAction.BROW_SET_MODE:
				nMode = ((JScriptAction) aMessage).GetInteger();
				ShowInfos();
				break;
			case JScriptAction.BROW_SET_SPECIAL_NAME:
				aSpecialName = (String) aMessage.GetObject(0);
				break;
			case JScriptAction.BROW_REMOVE_ALL_WATCHES:
				aWatchList.Clear();
				ShowInfos();
				break;
			case JScriptAction.BROW_NEXT_MODE:
				nMode = (nMode + 1) % 3;
				ShowInfos();
				break;
			case JScriptAction.BROW_SET_VARIABLE:
				SetVariable((String) aMessage.GetObject(0));
				ShowInfos();
				break;
			case JScriptAction.BROW_ENABLE:
				bEnabled = true;
				break;
			case JScriptAction.BROW_DISABLE:
				bEnabled = false;
				break;
			case SJMessage.ID_PING:
				aMessage.AcknowledgePing();
				break;
			// the empty wake-up message of StopMessageLoop and everything else
			default:
				break;
		}
	}
	// sends title, object and watches to the manager (5007, 5004, 5005)
	public void ShowInfos() {
		if (!bEnabled)
			return;
		String aTitle = "global";
		JSbxObject aObj = aJScriptManager.GetRootObject();
		if (nMode == 1) {
			aTitle = "local";
			JScriptCallLevelInstance aLevel = aJScriptManager.GetActCallLevelInstForBrowser();
			aObj = (aLevel != null) ? aLevel.GetLocalVarObject() : null;
		}
		else if (nMode == 2) {
			aTitle = "" + aSpecialName;
			aObj = JScriptTools.GetObjectFromProperty(FindProperty(aSpecialName));
		}
		String aWatches = "";
		for (int i = 0; i < aWatchList.GetSize(); i++) {
			JSbxProperty aProp = FindProperty((String) aWatchList.Get(i));
			aWatches += aWatchList.Get(i) + ": " + ((aProp != null) ? aProp.GetBrowserInfo() : "<unknown>") + "\n";
		}
		aJScriptManager.HandleMessage(new JScriptAction(JScriptAction.SHOW_BROWSER_TITLE, aTitle));
		aJScriptManager.HandleMessage(new JScriptAction(JScriptAction.SHOW_BROWSER_INFO, DumpObject(aObj)));
		aJScriptManager.HandleMessage(new JScriptAction(JScriptAction.SHOW_BROWSER_WATCH, aWatches));
	}
	// helper method - "name=value" stores the value (a number as number, as the prompt box does,
	// else as string) in the variable found by name
	private final void SetVariable(String aNameAndValue) {
		int nPos = (aNameAndValue != null) ? aNameAndValue.indexOf('=') : -1;
		if (nPos < 0)
			return;
		JSbxProperty aProp = FindProperty(aNameAndValue.substring(0, nPos).trim());
		String aText = aNameAndValue.substring(nPos + 1).trim();
		try {
			JSbxValue aValue = new JSbxValue(aText);
			try {
				aValue = new JSbxValue(Double.parseDouble(aText));
			}
			catch (NumberFormatException ex) {
			}
			if (aProp != null)
				aProp.Put(aValue);
		}
		catch (JSbxException ex) {
		}
	}
	// helper method - looks a name up in the current call level, then in the root object
	private final JSbxProperty FindProperty(String aName) {
		if (aName == null)
			return null;
		JSbxProperty aProp = null;
		JScriptCallLevelInstance aLevel = aJScriptManager.GetActCallLevelInstForBrowser();
		if (aLevel != null)
			aProp = aLevel.Get(aName);
		if (aProp == null && aJScriptManager.GetRootObject() != null)
			aProp = aJScriptManager.GetRootObject().Get(aName);
		return aProp;
	}
	// helper method - the first level of an object as text
	private final String DumpObject(JSbxObject aObj) {
		if (aObj == null)
			return "<empty>";
		ByteArrayOutputStream pStrStream = new ByteArrayOutputStream();
		PrintStream pStream = new PrintStream(pStrStream);
		try {
			aObj.Dump(pStream, 0, 0);
		}
		catch (JSbxException ex) {
		}
		return pStrStream.toString();
	}
};
