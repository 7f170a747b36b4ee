/*
 * A Yes/No question window built on a plain frame rather than a dialog, so show does not block by
 * itself. ShowIt shows the window and then blocks the calling thread on the window's monitor until
 * a button is pressed, returning true for Yes and false for No.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class SJModalQuestionBox extends Frame
{
  private boolean bBlock;

  public SJModalQuestionBox ( String aTitle, String aMessageText )
  {
    super( aTitle );
    CreateControls ( aMessageText );
  }

  private boolean  bReturn = false;
  private Button   aYesButton, aNoButton;

private final void CreateControls ( String aMessageText )
{
	setLayout ( new BorderLayout() );
  add ( "Center", new Label( aMessageText ));
	Panel aButtons = new Panel();
  aButtons.setLayout ( new FlowLayout( FlowLayout.CENTER ));
  aButtons.add ( this.aYesButton = new Button ( "Yes" ));
  aButtons.add ( this.aNoButton  = new Button ( "No"  ));
  add ( "South", aButtons );
  pack();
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
  resize ( 400, 200 );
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
  // False if the wait is interrupted before an answer, since bReturn starts false.
  return this.bReturn;
}

public boolean action ( Event aEvent, Object aArg )
  {
    if ( aEvent.target == this.aYesButton )
    {
      hide();
      dispose();
      // The answer is stored before UnBlock, so the caller woken in ShowIt reads it, and the
      // window is already hidden by the time that caller resumes.
      this.bReturn = true;
      UnBlock();
      return true;
    }
    else
    {
      if ( aEvent.target == this.aNoButton )
      {
        hide();
        dispose();
        this.bReturn = false;
        UnBlock();
        return true;
      }
      else
      {
      return false;
      }
    }
  }
}
