package valnotia.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valnotia.security.SjSecurityManager;
import valnotia.security.SjSecurityManagerTest;
import valnotia.security.SjURLClassLoader;

/**
 * Jobs 13 and 14: the applet viewer and the channel agents, called as the office calls them; the
 * host stand-in prints what they ask the host for, and that is what the tests read.
 */
public class SjAppletTest
{
	@Rule
	public TemporaryFolder aTmp = new TemporaryFolder();
	private PrintStream aOut = System.out;
	private ByteArrayOutputStream aHost = new ByteArrayOutputStream();

	@BeforeClass
	public static void LoadHost()
	{
		System.loadLibrary("HostStandIn");
	}

	/**
	 * Context, stub, viewer panel and window, then start, show, resize, stop, start and destroy: the
	 * applet comes from its codebase folder, runs under SjJavaMain's security manager and uses its
	 * context; the second start starts it without a second init.
	 */
	@Test(timeout = 30000)
	public void runsAnAppletFromItsCodebase() throws Exception
	{
		File aCodeBase = aTmp.newFolder("codebase");
		SjSecurityManagerTest.Codebase(aCodeBase, "SjTestApplet");
		Files.copy(new File(getClass().getResource("/codebase/sjtest.xbm").toURI()).toPath(),
				   new File(aCodeBase, "sjtest.xbm").toPath());
		String sFile = aTmp.newFile("secret.txt").getCanonicalPath();
		String sURL = aCodeBase.toURI().toURL().toString();
		Hashtable aParams = new Hashtable();
		aParams.put("text", "Hello");
		aParams.put("image", "sjtest.xbm");
		aParams.put("document", "page.html");
		aParams.put("file", sFile);
		System.setOut(new PrintStream(aHost, true));
		System.setSecurityManager(new SjSecurityManager());
		try
		{
			SjAppletStub aStub = new SjAppletStub(0x2001, new SjAppletContext(0x2000), new URL(sURL), sURL, aParams, false);
			SjAppletViewerPanel aPanel = new SjAppletViewerPanel(0x2002, "SjTestApplet", aStub);
			new SjAppletViewer(0x2003, aPanel, "SjTestApplet");
			aPanel.DoAppletStart(300, 120);
			aPanel.DoShowTopWindow();
			aPanel.DoAppletResize(400, 200);
			aPanel.DoAppletStop();
			aPanel.DoAppletStart(300, 120);
			aPanel.DoAppletDestroy();
			while (!aHost.toString().contains("ResizeWindow") || aPanel.getApplet() != null)
				Thread.sleep(50);
		}
		finally
		{
			System.setSecurityManager(null);
			System.setOut(aOut);
		}
		assertEquals("showStatusNative[aApplet loaded]\n"
					 + "showStatusNative[SjTestApplet: Hello, image true]\n"
					 + "appletResize[300, 120]\n"
					 + "showStatusNative[applet initialized]\n"
					 + "showDocumentNative[" + sURL + "page.html, _blank]\n"
					 + "showStatusNative[SjTestApplet: java.lang.SecurityException: file.read" + sFile + "]\n"
					 + "showStatusNative[SjTestApplet: java.lang.SecurityException: exit1]\n"
					 + "showStatusNative[applet started]\n"
					 + "CaptureWindow[]\n"
					 + "ResizeWindow[400, 200]\n"
					 + "appletResize[300, 120]\n"
					 + "showStatusNative[applet initialized]\n"
					 + "showDocumentNative[" + sURL + "page.html, _blank]\n"
					 + "showStatusNative[SjTestApplet: java.lang.SecurityException: file.read" + sFile + "]\n"
					 + "showStatusNative[SjTestApplet: java.lang.SecurityException: exit1]\n"
					 + "showStatusNative[applet started]\n", aHost.toString());
	}

	/**
	 * createAgent loads the agent class from its URL; initAgent and shutDownAgent drive the host's
	 * channel side through SjChannelAgentApi.
	 */
	@Test
	public void createsAChannelAgentThatDrivesItsApi() throws Exception
	{
		File aAgentFile = SjSecurityManagerTest.Codebase(aTmp.newFolder("codebase"), "SjTestAgent");
		SjAgentApi aAgent = new SjChannelAgentItem(0x2100).createAgent(aAgentFile.toURI().toURL());
		assertTrue(aAgent.getClass().getClassLoader() instanceof SjURLClassLoader);
		System.setOut(new PrintStream(aHost, true));
		try
		{
			aAgent.initAgent(new SjChannelAgentApi(0x2101));
			aAgent.shutDownAgent();
		}
		finally
		{
			System.setOut(aOut);
		}
		assertEquals("addChannelItemNative[test, http://localhost/channel.html, http://localhost/, 60, SjTestAgent]\n"
					 + "setChannelName[test, Test channel]\n"
					 + "setUpdateTransmitterNative[http://localhost/]\n"
					 + "shutDownAgent[]\n", aHost.toString());
	}
}
