import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import valnotia.applet.SjAgentApi;
import valnotia.applet.SjAppletContext;
import valnotia.applet.SjAppletStub;
import valnotia.applet.SjAppletViewer;
import valnotia.applet.SjAppletViewerPanel;
import valnotia.applet.SjChannelAgentApi;
import valnotia.applet.SjChannelAgentItem;

/**
 * Host example: does the office application's part (the C++ host does not exist here) and no
 * more. Loads the host stand-in, makes a JavaScript whose root is a window, runs each script file
 * named on the command line and prints its error code and error text; the page stays until Enter.
 * Usage: JScriptHost [-ide] [-async] file...  (-async: CreateAndRunModuleAsync, the file's number
 * as callback id, and the code the callback brings; -ide: a JavaScript used as IDE, its IDE open
 * until it is closed)
 *        JScriptHost -applet codebase-URL class [name value]...  (the applet's page lies in its
 * codebase; it shows until Enter)
 *        JScriptHost -agent class-URL
 * The applet and the agent run as the office runs them: in the Java environment SjJavaMain starts.
 */
class JScriptHost
{
	public static void main(String[] args) throws Exception
	{
		System.loadLibrary("HostStandIn");
		boolean bIDE = args.length > 0 && args[0].equals("-ide");
		JavaScript aJavaScript = new JavaScript(1, bIDE);
		aJavaScript.SetRoot(new JScriptWindowObject(2));
		if (bIDE)
			aJavaScript.StartIDE();
		boolean bAsync = false;
		for (int n = bIDE ? 1 : 0; n < args.length; n++)
		{
			if (args[n].equals("-async"))
			{
				bAsync = true;
				continue;
			}
			if (args[n].equals("-applet"))
			{
				StartJavaEnvironment();
				RunApplet(args[n + 1], args[n + 2], args, n + 3);
				break;
			}
			if (args[n].equals("-agent"))
			{
				StartJavaEnvironment();
				SjAgentApi aAgent = new SjChannelAgentItem(3).createAgent(new URL(args[++n]));
				if (aAgent == null)	// the class did not load
					System.out.println(args[n] + ": no agent created");
				else
				{
					aAgent.initAgent(new SjChannelAgentApi(3));
					aAgent.shutDownAgent();
				}
				continue;
			}
			String sSource = new String(Files.readAllBytes(Paths.get(args[n])));
			int nRet;
			if (bAsync)
			{
				nRet = aJavaScript.CreateAndRunModuleAsync(sSource, args[n], n);
				if (nRet == 0)
					nRet = HostStandIn.WaitForCallback(n);
			}
			else
				nRet = aJavaScript.CreateAndRunModule(sSource, args[n], null, false);
			System.out.println(args[n] + ": " + nRet + " " + aJavaScript.GetLastErrorString());
		}
		if (bIDE)
			aJavaScript.GetManager().WaitFor_IDEClosed();
		else	// the page is left at Enter: till then the scripts' timeouts fire
			System.in.read();
		aJavaScript.DoStopJavaScriptEnvironment();
		// the task scheduler's thread serves every JavaScript of the process: the office ends it
		System.exit(0);
	}

	/**
	 * The office starts the VM with SjJavaMain: security manager, host library, environment and
	 * the host's loop (the main thread of SjJavaMain never returns).
	 */
	private static void StartJavaEnvironment() throws InterruptedException
	{
		new Thread(() -> SjJavaMain.main(new String[] { "HostStandIn" })).start();
		HostStandIn.WaitForCallback(-1);
	}

	/**
	 * The office's part for an applet of a page: context, stub, viewer panel and window, then
	 * start, resize and, when the page is left (Enter), stop and destroy. Parameters are
	 * args[nParam] on, as name and value.
	 */
	private static void RunApplet(String sCodeBase, String sClass, String[] args, int nParam) throws Exception
	{
		Hashtable aParams = new Hashtable();
		for (; nParam + 1 < args.length; nParam += 2)
			aParams.put(args[nParam].toLowerCase(), args[nParam + 1]);
		SjAppletContext aContext = new SjAppletContext(3);
		SjAppletStub aStub = new SjAppletStub(3, aContext, new URL(sCodeBase), sCodeBase, aParams, true);
		SjAppletViewerPanel aPanel = new SjAppletViewerPanel(3, sClass, aStub);
		SjAppletViewer aViewer = new SjAppletViewer(3, aPanel, sClass);
		aPanel.DoAppletStart(400, 150);
		aPanel.DoShowTopWindow();
		// the office captures the window into its page (CaptureWindow): here it shows on its own
		aViewer.show();
		aPanel.DoAppletResize(450, 200);
		System.in.read();
		aPanel.DoAppletStop();
		aPanel.DoAppletDestroy();
		while (aPanel.getApplet() != null)
			Thread.sleep(100);
	}
}
