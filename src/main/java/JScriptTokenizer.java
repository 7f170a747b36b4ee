/*
 * Turns script source, given as a string or as a byte stream read as ISO-8859-1, into tokens:
 * keywords, operators, identifiers, number and string literals that carry a JSbxValue, block and
 * index characters, statement ends and end-of-line markers. NextToken and PeekToken give one token
 * of lookahead over ImpNextToken, which reads characters through PeekChar, GetChar and a small
 * push-back stack and sorts each one by a static 256-entry flag table. A static initializer builds
 * the text-to-token table and the ID-to-token table, so each keyword, operator and literal keyword
 * comes back as one shared instance. GetChar keeps line, column and offset counters, which are
 * recorded at each token start and copied into the caller's position object. A source must be set,
 * through SetSource or a constructor, before tokens are read, and a null token marks the end of
 * input, which is the loop DumpAll follows.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

//=========================================================================
public class JScriptTokenizer extends JSbxBase implements JScriptTokenInterface
{
//-------------------------------------------------------------------------

    private boolean bCommentAsToken;

    /**
     * Matches the -1 that Reader.read returns at end of input; TestCharFlags gives it no character
     * class, so every scanning loop stops on it.
     */
    private static final int EOF = -1;

    // allgemeiner Teil

    public JScriptTokenizer()                   { Init();                    }
    /**
     * Each constructor runs Init first, so the buffers exist before SetSource may grow
     * aCharBuffer.
     */
    public JScriptTokenizer(String s)           { Init(); SetSource(s);      }
    public JScriptTokenizer(InputStream stream) { Init(); SetSource(stream); }
                  // Destruktor ist nicht erforderlich

    private void Init()
    {
        // Holds characters pushed back or peeked, used as a stack. The deepest case is "<!-x": 'x'
        // is peeked, then '-' and '!' are pushed, giving three entries that are read back as '!',
        // '-', 'x'.
        aPeekCharBuffer = new int[10]; // Large enough && save
        // Scratch space where the text of identifiers, operators, numbers, strings and kept
        // comments is built. SetSource(String) grows it; a stream source keeps this size.
        aCharBuffer = new char[2048];  // Large enough for numbers
        aPeekTokenPos = new JScriptTokenPosition();
        aLastToken = null;
    }

    /**
     * Clears the lookahead and the position counters but keeps the source and aLastToken; both
     * SetSource overloads call it before switching input.
     */
    public void Reset()
    {
        nPeekCharCount = 0;
        aPeekToken = null;
        nLine = nCol = nTotalPos = 0;
    }

    /**
     * Replaces the input with an in-memory string and resets lookahead and positions.
     */
    public void SetSource(String s)
    {
        Reset();
        aIn = new StringReader(s);
        // a token (string, identifier, comment kept as token) is no longer than its source, an
        // unclosed comment two more
        if (aCharBuffer.length < s.length() + 2)
            aCharBuffer = new char[s.length() + 2];
    }

    /**
     * ISO-8859-1 maps each byte to one char in 0..255, so every character read from a stream falls
     * inside aCharTypeTab.
     */
    public void SetSource(InputStream aIn)
    {
        Reset();
        this.aIn = new InputStreamReader(aIn, StandardCharsets.ISO_8859_1);
    }

    /**
     * The current character source, read only through ReadCharFromStream.
     */
    Reader aIn;

    /**
     * Returns the cached token from an earlier PeekToken, with the position saved for it, or else
     * scans a new one. Returns null at end of input. Either way the result becomes LastToken.
     */
    public JScriptToken NextToken(JScriptTokenPosition p) throws JScriptTokenizerException
    {
        JScriptToken r;
        if (aPeekToken != null) {
            r = aPeekToken;
            if (p != null)
                p.Set(aPeekTokenPos);
            aPeekToken = null;
        } else
            r = ImpNextToken(p);
        aLastToken = r;
        return r;
    }

    /**
     * Scans at most once until NextToken takes the token: the first call caches the token and its
     * position in aPeekTokenPos, and later calls return the same instance without reading more
     * input.
     */
    public JScriptToken PeekToken(JScriptTokenPosition p) throws JScriptTokenizerException
    {
        if (aPeekToken == null)
            aPeekToken = ImpNextToken(aPeekTokenPos);
        if (p != null)
            p.Set(aPeekTokenPos);
        return aPeekToken;
    }

    /**
     * Only NextToken updates this value, so peeking ahead does not change it.
     */
    public JScriptToken LastToken()
    {
        return aLastToken;
    }

    /**
     * The token most recently handed out by NextToken; Reset leaves it in place.
     */
    private JScriptToken aLastToken;

    /**
     * Scans one token by testing the first character's class in a fixed order: identifier,
     * operator (including comments and "<!--"), a lone '.', number, string, line end, special
     * character, and finally a debug token for anything else. A comment that is not kept as a
     * token is skipped by calling this method again.
     */
    private JScriptToken ImpNextToken(JScriptTokenPosition p) throws JScriptTokenizerException
    {
        JScriptToken tok = null;

        // Skip whitespace
        while (TestCharFlags(PeekChar(), CHAR_SPACE)) GetChar();

        // The start position is taken after blanks are skipped, so a token's position starts at
        // its first character and not at the leading space.
        nStartPos  = nTotalPos;
        nStartLine = nLine;
        nStartCol  = nCol;

        int ch = PeekChar();
        // At end of input the position is set to all zeros and null is returned; callers use the
        // null as the stop signal.
        if (ch == EOF) {                   // End of input
            if (p != null)
                p.Set(0, 0, 0, 0);
            return tok;
        }

        // Consumes the first character now, so each branch below starts from ch with the rest
        // still unread.
        GetChar();      // Ahead

        // Recognize identifiers
        if (TestCharFlags(ch, CHAR_START_IDENTIFIER)) {
            int n = 0;
            boolean bInIdent;
            do {
                aCharBuffer[n++] = (char)ch;
                ch = PeekChar();
                bInIdent = TestCharFlags(ch, CHAR_IN_IDENTIFIER);
                if (bInIdent)
                    GetChar();
            } while (bInIdent);
            String s = new String(aCharBuffer, 0, n);
            tok = (JScriptToken)aTokenTab.get(s);
            if (tok == null)
                tok = new JScriptToken(s, JScriptToken.JSTT_IDENTIFIER, (short) 0);
        } else if (TestCharFlags(ch, CHAR_OPERATOR)) {
            // Special care for comments
            if (ch == '/') {
                int ch2 = PeekChar();
                if (ch2 == '/' || ch2 == '*') {
                    GetChar();          // Does really mean something
                    if (ch2 == '/') {
                        int n = 0;
                        if (bCommentAsToken) {
                            aCharBuffer[n++] = '/';
                            aCharBuffer[n++] = '/';
                        }
                        // Reads up to the line end but does not consume it, so the next call still
                        // returns an end-of-line token for it.
                        ch = PeekChar();

                        while (ch != EOF && !TestCharFlags(ch, CHAR_EOL)) {
                            int c = GetChar();
                            ch = PeekChar();
                            if (bCommentAsToken)
                                aCharBuffer[n++] = (char)c;
                        }
                        if (bCommentAsToken)
                        {
                            String s = new String(aCharBuffer, 0, n);
                            SetTokenPos(p);
                            return new JScriptToken(s, JScriptToken.JSTT_DEBUG, (short) 0);
                        }
                    } else if (ch2 == '*') {
                        int old;
                        int n = 0;

                        if (bCommentAsToken) {
                            aCharBuffer[n++] = '/';
                            aCharBuffer[n++] = '*';
                        }
                        do {

                            old = GetChar();
                            ch2 = PeekChar();

                            // A CR followed by LF, or LF followed by CR, counts as one line, while
                            // "\n\n" counts as two because ch2 equals old. The column restarts at
                            // 0 for the new line.
                            if (TestCharFlags(old, CHAR_EOL)) {
                                if (ch2 != old)
                                    if (TestCharFlags(ch2, CHAR_EOL)) {
                                        old = GetChar();
                                        ch2 = PeekChar();
                                    }
                                nCol = 0;
                                nLine++;
                            } else
                                if (bCommentAsToken)
                                     aCharBuffer[n++] = (char)old;
                        } while (ch2 != EOF && (old != '*' || ch2 != '/'));
                        // Consumes the closing '/'. At end of input there is nothing left to
                        // consume.
                        if (ch2 != EOF) GetChar();
                        if (bCommentAsToken) {
                            aCharBuffer[n++] = '/';
                            String s = new String(aCharBuffer, 0, n);
                            SetTokenPos(p);
                            return new JScriptToken(s, JScriptToken.JSTT_DEBUG, (short) 0);
                        }
                    }
                    // Returns the token after the comment. The recursive call records its own
                    // start and fills p, so the comment's position is not reported. Each comment
                    // in a row adds one level of recursion.
                    return ImpNextToken(p);   // Skip comments
                } // C++ comments
            } else if (ch == '<') {
                // "<!--" is skipped like a line comment up to the line end. For a partial match
                // such as "<!x" or "<!-x", the consumed characters are pushed back in reverse
                // order so they are read again as '!' and then '-'. '<' then goes on as an
                // ordinary operator.
                if (PeekChar() == '!') {
                    GetChar();
                    if (PeekChar() == '-') {
                        GetChar();
                        if (PeekChar() == '-') {
                            GetChar();
                            ch = PeekChar();
                            while (ch != EOF && !TestCharFlags(ch, CHAR_EOL)) {
                                GetChar();
                                ch = PeekChar();
                            }
                            return ImpNextToken(p);   // Skip comments
                        }
                        else
                        {
                            PushBackChar('-');
                            PushBackChar('!');
                        }
                    }
                    else
                        PushBackChar('!');
                }
            }

            // Normal operator
            int n = 0;
            aCharBuffer[n++] = (char)ch;
            String s = new String(aCharBuffer, 0, n);
            tok = (JScriptToken)aTokenTab.get(s);

            JScriptToken tok2;
            do {     // Get longest operator
                tok2 = null;
                ch = PeekChar();
                if (TestCharFlags(ch, CHAR_OPERATOR)) {
                    aCharBuffer[n] = (char)ch;
                    String s2 = new String(aCharBuffer, 0, n + 1);
                    tok2 = (JScriptToken)aTokenTab.get(s2);
                    if (tok2 != null) {
                        tok = tok2;
                        GetChar();
                        n++;
                    }
                }
            } while (tok2 != null);
        } else if (ch == '.' && (PeekChar() < '0' || PeekChar() > '9'))
            tok = aElemPointToken; // Handle elem point and numbers
        else if (TestCharFlags(ch, CHAR_START_NUMBER)) {
            // A leading '0' followed by an octal digit selects base 8, and "0x" or "0X" selects
            // base 16. In both cases only the digits after the prefix are collected. For example
            // "017" gives 15.0 and "0x1F" gives 31.0. "08" stays base 10 because '8' is not an
            // octal digit.
            int n = 0;
            int radix = 10;

            if (ch == '0') {      // Oct[al] numbers start with 0
                if (TestCharFlags(PeekChar(), CHAR_IN_OCT_NUMBER)) {
                    radix = 8;
                    while (TestCharFlags(PeekChar(), CHAR_IN_OCT_NUMBER))
                        aCharBuffer[n++] = (char)(ch = GetChar());
                } else if (PeekChar() == 'x' || PeekChar() == 'X') {
                        GetChar(); // => Hex-Number
                    radix = 16;
                    while (TestCharFlags(PeekChar(), CHAR_IN_HEX_NUMBER))
                        aCharBuffer[n++] = (char)(ch = GetChar());
                }
            }
            // Collects digits, '.', 'e' and 'E', and takes '+' or '-' only straight after an
            // exponent letter. For example "1.5e-3" gives 0.0015. Text that Double cannot parse,
            // such as "1.2.3" or "1e", is reported as error 114 at the token's position.
            if (radix == 10) {
                aCharBuffer[n++] = (char)ch;       // Get number in String
                boolean bExpo = false;
                while (TestCharFlags(PeekChar(), CHAR_IN_NUMBER) ||
                            (bExpo && PeekChar() == '+') ||
                            (bExpo && PeekChar() == '-')) {
                    ch = GetChar();
                    bExpo = ch == 'E' || ch == 'e';
                    aCharBuffer[n++] = (char)ch;
                }
                String s = new String(aCharBuffer, 0, n);
                Double d;
                try {
                    d = new Double(s);
                } catch (NumberFormatException jse) {
                    throw new JScriptTokenizerException(114, "Number", NewTokenPos());
                }
                JSbxValue v = new JSbxValue(d.doubleValue());
                tok = new JScriptToken(s, v);
            } else {
                // An empty digit run such as a bare "0x" makes BigInteger throw
                // NumberFormatException, which becomes error 114. The token text gets its prefix
                // back, so "0x1F" keeps that spelling while its value is the double 31.0.
                String s = new String(aCharBuffer, 0, n);
                double d;
                try {
                    d = new BigInteger(s, radix).doubleValue();
                } catch (NumberFormatException jse) {
                    throw new JScriptTokenizerException(114, "Number", NewTokenPos());
                }
                JSbxValue v = new JSbxValue(d);
                if (radix == 16)
                    tok = new JScriptToken("0x" + s, v);
                else
                    tok = new JScriptToken("0" + s, v);
            }
        } else if (TestCharFlags(ch, CHAR_START_STRING)) {
            // The opening quote, ' or ", is the only character that closes the string. A raw line
            // end or end of input before it raises error 115. After a backslash, an octal digit,
            // 'x' or one of the listed letters is decoded. Any other character after a backslash
            // is left in the input, so the backslash is dropped and that character is added on the
            // next pass: "\q" gives "q".
            int quote = ch;
            int n = 0;
            do {
                if (PeekChar() == quote) { GetChar(); break; }
                ch = GetChar();
                if (ch == EOF || TestCharFlags(ch, CHAR_EOL))
                    throw new JScriptTokenizerException(115, "unterminated string literal", NewTokenPos());
                if (ch == '\\') {
                    int c0 = PeekChar();
                    // Consumes every octal digit that follows and keeps the last three. c1 % 4
                    // keeps the result in 0..255. For example "\101" gives 65, "\7" gives 7, and
                    // "\777" gives 3*64+56+7=255.
                    if (TestCharFlags(c0, CHAR_IN_OCT_NUMBER)) {
                        // Keep the last three octal digits
                        int c1 = 0, c2 = 0, c3 = 0;
                        do {
                            c1 = c2;
                            c2 = c3;
                            c3 = GetChar()-'0';
                        } while (TestCharFlags(PeekChar(),CHAR_IN_OCT_NUMBER));
                        ch = 8*8*(c1%4)+8*c2+c3;
                        aCharBuffer[n++] = (char)ch;
                        continue;
                    } else if (c0 == 'x') {
                          // After 'x', at least one character is read, and then more while hex
                          // digits follow. Only the last two are kept, with '0' padding, so "\x41"
                          // gives 65, "\x7" reads as "07" giving 7, and "\x141" keeps "41".
                          char[] cBuffer = {'0','0'};
                        GetChar();
                        do {
                            cBuffer[0] = cBuffer[1];
                            cBuffer[1] = (char)GetChar();
                        } while (TestCharFlags(PeekChar(),CHAR_IN_HEX_NUMBER));
                        String hs = new String(cBuffer, 0, 2);
                        int i = Integer.parseInt(hs, 16);
                        aCharBuffer[n++] = (char)i;
                        continue;
                    }
                    boolean bOk = true;
                    switch (c0) {
                        case 'n':  ch = '\n'; break;
                        case 'r':  ch = '\r'; break;
                        case 'f':  ch = '\f'; break;
                        case 't':  ch = '\t'; break;
                        case 'b':  ch = '\b'; break;
                        case '\\': ch = '\\'; break;
                        case '\'': ch = '\''; break;
                           case '"':    ch = '"';    break;
                        default: bOk = false;
                    }
                    // A recognised escape appends its character and consumes the escape letter,
                    // which PeekChar had only looked at.
                    if (bOk) {
                        aCharBuffer[n++] = (char)ch;
                        GetChar();
                    }
                } else aCharBuffer[n++] = (char)ch; // Plain character
            } while (true);
            String s = new String(aCharBuffer, 0, n);
            JSbxValue v = new JSbxValue(s);
            tok = new JScriptToken(s, v);
        } else if (TestCharFlags(ch, CHAR_EOL)) {
            int ch2 = PeekChar();
            if (ch2 != ch && TestCharFlags(ch2, CHAR_EOL))
                GetChar();
            nStartCol = nCol = 0;
            nLine++;
            tok = aEndOfLineToken;
        } else if (TestCharFlags(ch, CHAR_SPECIAL)) {
            switch (ch) {
                case '{': tok = aStartBlockToken; break;
                case '}': tok = aEndBlockToken; break;
                case '[': tok = aStartIndexToken; break;
                case ']': tok = aEndIndexToken; break;
                case ';': tok = aEndOfStmtToken; break;
            }
        } else tok = new JScriptToken(String.valueOf((char)ch) + " (" + String.valueOf(ch) + ")",
                                        JScriptToken.JSTT_DEBUG, (short) 0);
        // The position spans from the recorded start to the current offset, which is just past the
        // token.
        SetTokenPos(p);
        return tok;
    }

    /**
     * Passes the start line, start column, start offset and current offset of the token being
     * scanned. A null p means the caller does not want a position.
     */
    private void SetTokenPos(JScriptTokenPosition p)
    {
        if (p != null)
            p.Set(nStartLine, nStartCol, nStartPos, nTotalPos);
    }

    /**
     * Gives exceptions a position object of their own, so the caller's p is not needed when an
     * error is raised.
     */
    private JScriptTokenPosition NewTokenPos()
    {
        JScriptTokenPosition p = new JScriptTokenPosition();
        SetTokenPos(p);
        return p;
    }

    /**
     * True if ch has any of the given flag bits. End of input, and any code past the table, has no
     * class, so it ends every identifier, number and operator loop.
     */
    private boolean TestCharFlags(int ch, short flags)
    {
        if (ch == EOF || ch >= aCharTypeTab.length) return false;
        if (!((aCharTypeTab[ch] & flags) != 0)) return false;
        return true;
    }

    /**
     * Pops from the push-back stack before reading new input. Every consumed character, including
     * line ends and the end-of-input marker, raises the column and offset counts; the line-end
     * code resets the column afterwards.
     */
    private int GetChar() throws JScriptTokenizerException
    {
        nCol++; nTotalPos++;

        int i;
        if (nPeekCharCount > 0) {
            i = aPeekCharBuffer[--nPeekCharCount];
        } else i = ReadCharFromStream();

        return i;
    }

    /**
     * Looks at the next character without consuming it or moving the counters. If the stack is
     * empty it reads one character from the source and stores it there, so the following GetChar
     * returns that same character.
     */
    private int PeekChar() throws JScriptTokenizerException
    {
        if (nPeekCharCount == 0)
            aPeekCharBuffer[nPeekCharCount++] = ReadCharFromStream();
        return aPeekCharBuffer[nPeekCharCount - 1];
    }

    /**
     * Undoes a GetChar, including its column and offset counts. Characters must be pushed in the
     * reverse of the order they were read.
     */
    private void PushBackChar(char c)
    {
        aPeekCharBuffer[nPeekCharCount++] = c;
        nCol--; nTotalPos--;
    }

    /**
     * Reader.read gives -1 at end of input, which matches EOF. An I/O failure is turned into
     * tokenizer error 111.
     */
    private int ReadCharFromStream() throws JScriptTokenizerException
    {
        int ch = 0;
           try
        {
            ch = aIn.read();
        }
        catch ( IOException e)
        {
            throw new JScriptTokenizerException(111, "Tokenizer-IO-Error");
        }
        return ch;
    }

    private int[] aPeekCharBuffer;
    /**
     * The number of characters on the push-back stack; zero means the next PeekChar reads from the
     * source.
     */
    private int nPeekCharCount;

    private static int NO_PEEK_CHAR = -2;

    // Buffered Tokens
    private JScriptToken aPeekToken;
    /**
     * The position of the token cached by PeekToken; NextToken copies it out when it hands that
     * token over.
     */
    private JScriptTokenPosition aPeekTokenPos;

    // Temp storage of strings, numbers
    private char[] aCharBuffer;

     // Lokal Symbol positions
    private int nTotalPos; // Gesamt
    /**
     * Set to 0 by Reset and advanced by GetChar and by the line-end handling in ImpNextToken.
     */
    private int nLine; // Zeile
    private int nCol; // Spalte
    /**
     * Rewritten at the start of every token in ImpNextToken, so these field initializers only give
     * starting values.
     */
    private int nStartPos = nTotalPos; // Start of cur. Token
    private int nStartLine = nLine;
    private int nStartCol = nCol;

    // Statics, Tokens

    private static JScriptToken[] aTokenIDTab = new JScriptToken[JScriptTokenizer.JST_MAX_TOKEN_ID];

    /**
     * Keyword IDs are 1 to 52. JST_DELETE is 52, which puts it outside the alphabetical run.
     * JST_TYPEOF is in this range even though its token is registered as an operator.
     */
    public final static short JST_START_RESERVED = (short)(1);
    public final static short JST_ABSTRACT = (short)(JST_START_RESERVED + 0);
    public final static short JST_BOOLEAN = (short)(JST_START_RESERVED + 1);
    public final static short JST_BREAK = (short)(JST_START_RESERVED + 2);
    public final static short JST_BYTE = (short)(JST_START_RESERVED + 3);
    public final static short JST_CASE = (short)(JST_START_RESERVED + 4);
    public final static short JST_CATCH = (short)(JST_START_RESERVED + 5);
    public final static short JST_CHAR = (short)(JST_START_RESERVED + 6);
    public final static short JST_CLASS = (short)(JST_START_RESERVED + 7);
    public final static short JST_CONST = (short)(JST_START_RESERVED + 8);
    public final static short JST_CONTINUE = (short)(JST_START_RESERVED + 9);
    public final static short JST_DEFAULT = (short)(JST_START_RESERVED + 10);
    public final static short JST_DELETE = (short)(JST_START_RESERVED + 51);
    public final static short JST_DO = (short)(JST_START_RESERVED + 11);
    public final static short JST_DOUBLE = (short)(JST_START_RESERVED + 12);
    public final static short JST_ELSE = (short)(JST_START_RESERVED + 13);
    public final static short JST_EXTENDS = (short)(JST_START_RESERVED + 14);
    public final static short JST_FINAL = (short)(JST_START_RESERVED + 15);
    public final static short JST_FINALLY = (short)(JST_START_RESERVED + 16);
    public final static short JST_FLOAT = (short)(JST_START_RESERVED + 17);
    public final static short JST_FOR = (short)(JST_START_RESERVED + 18);
    public final static short JST_FUNCTION = (short)(JST_START_RESERVED + 19);
    public final static short JST_GOTO = (short)(JST_START_RESERVED + 20);
    public final static short JST_IF = (short)(JST_START_RESERVED + 21);
    public final static short JST_IMPLEMENTS = (short)(JST_START_RESERVED + 22);
    public final static short JST_IMPORT = (short)(JST_START_RESERVED + 23);
    public final static short JST_IN = (short)(JST_START_RESERVED + 24);
    public final static short JST_INSTANCEOF = (short)(JST_START_RESERVED + 25);
    public final static short JST_INT = (short)(JST_START_RESERVED + 26);
    public final static short JST_INTERFACE = (short)(JST_START_RESERVED + 27);
    public final static short JST_LONG = (short)(JST_START_RESERVED + 28);
    public final static short JST_NATIVE = (short)(JST_START_RESERVED + 29);
    public final static short JST_NEW = (short)(JST_START_RESERVED + 30);
    public final static short JST_PACKAGE = (short)(JST_START_RESERVED + 31);
    public final static short JST_PRIVATE = (short)(JST_START_RESERVED + 32);
    public final static short JST_PROTECTED = (short)(JST_START_RESERVED + 33);
    public final static short JST_PUBLIC = (short)(JST_START_RESERVED + 34);
    public final static short JST_RETURN = (short)(JST_START_RESERVED + 35);
    public final static short JST_SHORT = (short)(JST_START_RESERVED + 36);
    public final static short JST_STATIC = (short)(JST_START_RESERVED + 37);
    public final static short JST_SUPER = (short)(JST_START_RESERVED + 38);
    public final static short JST_SWITCH = (short)(JST_START_RESERVED + 39);
    public final static short JST_SYNCHRONIZED = (short)(JST_START_RESERVED + 40);
    public final static short JST_THIS = (short)(JST_START_RESERVED + 41);
    public final static short JST_THROW = (short)(JST_START_RESERVED + 42);
    public final static short JST_THROWS = (short)(JST_START_RESERVED + 43);
    public final static short JST_TRANSIENT = (short)(JST_START_RESERVED + 44);
    public final static short JST_TRY = (short)(JST_START_RESERVED + 45);
    public final static short JST_TYPEOF = (short)(JST_START_RESERVED + 46);
    public final static short JST_VAR = (short)(JST_START_RESERVED + 47);
    public final static short JST_VOID = (short)(JST_START_RESERVED + 48);
    public final static short JST_WHILE = (short)(JST_START_RESERVED + 49);
    public final static short JST_WITH = (short)(JST_START_RESERVED + 50);

    /**
     * Operator IDs are 80 to 119.
     */
    public final static short JST_START_OPERATORS = (short)80;
    public final static short JST_LOG_NOT = (short)(JST_START_OPERATORS + 0);
    public final static short JST_NE = (short)(JST_START_OPERATORS + 1);
    public final static short JST_MOD = (short)(JST_START_OPERATORS + 2);
    public final static short JST_ASS_MOD = (short)(JST_START_OPERATORS + 3);
    public final static short JST_BIT_AND = (short)(JST_START_OPERATORS + 4);
    public final static short JST_LOG_AND = (short)(JST_START_OPERATORS + 5);
    public final static short JST_ASS_AND = (short)(JST_START_OPERATORS + 6);
    public final static short JST_LPAREN = (short)(JST_START_OPERATORS + 7);
    public final static short JST_RPAREN = (short)(JST_START_OPERATORS + 8);
    public final static short JST_MUL = (short)(JST_START_OPERATORS + 9);
    public final static short JST_ASS_MUL = (short)(JST_START_OPERATORS + 10);
    public final static short JST_PLUS = (short)(JST_START_OPERATORS + 11);
    public final static short JST_INC = (short)(JST_START_OPERATORS + 12);
    public final static short JST_ASS_PLUS = (short)(JST_START_OPERATORS + 13);
    public final static short JST_COMMA = (short)(JST_START_OPERATORS + 14);
    public final static short JST_MINUS = (short)(JST_START_OPERATORS + 15);
    public final static short JST_DEC = (short)(JST_START_OPERATORS + 16);
    public final static short JST_ASS_MINUS = (short)(JST_START_OPERATORS + 17);
    public final static short JST_DIV = (short)(JST_START_OPERATORS + 18);
    public final static short JST_ASS_DIV = (short)(JST_START_OPERATORS + 19);
    public final static short JST_COND_SEL = (short)(JST_START_OPERATORS + 20);
    public final static short JST_LT = (short)(JST_START_OPERATORS + 21);
    public final static short JST_LSHIFT = (short)(JST_START_OPERATORS + 22);
    public final static short JST_ASS_LSHIFT = (short)(JST_START_OPERATORS + 23);
    public final static short JST_LE = (short)(JST_START_OPERATORS + 24);
    public final static short JST_ASSIGNMENT = (short)(JST_START_OPERATORS + 25);
    public final static short JST_EQ = (short)(JST_START_OPERATORS + 26);
    public final static short JST_GT = (short)(JST_START_OPERATORS + 27);
    public final static short JST_RSHIFT = (short)(JST_START_OPERATORS + 28);
    public final static short JST_ASS_RSHIFT = (short)(JST_START_OPERATORS + 29);
    public final static short JST_RSHIFT_Z = (short)(JST_START_OPERATORS + 30);
    public final static short JST_ASS_RSHIFT_Z = (short)(JST_START_OPERATORS + 31);
    public final static short JST_GE = (short)(JST_START_OPERATORS + 32);
    public final static short JST_COND_QUEST = (short)(JST_START_OPERATORS + 33);
    public final static short JST_BIT_XOR = (short)(JST_START_OPERATORS + 34);
    public final static short JST_ASS_XOR = (short)(JST_START_OPERATORS + 35);
    public final static short JST_BIT_OR = (short)(JST_START_OPERATORS + 36);
    public final static short JST_ASS_OR = (short)(JST_START_OPERATORS + 37);
    public final static short JST_LOG_OR = (short)(JST_START_OPERATORS + 38);
    public final static short JST_BIT_NOT = (short)(JST_START_OPERATORS + 39);

    /**
     * IDs 128 to 134 belong to the single-character tokens built in the static block. These are
     * not placed in the ID table.
     */
    public final static short JST_START_CHARS = (short)128;
    public final static short JST_START_BLOCK = (short)(JST_START_CHARS + 0);
    public final static short JST_END_BLOCK = (short)(JST_START_CHARS + 1);
    public final static short JST_START_INDEX = (short)(JST_START_CHARS + 2);
    public final static short JST_END_INDEX = (short)(JST_START_CHARS + 3);
    public final static short JST_END_OF_STMT = (short)(JST_START_CHARS + 4);
    public final static short JST_ELEM_POINT = (short)(JST_START_CHARS + 5);
    public final static short JST_END_OF_LINE = (short)(JST_START_CHARS + 6);

    /**
     * Sets the length of aTokenIDTab; the only entries stored there are keyword and operator IDs,
     * all below this value.
     */
    public final static short JST_MAX_TOKEN_ID = JST_END_OF_LINE;

    /**
     * The flags are separate bits, so one character can belong to several classes; for example '7'
     * is an identifier character, a number start, a decimal digit, a hex digit and an octal digit.
     */
    private static final short CHAR_START_IDENTIFIER = 1;
    private static final short CHAR_IN_IDENTIFIER = 2;
    private static final short CHAR_START_NUMBER = 4;
    private static final short CHAR_IN_NUMBER = 8;     // [.0-9]
    private static final short CHAR_IN_HEX_NUMBER = 16;
    private static final short CHAR_IN_OCT_NUMBER = 32;
    private static final short CHAR_START_STRING = 64;
    private static final short CHAR_OPERATOR = 128;
    private static final short CHAR_SPECIAL = 256; // {},[];
    private static final short CHAR_SPACE = 512; // Space, Tab
    private static final short CHAR_EOL = 1024; // CR, LF

    /**
     * Indexed by character code 0..255 and filled once by the static block.
     */
    private static short[] aCharTypeTab;

    /**
     * Shared instances for the special characters, '.' and line end, returned by ImpNextToken
     * instead of looked up by text.
     */
    private static JScriptToken aStartBlockToken, aEndBlockToken, aStartIndexToken, aEndIndexToken,
                                aEndOfStmtToken, aElemPointToken, aEndOfLineToken;

    /**
     * Gives the shared keyword or operator token for an ID. IDs that were never registered, such
     * as the special-character IDs, give null.
     */
    public static JScriptToken GetTokenFromID(short aID)
    {
        return (JScriptToken)aTokenIDTab[aID];
    }

    /**
     * Registers the token by text, for identifier lookup, and by ID, for GetTokenFromID.
     * Registering the same text twice replaces the earlier entry.
     */
    private static void PutKeywordToken(String aStr, short aID)
    {
        JScriptToken aTok = new JScriptToken(aStr, JScriptToken.JSTT_KEYWORD, aID);
        aTokenTab.put(aTok.GetString(), aTok);
        aTokenIDTab[aID] = aTok;
    }

    private static void PutOperatorToken(String aStr, short aID)
    {
        JScriptToken aTok = new JScriptToken(aStr, JScriptToken.JSTT_OPERATOR, aID);
        aTokenTab.put(aTok.GetString(), aTok);
        aTokenIDTab[aID] = aTok;
    }

    /**
     * Maps token text to a shared token and is used by every tokenizer instance. It holds
     * keywords, operators and the three literal words, but not the special characters.
     */
    private static JSbxHashtable aTokenTab;

    static {
        aTokenTab = new JSbxHashtable();

// Initialisierung von TokenTab

        PutKeywordToken("abstract", JST_ABSTRACT);
        PutKeywordToken("boolean", JST_BOOLEAN);
        PutKeywordToken("break", JST_BREAK);
        PutKeywordToken("byte", JST_BYTE);
        PutKeywordToken("case", JST_CASE);
        PutKeywordToken("catch", JST_CATCH);
        PutKeywordToken("char", JST_CHAR);
        PutKeywordToken("class", JST_CLASS);
        PutKeywordToken("const", JST_CONST);
        PutKeywordToken("continue", JST_CONTINUE);
        PutKeywordToken("default", JST_DEFAULT);
        PutKeywordToken("delete", JST_DELETE);
        PutKeywordToken("do", JST_DO);
        PutKeywordToken("double", JST_DOUBLE);
        PutKeywordToken("else", JST_ELSE);
        PutKeywordToken("extends", JST_EXTENDS);
        PutKeywordToken("final", JST_FINAL);
        PutKeywordToken("finally", JST_FINALLY);
        PutKeywordToken("float", JST_FLOAT);
        PutKeywordToken("for", JST_FOR);
        PutKeywordToken("function", JST_FUNCTION);
        PutKeywordToken("goto", JST_GOTO);
        PutKeywordToken("if", JST_IF);
        PutKeywordToken("implements", JST_IMPLEMENTS);
        PutKeywordToken("import", JST_IMPORT);
        PutKeywordToken("in", JST_IN);
        PutKeywordToken("instanceof", JST_INSTANCEOF);
        PutKeywordToken("int", JST_INT);
        PutKeywordToken("interface", JST_INTERFACE);
        PutKeywordToken("long", JST_LONG);
        PutKeywordToken("native", JST_NATIVE);
        PutKeywordToken("new", JST_NEW);
        PutKeywordToken("package", JST_PACKAGE);
        PutKeywordToken("private", JST_PRIVATE);
        PutKeywordToken("protected", JST_PROTECTED);
        PutKeywordToken("public", JST_PUBLIC);
        PutKeywordToken("return", JST_RETURN);
        PutKeywordToken("short", JST_SHORT);
        PutKeywordToken("static", JST_STATIC);
        PutKeywordToken("super", JST_SUPER);
        PutKeywordToken("switch", JST_SWITCH);
        PutKeywordToken("synchronized", JST_SYNCHRONIZED);
        PutKeywordToken("this", JST_THIS);
        PutKeywordToken("throw", JST_THROW);
        PutKeywordToken("throws", JST_THROWS);
        PutKeywordToken("transient", JST_TRANSIENT);
        PutKeywordToken("try", JST_TRY);
        PutKeywordToken("var", JST_VAR);
        PutKeywordToken("void", JST_VOID);
        PutKeywordToken("while", JST_WHILE);
        PutKeywordToken("with", JST_WITH);
        // "typeof" is looked up in the identifier branch because it starts with a letter, yet it
        // comes back as an operator token.
        PutOperatorToken("typeof", JST_TYPEOF);
        PutOperatorToken("!", JST_LOG_NOT);
        PutOperatorToken("!=", JST_NE);
        PutOperatorToken("%", JST_MOD);
        PutOperatorToken("%=", JST_ASS_MOD);
        PutOperatorToken("&", JST_BIT_AND);
        PutOperatorToken("&&", JST_LOG_AND);
        PutOperatorToken("&=", JST_ASS_AND);
        PutOperatorToken("(", JST_LPAREN);
        PutOperatorToken(")", JST_RPAREN);
        PutOperatorToken("*", JST_MUL);
        PutOperatorToken("*=", JST_ASS_MUL);
        PutOperatorToken("+", JST_PLUS);
        PutOperatorToken("++", JST_INC);
        PutOperatorToken("+=", JST_ASS_PLUS);
        PutOperatorToken(",", JST_COMMA);
        PutOperatorToken("-", JST_MINUS);
        PutOperatorToken("--", JST_DEC);
        PutOperatorToken("-=", JST_ASS_MINUS);
        PutOperatorToken("/", JST_DIV);
        PutOperatorToken("/=", JST_ASS_DIV);
        PutOperatorToken(":", JST_COND_SEL);
        PutOperatorToken("<", JST_LT);
        PutOperatorToken("<<", JST_LSHIFT);
        PutOperatorToken("<<=", JST_ASS_LSHIFT);
        PutOperatorToken("<=", JST_LE);
        PutOperatorToken("=", JST_ASSIGNMENT);
        PutOperatorToken("==", JST_EQ);
        PutOperatorToken(">", JST_GT);
        PutOperatorToken(">>", JST_RSHIFT);
        PutOperatorToken(">>=", JST_ASS_RSHIFT);
        PutOperatorToken(">>>", JST_RSHIFT_Z);
        PutOperatorToken(">>>=", JST_ASS_RSHIFT_Z);
        PutOperatorToken(">=", JST_GE);
        PutOperatorToken("?", JST_COND_QUEST);
        PutOperatorToken("^", JST_BIT_XOR);
        PutOperatorToken("^=", JST_ASS_XOR);
        PutOperatorToken("|", JST_BIT_OR);
        PutOperatorToken("|=", JST_ASS_OR);
        PutOperatorToken("||", JST_LOG_OR);
        PutOperatorToken("~", JST_BIT_NOT);
        // The literal words true, false and null are stored only by text, with values, so the
        // identifier lookup returns them as value tokens. They have no entry in the ID table.
        JScriptToken aTok = new JScriptToken("false", new JSbxValue(false));
        aTokenTab.put(aTok.GetString(), aTok);
        aTok = new JScriptToken("true", new JSbxValue(true));
        aTokenTab.put(aTok.GetString(), aTok);
        aTok = new JScriptToken("null", new JSbxValue((JSbxBase)null));
        aTokenTab.put(aTok.GetString(), aTok);
        // These special tokens are not put in aTokenTab. ImpNextToken returns them directly from
        // its switch statement and its '.' branch.
        aStartBlockToken = new JScriptToken("{", JScriptToken.JSTT_SPECIAL_CHAR, JST_START_BLOCK);
        aEndBlockToken = new JScriptToken("}", JScriptToken.JSTT_SPECIAL_CHAR, JST_END_BLOCK);
        aStartIndexToken = new JScriptToken("[", JScriptToken.JSTT_SPECIAL_CHAR, JST_START_INDEX);
        aEndIndexToken = new JScriptToken("]", JScriptToken.JSTT_SPECIAL_CHAR, JST_END_INDEX);
        aEndOfStmtToken = new JScriptToken(";", JScriptToken.JSTT_SPECIAL_CHAR, JST_END_OF_STMT);
        aElemPointToken = new JScriptToken(".", JScriptToken.JSTT_SPECIAL_CHAR, JST_ELEM_POINT);
        aEndOfLineToken = new JScriptToken("EOL", JScriptToken.JSTT_SPECIAL_CHAR, JST_END_OF_LINE);

// Initialisierung von CharTypeTab

        int i;
        // 256 entries cover every ISO-8859-1 character; a code past the table gets no class from
        // TestCharFlags.
        aCharTypeTab = new short[256];

        // '.' is not an operator character. ImpNextToken handles it on its own, as member access
        // or as the start of a number.
        String aOperatorChars = "!%&()*+,-/:<=>?^|~";
        String aSpecialChars = "{}[];";
        String aSpaceChars = " \t";
        String aEOLChars = "\r\n";

        for (char c = 'a'; c <= 'z'; c++) aCharTypeTab[c] |= CHAR_START_IDENTIFIER | CHAR_IN_IDENTIFIER;
        for (char c = 'A'; c <= 'Z'; c++) aCharTypeTab[c] |= CHAR_START_IDENTIFIER | CHAR_IN_IDENTIFIER;
        aCharTypeTab['_'] |= CHAR_START_IDENTIFIER | CHAR_IN_IDENTIFIER;

        // Digits are marked as identifier characters, so "a1" stays one identifier. The identifier
        // test comes before the number test, so a digit only starts a number when it is the first
        // character of a token.
        for (char c = '0'; c <= '9'; c++) aCharTypeTab[c] |= CHAR_IN_IDENTIFIER | CHAR_START_NUMBER
                                   | CHAR_IN_NUMBER | CHAR_IN_HEX_NUMBER;
        // 'e' and 'E' are also letters. They only act as exponent markers once the scan is already
        // inside a number.
        aCharTypeTab['e'] |= CHAR_IN_NUMBER;
        aCharTypeTab['E'] |= CHAR_IN_NUMBER;
        aCharTypeTab['.'] |= CHAR_START_NUMBER | CHAR_IN_NUMBER;
        for (char c = 'a'; c <= 'f'; c++) aCharTypeTab[c] |= CHAR_IN_HEX_NUMBER;
        for (char c = 'A'; c <= 'F'; c++) aCharTypeTab[c] |= CHAR_IN_HEX_NUMBER;
        for (char c = '0'; c <= '7'; c++) aCharTypeTab[c] |= CHAR_IN_OCT_NUMBER;

        aCharTypeTab['\''] |= CHAR_START_STRING;
        aCharTypeTab['\"'] |= CHAR_START_STRING;

        for (i = 0; i < aOperatorChars.length(); i++) aCharTypeTab[aOperatorChars.charAt(i)] |= CHAR_OPERATOR;
        for (i = 0; i < aSpecialChars.length(); i++) aCharTypeTab[aSpecialChars.charAt(i)] |= CHAR_SPECIAL;
        for (i = 0; i < aSpaceChars.length(); i++) aCharTypeTab[aSpaceChars.charAt(i)] |= CHAR_SPACE;
        for (i = 0; i < aEOLChars.length(); i++) aCharTypeTab[aEOLChars.charAt(i)] |= CHAR_EOL;
    }

// Crude HTML-Dump, just for controlling the tokenizers

    public void DumpAll(PrintStream aOut, boolean bCommentAsToken)
                                                throws JScriptTokenizerException
    {
        // Sets the instance flag for the rest of this tokenizer's use, so later NextToken calls
        // also return comments as debug tokens when it is true.
        this.bCommentAsToken = bCommentAsToken;

        JScriptToken tok;
        JScriptTokenPosition pos = new JScriptTokenPosition();
        // A new line number between tokens triggers a "<BR>" and marks the next token as the first
        // on its line.
        int nCurLine = pos.GetLine();
        int nIndent = 0;
        boolean bAtLineStart = false;

        // The HTML frame, the line breaks and the indentation are written only when comments are
        // kept. With aOut null the whole input is still scanned, so any tokenizer exception still
        // appears.
        if (aOut != null && bCommentAsToken) aOut.println("<HTML>\n<HEAD>\n<TITLE>AB-JavaScript-Tokenizer</TITLE></HEAD>\n<BODY>\n<PRE>");

        // '}' lowers the indent before it is printed, so it lines up with the line that opened the
        // block, and '{' raises it after printing. Only the first token on a line gets the indent.
        while ((tok = NextToken(pos)) != null) {
            if (tok.GetID() == JST_END_BLOCK)
                nIndent--;
            if (aOut != null && bCommentAsToken && nCurLine != pos.GetLine())
            {
                nCurLine = pos.GetLine(); aOut.print("<BR>");
                bAtLineStart = true;
            }
            if (aOut != null)
                tok.DumpToken(aOut, bCommentAsToken, bAtLineStart ? nIndent : 0);
            bAtLineStart = false;
            if (tok.GetID() == JST_START_BLOCK) nIndent++;
        }
        if (aOut != null && bCommentAsToken) aOut.println("</PRE>\n</BODY></HTML>");
    }
};
