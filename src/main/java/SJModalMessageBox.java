/*
 * A modal dialog with one line of text over an OK button and, if asked for, a Cancel button.
 * ShowIt shows the dialog and then blocks the calling thread on the dialog's monitor until a
 * button is pressed, returning true for OK and false for Cancel. The button handler stores the
 * result, clears the block flag and wakes the waiting thread, then hides and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class SJModalMessageBox extends Dialog 
{
  private Button aOkBut;
  private Button aCancelBut;
  private boolean bBlock;

  public SJModalMessageBox ( Frame aParentFrame, String aTitle, String aMessageText )
  {
    this( aParentFrame, aTitle, aMessageText, false );
  }

  public SJModalMessageBox ( Frame aParentFrame, 
                             String aTitle, 
                             String aMessageText, 
                             boolean bCancelButton )
  {
    super ( aParentFrame, aTitle, true );
    setLayout ( new BorderLayout());
    add ( "Center", new Label ( aMessageText ));
    Panel aPanel = new Panel();
    aPanel.setLayout ( new FlowLayout( FlowLayout.CENTER ));
	  aPanel.add ( this.aOkBut = new Button ( "OK" ));
    if ( bCancelButton )
      aPanel.add ( this.aCancelBut = new Button ( "CANCEL" ));
    add ( "South", aPanel );
    pack();
  }

  private boolean  bResult = false;

	/**
	 * Returns true only for the two buttons; any other action event is left unhandled.
	 */
	public boolean action ( Event aEvent, Object aArg )
  {
    if ( aEvent.target == aOkBut )
    {
      this.bResult = true;
      UnBlock ( );
      hide();
      dispose();
      return true;
    }
    else
    {
      if ( aEvent.target == aCancelBut )
      {
        this.bResult = false;
        UnBlock ( );
        hide();
        dispose();
        return true;
      }
      else
        return false;
    }
  }

private synchronized void UnBlock ( )
{
  this.bBlock = false;
  notifyAll ( );
}

public boolean ShowIt()
{
	// Prozedur bis Dialog geschlossen wird!
	// tuh ein resize des Dialogs...
  resize ( 400, 150 );
  // Set before the dialog is shown, so a press that comes during show is not lost: the wait loop
  // then finds the flag already cleared and does not wait.
  this.bBlock = true;
  // a modal dialog's show() returns only when the dialog is hidden: it must not hold this monitor
  show();
  synchronized ( this ) {
  try
  {
    while ( this.bBlock == true ) 
      wait();
  }
  catch ( InterruptedException aEx )
  {
  }
  }
  // Stays false if the wait is interrupted before any button is pressed, since bResult starts
  // false.
  return this.bResult;
}

}
