/**
 * This class is a synchronisation object.
 * One thread waits until the event is set, another thread
 * sets the event.
 */

public class SJEventSemaphore {
    private volatile boolean bEvent;

    public SJEventSemaphore() {
        bEvent=false;
    }

    /**
     * Not synchronized; reads the (volatile) flag without taking the monitor.
     */
    public boolean PeekForEvent() {
        return(bEvent);
    }

    public synchronized void WaitForEvent() {
        // An interrupt ends the wait with the event possibly still unset; callers can check
        // PeekForEvent.
        try {
            // The loop rechecks the flag after every wakeup. The event is never cleared, so once
            // set every later wait returns at once.
            while(!(bEvent)) {
            valnotia.tools.SjProtocolWindow.AddWaitEvent(
								this,
								"SJEventSemaphore.WaitForEvent()");
                wait();
            valnotia.tools.SjProtocolWindow.AddWaitEventDONE(
								this,
								"SJEventSemaphore.WaitForEvent()");
            }
        }
        catch(InterruptedException e) {     }
    }

    public synchronized void SetEvent() {
        // The flag is set before notifyAll so that waiters leaving wait() find it true.
        bEvent=true;
        valnotia.tools.SjProtocolWindow.AddNotifyEvent(
								this,
								"SJEventSemaphore.SetThreadReady()");
        notifyAll();
        valnotia.tools.SjProtocolWindow.AddNotifyEventDONE(
								this,
								"SJEventSemaphore.SetThreadReady()");
    }
}
