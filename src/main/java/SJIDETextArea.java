/*
 * A fixed-width AWT text area, read-only unless the four-argument constructor says otherwise, that
 * can show one temporary inserted string at a time and later take it out again by its stored start
 * and length.
 */
import java.awt.Font;
import java.awt.TextArea;

class SJIDETextArea extends TextArea {
  SJIDETextArea ( String aOutputText, int nOutputHeight, int nOutputWidth, 
                  boolean bIsEditable )
  {
    super( aOutputText, nOutputHeight, nOutputWidth );
    setFont( new Font( "Courier", Font.PLAIN, 12 ));
    setEditable( bIsEditable );
    bTextReplaced = false;
  }

  SJIDETextArea ( String aOutputText, int nOutputHeight, int nOutputWidth )
  {
    this( aOutputText, nOutputHeight, nOutputWidth, false );
  }

  SJIDETextArea ( String aOutputText )
  {
    super( aOutputText );
    setFont( new Font( "Courier", Font.PLAIN, 12 ));
    setEditable( false );
    bTextReplaced = false;
  }

  boolean  bTextReplaced;
  boolean  bTextInsert;
  int      nReplaceStart;
  int      nReplaceEnd;
  int      nInsertStart;
  String   aReplaceStr;
  String   aInsertStr;

  public void InsertText ( String aInsertStr, int nInsertStart )
  {
    // Only one temporary insertion is tracked, so an earlier one is removed first while its stored
    // start and length still match the text.
    if ( this.bTextInsert )
      RestoreInsertText ( );

    this.aInsertStr = aInsertStr;
    this.nInsertStart = nInsertStart;
    insertText ( aInsertStr, this.nInsertStart );
    this.bTextInsert = true;
  }
  public void RestoreInsertText ( )
  {
    if ( this.bTextInsert )
    {
      // Deletes the range from the stored start for the string's length; for example, "ab"
      // inserted at 5 removes offsets 5 to 7, which assumes the text up to there is unchanged
      // since the insert.
      replaceText ( "", this.nInsertStart, this.nInsertStart + this.aInsertStr.length() );
      this.bTextInsert = false;
    }
  }
}
