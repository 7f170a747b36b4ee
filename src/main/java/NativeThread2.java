import valnotia.tools.HoldJavaEnvironment;

/**
 * This thread runs SjJavaMain.RunJavaLoop() over and over again and
 * logs every exception thrown by it.
 */
class NativeThread2 extends Thread
{
	public NativeThread2()
	{
		super("NativeThread2");
	}


	public void run()
	{
		HoldJavaEnvironment.AddToProtocol("start NativeThread2");

		// The outer loop restarts RunJavaLoop after any Throwable, Errors included, and the inner
		// one after a normal return, so run never ends.
		while(true)
		{
			try
			{
				while(true)
				{
					HoldJavaEnvironment.AddToProtocol("try now RunJavaLoop()");

					SjJavaMain.RunJavaLoop();
				}
			}
			catch(Throwable t)
			{
				HoldJavaEnvironment.AddToProtocol(
								"EXCEPTION: " + t);
				HoldJavaEnvironment.Debug(t.getMessage());
			}
		}
	}
}
