/**
 * Tokenizer error that passes a code and message to JSbxExceptionBase and may also carry the
 * position where the error occurred. Every constructor first clears the position through Init. The
 * three-argument constructor and SetErrorPosition then store a clone of the given position, or
 * null, so later changes to the caller's object do not move the reported position.
 */
public class JScriptTokenizerException extends  JSbxExceptionBase
/************************************************************************/
{
    /**
     * Stays null unless a position is supplied; GetErrorPosition hands out this held object
     * itself.
     */
    private JScriptTokenPosition aTokenPos;

    public JScriptTokenizerException()
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        this.Init();
    }
    public JScriptTokenizerException( int nError, String rErrMsg )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        super( nError, rErrMsg );
        this.Init();
    }
    public JScriptTokenizerException( int nError, String rMsg,
                                      JScriptTokenPosition aErrPos )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        super( nError, rMsg );
        this.Init();
        aTokenPos = (aErrPos!=null)?(JScriptTokenPosition)aErrPos.clone():null;
    }

    /* PUBLISHED */
    public JScriptTokenPosition GetErrorPosition() { return aTokenPos; }
    /* PUBLISHED */
    public void SetErrorPosition( JScriptTokenPosition aErrPos)
    { aTokenPos = (aErrPos!=null)?(JScriptTokenPosition)aErrPos.clone():null; }

    private void Init()
    {
        aTokenPos = null;
    }
} // end #JScriptTokenizerException
