package valnotia.tools;

import java.applet.AudioClip;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Audio clip of an applet. The sound is read from the URL at construction; a sound that cannot be
 * read or played is logged, and play, loop and stop then do nothing.
 */
public class SjAudioClip implements AudioClip
{
    private Clip aClip;

    public SjAudioClip( URL aURL )
    {
        try
        {
            aClip = AudioSystem.getClip();
            aClip.open( AudioSystem.getAudioInputStream( aURL ) );
        }
        catch( Exception e )
        {
            aClip = null;
            HoldJavaEnvironment.AddToProtocol( "SjAudioClip " + aURL + ": " + e );
        }
    }

    /**
     * Plays from the start once.
     */
    public void play()
    {
        if( aClip != null )
        {
            aClip.stop();
            aClip.setFramePosition( 0 );
            aClip.start();
        }
    }

    public void loop()
    {
        if( aClip != null )
            aClip.loop( Clip.LOOP_CONTINUOUSLY );
    }

    public void stop()
    {
        if( aClip != null )
            aClip.stop();
    }
}
