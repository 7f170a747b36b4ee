/*
 * A modal dialog that asks for one line of text: a label above an entry field filled with the
 * default, and Ok and Cancel buttons on the right. ShowIt blocks the calling thread on the
 * dialog's monitor until a button is pressed, then returns the field's text for Ok or null for
 * Cancel.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class SJModalPromptBox extends Dialog
{
  private TextField aEntryField;
  private Button aOkBut;
  private Button aCancelBut;
	private String aReturnStrg;
  private boolean bBlock;

  public SJModalPromptBox ( Frame aParent, String aTitle, String aText, String aDefault)
	{
    super ( aParent, aTitle, true );
		// This default is what ShowIt returns if its wait is interrupted before either button is
		// pressed.
		this.aReturnStrg = aDefault;
		setLayout ( new BorderLayout() );
		Panel aHorizontal = new Panel();
    aHorizontal.setLayout( new BorderLayout());
		aHorizontal.add( "North", new Label ( aText ));
    aHorizontal.add( "South", this.aEntryField = new TextField ( aDefault ));
		add( "Center", aHorizontal );
		aHorizontal = new Panel();
    aHorizontal.setLayout( new BorderLayout());
		aHorizontal.add( "North", this.aOkBut = new Button ( "Ok" ));
		aHorizontal.add( "South", this.aCancelBut = new Button ( "Cancel" ));
		add( "East", aHorizontal );
		pack();
	}

  public boolean action ( Event aE, Object aArg )
	{
		if ( (aE.target == this.aOkBut) || (aE.target == this.aCancelBut) )
		{
			if ( aE.target == this.aOkBut )
			  this.aReturnStrg = this.aEntryField.getText();
			else
			  this.aReturnStrg = null;
      // The answer is stored before UnBlock, whose synchronized notify lets the woken ShowIt read
      // it.
      UnBlock();
    	hide();
    	dispose();
			return true;
		}
		return false;
	}

private synchronized void UnBlock ( )
{
  this.bBlock = false;
  notifyAll();
}

public String ShowIt()
{
	// Prozedur bis Dialog geschlossen wird!
	// tuh ein resize des Dialogs...
  resize ( 400, 100 );
  // Set before show, so a button press that lands during show leaves it cleared and the wait loop
  // below does not wait.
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
  return this.aReturnStrg;
}

}
