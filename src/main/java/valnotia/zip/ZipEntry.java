package valnotia.zip;

/**
 *  ZipEntry. <br>
 *  This is the class for modeling ZIP entry objects which 
 *  consist of an opened ZipFile object and a zip entry path string.
 */
public class ZipEntry implements ZipConstants 
{
    /**
     * Read directly by ZipInputStream, so it must be set before a stream is opened on this entry.
     */
    ZipFile     zip;
    String  path;
    boolean directory;
    /**
     * Offset of the entry's local header; ZipInputStream reads the header here and finds the data
     * after it.
     */
    long    locpos;
    long    nLength;
    long    mtime;

    /**
     *  sets the path for the zip entry. 
     */
    public void setPath( String s ) {
        path = s;
    }

    /**
     *  returns the full path of the zip entry.
     */
    public String getPath() {
        return path;
    }

    public void setLocPos( long p ) {
        locpos = p;
    }

    public long getLocPos() {
        return locpos;
    }

    /**
     *  returns the filename of the zip entry. 
     */
    public java.lang.String getName()
    {
        // The name is the text after the last separator, e.g. "a/b/c.txt" gives "c.txt"; a
        // trailing separator gives an empty name.
        int index = path.lastIndexOf( ZipFile.separatorChar );
        if( index < 0 )
            return path;
        else
            return path.substring( index + 1 );
    }

    public void setDirectory( boolean b ) {
        directory = b;
    }
    
    /**
     *  returns true, if the entry is a directory.
     */
    public boolean isDirectory()
    {
        return directory;
    }

    public void setLength( long len ) {
        nLength = len;
    }
    
    /**
     *  returns the length of the zip entry, 
     *  i.e. the length of the uncompressed data.
     */
    public long length()
    {
        return nLength;
    }

    public void setLastModified( long t ) {
        mtime = t;
    }

    /**
     *  returns the time (as described in java.io.File) when this entry
     *  was last modified.
     */
    public long lastModified()
    {
        return mtime;
    }

    public void setZipFile( ZipFile z ) {
        zip = z;
    }

    /**
     *  returns the ZipFile object that is the source of this entry.
     *  @see valnotia.zip.ZipFile
     */
    public ZipFile getZipFile() {
        return zip;
    }

}
