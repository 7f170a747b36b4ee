/*
 * Signals malformed or unsupported ZIP data found while reading archive entries.
 */
package valnotia.zip;

import java.io.IOException;

public class ZipFormatException extends IOException
{
    public ZipFormatException() 
    {
        super();
    }

    public ZipFormatException( String s )
    {
        super( s );
    }
}
