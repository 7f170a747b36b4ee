/*
 * Reads the raw bytes of one stored (uncompressed, unencrypted) ZIP entry through the entry's
 * ZipFile. The constructor runs init, which checks the local header at the entry's locpos, sets
 * pos to the first data byte and count to the entry length. Each read and skip advances pos and
 * reduces count, so reading stops at the entry's end.
 */
package valnotia.zip;

/**
 *  ZipInputStream. <br>
 *  This is the class for InputStream objects to read zip entries. 
 */
public class ZipInputStream extends java.io.InputStream 
                            implements ZipConstants
{
    private ZipEntry entry;
    private long     pos;
    private long     count;
    
    public ZipInputStream( ZipEntry zipentry ) 
            throws ZipFormatException, java.io.IOException
    {
        entry = zipentry;
        init();
    }

    public synchronized int read( byte buf[], int off, int len )
            throws ZipFormatException, java.io.IOException
    {
        if( count==0 ) 
            return -1;
        
        // Clamping to count stops a read from running past the entry's data; with count 10 and len
        // 4096, at most 10 bytes are read.
        if( len>count )
            len = (int)count;
        int ret = entry.zip.read( pos, buf, off, len );
        // A -1 before count reaches zero is treated as a malformed entry, not as end of stream.
        if( ret==-1 )
            throw new ZipFormatException( "Invalid LOC header" );
        else 
        {
            pos += ret;
            count -= ret;
        }
        return ret;
    }

    public synchronized int read() 
            throws ZipFormatException, java.io.IOException
    {
        if( count==0 ) 
            return -1;

        int ret = entry.zip.read( pos );
        if( ret==-1 )
            throw new ZipFormatException( "Invalid LOC header" );
        else {
            pos += 1;
            count -= 1;
        }
        return ret;
    }

    /**
     * Only moves the position without any I/O, capped at the bytes left in the entry.
     */
    public synchronized long skip( long n )
    {
        if( n>count )
            n = count;
        pos += n;
        count -= n;

        return n;
    }

    private void init() throws ZipFormatException, java.io.IOException
    {
        // local file header: 30 bytes, method at 6/8, name and extra lengths at 26/28
        byte locbuf[] = new byte[30];
        entry.zip.read( entry.locpos, locbuf, 0, 30 );
        if( ! ZipFile.sigMatch( locbuf, LOCSIG ) )
            throw new ZipFormatException( "Invalid LOC header signature" );
        if( ZipFile.get16( locbuf, 8 ) != 0 )
            throw new ZipFormatException( "Compressed entry not supported" );
        if( ( ZipFile.get16(locbuf,6) & 0x0001 )==1 )
            throw new ZipFormatException( "Encrypted entry not supported" );
        count = entry.nLength;
        pos = entry.locpos + 30; 
        // Data follows the file name and extra field, whose lengths sit at offsets 26 and 28;
        // locpos 0 with an 8-byte name gives pos 38.
        pos += ZipFile.get16( locbuf, 26 ) + ZipFile.get16( locbuf, 
                                                                28 );
        // The data must end before the central directory starts at cenpos.
        if( pos+count > entry.zip.cenpos )
            throw new ZipFormatException( "Invalid LOC header format" );
    }

}
