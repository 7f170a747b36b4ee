/**
 * A message kept with its owner, destination and conditions; delivery goes to the destination, and
 * pending state is signalled to waiting threads.
 */
class SJCondMsgStruct implements SJCondition {

    private boolean bMessagePending;            // ob die Message Pending ist
    /*
     * Ursprung der Message bzw. Bedingungs-Struktur
     */
    private SJMessageHandlerInterface aOwner;
    private SJMessageHandlerInterface aDestination;     // Destination of msg
    private SJMessage aMessage;         // Message, which has to be delivered
    /**
     * Public and unguarded; AllConditionsTrue reads it under this object's monitor.
     */
    public SJCondition[] aCondEventArray;

    public final void SetOwner(SJMessageHandlerInterface aOwner)
    {
        this.aOwner=aOwner;
    }

    public final SJMessageHandlerInterface GetOwner()
    {
        return(aOwner);
    }

    public final void SetDestination(SJMessageHandlerInterface aDestination)
    {
        this.aDestination=aDestination;
    }

    public final SJMessageHandlerInterface GetDestination()
    {
        return(aDestination);
    }

    public final void SetMessage(SJMessage aMessage)
    {
        this.aMessage=aMessage;
    }

    public final SJMessage GetMessage()
    {
        return(aMessage);
    }

    //  Constructor
    //=====================================================
    protected SJCondMsgStruct(SJMessageHandlerInterface aOwner)
    {
        this.aOwner=aOwner;
        aDestination=null;
        aMessage=null;
        aCondEventArray=null;
        bMessagePending=false;
    }

    // Abfrage der eigentlichen Bedingung.
    //=====================================================
    public synchronized boolean IsTrue()
    {
        // A plain message struct counts as a condition that is never met.
        return(false);      // The basic message represents no condition, i.e. it is always false
    }

    // Evaluate the conditions for the continuation of the control flow
    //=====================================================
    public synchronized boolean AllConditionsTrue()
    {
        // A null or empty array counts as all conditions met; the first false condition stops the
        // check, and a null element throws NullPointerException.
        if(aCondEventArray!=null)
        {
            for(int i=0;i<aCondEventArray.length;++i)
            {
                if(!(aCondEventArray[i].IsTrue()))
                    return(false);
            }
            return(true);
        }
        else
        {
            return(true);
        }
    }

    // Message zustellen.
    //=====================================================
    public void Deliver()
    {
        // Without a destination the message is dropped; a null message is passed through as is.
        if(aDestination!=null)
        {
            aDestination.HandleMessage(aMessage);
        }
    }

    // abfragen, ob eine Message pending ist
    //=====================================================
    public final synchronized boolean PeekMessagePending()
    {
        return(bMessagePending);
    }

    // Wenn irgendwo eine bedingte Message geschrieben wurde,
    // wird dieses Ereignis signalisiert.
    //=====================================================
    protected final synchronized void SetMessagePending()
    {
        // The flag is set before notifyAll so that woken threads rechecking it see true; nothing
        // in this class resets it.
        bMessagePending=true;

        valnotia.tools.SjProtocolWindow.AddNotifyEvent(
										this,
										"SJJob.SetMessagePending()");
        notifyAll();
        valnotia.tools.SjProtocolWindow.AddNotifyEventDONE(
										this,
										"SJJob.SetMessagePending()");
    }

}
