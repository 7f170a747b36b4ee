/**
 * A message with an int ID, an optional callback handler, an optional notify handler and an array
 * of attached objects. The no-argument constructor gives ID_EMPTY with no callback and no objects,
 * and the three-argument one makes a one-slot array holding its object. With no array,
 * GetNoOfObjects returns 0 and GetObject returns null, while SetObject needs SetNoOfObjects or the
 * one-object constructor first; SetNoOfObjects replaces the array and drops any objects held.
 * PostToCallback hands a message to the callback handler or prints a line when there is none.
 * PostToNotify hands it to the handler set by JOB_SetNotifyObject and drops it when there is none.
 * Acknowledge, AcknowledgeError, JobFinished and AcknowledgePing each build a message with their
 * own ID and this message as object 0, and post it to the notify handler.
 */
public class SJMessage 
{

private   int    nMessageID     ;
private   SJMessageHandlerInterface aNotifyObj     ;
private   SJMessageHandlerInterface aCallbackObj   ;
private   Object[] aObjArray   ;

public final static int ID_EMPTY                        = 0;
public final static int ID_NOTIFY_MESSAGE_DONE          = 10000;
public final static int ID_NOTIFY_MESSAGE_RECEIVED      = 10001;
public final static int ID_NOTIFY_MESSAGE_ERROR         = 10002;
public final static int ID_NOTIFY_JOB_FINISHED          = 10011;
public final static int ID_NOTIFY_JOB_KILLED            = 10012;
public final static int ID_DATA_FOR_JOB_FINISHED        = 10013;
public final static int ID_NOTIFY_THREAD_STARTED        = 10021;
public final static int ID_NOTIFY_THREAD_SUSPENDED      = 10022;
public final static int ID_NOTIFY_THREAD_STOPED         = 10023;
public final static int ID_PING                         = 10030;
public final static int ID_NOTIFY_PING                  = 10031;


public final void JOB_SetNotifyObject ( SJMessageHandlerInterface aNotifyObj )
{
  this.aNotifyObj = aNotifyObj;
}

private final SJMessageHandlerInterface GetNotifyObject ( )
{
	return this.aNotifyObj;
}



public SJMessage ( )
{
  this( ID_EMPTY );
}

public SJMessage ( int nMessageID )
{
  this( nMessageID, null, null );
}

public SJMessage ( int nMessageID,  SJMessageHandlerInterface aCallbackObj )
{
	this.nMessageID   = nMessageID;
  this.aCallbackObj = aCallbackObj;
	this.aObjArray    = null;
}

public SJMessage ( int nMessageID,  SJMessageHandlerInterface aCallbackObj, Object aObj1 )
{
	this( nMessageID, aCallbackObj );
  this.aObjArray = new Object[1];
  SetObject ( 0, aObj1 );
}

public final int GetID()
{
  return this.nMessageID;
}

public final int GetNoOfObjects ( )
{
  if ( this.aObjArray == null )
    return 0;
  else
  	return this.aObjArray.length;
}

public final void SetNoOfObjects ( int nNoOfObjects )
{
  this.aObjArray  = new Object[nNoOfObjects];
}

public final void SetObject ( int nIndex, Object aObj )
{
  this.aObjArray[nIndex] = aObj;
}

public final Object GetObject ( int nIndex )
{
	if ( this.aObjArray == null )
    return null;
  else
    return this.aObjArray[nIndex];
}

public final void PostToCallback ( SJMessage aMsg )
{
  if ( this.aCallbackObj != null )
    this.aCallbackObj.HandleMessage( aMsg );
  else
    System.out.println ( "PostToCallback() without aCallbackObj, MsgID=" + GetID());
}

public final void PostToNotify ( SJMessage aMsg )
{
  if ( this.aNotifyObj != null )
    this.aNotifyObj.HandleMessage( aMsg );
}

public final void Acknowledge ( )
{
  PostToNotify ( new SJMessage ( ID_NOTIFY_MESSAGE_DONE, null, this ));
}

public final void AcknowledgeError ( )
{
  PostToNotify ( new SJMessage ( ID_NOTIFY_MESSAGE_ERROR, null, this ));
}

public final void JobFinished ( )
{
  PostToNotify ( new SJMessage ( ID_NOTIFY_JOB_FINISHED, null, this ));
}

public final void AcknowledgePing ( )
{
  PostToNotify ( new SJMessage ( ID_NOTIFY_PING, null, this ));
}

}
