/**
 * Contract for a token source: NextToken and PeekToken take a JScriptTokenPosition and may throw a
 * tokenizer exception, while LastToken takes no position.
 */
interface JScriptTokenInterface
/************************************************************************/
{
    public JScriptToken NextToken( JScriptTokenPosition TP )
        throws JScriptTokenizerException;
    public JScriptToken PeekToken( JScriptTokenPosition TP )
        throws JScriptTokenizerException;
    public JScriptToken LastToken();
} // END #JScriptTokenInterface
