import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 10: the IDE's jobs, called on JScriptManager as the IDE window calls them; no window, so
 * what a run does is seen in the root's globals and the manager's debug stream.
 */
public class JScriptIDETest
{
	private ByteArrayOutputStream aOut = new ByteArrayOutputStream();

	/** the task scheduler's thread asks the host for its id when it starts; without the host it dies */
	@BeforeClass
	public static void LoadHost()
	{
		System.loadLibrary("HostStandIn");
	}

	/**
	 * the manager, with an IDE that answers the debugger's stop at a line at once: its commands go
	 * out while the stop is reported; a kill it hears of waits for the run to end first
	 */
	private static class IDE extends JScriptManager
	{
		volatile int nAnswerLine = -1;
		volatile JScriptAction[] aAnswer;
		volatile boolean bKilled;
		private final Semaphore aRunning = new Semaphore(0);

		IDE()
		{
			super(null, new JavaScriptWrapperObject(null, true), false);
		}

		protected void ProcessMessage(SJMessage aMsg)
		{
			super.ProcessMessage(aMsg);
			Object aObj = aMsg.GetObject(0);
			if (aMsg.GetID() == 5000 && aMsg.GetObject(3) != null
				&& ((JScriptTokenPosition)aMsg.GetObject(3)).GetLine() == nAnswerLine)
			{
				aRunning.drainPermits();
				for (JScriptAction aAction : aAnswer)
					NotifyObservers(aAction);
				try { aRunning.tryAcquire(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
			}
			else if (aMsg.GetID() == 5003 && "running...".equals(aObj))
				aRunning.release();
			else if (aMsg.GetID() == 5003 && "killing...".equals(aObj))
				for (int i = 0; i < 200 && GetRTIForBrowser().IsThreadRunning(); i++)
					try { Thread.sleep(50); } catch (InterruptedException e) { }
			else if (aMsg.GetID() == 5003 && "Program killed.".equals(aObj))
				bKilled = true;
		}
	}

	private IDE NewManager(String sSource)
	{
		IDE aMgr = new IDE();
		aMgr.SetDebug(true, true, new PrintStream(aOut, true));
		aMgr.MakeModule(sSource).SetName("ide.js");
		return aMgr;
	}

	private static String Global(JScriptManager aMgr, String sName)
	{
		JSbxProperty aProp = aMgr.GetRootObject().Get(sName);
		return (aProp != null) ? aProp.GetBrowserInfo() : null;
	}

	private static void WaitFor(BooleanSupplier aCondition) throws InterruptedException
	{
		for (int i = 0; i < 200 && !aCondition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(aCondition.getAsBoolean());
	}

	/** a window of its own on the manager, shown as StartIDE shows it */
	private static JScriptIDEWindow NewWindow(JScriptManager aMgr)
	{
		JScriptIDEWindow aWin = new JScriptIDEWindow(aMgr);
		aWin.StartIDE();
		return aWin;
	}

	/** the menu item of that label picked */
	private static void Menu(JScriptIDEWindow aWin, String sItem)
	{
		aWin.handleEvent(new Event(aWin, Event.ACTION_EVENT, sItem));
	}

	/** the button pressed */
	private static void Press(JScriptIDEWindow aWin, Button aButton)
	{
		aWin.handleEvent(new Event(aButton, Event.ACTION_EVENT, null));
	}

	/** whether this process holds the file open */
	private static boolean IsOpen(File aFile) throws IOException
	{
		for (File aFd : new File("/proc/self/fd").listFiles())
		{
			if (aFd.getCanonicalPath().equals(aFile.getCanonicalPath()))
				return true;
		}
		return false;
	}

	/** the file dialog the window shows next gets that folder and file, as a user picks them */
	private static void PickInFileDialog(File aDir, String sFile)
	{
		new Thread(() ->
		{
			for (int i = 0; i < 200; i++)
			{
				for (Window aDialog : Window.getWindows())
				{
					if (aDialog instanceof FileDialog && aDialog.isShowing())
					{
						((FileDialog)aDialog).setDirectory(aDir.getPath());
						((FileDialog)aDialog).setFile(sFile);
						aDialog.setVisible(false);
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
	}

	/** the File menu: Save as and Open in another folder, the file closed after, a failed save says so */
	@Test
	public void WindowOpensAndSavesFiles() throws IOException
	{
		File aDir = Files.createTempDirectory("ide").toFile();
		File aFile = new File(aDir, "a.js");
		JScriptManager aMgr = NewManager("");
		JScriptIDEWindow aWin = NewWindow(aMgr);
		Menu(aWin, "Close");
		aWin.aSourceEdit.setText("var a = 2;");
		PickInFileDialog(aDir, "a.js");
		Menu(aWin, "Save as");
		assertEquals("File saved.", aWin.aShowStatus.getText());
		assertEquals("var a = 2;", new String(Files.readAllBytes(aFile.toPath())));
		assertFalse(IsOpen(aFile));
		aMgr.GetActModule().SetName(new File(aDir, "none/a.js").getPath());
		Menu(aWin, "Save");
		assertEquals("WARNING: no File saved !", aWin.aShowStatus.getText());
		aFile = new File(aDir, "b.js");
		Files.write(aFile.toPath(), "var b = 1;".getBytes());
		PickInFileDialog(aDir, "b.js");
		Menu(aWin, "Open");
		assertEquals("var b = 1;", aWin.aSourceEdit.getText());
		assertFalse(IsOpen(aFile));
		aWin.dispose();
		aMgr.StopManager();
	}

	/** the editor and the listing: an edit stays when the window updates; with line numbers on, a
	 * compile stores the text without them, and the listing shows the new code, not a function's
	 * old block; a new module's text is what switching numbers off shows */
	@Test
	public void WindowKeepsTheEditorsSource()
	{
		JScriptManager aMgr = NewManager("function f() { return 1; }");
		JScriptIDEWindow aWin = NewWindow(aMgr);
		aMgr.DoCompileActMod();
		Press(aWin, aWin.ButNextPCodeFcn);
		aWin.aSourceEdit.setText("function f() { return 2; }");
		Menu(aWin, "Global");
		assertEquals("function f() { return 2; }", aWin.aSourceEdit.getText());
		Press(aWin, aWin.ButToggleLineNumbers);
		Press(aWin, aWin.ButCompile);
		assertEquals("function f() { return 2; }", aMgr.GetActModule().GetSource());
		aWin.UpDateIDE();	// as the manager does for its window after a compile
		assertEquals(aMgr.GetActModule().GetCodeBlock().DEBUG_GetInfoString(), aWin.aPCodeEdit.getText());
		Menu(aWin, "New");
		Press(aWin, aWin.ButToggleLineNumbers);
		assertEquals("", aWin.aSourceEdit.getText());
		aWin.dispose();
		aMgr.StopManager();
	}

	/** "Run Module" after an edit: the job compiles on the compiler's thread, then runs */
	@Test
	public void CompileAndRunActiveModule() throws InterruptedException
	{
		JScriptManager aMgr = NewManager("var s = 'a' + ;");
		aMgr.DoCompileAndRunActMod();
		WaitFor(() -> aMgr.GetLastError() != null);
		assertTrue(aMgr.GetLastError(), aMgr.GetLastError().contains("line=0"));
		assertEquals(null, Global(aMgr, "s"));
		aMgr.GetActModule().SetSource("var s = 'a' + 1;");
		aMgr.DoCompileAndRunActMod();
		WaitFor(() -> "string \"a1\"".equals(Global(aMgr, "s")));
		aMgr.StopManager();
	}

	/**
	 * a breakpoint stops the debugger's run at its statement, Step runs that one statement; the
	 * runtime asked for pending tasks still stops; Run and Kill at once at a stop run to the end
	 */
	@Test
	public void DebugStopsAtBreakpointAndSteps() throws InterruptedException
	{
		IDE aMgr = NewManager("print 'a';\nprint 'b';\nprint 'c';\nprint 'd';\n");
		aMgr.DoCompileActMod();
		JScriptCodeBlock aBlock = aMgr.GetActModule().GetCodeBlock();
		int nPC = 0;
		while (!(aBlock.GetPCode(nPC) instanceof JSP_DebugStep)
			   || ((JSP_DebugStep)aBlock.GetPCode(nPC)).GetPosition().GetLine() != 1)
			nPC++;
		((JSP_DebugStep)aBlock.GetPCode(nPC)).SetBreakPoint(true);
		aMgr.DoDebugActMod();
		aMgr.NotifyObservers(new JScriptAction(1005));	// Run
		JScriptRuntimeInstance aRTI = aMgr.GetRTIForBrowser();
		WaitFor(() -> aRTI.GetSourceCodePosition() != null && aRTI.IsSleeping());	// the stop is reported
		assertEquals(1, aRTI.GetSourceCodePosition().GetLine());
		assertEquals("a\n", aOut.toString());
		aMgr.NotifyObservers(new JScriptAction(1001));	// Step
		WaitFor(() -> aRTI.GetSourceCodePosition().GetLine() == 2 && aRTI.IsSleeping());
		assertEquals("a\nb\n", aOut.toString());
		aRTI.SuspendExecution();	// as the task scheduler does when a script on its thread starts another
		aMgr.aAnswer = new JScriptAction[] { new JScriptAction(1005), new JScriptAction(1010) };	// Run, STOP Debugger
		aMgr.nAnswerLine = 3;
		aMgr.NotifyObservers(new JScriptAction(1001));	// Step
		WaitFor(() -> aMgr.bKilled);
		assertEquals("a\nb\nc\nd\n", aOut.toString());
		aMgr.StopManager();
	}
}
