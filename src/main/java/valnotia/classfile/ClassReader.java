/*
 * Finds a class file by name on the Java class path, parses its header, constant pool and
 * interface, field and method tables into a ClassFile, and answers questions about the parsed
 * class. getClassPath fills static state once (path entries, separators and the list of opened
 * archives), and FindClassFile then searches it. getClassReader caches one reader per normalized
 * path, so a repeated request for the same path returns the stored reader. The constructors call
 * readClassFile, which must consume the stream in class file order. The accessors and
 * GetDependencies all read aClassFile, so they need a successful parse first.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import valnotia.zip.ZipEntry;
import valnotia.zip.ZipFile;
import valnotia.zip.ZipFormatException;
import valnotia.zip.ZipInputStream;

public class ClassReader  implements Signatures{
    /**
     * Null until the first getClassPath call. Once set, later calls return it unchanged, so
     * changes to the class path after that point are not seen.
     */
    private static String[] pClassPath;

    /**
     * File and path separators read from the system properties by getClassPath. FindClassFile
     * builds directory lookups with cFileSep, so getClassPath must run first.
     */
    private static char cFileSep;

    private static char cPathSep;

    private ClassFile aClassFile;

    /**
     * For a directory hit this is the class file's own time; for an archive hit it is the whole
     * archive file's time. It keeps its default 0 whenever FindClassFile does not set it.
     */
    private long lLastModified;

    public ClassFile getClassFile() { return aClassFile; }

    /**
     * ZipFile objects opened by getClassPath, one per non-directory class path entry that opened
     * without IOException. They are kept in class path order for FindClassFile.
     */
    private static Vector aZipFiles = new Vector();

    private static Hashtable aFiles = new Hashtable();

    /**
     * Splits java.class.path at the path separator into one entry per separator plus one, and
     * keeps empty entries. With ':' as separator, "lib/a.jar:classes" has one separator, so the
     * array gets 2 slots holding "lib/a.jar" and "classes". Every entry that is not a directory,
     * including paths that do not exist, is tried as an archive, and an IOException simply drops
     * that entry.
     */
    public static String[] getClassPath() {
        int n,m;
        int nPathList;
        if ( pClassPath != null )
            return pClassPath;
        // The system properties serve as defaults of this new Properties object, so getProperty
        // reads through to them.
        Properties aProp = new Properties( System.getProperties() );
        String aList = aProp.getProperty( "java.class.path" );
        cFileSep = aProp.getProperty( "file.separator" ).charAt( 0 );
        cPathSep = aProp.getProperty( "path.separator" ).charAt( 0 );
        n = 0;
        // Counting separators fixes the array size before any substring is taken.
        for (m = 0; m < aList.length(); m++ ) {
            if ( aList.charAt(m) == cPathSep )
                n++;
        }
        nPathList = 0;
        pClassPath = new String[n+1];
        m = 0;
        // The loop runs once per separator counted above, so indexOf always finds one here and m
        // moves just past it.
        while ( nPathList < pClassPath.length - 1 ) {
            pClassPath[nPathList++] =
                new String( aList.substring( m, aList.indexOf( cPathSep, m ) ) );
            m = aList.indexOf( cPathSep, m ) + 1;
        }
        // the last entry runs up to the end of the list
        pClassPath[nPathList] =
            new String( aList.substring( m, aList.length() ) );
        for ( n = 0; n < pClassPath.length; n++) {
            File aPathEntry = new File(pClassPath[n]);
            if (aPathEntry.isDirectory() == false) {
                try {
                    // Archives are opened once here and stay open in aZipFiles for every later
                    // lookup.
                    aZipFiles.addElement(new ZipFile( pClassPath[n] ));
                }
                catch( IOException ex ) {}
            }
        }
        return pClassPath;
    }

    /**
     * Searches the directories first, in class path order, then the archives in the order they
     * were opened, and last the system class loader's resources; the first hit wins. Sets the reader's modification time when a reader is given.
     * Returns null when nothing is found or an IOException occurs.
     */
    public static DataInputStream FindClassFile(String aName, ClassReader aReader)
        throws FileNotFoundException
    {
        // Makes sure the static path data and separators exist before cFileSep is used below.
        getClassPath();
        int n;
        ZipFile aZip;
        ZipEntry aEntry;
        // "java/lang/String" becomes "java/lang/String.class"; a name that already ends in .class
        // is left as is.
        if (aName.endsWith(".class") == false ) {
            aName = aName + ".class";
        }
        // Both slash kinds are first folded to '/', then turned into the platform file separator
        // for the directory search. The archive and resource lookups turn backslashes back into
        // '/'. So with '\' as separator, "a/B" is searched as a\B.class on disk and as a/B.class
        // in archives.
        aName = aName.replace('\\','/');
        try {
            aName = aName.replace('/',cFileSep);
            for ( n = 0; n < pClassPath.length; n++) {
                // Each path entry is joined with the name, and a relative entry resolves against
                // the working directory.
                File aFileHandle = new File( pClassPath[n] + cFileSep + aName );
                if ( aFileHandle.exists() ) {
                    if (aReader != null) {
                        aReader.lLastModified = aFileHandle.lastModified();
                    }
                    // The caller owns the returned stream and has to close it.
                    return new DataInputStream(new FileInputStream(aFileHandle));
                }
            }
            Enumeration e = aZipFiles.elements();
            while ( e.hasMoreElements() ) {
                aZip = (ZipFile) e.nextElement();
                aEntry = aZip.get(aName.replace('\\','/'));
                if (aEntry != null) {
                    if (aReader != null) {
                        aReader.lLastModified =  new File(aZip.getPath()).lastModified();
                    }
                    try {
                        return new DataInputStream(new ZipInputStream(aEntry));
                    }
                    // e.g. a compressed entry: the later archives are still searched
                    catch (IOException ex ) {
                    }
                }
            }
            // The JDK's own classes lie in no class path entry since Java 9; the system class
            // loader still hands out their class files (modification time 0).
            InputStream aStream = ClassLoader.getSystemResourceAsStream(aName.replace('\\','/'));
            if (aStream != null)
                return new DataInputStream(aStream);
        }
        catch (IOException ex ) {
        }
        return null;
    }
    public long lastModified() { return lLastModified; }

    /**
     * Parses the given file directly. A missing file raises FileNotFoundException from
     * FileInputStream before the try is entered. A bad magic number or any read error becomes
     * ClassFormatException, and the try-with-resources closes the opened stream in every case.
     */
    private ClassReader( File aFile )
        throws ClassFormatException, FileNotFoundException
    {
        if ( aFile != null ) {
            DataInputStream aDstr = new DataInputStream(new FileInputStream(aFile));
            aClassFile = new ClassFile();
            try (aDstr) {
                if ( readClassFile(aClassFile, aDstr) == -1 ) {
                    throw new ClassFormatException();
                }
            }
            catch (IOException ex) {
                throw new ClassFormatException();
            }
        }
    }

    /**
     * Parses a class from an archive entry. A ZipFormatException prints a message and ends the
     * process with status -1. Other read errors and a bad magic number become
     * ClassFormatException.
     */
    private ClassReader( ZipEntry aEntry )
        throws ClassFormatException, FileNotFoundException
    {
        if ( aEntry != null ) {
            try {
                DataInputStream aDstr = new DataInputStream(new ZipInputStream(aEntry));
                aClassFile = new ClassFile();
                if ( readClassFile( aClassFile, aDstr ) == -1 )  {
                    throw new ClassFormatException();
                }
            }
            catch ( ZipFormatException ex) {
                System.err.println("ungueltiges ZIP_Format !!!");
                System.exit(-1);
            }
            catch (IOException ex) {
                throw new ClassFormatException();
            }
        }
    }

    /**
     * Readers created by getClassReader, keyed by the normalized path such as "a/B.class". Entries
     * are never removed.
     */
    private static Hashtable aClassReaders = new Hashtable();

    /**
     * Normalizes the name the same way as FindClassFile, so "a\B" and "a/B.class" map to the same
     * cache key. The class is parsed only on a cache miss.
     */
    public static ClassReader getClassReader( String aPath )
        throws ClassFormatException, FileNotFoundException
    {
        if ( aPath.endsWith(".class") == false )
            aPath = aPath + ".class";
        aPath = aPath.replace('\\','/');
        ClassReader aReader = (ClassReader) aClassReaders.get(aPath);
        if (aReader == null) {
            aReader  =  new ClassReader(aPath);
            aClassReaders.put(aPath, aReader );
        }
        return aReader;
    }

    /**
     * Locates the class through FindClassFile with this reader, which records the modification
     * time. If nothing is found, it prints a message and ends the process with status -1. The
     * try-with-resources closes the stream, and a bad magic number or read error becomes
     * ClassFormatException.
     */
    private ClassReader( String aPath )
        throws ClassFormatException, FileNotFoundException
    {
        if ( aPath != null ) {
            try ( DataInputStream aDstr = FindClassFile( aPath, this ) ) {
                if (aDstr == null) {
                    System.err.println("File : " + aPath + " not found !");
                    System.exit(-1);
                }
                aClassFile = new ClassFile();
                if ( readClassFile(aClassFile, aDstr) == -1 ) {
                    throw new ClassFormatException();
                }

            }
            catch (IOException ex) {
                throw new ClassFormatException();
            }
        }
    }

    /**
     * Collects referenced class names, in internal slash form, from the descriptors of public
     * non-abstract methods, then adds the superclass and removes the class itself and
     * java/lang/Object. With aPubOnly, only a return type that is a plain class counts; otherwise
     * every L...; run in the descriptor counts, including parameters and array element types. For
     * "(ILjava/lang/String;)[Ljava/util/List;" the first mode adds nothing, and the second adds
     * java/lang/String and java/util/List.
     */
    public Vector GetDependencies(boolean aPubOnly) {
        Vector aDepen = new Vector();
        int n = 0,m;
        if (aPubOnly) {
            for (m = 0; m < aClassFile.getMethodCount(); m++) {
                if ( (flags.is_public(aClassFile.getMethodData().get_flags(m)))
                    && (flags.is_abstract(aClassFile.getMethodData().get_flags(m)) == false))  {
                    String aSig =
                        aClassFile.getPoolData().get_String(aClassFile.getMethodData().get_descriptorNameIndex(m));
                    // n now indexes the first character of the return type, just past ')'.
                    n = aSig.indexOf(')') + 1 ;
                    if (aSig.charAt(n) == SIGNATURE_CLASS ) {
                        aSig = aSig.substring(n+1,aSig.indexOf(";",n));
                        if (aDepen.contains(aSig) == false)
                            aDepen.addElement(aSig);
                    }
                }
            }
        }
        else {
            for (m = 0; m < aClassFile.getMethodCount(); m++) {
                if ( (flags.is_public(aClassFile.getMethodData().get_flags(m)))
                    && (flags.is_abstract(aClassFile.getMethodData().get_flags(m)) == false))  {
                    String aText =
                        aClassFile.getPoolData().get_String(
                        aClassFile.getMethodData().get_descriptorNameIndex(m));
                    // Scans left to right for 'L' and jumps past the matching ';', so letters
                    // inside a class name are never taken as a new class start.
                    n = 0;
                    while ( n < aText.length() ) {
                        while ( (n < aText.length()) && ( aText.charAt(n) != SIGNATURE_CLASS ) )
                            n++;
                        if ( n < aText.length() ) {
                            int nPos = aText.indexOf(SIGNATURE_ENDCLASS,n);
                            String aSig = aText.substring(n+1,nPos);
                            if (aDepen.contains(aSig) == false) {
                                aDepen.addElement(aSig);
                            }
                            n = nPos + 1;
                        }
                    }
                }
            }
        }
        // The superclass is added even when no method descriptor refers to it.
        String aSuperClass = aClassFile.getSuperClassName();
        if (aDepen.contains(aSuperClass) == false)
            aDepen.addElement(aSuperClass);
        // Removal runs after all additions, so references to the class itself taken from
        // descriptors are dropped too.
        aDepen.removeElement(aClassFile.getClassName());
        aDepen.removeElement("java/lang/Object");
        return aDepen;
    }

    /**
     * Reads the class file fields in the fixed order of the format: magic, versions, constant
     * pool, access flags, this and super class, interfaces, fields and methods. It returns -1
     * right after a wrong magic number without reading further, and 0 otherwise. Reading stops
     * after the method table, so the class-level attributes that follow are left in the stream.
     */
    protected int readClassFile(ClassFile aCFile,DataInputStream dstr) throws IOException {
        aCFile.setMagic( dstr.readInt() );
        if ( aCFile.getMagic() != 0xcafebabe ) {
            return -1;
        }
        aCFile.setMinor( dstr.readUnsignedShort() );
        aCFile.setMajor( dstr.readUnsignedShort() );
        aCFile.setConstantPoolCount( dstr.readUnsignedShort() );
        aCFile.setPoolData(new constant_pool(aCFile.getConstantPoolCount()));
        aCFile.getPoolData().fill_tabelle( dstr );
        aCFile.setAccessFlags( dstr.readShort() );
        aCFile.setThisClass( dstr.readShort() );

        // Names are resolved right after the pool is read, because this_class and super_class are
        // pool indices.
        aCFile.setClassName(aCFile.getPoolData().get_className(aCFile.getThisClass()));

        aCFile.setSuperClass( dstr.readShort() );
        // A super_class index of 0 means no superclass, so the name is not set in that case.
        if (aCFile.getSuperClass() != 0) {
                aCFile.setSuperClassName(aCFile.getPoolData().get_className(aCFile.getSuperClass()));
        }
        aCFile.setInterfacesCount( dstr.readShort() );
        aCFile.setInterfaceData(new interfaces(aCFile.getInterfacesCount()));
        aCFile.getInterfaceData().read_interfaces( dstr, aCFile.getPoolData() );
        aCFile.setFieldCount( dstr.readShort() );
        aCFile.setFieldData(new field(aCFile.getFieldCount()));
        aCFile.getFieldData().read_fields( dstr,aCFile.getPoolData());
        aCFile.setMethodCount( dstr.readShort() );
        aCFile.setMethodData( new methods(aCFile.getMethodCount()));
        aCFile.getMethodData().read_methods( dstr,aCFile.getPoolData());
        return 0;
    }

    public boolean isInterface() {
        return flags.is_interface(aClassFile.getAccessFlags());
    }

    public int getMinor() { return aClassFile.getMinor(); }
    public int getMajor() { return aClassFile.getMajor(); }
    public int getPoolCount() { return aClassFile.getConstantPoolCount(); }
    public int getFieldCount() { return aClassFile.getFieldCount(); }
    public int getMethodCount() { return aClassFile.getMethodCount(); }
    public int getInterfaceCount() { return aClassFile.getInterfacesCount(); }
    public String getClassName() { return aClassFile.getClassName(); }
    public String getSuperClassName() { return aClassFile.getSuperClassName(); }
    /**
     * "java/util/List" gives "List"; a name without '/' is returned whole.
     */
    public String getPureClassName() {
        int n = aClassFile.getClassName().lastIndexOf('/');
        if (n == -1)
            return aClassFile.getClassName();
        return aClassFile.getClassName().substring(n + 1);
    }
    /**
     * Returns numeric pool constants as their decimal text, and string constants as the text
     * get_String resolves for their string_index. Any other entry kind, or an index outside 0 to
     * count-1, gives null.
     */
    public String getConstant(int nIndex) {
        if ((nIndex >= 0 ) && (nIndex < aClassFile.getConstantPoolCount())) {
            cp_info aData = aClassFile.getPoolData().getIndex(nIndex);
            if (aData instanceof CONSTANT_Double)
                return new String( String.valueOf(((CONSTANT_Double)aData).bytes) );
            if (aData instanceof CONSTANT_Long )
               return new String( String.valueOf(((CONSTANT_Long)aData).bytes) );
            if (aData instanceof CONSTANT_Integer)
               return new String( String.valueOf(((CONSTANT_Integer)aData).bytes) );
            if (aData instanceof CONSTANT_Float)
               return new String( String.valueOf(((CONSTANT_Float)aData).bytes) );
            if (aData instanceof CONSTANT_String)
                return aClassFile.getPoolData().get_String(((CONSTANT_String)aData).string_index);
        }
        return null;
    }

    /**
     * Builds a new MethodData on each call from the method table, resolving name and descriptor
     * through the pool and attaching the method's code attribute. An index outside the method
     * count gives null.
     */
    public MethodData getMethod(int n) {
        if ((n >= 0 ) && (n < aClassFile.getMethodCount())) {
            MethodData aRet = new MethodData();
            aRet.setFlag(aClassFile.getMethodData().get_flags(n));
            aRet.setDescIndex(aClassFile.getMethodData().get_descriptorNameIndex(n));
            aRet.setNameIndex(aClassFile.getMethodData().get_methodNameIndex(n));
            aRet.setDescriptor(aClassFile.getPoolData().get_String(aRet.getDescIndex()));
            aRet.setName(aClassFile.getPoolData().get_String(aRet.getNameIndex()));
            aRet.setTheCode(aClassFile.getMethodData().get_code(n));
            return aRet;
        }
        return null;
    }

    /**
     * Builds a new FieldData the same way. Its attributes are the field table's own attribute_info
     * object, which getConstantIndex later searches.
     */
    public FieldData getField(int n) {
        if ((n >= 0 ) && (n < aClassFile.getFieldCount())) {
            FieldData aRet = new FieldData();
            aRet.setFlag(aClassFile.getFieldData().get_flags(n));
            aRet.setDescIndex(aClassFile.getFieldData().get_descriptorNameIndex(n));
            aRet.setNameIndex(aClassFile.getFieldData().get_fieldNameIndex(n));
            aRet.setDescriptor(aClassFile.getPoolData().get_String(aRet.getDescIndex()));
            aRet.setName(aClassFile.getPoolData().get_String(aRet.getNameIndex()));
            aRet.setAttributes(aClassFile.getFieldData().data[n].data);
            return aRet;
        }
        return null;
    }

}
