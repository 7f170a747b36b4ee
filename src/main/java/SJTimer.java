import valnotia.tools.SjProtocolWindow;

public class SJTimer implements Runnable
{
private Thread  aTimerThread;      
private boolean bTriggerEvent         = false;
private boolean bTimerThreadRunning   = false;
private boolean bTriggerEndless       = false;
private boolean bStopTimer            = false;
private int     nNoOfTriggers;
private int     nDelayIn_ms;

public SJTimer ( int nDelayIn_ms )
{
  this( nDelayIn_ms, 0 );
  // Endless mode is set after delegating, and the thread started after it, so the count of 0 is
  // ignored by run.
  this.bTriggerEndless = true;
  this.bTimerThreadRunning = true;
  this.aTimerThread.start();
}

public SJTimer ( int nDelayIn_ms, int nNoOfTriggers )
{
	super();
  this.nNoOfTriggers  = nNoOfTriggers;
  this.nDelayIn_ms    = nDelayIn_ms;
  this.aTimerThread   = new Thread ( this, "SJTimer-Thread" );
  // A count of 0 starts no thread (endless mode starts it above). The running flag is set before
  // the start, so a wait right after construction finds the timer running.
  if ( nNoOfTriggers > 0 )
  {
    this.bTimerThreadRunning = true;
    this.aTimerThread.start();
  }
}

public final void StopTimer ( )
{
  this.bStopTimer = true;
}

public final synchronized int WaitForTrigger ( )
{
  // A timer whose thread does not run, with no trigger left to take, has none to wait for.
  if ( this.bTimerThreadRunning == false && this.bTriggerEvent == false )
    return -1;
  try
  {
	  while ( this.bTriggerEvent == false )
      {
        SjProtocolWindow.AddWaitEvent ( this, "SJTimer.WaitForTrigger()" );
        wait();
        SjProtocolWindow.AddWaitEventDONE ( this, "SJTimer.WaitForTrigger()" );
      }
  }
  catch ( InterruptedException aIEx )
  {
  }
  // Consumes the flag so the next call waits for a new trigger; triggers fired between calls merge
  // into one.
  this.bTriggerEvent = false;
  // The remaining count: with 3 triggers, waiters see 2, 1, 0; in endless mode it is always 0.
  return this.nNoOfTriggers;
}

private final synchronized void TriggerEvent ( )
{
  this.bTriggerEvent = true;
  SjProtocolWindow.AddNotifyEvent ( this, "SJTimer.TriggerEvent()" );
  notifyAll();
  SjProtocolWindow.AddNotifyEventDONE ( this, "SJTimer.TriggerEvent()" );
}

public void run ( )
{
  this.bTimerThreadRunning = true;
  // The stop flag is checked only between sleeps, so one more trigger can fire after StopTimer.
  while ( this.bStopTimer == false && ( this.bTriggerEndless == true ||
                                        this.nNoOfTriggers > 0 ))
  {
    try
    {
    	Thread.sleep ( this.nDelayIn_ms );
      if ( this.bTriggerEndless == false )
        this.nNoOfTriggers--;
      TriggerEvent ( );
    }
    catch ( InterruptedException aIEx )
    {
    }
  }
  this.bTimerThreadRunning = false;
}

}
