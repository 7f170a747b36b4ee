import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;

import netscape.javascript.JSObject;
import org.junit.BeforeClass;
import org.junit.Test;
import valnotia.applet.SjAppletContext;
import valnotia.applet.SjAppletStub;

/**
 * Jobs 1 to 9 of the script engine, each run as the office runs it: through JavaScript, with the
 * host stand-in (stubs/) serving the native methods. Every test has its own window handle.
 */
public class JScriptJobsTest
{
	@BeforeClass
	public static void LoadHost()
	{
		System.loadLibrary("HostStandIn");
	}

	/** a JavaScript whose root is a new window with the handle nHandle */
	static JavaScript NewJavaScript(long nHandle)
	{
		JavaScript aJS = new JavaScript(nHandle, false);
		aJS.SetRoot(new JScriptWindowObject(nHandle));
		return aJS;
	}

	/** runs sSource with DoExecuteSync; returns its error code and the return value's string */
	static String Execute(JavaScript aJS, String sSource)
	{
		SJCallByReference_String aRet = new SJCallByReference_String();
		SJCallByReference_int aErr = new SJCallByReference_int();
		aJS.DoExecuteSync(sSource, null, aRet, aErr, null, false);
		return aErr.GetValue() + " " + aRet.GetValue();
	}

	@Test
	public void Job1_SyncRunAndModuleRunAgain()
	{
		JavaScript aJS = NewJavaScript(0x101);
		assertEquals(0, aJS.CreateAndRunModule("var nCount = 0; function Inc(n) { nCount += n; }", "m1", null, false));
		SJCallByReference_String aRet = new SJCallByReference_String();
		SJCallByReference_int aErr = new SJCallByReference_int();
		Object aModule = aJS.DoExecuteSync("Inc(2); return nCount;", null, aRet, aErr, null, false);
		assertEquals("0 2", aErr.GetValue() + " " + aRet.GetValue());
		// the module given runs again as it is: the source (no script at all) is not compiled
		aRet = new SJCallByReference_String();
		assertEquals(aModule, aJS.DoExecuteSync("((", aModule, aRet, aErr, null, false));
		assertEquals("0 4", aErr.GetValue() + " " + aRet.GetValue());
	}

	@Test
	public void Job2_BuiltIns()
	{
		JavaScript aJS = NewJavaScript(0x102);
		assertEquals("0 b,a|15|2|false|7|[object Object]|8|10|v|6|3|3.5|true|a%20bA|6|function",
			Execute(aJS, "var f = new Function('a', 'return a * 2');"
				+ " return new Array('b', 'a').join() + '|' + new Date(100, 0, 15).getDate() + '|' + new String('ab').length"
				+ " + '|' + new Boolean(0) + '|' + new Number('7') + '|' + new Object() + '|' + f(4)"
				+ " + '|' + new Image(10, 20).width + '|' + new Option('t', 'v').value + '|' + Math.max(2, 6)"
				+ " + '|' + parseInt('3.9') + '|' + parseFloat('3.5x') + '|' + isNaN('x') + '|' + escape('a b')"
				+ " + unescape('%41') + '|' + eval('2 * 3') + '|' + typeof f"));
	}

	@Test
	public void Job3_AsyncRunCallsBack() throws Exception
	{
		JavaScript aJS = NewJavaScript(0x103);
		assertEquals(0, aJS.CreateAndRunModuleAsync("var nAsync = 1;", "m3", 31));
		assertEquals(0, HostStandIn.WaitForCallback(31));
		assertEquals(0, aJS.DoExecuteAsync("nAsync = nUnknown;", null, 32));
		assertEquals(-1, HostStandIn.WaitForCallback(32));
		// a script the host runs as soon as it has the callback runs (an async run that made no
		// runtime instance held the scheduler until after its callback)
		aJS.CreateAndRunModuleAsync("var = ;", "bad", 33);
		assertEquals(-7, HostStandIn.WaitForCallback(33));
		assertEquals("0 1", Execute(aJS, "return nAsync;"));
	}

	/** starts an endless script with the callback id nId and waits until it runs */
	static void StartLoop(JavaScript aJS, int nId) throws Exception
	{
		aJS.CreateAndRunModuleAsync("java.lang.System.setProperty('loop" + nId + "', 'runs'); while (true) { }", "loop", nId);
		for (long nEnd = System.currentTimeMillis() + 5000; System.getProperty("loop" + nId) == null && System.currentTimeMillis() < nEnd; )
			Thread.sleep(20);
	}

	@Test
	public void Job4_StopScripts() throws Exception
	{
		JavaScript aJS = NewJavaScript(0x104);
		StartLoop(aJS, 41);
		aJS.CreateAndRunModuleAsync("document.write('dropped script ran');", "pending", 42);
		aJS.StopAllPendingAndNoneRecursiveScripts();
		assertEquals(-10, HostStandIn.WaitForCallback(42));
		assertEquals(-10, HostStandIn.WaitForCallback(41));
		StartLoop(aJS, 43);
		assertTrue(JavaScript.StopThreadWithCallbackID(43));
		// a running script ends in a runtime error, the user break
		assertEquals(-1, HostStandIn.WaitForCallback(43));
		assertTrue(aJS.GetLastErrorString(), aJS.GetLastErrorString().contains("user break"));
		aJS.DoStopJavaScriptEnvironment();
		assertEquals(-3, aJS.CreateAndRunModule("1", null, null, false));
		aJS.CreateAndRunModuleAsync("1", "after stop", 44);
		assertEquals(-3, HostStandIn.WaitForCallback(44));
	}

	/** takes the watchdog's 60 seconds: its question shows, and Cancel stops the script */
	@Test
	public void Job4_WatchdogCancelStopsLongScript() throws Exception
	{
		JavaScript aJS = NewJavaScript(0x1040);
		int[] aRet = { 1 };
		Thread aRun = new Thread(() -> aRet[0] = aJS.CreateAndRunModule("while (true) { }", "long", null, false));
		aRun.start();
		Button aCancel = null;
		for (long nEnd = System.currentTimeMillis() + 90000; aCancel == null && System.currentTimeMillis() < nEnd; )
		{
			Thread.sleep(500);
			for (Frame aFrame : Frame.getFrames())
				if (aFrame instanceof SjScriptWatchdog && aFrame.isShowing())
					for (Component aItem : ((Container) aFrame.getComponent(1)).getComponents())
						if (((Button) aItem).getLabel().equals("Cancel"))
							aCancel = (Button) aItem;
		}
		assertNotNull("no watchdog question", aCancel);
		// pressed as a user presses it: the event goes through the AWT event queue
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new ActionEvent(aCancel, ActionEvent.ACTION_PERFORMED, "Cancel"));
		aRun.join(10000);
		assertEquals(-1, aRet[0]);
		assertTrue(aJS.GetLastErrorString().contains("user break"));
	}

	@Test
	public void Job5_RunCodeWithMyThis()
	{
		JavaScript aJS = NewJavaScript(0x105);
		JScriptTextObject aText = new JScriptTextObject(0x1050);
		SJCallByReference_String aRet = new SJCallByReference_String();
		SJCallByReference_int aErr = new SJCallByReference_int();
		aText.RunCodeWithMyThis("this.value = 'typed'; this.value + ' ' + typeof this.status", aJS, aRet, aErr, null, false);
		assertEquals("0 typed undefined", aErr.GetValue() + " " + aRet.GetValue());
	}

	@Test
	public void Job6_BrowserObjects() throws Exception
	{
		JavaScript aJS = NewJavaScript(0x106);
		PrintStream aOut = System.out;
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(aBytes, true));
		try
		{
			assertEquals(0, aJS.CreateAndRunModule("document.write('written');"
				+ " window.status = 'st'; location.href = 'http://host/page.html';"
				+ " document.forms[0].text.value = 'typed';"
				+ " document.writeln(' ' + window.status + ' ' + location.href + ' ' + document.forms[0].text.value"
				+ " + ' ' + window.open('http://example.invalid/y.html', 'w2').name);"
				+ " setTimeout(\"document.writeln('fired')\", 500);"
				+ " clearTimeout(setTimeout(\"document.writeln('cancelled')\", 400));"
				+ " document.writeln('set');", null, null, false));
			for (long nEnd = System.currentTimeMillis() + 5000; !aBytes.toString().contains("fired") && System.currentTimeMillis() < nEnd; )
				Thread.sleep(50);
			Thread.sleep(200);
		}
		finally
		{
			System.setOut(aOut);
		}
		assertEquals("written st http://host/page.html typed w2\nset\nfired\n",
			aBytes.toString().replaceAll("DoCallback.*\n", ""));
	}

	@Test
	public void Job7_PlainRootAndChangeAndClrRoot()
	{
		JavaScript aJS = new JavaScript(0x107, false);
		aJS.SetRoot(new StringBuffer("a plain Java object"));
		assertEquals("0 4|3|2|object", Execute(aJS, "var g = 4; return Math.max(g, 3) + '|' + new Array(3).length"
			+ " + '|' + eval('1 + 1') + '|' + typeof java"));
		aJS.ChangeAndClrRoot(new StringBuffer("the next page's object"));
		assertEquals("-1 ", Execute(aJS, "return g"));
		assertEquals("0 3", Execute(aJS, "return Math.max(1, 3)"));
		// from a window root to the next page's window: the old globals go, the new window is the root
		aJS = NewJavaScript(0x1071);
		Execute(aJS, "var g = 4");
		JScriptWindowObject aNext = new JScriptWindowObject(0x1072);
		aJS.ChangeAndClrRoot(aNext);
		assertEquals(aNext, aJS.GetRoot());
		assertEquals("-1 ", Execute(aJS, "return g"));
	}

	@Test
	public void Job8_ScriptCallsJava()
	{
		JavaScript aJS = NewJavaScript(0x108);
		assertEquals("0 4|ab|2147483647", Execute(aJS, "var aBuf = new java.lang.StringBuffer('a'); aBuf.append('b');"
			+ " return java.lang.Math.max(3, 4) + '|' + aBuf.toString() + '|' + java.lang.Integer.MAX_VALUE"));
		assertEquals("-1 ", Execute(aJS, "return java.lang.Integer.parseInt('x')"));
		assertTrue(aJS.GetLastErrorString().startsWith("java.lang.NumberFormatException"));
	}

	@Test
	public void Job9_JavaCallsScript() throws Exception
	{
		JavaScript aJS = new JavaScript(0x109, false);
		JScriptWindowObject aWindow = new JScriptWindowObject(0x109);
		aJS.SetRoot(aWindow);
		assertEquals(0, aJS.CreateAndRunModule("var n = 4; function Twice(x) { return x * 2; }", "m9", null, false));
		// the host answers the applet's context: scripting allowed, and the root is this window
		HostStandIn.Put(0x1090, "mayScriptNative", Boolean.TRUE);
		HostStandIn.Put(0x1090, "JScriptRootNative", aWindow);
		Applet aApplet = new Applet();
		aApplet.setStub(new SjAppletStub(0x1091, new SjAppletContext(0x1090), new URL("http://host/page.html"),
										 "", new Hashtable(), true));
		JSObject aWin = JSObject.getWindow(aApplet);
		assertEquals(4.0, aWin.getMember("n"));
		aWin.setMember("n", Integer.valueOf(5));
		assertEquals(10.0, aWin.call("Twice", new Object[] { aWin.getMember("n") }));
		assertEquals(6.0, aWin.eval("n + 1"));
	}
}
