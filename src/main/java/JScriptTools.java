/*
 * Static helpers for the script library: checking whether a file exists, reading a whole file into
 * a String, writing a String to a file, taking an object out of a property, and placing text at a
 * column. InsertOrAppend and AppendAtPos pad with spaces from GetEmptyString, and CheckStringIndex
 * clamps an index to a string's bounds. The file helpers report failures by printing the exception
 * to standard output and returning null or false instead of throwing.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class JScriptTools
/************************************************************************/
{
    /* PUBLISHED */
    public final static boolean ExistsFile( String rFileName )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        return new File( rFileName ).exists();
    }

    /* PUBLISHED */
    public final static String GetStringFromFile( String rFileName )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        File        F  = new File( rFileName );
        // File.length is 0 for a missing file, so a missing file yields null just as an empty one
        // does, without anything being opened.
        long        nL = F.length();
        String      aFileText = null;

        if ( nL > 0 )
        {
            try ( FileInputStream FI = new FileInputStream( rFileName ) )
            {
                byte            nB[];
                nB = new byte[(int)nL];
                FI.read( nB );
                // This String constructor turns each byte into one char with a zero high byte, so
                // the text is not decoded through any charset.
                aFileText = new String( nB, 0 );
            }
            catch( Exception e )
            {
                System.out.println( "exception: "+e );
            }
        }
        return aFileText;
    }

    /* PUBLISHED */
    public final static boolean WriteStringToFile( String rFileName, String rVal )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        try
        {
            // An existing file at this name is overwritten.
            FileOutputStream FO = new FileOutputStream( rFileName );
            PrintStream      PS = new PrintStream( FO );
            PS.print( rVal );
            // PrintStream keeps write errors to itself; checkError tells the caller of them
            PS.close();
            return !PS.checkError();
        }
        catch( Exception e )
        {
            System.out.println( "exception: "+e );
        }
        return false;
    }

    /* PUBLISHED */
    public final static JSbxObject GetObjectFromProperty( JSbxProperty rProp )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        // Returns null for a null property, for a failed Get, or for a value that is not an object.
        if ( rProp == null )
            return null;

        // The result is null when the property is null, when Get throws, or when the value is not
        // of object type.
        JSbxValue R = new JSbxValue();
        try
            {
                rProp.Get(R);
                if ( R.GetType() == JSbxValue.JSBX_TYPE_OBJECT )
                    return (JSbxObject)R.GetObject();
            }
        catch( JSbxException e ) { }
        return null;
    }

    /* PUBLISHED */
    public final static StringBuffer GetEmptyString( int nLen )
    /************************************************************************
    *************************************************************************
    Rueckgabe: Ein Leerstring wird als StringBuffer zurueckgegeben,
               der danach veraendert werden kann
    *************************************************************************/
    {
        // The buffer is filled with nLen spaces; a negative nLen makes the StringBuffer
        // constructor throw.
        StringBuffer aRet = new StringBuffer( nLen );

        for( int i = 0; i < nLen; i++ )
            aRet.insert( i, ' ');

        return aRet;
    }

    /* PUBLISHED */
    public final static String InsertOrAppend( int nPos, String nStr, String Str )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        if ( Str.length() < (nPos + nStr.length()) )
        {
            // The text would run past the end, so nStr is appended instead. When nPos lies inside
            // Str or at its end, one space separates them: "abcd", 2, "xyz" gives "abcd xyz".
            // Otherwise spaces pad Str so that nStr starts at nPos: "abc", 5, "x" gives "abc  x".
            if ( nPos <= Str.length() )
                return Str + " " + nStr;
            else
            {
                StringBuffer aRet = JScriptTools.GetEmptyString( nPos - Str.length() );
                return Str + aRet + nStr;
            }
        }
        else
        {
            // nStr fits, so it is inserted at nPos: "abcdef", 2, "x" gives "abxcdef".
            StringBuffer aRet = new StringBuffer( Str );
            aRet.insert( nPos, nStr );
            return new String( aRet );
        }
    }

    /* PUBLISHED */
    public final static String AppendAtPos( int nPos, String nStr, String Str )
    /************************************************************************
    *************************************************************************
    *************************************************************************/
    {
        // This always appends and never inserts. When Str already reaches nPos, a single space
        // separates the two: "abcdef", 3, "x" gives "abcdef x".
        if ( nPos <= Str.length() )
            return Str + " " + nStr;
        else
        {
            StringBuffer aRet = JScriptTools.GetEmptyString( nPos - Str.length() );
            return Str + aRet + nStr;
        }
    }

    /* PUBLISHED */
    public final static int CheckStringIndex( String cStr, int nStrIndex )
        // nStrIndex ist ein potentieller cStr Index. Ueberprueft ob die
        // angegebene Stelle exisitiert und liefert ggf. einen "richtigen"
        // Wert zurueck.
    /*******************************************************************/
    {
        // For example, -3 becomes 0, and 10 on "abc" becomes 3. The length itself is allowed,
        // since it is a valid end index.
        int n = nStrIndex;

        if ( n < 0 )
            n = 0;
        if ( n > cStr.length() )
            n = cStr.length();

        return n;
    }
}
