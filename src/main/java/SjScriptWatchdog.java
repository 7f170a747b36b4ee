/*
 * A watchdog window for a running script. A background thread sleeps for a minute and, unless the
 * script has ended, shows a message with Ok and Cancel buttons, then sleeps and shows it again
 * while its loop runs. Ok only hides the window; Cancel ends the loop, disposes the window and
 * stops the script run. ScriptDone marks the script as ended, stops the thread and disposes the
 * window. The message text is fetched once and shared by every watchdog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class SjScriptWatchdog extends Frame implements Runnable
{
	private static final long DEFAULT_SLEEP_TIME = 60000;
	
	public SjScriptWatchdog( JScriptRuntimeInstance aRTI )
	{
		super( "JavaScript Wachhund" );
		this.aRTI 			= aRTI;
		bAllreadyStoped 	= false;
		bFrameCreated		= false;
		aMyThread 			= new Thread( this, "Script-Watchdog for "+this.aRTI );
		nSleepTime = DEFAULT_SLEEP_TIME;
		if ( aMsgText == null )
			aMsgText = JavaScript.GetWatchdogMessage();		
		// started last: a thread started before nSleepTime is set sleeps 0 and asks at once
		aMyThread.start();
	}
	
	private static String 						aMsgText 			= null;
	private JScriptRuntimeInstance 			aRTI;
	private Thread								aMyThread;
	private long								nSleepTime;
	private boolean								bAllreadyStoped;
	private boolean 							bFrameCreated;
	private boolean								bContinue;
	private Button 								aOk;
	private Button 								aCancel;
	private Label								aMessage;
	
	public void ScriptDone()
	{	
		bAllreadyStoped = true;				
		aMyThread.stop();
		
		hide();
		dispose();
	}
	
	public boolean action( Event aEvent, Object oObject )
	{
		if( aEvent.target == aOk )	
		{
			hide();
			return true;
		}
		
		if( aEvent.target == aCancel )
		{
			// Ends both the watchdog loop and the script run. The frame goes first: the ended
			// script's ScriptDone disposes it too, and two disposes at once hang AWT.
			bContinue = false;
			bAllreadyStoped = true;
			hide();
			dispose();
			aRTI.StopExecution();
			return true;
		}
		
		return false;
	}
	
	public void run()
	{
		bContinue = true;
		// Checked once per sleep: Cancel clears bContinue, and Cancel or ScriptDone sets
		// bAllreadyStoped, so either ends the loop when the current sleep is over.
		while( bContinue && ! bAllreadyStoped )
		{
			try
			{
				Thread.sleep( nSleepTime );
				if( ! bAllreadyStoped )
					CreateMe();	
			}
			catch( InterruptedException aEx )
			{
				bContinue = false;	
			}
		}
	}	
	
	private final void CreateMe()
	{
		// The controls are built only on the first round; later rounds show the same frame again,
		// so a window hidden by Ok comes back after the next minute.
		if( ! bFrameCreated )
		{
			bFrameCreated = true;
		
			setLayout( new BorderLayout() );
	
			Panel aTop 		= new Panel();
			Panel aBottom	= new Panel();
	
			aBottom.setLayout( new FlowLayout() );	
	
			aOk 		= new Button( "Ok" );
			aCancel 	= new Button( "Cancel" );
			
			aBottom.add( aOk 		);
			aBottom.add( aCancel 	);
	
			aMessage = new Label( aMsgText );        
	
			aTop.add( aMessage );
	
			add( "North"	, aTop 		);
			add( "South"	, aBottom 	);
	
			pack();
			resize( 300, 180 );	
		}

		show();
	}	
}
