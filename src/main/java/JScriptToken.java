/*
 * Holds one lexical token of a script: its source text, an optional constant value, a category
 * byte and an optional numeric ID. Tokens are built by the public constructors, read through the
 * getters and copied with clone. DumpToken writes a token either as colored HTML, using ToHTML to
 * escape string constants and operators, or as a labeled plain-text line. The JSTT_ constants are
 * the categories both DumpToken switches dispatch on.
 */
import java.io.PrintStream;

/**
 * Cloneable is served by a public clone that builds a fresh token instead of calling Object.clone.
 */
public class JScriptToken extends JSbxBase
                          implements Cloneable
/************************************************************************/
{
    /* PUBLISHED */
    public final static byte JSTT_KEYWORD         = 1;
    /**
     * Values 1 to 6 cover every case in both DumpToken switches, so a token with any other type
     * byte prints nothing.
     */
    public final static byte JSTT_IDENTIFIER      = 2;
    public final static byte JSTT_CONSTANT        = 3;
    public final static byte JSTT_OPERATOR        = 4;
    public final static byte JSTT_SPECIAL_CHAR    = 5;
    public final static byte JSTT_DEBUG           = 6;


    private String aTokenStr;              // TokenString
    /**
     * Null for tokens made with the text/type/ID constructor; only the text/value constructor sets
     * it.
     */
    private JSbxValue aTokenVal;              // TokenValue
    private byte  nTokType;              // TokenType
    /**
     * Zero for constants from the two-argument constructor. DumpToken prints it for keywords,
     * operators and special characters, and compares it with the tokenizer's end-of-line ID.
     */
    private short nTokID;                // optional TokenID

//------------------------------------------------------------------------


    private JScriptToken( String rStr, JSbxValue pVal, byte nType, short nID )
    /********************************************************************/
    {
        // Every constructor goes through Init, so all four fields are set in one place.
        Init( rStr, pVal, nType, nID );
    }

    public JScriptToken( String rStr, JSbxValue pVal )
    /********************************************************************/
    {
        // A token built from text and a value is always a constant with ID 0, whatever the value's
        // type.
        Init( rStr, pVal, JSTT_CONSTANT, (short)0 );
    }

    public JScriptToken( String rStr, byte nType, short nID )
    /********************************************************************/
    {
        // No value is attached. DumpToken reads the value only for constants, so other kinds need
        // none.
        Init( rStr, null, nType, nID );
    }

    private void Init(  String rStr, JSbxValue pVal, byte nType, short nID )
    /********************************************************************/
    {
        aTokenStr = rStr;
        aTokenVal = pVal;
        nTokType  = nType;
        nTokID    = nID;
    }




    public Object clone()
    /********************************************************************/
    {
        // The copy gets a new String and, when a value is present, a clone of it, so the copy does
        // not share the JSbxValue object with the original. Type and ID are copied as they are.
        JScriptToken pRet = new JScriptToken( new String(aTokenStr), nTokType, nTokID );
        pRet.aTokenVal = (aTokenVal!=null)?(JSbxValue)aTokenVal.clone():null;
        return pRet;
    }




    public String GetString()
    /********************************************************************/
    {
        return aTokenStr;
    }
    public JSbxValue GetValue()
    /********************************************************************/
    {
        return aTokenVal;
    }
    public byte GetType()
    /********************************************************************/
    {
        return nTokType;
    }
    public short GetID()
    /********************************************************************/
    {
        return nTokID;
    }

    /************************************************************************/
    public void DumpToken( PrintStream rOut, boolean bHTML, int nTab )
        /********************************************************************/
    {
        // In HTML mode each token is wrapped in a FONT tag colored by category, preceded by four
        // spaces per nTab level and followed by one space, with no line end. In plain mode nTab is
        // ignored and each token gets a labeled line.
        if ( bHTML )
        {
            String cSpace = "";
            // For example, nTab 2 gives eight spaces, while zero or a negative nTab gives none.
            for( int i = 0; i < nTab; i++ )
                cSpace += "    ";

            switch( nTokType )
            {
                case JSTT_DEBUG:
                    rOut.print("<FONT COLOR=\"GREEN\">");
                    rOut.print(cSpace+aTokenStr+" ");
                    rOut.print("</FONT>");
                    break;
                case JSTT_IDENTIFIER:
                    rOut.print("<FONT COLOR=\"BLACK\">");
                    rOut.print(cSpace+aTokenStr+" ");
                    rOut.print("</FONT>");
                    break;
                case JSTT_CONSTANT:
                    rOut.print("<FONT COLOR=\"RED\">");
                    try {
                        // The printed text comes from the value, not from aTokenStr. If GetString
                        // throws, the opening and closing FONT tags still print with nothing
                        // between them.
                        String aStr = aTokenVal.GetString();
                        // String values are put in &quot; marks and escaped. Other constants
                        // are printed raw.
                        if ( aTokenVal.GetType() == JSbxValue.JSBX_TYPE_STRING ) {
                            // For example, the value say "hi" prints as &quot;say \"hi\"&quot;.
                            aStr = "&quot;"+ToHTML(aStr)+"&quot;";
                            rOut.print(cSpace+aStr+" ");
                        }
                        else
                            rOut.print(cSpace+aStr+" ");
                    }
                    catch (JSbxException se) {}
                    rOut.print("</FONT>");
                    break;
                case JSTT_OPERATOR:
                {
                    String aStr = aTokenStr;
                    rOut.print("<FONT COLOR=\"LIGHT BLUE\">");
                    // Operators are escaped because < and > would otherwise be read as markup; for
                    // example, <= prints as &lt;=.
                    rOut.print(cSpace+ToHTML(aStr)+" ");
                    rOut.print("</FONT>");
                } break;
                case JSTT_KEYWORD:
                    // Keywords share the operator color but are printed without escaping.
                    rOut.print("<FONT COLOR=\"LIGHT BLUE\">");
                    rOut.print(cSpace+aTokenStr+" ");
                    rOut.print("</FONT>");
                    break;
                case JSTT_SPECIAL_CHAR:
                    // The end-of-line token (a special character) produces no output at all.
                    if ( nTokID != JScriptTokenizer.JST_END_OF_LINE )
                    {
                        rOut.print("<FONT COLOR=\"MAGENTA\">");
                        rOut.print(cSpace+aTokenStr+" ");
                        rOut.print("</FONT>");
                    }
                    break;
            }
        }
        else
        {
            switch( nTokType )
            {
                case JSTT_KEYWORD:
                    rOut.println( "KEYWORD-Token: "+aTokenStr+"\t(ID = "+String.valueOf(nTokID)+")");
                    break;
                case JSTT_IDENTIFIER:
                    rOut.println( "IDENTIFIER-Token: "+aTokenStr);
                    break;
                case JSTT_CONSTANT:
                    // The token text and a tab are printed without a line end, and the value's
                    // Dump output follows on the same stream. A JSbxException from Dump is
                    // swallowed.
                    rOut.print( "CONSTANT-Token: "+aTokenStr+"\t");
                    try {
                        aTokenVal.Dump(rOut,0,-1);
                    } catch (JSbxException se) {}
                    break;
                case JSTT_OPERATOR:
                    rOut.println( "OPERATOR-Token: "+aTokenStr+"\t(ID = "+String.valueOf(nTokID)+")");
                    break;
                case JSTT_SPECIAL_CHAR:
                    rOut.println( "CHAR-Token: "+aTokenStr+"\t(ID = "+String.valueOf(nTokID)+")");
                    break;
                case JSTT_DEBUG:
                    rOut.println( "DEBUG-Token: "+aTokenStr);
                    break;
            }
        }
    }

    /**
     * Escapes < and > as HTML entities. Control characters, quotes and backslash become backslash
     * escapes. For example, a<"b becomes a&lt;\"b.
     */
    private String ToHTML( String cText )
    /*************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        String cRet = "";
        char cc[] = cText.toCharArray();
        for( int i = 0, n = cc.length; i < n; i++ )
        {
            // The do/while(false) body runs exactly once per character. Each break leaves only the
            // switch, never the loop.
            do
            {
                switch( cc[i] )
                {
                    case '<':  cRet += "&lt;";   break;
                    case '>':  cRet += "&gt;";   break;
                    // ToDo: &nbsp; muss eigentlich auch behandelt werden
                    case '\t': cRet += "\\t";  break;
                    case '\b': cRet += "\\b";  break;
                    case '\n': cRet += "\\n";  break;
                    case '\f': cRet += "\\f";  break;
                    case '\r': cRet += "\\r";  break;
                    case '"' : cRet += "\\\""; break;
                    case '\'': cRet += "\\'";  break;
                    case '\\': cRet += "\\\\"; break;
                    default:  cRet += cc[i];
                }
            } while(false);
        } // END for( i , n )
        return cRet;
    }




} // END #JScriptToken
