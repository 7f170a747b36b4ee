/*
 * Runs the native RunJavaLoop forever; any Throwable's message goes to Debug and the loop
 * restarts.
 */
package valnotia.tools;

class NativeThread extends Thread
{
    public void run() 
    {

    while( true )
    try
    {
            HoldJavaEnvironment.RunJavaLoop();
    }
    catch( Throwable e )
    {
        HoldJavaEnvironment.Debug( e.getMessage() );
    }

    }
}
