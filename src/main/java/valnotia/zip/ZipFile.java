package valnotia.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Hashtable;

/**
 *  ZipFile. <br>
 *  An opened zip archive: the central directory is read once and every entry is kept by its
 *  path; ZipInputStream reads the data of an entry through the positioned read methods.
 */
public class ZipFile implements ZipConstants
{
    /**
     *  separator of the entry paths in an archive, whatever the platform.
     */
    public static final char separatorChar = '/';

    private String              path;
    private RandomAccessFile    raf;
    private Hashtable           aEntries = new Hashtable();
    /**
     * File offset of the central directory; entry data must end before it.
     */
    long    cenpos;

    /**
     *  opens the archive and reads its central directory. A file that is no zip archive throws
     *  ZipFormatException.
     */
    public ZipFile( String s ) throws IOException
    {
        path = s;
        raf = new RandomAccessFile( s, "r" );
        readCEN();
    }

    /**
     * The end record is the last thing in the file, followed only by a comment of up to 65535
     * bytes, so it is searched backwards from the end in that range.
     */
    private void readCEN() throws IOException
    {
        long nFileLen = raf.length();
        int  nLen = (int)Math.min( nFileLen, ENDHDR + 0xFFFF );
        byte buf[] = new byte[nLen];
        if( read( nFileLen - nLen, buf, 0, nLen ) != nLen )
            throw new ZipFormatException( "Invalid END header" );
        int nEnd = nLen - ENDHDR;
        while( nEnd >= 0 && !sigMatch( buf, nEnd, ENDSIG ) )
            nEnd--;
        if( nEnd < 0 )
            throw new ZipFormatException( "END header not found" );
        int nTotal = get16( buf, nEnd + ENDTOT );
        cenpos = get32( buf, nEnd + ENDOFF );

        // Each entry is a fixed header followed by its name, extra field and comment.
        long pos = cenpos;
        byte cenbuf[] = new byte[CENHDR];
        for( int n = 0; n < nTotal; n++ )
        {
            if( read( pos, cenbuf, 0, CENHDR ) != CENHDR || !sigMatch( cenbuf, CENSIG ) )
                throw new ZipFormatException( "Invalid CEN header" );
            int nNameLen = get16( cenbuf, CENNAM );
            byte namebuf[] = new byte[nNameLen];
            if( read( pos + CENHDR, namebuf, 0, nNameLen ) != nNameLen )
                throw new ZipFormatException( "Invalid CEN header" );
            ZipEntry aEntry = new ZipEntry();
            aEntry.setPath( new String( namebuf, "UTF8" ) );
            aEntry.setLocPos( get32( cenbuf, CENOFF ) );
            aEntry.setLength( get32( cenbuf, CENLEN ) );
            aEntry.setLastModified( dosToJavaTime( get32( cenbuf, CENTIM ) ) );
            aEntry.setDirectory( aEntry.getPath().endsWith( "/" ) );
            aEntry.setZipFile( this );
            aEntries.put( aEntry.getPath(), aEntry );
            pos += CENHDR + nNameLen + get16( cenbuf, CENEXT ) + get16( cenbuf, CENCOM );
        }
    }

    /**
     *  returns the entry with the given path ('/' separators), or null if there is none.
     */
    public ZipEntry get( String name )
    {
        return (ZipEntry)aEntries.get( name );
    }

    /**
     *  returns the path of the archive file.
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Reads up to len bytes at file offset pos; returns the count read, or -1 at the end of the
     * file.
     */
    synchronized int read( long pos, byte buf[], int off, int len ) throws IOException
    {
        raf.seek( pos );
        int nRead = 0;
        while( nRead < len )
        {
            int n = raf.read( buf, off + nRead, len - nRead );
            if( n == -1 )
                return nRead == 0 ? -1 : nRead;
            nRead += n;
        }
        return nRead;
    }

    /**
     * Reads the byte at file offset pos, or -1 at the end of the file.
     */
    synchronized int read( long pos ) throws IOException
    {
        raf.seek( pos );
        return raf.read();
    }

    /**
     * True if the four bytes at buf[0] hold the signature sig.
     */
    static boolean sigMatch( byte buf[], long sig )
    {
        return sigMatch( buf, 0, sig );
    }

    private static boolean sigMatch( byte buf[], int off, long sig )
    {
        return get32( buf, off ) == sig;
    }

    /**
     * Unsigned little-endian 16 bit value at buf[off].
     */
    static int get16( byte buf[], int off )
    {
        return ( buf[off] & 0xff ) | ( ( buf[off+1] & 0xff ) << 8 );
    }

    /**
     * Unsigned little-endian 32 bit value at buf[off].
     */
    private static long get32( byte buf[], int off )
    {
        return get16( buf, off ) | ( (long)get16( buf, off+2 ) << 16 );
    }

    /**
     * DOS date and time (date in the high 16 bits) to milliseconds, in local time.
     */
    private static long dosToJavaTime( long dtime )
    {
        Date d = new Date( (int)( ( ( dtime >> 25 ) & 0x7f ) + 80 ),
                           (int)( ( ( dtime >> 21 ) & 0x0f ) - 1 ),
                           (int)( ( dtime >> 16 ) & 0x1f ),
                           (int)( ( dtime >> 11 ) & 0x1f ),
                           (int)( ( dtime >> 5 ) & 0x3f ),
                           (int)( ( dtime << 1 ) & 0x3e ) );
        return d.getTime();
    }
}
