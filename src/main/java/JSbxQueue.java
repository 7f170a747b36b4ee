/*
 * Thread-safe FIFO queue kept as a singly linked list of JSbxQueueElement nodes with head and tail
 * pointers and a count. Append links at the tail and wakes one waiting thread, while Get blocks
 * until the head is non-null and unlinks it. Every public method except Dump synchronizes on the
 * queue.
 */
import java.io.PrintStream;

import valnotia.tools.SjProtocolWindow;

public class JSbxQueue
{

    private int nNoOfElementsInQueue;
    private JSbxQueueElement aHead;
    private JSbxQueueElement aEnd;

    public JSbxQueue( Object pCreator )
    {
        // Logs the creator to the protocol window before the list is reset.
        SjProtocolWindow.AddUserEvent( this, "JSbxQueue() creator: " + pCreator );
        Init();
    }

    public synchronized void Append( Object pElement )
    {
        JSbxQueueElement pLE = new JSbxQueueElement( pElement );
        if( aEnd == null )
        {
            aHead = pLE;
            aEnd = aHead;
        }
        else
        {
            aEnd.next = pLE;
            aEnd = pLE;
        }
        nNoOfElementsInQueue++;
        // Wakes at most one thread blocked in Get, matching the single element just added.
        notify();
    }

    public synchronized Object Get()
    {
        try
        {
            // The condition is rechecked after waking because another consumer may have taken the
            // element first.
            while( aHead == null )
                wait();
        }
        catch( InterruptedException pEx )
        {
            // On interruption nothing is removed and null is returned.
            return null;
        }
        JSbxQueueElement pHead = aHead;
        aHead = aHead.next;
        nNoOfElementsInQueue--;
        // Resets the tail when the last node leaves, so the next Append starts a fresh list
        // instead of linking onto the removed node.
        if( aHead == null )
            aEnd = null;
        return pHead.aElement;
    }

    public synchronized Object Peek()
    {
        if( aHead != null )
            return ( aHead.aElement );
        else
            return ( null );
    }

    public synchronized int NoOfElements()
    {
        return nNoOfElementsInQueue;
    }

    /**
     * Drops all nodes at once; threads already waiting in Get keep waiting.
     */
    public synchronized void Clear()
    {
        Init();
    }

    private void Init()
    {
        aHead = null;
        aEnd = null;
        nNoOfElementsInQueue = 0;
    }

    public void Dump( PrintStream os )
    {
        os.println( "DUMP JSbxQueue" );
        int nIdx = 0;
        JSbxQueueElement pLE = aHead;
        while( pLE != null )
        {
            nIdx++;
            // Numbers from 1 at the head and prints the node object itself, not its aElement.
            os.println( nIdx + " " + pLE );
            pLE = pLE.next;
        }
    }

}
