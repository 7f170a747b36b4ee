import valnotia.tools.SjProtocolWindow;

/**
 * Either queues messages for its own thread's loop or, without a thread, processes them directly
 * on the caller's thread.
 */
public class SJMTObject implements Runnable, SJMessageHandlerInterface
{
  protected Thread aThread                             ;
  private   SJEventSemaphore aSem                      ;
  protected JSbxQueue        aMessageQueue             ;
  private   SJMessageHandlerInterface aCallbackObj     ;
  private   boolean          bStopMessageLoop          ;
  private   boolean          bThreadIsReady            ;
  /**
   * Static and shared by all instances; it counts constructions minus finalizations and only feeds
   * the trace output. Changed under the class's lock: objects are made on several threads and
   * finalized on another.
   */
  private   static long nObjCount;

protected void finalize ( )
{
  SjProtocolWindow.DecSJMTObjectCount ( );
  if ( SjProtocolWindow.IsMemTraceModeOn ( ))
    synchronized ( SJMTObject.class ) { System.out.println ( --nObjCount + "***DESTR. " + this ); }
}

protected void Constr ( )
{
  SjProtocolWindow.IncSJMTObjectCount ( );
  if ( SjProtocolWindow.IsMemTraceModeOn ( ))
    synchronized ( SJMTObject.class ) { System.out.println ( ++nObjCount + "***CONSTR. " + this ); }
}

public SJMTObject ( )
{
  this ( true, true, null, null, null );
}

public SJMTObject ( SJMessageHandlerInterface aCallbackObj )
{
  this ( true, true, aCallbackObj, null, null );
}

public SJMTObject ( boolean bRunsInOwnThread, String aThreadName, ThreadGroup aTGrp )
{
  this ( bRunsInOwnThread, bRunsInOwnThread, null, aThreadName, aTGrp );
}

public SJMTObject ( SJMessageHandlerInterface aCallbackObj, String aThreadName, ThreadGroup aTGrp )
{
  this ( true, true, aCallbackObj, aThreadName, aTGrp );
}

public SJMTObject  ( SJMessageHandlerInterface aCallbackObj, String aThreadName )
{
  this ( true, true, aCallbackObj, aThreadName, null );
}


public SJMTObject ( boolean bRunsInOwnThread )
{
  this ( bRunsInOwnThread, true, null, null, null );
}

public SJMTObject ( SJMessageHandlerInterface aCallbackObj, boolean bRunsInOwnThread )
{
  this ( bRunsInOwnThread, true, aCallbackObj, null, null );
}

private SJMTObject ( boolean bRunsInOwnThread, 
                     boolean bStartThread, 
                     SJMessageHandlerInterface aCallbackObj, 
                     String aThreadName, 
                     ThreadGroup aTGrp )
{
	super ( );
  Constr ( );
  this.bStopMessageLoop = false;
  this.bThreadIsReady   = false;
  this.aCallbackObj     = aCallbackObj;
  // Without an own thread, queue and thread both stay null, so HandleMessage calls ProcessMessage
  // synchronously.
  if ( bRunsInOwnThread )
  {
    this.aMessageQueue = new JSbxQueue ( this );
    // Exactly one of these four branches matches, choosing the Thread constructor by whether group
    // and name are given.
    if ( aTGrp != null && aThreadName != null )
	  	this.aThread = new Thread ( aTGrp, this, aThreadName );
    if ( aTGrp != null && aThreadName == null )
	  	this.aThread = new Thread ( aTGrp, this  );
    if ( aTGrp == null && aThreadName != null )
	  	this.aThread = new Thread (        this, aThreadName );
    if ( aTGrp == null && aThreadName == null )
	  	this.aThread = new Thread (        this  );
    // Every public constructor that creates a thread also starts it here, so run can begin before
    // a subclass constructor has finished.
    if ( bStartThread )
	    this.aThread.start();
  }
  else
  {
    this.aMessageQueue = null;
    this.aThread       = null;
  }
}

/**
 * True exactly when the object was constructed to run in its own thread.
 */
public final boolean IsRunningInOwnThread ( )
{
  if ( aThread == null )
    return false;
  else
    return true;
}

public final void DoStartThread ( )
{
  if ( this.aThread != null )
    this.aThread.start();
}

public final void DoSuspendThread ( )
{
  if ( this.aThread != null )
    this.aThread.suspend();
}

public final void DoResumeThread ( )
{
  if ( this.aThread != null )
    this.aThread.resume();
}

public final void DoStopThread ( )
{
  if ( this.aThread != null )
    this.aThread.stop();
}

/** ProcessMessage muss in abgeleiteten Klassen
 * ueberladen werden, damit in Message wirklich was
 * passiert...
 */
protected void ProcessMessage ( SJMessage aMsg )
{
  System.out.println ( "WARNING: SJMTObject.ProcessMessage() not overloaded ! this=" 
                         + this );
}

/**
 * In own-thread mode the message is only enqueued; run processes it later on the owned thread.
 */
public void HandleMessage ( SJMessage aMsg )
{
  // is this object running in own thread ?
  if ( IsRunningInOwnThread ( ))
  {                           
    // is the message queue available ?
    if ( ExistsMessageQueue ( ))
    {
      // append message to the message queue
      this.aMessageQueue.Append ( aMsg );
    }
  }
  else
    // immediately execute the message
    ProcessMessage ( aMsg );
}

/**
 * Sets the ready flag first so WaitForThreadReady callers wake, then notifies the callback, then
 * loops until StopMessageLoop.
 */
public void run ( )
{
  // mark the thread as ready
  SetThreadReady ( );
  // notify creator that Thread has been started
  if ( this.aCallbackObj != null )
  {
    this.aCallbackObj.HandleMessage ( new SJMessage ( SJMessage.ID_NOTIFY_THREAD_STARTED, null, this ));
  }
	// process messages	
  while ( this.bStopMessageLoop == false )
  {
    // The stop flag is checked only after each message, which is why StopMessageLoop appends a
    // wake-up message.
    SJMessage aMsg = (SJMessage) this.aMessageQueue.Get();
    // The empty wake-up message from StopMessageLoop also arrives here, so overrides must accept
    // ID_EMPTY.
    ProcessMessage ( aMsg );
  }
  // notify creator that this Thread is stoped now
  if ( this.aCallbackObj != null )
  {
    this.aCallbackObj.HandleMessage ( new SJMessage ( SJMessage.ID_NOTIFY_THREAD_STOPED, null, this ));
  }
  // after the message loop has stopped the thread-ready flag is removed
  ClearThreadReady ( );
}

public final synchronized void StopMessageLoop ( )
{
  // The flag is set before the wake-up message is appended, so the loop sees it once that message
  // is processed.
  this.bStopMessageLoop = true;
  // wake up the queue (running it empty)
  AddToMessageQueue ( new SJMessage ( ));
  SjProtocolWindow.AddNotifyEvent ( this, "SJMTObject.StopMessageLoop()" );
  // Wakes threads waiting on this object's monitor, such as WaitForThreadReady; the queue is woken
  // by the appended message.
  notifyAll();
  SjProtocolWindow.AddNotifyEventDONE ( this, "SJMTObject.StopMessageLoop()" );
}

/** Pruefe, ob eine MessageQueue existiert
 */
public final boolean ExistsMessageQueue ( )
{
  if ( this.aMessageQueue == null )
    return false;
  else
    return true;
}

public final void AddToMessageQueue ( SJMessage aMsg )
{
	if ( this.aMessageQueue != null )
    this.aMessageQueue.Append( aMsg );
}

public final boolean IsThreadReady ( )
{
  return this.bThreadIsReady;
}

/** this method forces the calling Thread to wait until 
 * the Thread owned by this object is ready
 */
public final synchronized void WaitForThreadReady ( )
{
  try
  {
    // Re-checks the flag because notifyAll also comes from ClearThreadReady. An interrupt ends the
    // wait early, so the caller may return while the thread is not ready.
    while ( ! IsThreadReady ( ))
    {
      SjProtocolWindow.AddWaitEvent ( this, "SJMTObject.WaitForThreadReady()" );
      wait();
      SjProtocolWindow.AddWaitEventDONE ( this, "SJMTObject.WaitForThreadReady()" );
    }
  }
  catch ( InterruptedException aIEx )
  {
  }
}

/** this method tells that the Thread is ready
 */
protected final synchronized void SetThreadReady ( )
{
  this.bThreadIsReady = true;
  SjProtocolWindow.AddNotifyEvent ( this, "SJMTObject.SetThreadReady()" );
  notifyAll();
  SjProtocolWindow.AddNotifyEventDONE ( this, "SJMTObject.SetThreadReady()" );
}

/** this method tells that the Thread is no longer ready
 */
protected final synchronized void ClearThreadReady ( )
{
  this.bThreadIsReady = false;
  SjProtocolWindow.AddNotifyEvent ( this, "SJMTObject.ClearThreadReady()" );
  notifyAll();
  SjProtocolWindow.AddNotifyEventDONE ( this, "SJMTObject.ClearThreadReady()" );
}

}
