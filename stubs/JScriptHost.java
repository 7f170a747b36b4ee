import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Host example: does the office application's part (the C++ host does not exist here) and no
 * more. Loads the host stand-in, makes a JavaScript whose root is a window, runs each script file
 * named on the command line and prints its error code and error text.
 * Usage: JScriptHost [-async] file...  (-async: CreateAndRunModuleAsync, the file's number as
 * callback id, and the code the callback brings)
 */
class JScriptHost
{
	public static void main(String[] args) throws Exception
	{
		System.loadLibrary("HostStandIn");
		JavaScript aJavaScript = new JavaScript(1, false);
		aJavaScript.SetRoot(new JScriptWindowObject(2));
		boolean bAsync = false;
		for (int n = 0; n < args.length; n++)
		{
			if (args[n].equals("-async"))
			{
				bAsync = true;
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
		aJavaScript.DoStopJavaScriptEnvironment();
		// the task scheduler's thread serves every JavaScript of the process: the office ends it
		System.exit(0);
	}
}
