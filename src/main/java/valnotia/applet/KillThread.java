/*
 * A daemon watchdog that starts itself on construction, waits up to ten seconds on the given
 * ThreadGroup's monitor, and then stops every thread in that group.
 */
package valnotia.applet;

import valnotia.tools.HoldJavaEnvironment;

class KillThread extends Thread
{
    ThreadGroup aStopGroup;

    public KillThread(ThreadGroup aStopGroup)
    {
        this.aStopGroup = aStopGroup;

        setDaemon( true );
        setPriority( 6 );

        start();
    }

    public void run()
    {
        try
        {
            synchronized( aStopGroup )
            {
                // A notify on the group, an interrupt and the timeout all reach the finally block,
                // so the group is stopped in each case.
                aStopGroup.wait( 10000 );   // wait for 10 sec
            }
        }
        catch( InterruptedException ex )
        {
        }
        finally
        {
            HoldJavaEnvironment.AddToProtocol("Stop ThreadGroup");
            aStopGroup.stop();
        }
    }
}
