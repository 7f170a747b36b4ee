/*
 * A non-modal AWT dialog that shows one message above an Ok button. action hides and disposes the
 * dialog on Ok and returns false for other events, leaving them unhandled. showIt sizes the dialog
 * to 600x150, shows it and brings it to the front.
 */
package valnotia.tools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class SjMessageBox extends Dialog
{
    private Button      aOkBut;

    public SjMessageBox( Frame aFrame, String aTitle, String aMsg )
    {
        super( aFrame, aTitle, false );
        setLayout( new BorderLayout() );
        add( "Center", new Label( aMsg ) );
        Panel   aButPan = new Panel();
        aButPan.setLayout( new FlowLayout( FlowLayout.CENTER ) );
        aButPan.add( aOkBut = new Button( "Ok" ) );
        add( "South", aButPan );
        pack();
    }

    public boolean action( Event e, Object o )
    {
        if( e.target == aOkBut )
        {
            hide();
            dispose();
            return true;
        }
        else
            return false;
    }

    public synchronized void showIt()
    {
        resize( 600, 150 );
        show();
        toFront();
    }
}
