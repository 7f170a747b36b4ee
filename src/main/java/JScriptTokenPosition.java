/**
 * Mutable record of where a token lies: line, column, and start and end offsets. Every constructor
 * and both Set overloads write all four fields through the four-value Set. clone returns a
 * separate object made with the copy constructor, which JScriptTokenizerException relies on to
 * keep its own snapshot of a position.
 */
public class JScriptTokenPosition
/************************************************************************/
{
    private int nLine;          // ausgelesene Zeile
    private int nCol;           // Position in der Zeile
    /**
     * GetSize returns end minus start; for example, start 10 and end 14 give 4. Nothing keeps the
     * end at or above the start, so SetEndPos with a smaller value makes the size negative.
     */
    private int nStartPos;      // Token START-Position z.B. fuer einen Editor
    private int nEndPos;        // Token END-Position z.B. fuer einen Editor

    public int GetLine()  { return nLine; }
    public int GetCol() { return nCol; }

    /* PUBLISHED */
    public int GetSize()
    /********************************************************************/
    {return nEndPos - nStartPos;}

    public int GetStartPos()
    /********************************************************************/
    {return nStartPos;}
    /* PUBLISHED */
    public int GetEndPos()
    /********************************************************************/
    {return nEndPos;}
    /* PUBLISHED */ public void SetEndPos( int n ) { nEndPos = n; }

    /**
     * A default position has all four fields at zero.
     */
    public JScriptTokenPosition()
    /********************************************************************/
    { this.Set( 0, 0, 0, 0 ); }

    public JScriptTokenPosition( int nLine, int nCol, int nStart, int nEnd )
    /********************************************************************/
    { this.Set( nLine, nCol, nStart, nEnd ); }

    public JScriptTokenPosition( JScriptTokenPosition TP )
    /********************************************************************/
    { this.Set( TP ); }

    /**
     * This reads TP's fields directly, so a null TP throws NullPointerException.
     */
    public void Set( JScriptTokenPosition TP )
    /********************************************************************/
    { this.Set( TP.nLine, TP.nCol, TP.nStartPos, TP.nEndPos ); }

    public void Set( int nLine, int nCol, int nStart, int nEnd )
    /********************************************************************/
    {
        this.nLine     = nLine;
        this.nCol      = nCol;
        this.nStartPos = nStart;
        this.nEndPos   = nEnd;
    }

    public synchronized Object clone()
    /*************************************************************************
    *************************************************************************
       Object::clone ist protected
       Erzeugt ein neues Objekt, das mit diesem uebereinstimmt.
       1:1 Kopie
    *************************************************************************/
    {
        return new JScriptTokenPosition( this );
    }
} // end #JScriptTokenPosition
