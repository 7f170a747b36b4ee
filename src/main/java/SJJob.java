/**
 * A job: a chain of messages delivered in turn (compile, then run or debug). A message may wait
 * for a condition, the acknowledgement of an earlier message of the job. Each message names the
 * job as its notify object, so its Acknowledge() comes back here. When every message is
 * acknowledged the job is finished (JobFinished, 10011 to its owner); an AcknowledgeError or a
 * kill ends it with 10012. The job itself is the message the owner gets, its ID is the job ID.
 */
public class SJJob extends SJMessage implements SJMessageHandlerInterface
{
  private JSbxVector       aMsgStructs               ;   // SJJobMsgStruct in the order added
  private JSbxVector       aThreads                  ;   // threads the job created
  private SJEventSemaphore aFinishedSem              ;
  private boolean          bFinished                 ;

public SJJob ( SJMessageHandlerInterface aOwner, int nJobID )
{
  super ( nJobID, aOwner );
  JOB_SetNotifyObject ( aOwner );
  this.aMsgStructs  = new JSbxVector ( 5 );
  this.aThreads     = new JSbxVector ( 5 );
  this.aFinishedSem = new SJEventSemaphore ( );
  this.bFinished    = false;
}

public SJCondition AddMessage ( SJMessage aMsg, SJMessageHandlerInterface aDestination )
{
  return AddCondMessage ( aMsg, aDestination, null );
}

/**
 * The returned condition is true once aMsg is acknowledged; later messages may wait for it.
 */
public synchronized SJCondition AddCondMessage ( SJMessage aMsg, SJMessageHandlerInterface aDestination,
                                                 SJCondition aCondition )
{
  SJJobMsgStruct aStruct = new SJJobMsgStruct ( this, aDestination, aMsg, aCondition );
  aMsg.JOB_SetNotifyObject ( this );
  this.aMsgStructs.Add ( aStruct );
  return aStruct;
}

public void StartProcessJob ( )
{
  DeliverReadyMessages ( );
}

/**
 * Acknowledgements of the job's messages: 10000 done, 10002 error.
 */
public void HandleMessage ( SJMessage aMsg )
{
  if ( aMsg.GetID ( ) == ID_NOTIFY_MESSAGE_DONE )
  {
    if ( SetMessageDone ( (SJMessage) aMsg.GetObject ( 0 )))
      FinishJob ( ID_NOTIFY_JOB_FINISHED );
    else
      DeliverReadyMessages ( );
  }
  else if ( aMsg.GetID ( ) == ID_NOTIFY_MESSAGE_ERROR )
    FinishJob ( ID_NOTIFY_JOB_KILLED );
}

/**
 * Remembers a thread started for one of the job's messages (kill, suspend, resume).
 */
public synchronized void NewThreadCreated ( Thread aThread )
{
  this.aThreads.Add ( aThread );
}

public void KillProcessJob ( )
{
  for ( int i = 0; i < this.aThreads.GetSize ( ); i++ )
    ((Thread) this.aThreads.Get ( i )).stop ( );
  FinishJob ( ID_NOTIFY_JOB_KILLED );
}

public void SuspendProcessJob ( )
{
  for ( int i = 0; i < this.aThreads.GetSize ( ); i++ )
    ((Thread) this.aThreads.Get ( i )).suspend ( );
}

public void ResumeProcessJob ( )
{
  for ( int i = 0; i < this.aThreads.GetSize ( ); i++ )
    ((Thread) this.aThreads.Get ( i )).resume ( );
}

/**
 * Blocks until the job is finished or killed.
 */
public void WaitForEvent ( )
{
  this.aFinishedSem.WaitForEvent ( );
}

/**
 * A destination may acknowledge on the sender's stack, so each message is picked under the lock
 * and delivered outside it.
 */
private void DeliverReadyMessages ( )
{
  SJJobMsgStruct aStruct;
  while (( aStruct = GetNextReadyMessage ( )) != null )
    aStruct.Deliver ( );
}

private synchronized SJJobMsgStruct GetNextReadyMessage ( )
{
  if ( this.bFinished )
    return null;
  for ( int i = 0; i < this.aMsgStructs.GetSize ( ); i++ )
  {
    SJJobMsgStruct aStruct = (SJJobMsgStruct) this.aMsgStructs.Get ( i );
    if ( ! aStruct.PeekMessagePending ( ) && aStruct.AllConditionsTrue ( ))
    {
      aStruct.SetMessagePending ( );
      return aStruct;
    }
  }
  return null;
}

/**
 * Marks the struct of aMsg as acknowledged; true when every message of the job is.
 */
private synchronized boolean SetMessageDone ( SJMessage aMsg )
{
  boolean bAllDone = true;
  for ( int i = 0; i < this.aMsgStructs.GetSize ( ); i++ )
  {
    SJJobMsgStruct aStruct = (SJJobMsgStruct) this.aMsgStructs.Get ( i );
    if ( aStruct.GetMessage ( ) == aMsg )
      aStruct.SetDone ( );
    bAllDone = bAllDone && aStruct.IsTrue ( );
  }
  return bAllDone;
}

private void FinishJob ( int nNotifyID )
{
  synchronized ( this )
  {
    if ( this.bFinished )
      return;
    this.bFinished = true;
  }
  this.aFinishedSem.SetEvent ( );
  if ( nNotifyID == ID_NOTIFY_JOB_FINISHED )
    JobFinished ( );
  else
    PostToNotify ( new SJMessage ( nNotifyID, null, this ));
}

}

/**
 * One message of a job; as a condition it is true once the message is acknowledged.
 */
class SJJobMsgStruct extends SJCondMsgStruct
{
  private boolean bDone;

  SJJobMsgStruct ( SJJob aJob, SJMessageHandlerInterface aDestination, SJMessage aMsg,
                   SJCondition aCondition )
  {
    super ( aJob );
    SetDestination ( aDestination );
    SetMessage ( aMsg );
    if ( aCondition != null )
      this.aCondEventArray = new SJCondition[] { aCondition };
  }

  public synchronized boolean IsTrue ( )
  {
    return this.bDone;
  }

  final synchronized void SetDone ( )
  {
    this.bDone = true;
  }
}
