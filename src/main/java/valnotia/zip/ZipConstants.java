package valnotia.zip;

/**
 * Signatures, header sizes and field offsets of the ZIP format, all little-endian.
 */
interface ZipConstants
{
    /**
     * Header signatures: local file header, central directory entry, end of central directory.
     */
    static final long LOCSIG = 0x04034b50L;
    static final long CENSIG = 0x02014b50L;
    static final long ENDSIG = 0x06054b50L;

    /**
     * Fixed header sizes; the names, extra fields and comments follow them.
     */
    static final int CENHDR = 46;
    static final int ENDHDR = 22;

    /**
     * Offsets in a central directory entry.
     */
    static final int CENTIM = 12;
    static final int CENLEN = 24;
    static final int CENNAM = 28;
    static final int CENEXT = 30;
    static final int CENCOM = 32;
    static final int CENOFF = 42;

    /**
     * Offsets in the end record: number of entries and offset of the central directory.
     */
    static final int ENDTOT = 10;
    static final int ENDOFF = 16;
}
