package valnotia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 12: a file dojprot in the working directory, then HoldJavaEnvironment.AddToProtocol opens the
 * protocol window. The file is read once per VM, so the protocol runs in a VM of its own (main).
 */
public class SjProtocolWindowTest
{
	@Rule
	public TemporaryFolder aTmp = new TemporaryFolder();

	/**
	 * Logs two lines, presses info and clear, and prints the debug flag and the protocol after each;
	 * then presses close and prints whether the status thread still runs.
	 */
	public static void main(String[] args) throws Exception
	{
		HoldJavaEnvironment.AddToProtocol("shown");
		HoldJavaEnvironment.AddToProtocol("hidden line");
		Container aWin = (Container) HoldJavaEnvironment.GetProtocolHandle();
		Press(aWin, "info");
		System.out.print(HoldJavaEnvironment.getGlobalDbgFlag() + "|" + ((TextArea) Find(aWin, null)).getText());
		Press(aWin, "clear");
		System.out.print("|" + ((TextArea) Find(aWin, null)).getText());
		Thread aStatus = Thread.getAllStackTraces().keySet().stream()
			.filter(aThread -> aThread.getName().equals("SjProtocolWindow-Status-Thread")).findFirst().get();
		Press(aWin, "close");
		aStatus.join(5000);
		System.out.print("|" + aStatus.isAlive());
		System.exit(0);
	}

	/** the button labelled sLabel, or with null the text area, among the window's components */
	private static Component Find(Container aContainer, String sLabel)
	{
		Component[] aComps = aContainer.getComponents();
		for (int n = 0; n < aComps.length; n++)
		{
			if (sLabel == null ? aComps[n] instanceof TextArea
				: aComps[n] instanceof Button && ((Button) aComps[n]).getLabel().equals(sLabel))
				return aComps[n];
			Component aFound = aComps[n] instanceof Container ? Find((Container) aComps[n], sLabel) : null;
			if (aFound != null)
				return aFound;
		}
		return null;
	}

	/** a click: the button's action reaches the window as an AWT 1.0 event */
	private static void Press(Container aWin, String sLabel)
	{
		Component aButton = Find(aWin, sLabel);
		aButton.dispatchEvent(new ActionEvent(aButton, ActionEvent.ACTION_PERFORMED, sLabel));
	}

	/**
	 * EXCLUDE drops a line; a line of one character or blanks and a DBGFLAG that is no number are
	 * passed over; DBGFLAG on the last line without a line end sets the debug flag; info shows the
	 * memory, clear empties the protocol, close ends the status thread. The protocol's stack copy
	 * holds each line once, and null as "null".
	 */
	@Test(timeout = 30000)
	public void filtersAndButtons() throws Exception
	{
		StackDbgPrintStream aStack = new StackDbgPrintStream();
		aStack.println((Object) null);
		aStack.println("at");
		assertEquals("null\nat\n", aStack.getStringBuffer());
		Files.writeString(new File(aTmp.getRoot(), "dojprot").toPath(), "; protocol\n  x \n    \nDBGFLAG=false\nEXCLUDE=hidden\nDBGFLAG=1");
		Process aVM = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--limit-modules",
			"java.se,jdk.localedata", "-cp", System.getProperty("java.class.path"), SjProtocolWindowTest.class.getName())
			.directory(aTmp.getRoot()).redirectErrorStream(true).start();
		String sOut = new String(aVM.getInputStream().readAllBytes());
		assertTrue(sOut, sOut.matches("true\\|shown\n-->  Memory: total= \\d+ free=\\d+\n\\|\\|false"));
	}
}
