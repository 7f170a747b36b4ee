package valnotia.classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 17: ClassReader finds class files in the folders and the zip archives of the class path.
 */
public class ClassReaderTest
{
	@Rule
	public TemporaryFolder aTmp = new TemporaryFolder();

	/**
	 * The class path is read once per loaded ClassReader, so a fresh copy of it is loaded after
	 * java.class.path names a folder with p/A.class and a stored archive with p/B.class (class
	 * files of two JDK classes under names nothing else has); a class file read is closed again.
	 */
	@Test
	public void readsFromFolderAndZip() throws Exception
	{
		File aDir = aTmp.newFolder( "dir" );
		File aZip = new File( aTmp.getRoot(), "classes.zip" );
		byte[] aRunnable = ClassLoader.getSystemResourceAsStream( "java/lang/Runnable.class" ).readAllBytes();
		byte[] aThread = ClassLoader.getSystemResourceAsStream( "java/lang/Thread.class" ).readAllBytes();
		new File( aDir, "p" ).mkdir();
		Files.write( new File( aDir, "p/A.class" ).toPath(), aRunnable );
		ZipOutputStream aOut = new ZipOutputStream( new FileOutputStream( aZip ) );
		ZipEntry aEntry = new ZipEntry( "p/B.class" );
		CRC32 aCrc = new CRC32();
		aCrc.update( aThread );
		aEntry.setMethod( ZipEntry.STORED );
		aEntry.setSize( aThread.length );
		aEntry.setCrc( aCrc.getValue() );
		aOut.putNextEntry( aEntry );
		aOut.write( aThread );
		aOut.close();

		String sOld = System.getProperty( "java.class.path" );
		System.setProperty( "java.class.path", aDir + File.pathSeparator + aZip );
		try {
			URL aClasses = ClassReader.class.getProtectionDomain().getCodeSource().getLocation();
			Class<?> aReaderClass = new URLClassLoader( new URL[] { aClasses }, null )
				.loadClass( "valnotia.classfile.ClassReader" );
			Method aGet = aReaderClass.getMethod( "getClassReader", String.class );
			Method aName = aReaderClass.getMethod( "getSuperClassName" );
			Method aTime = aReaderClass.getMethod( "lastModified" );

			Object aFromDir = aGet.invoke( null, "p/A" );
			assertEquals( "java/lang/Object", aName.invoke( aFromDir ) );
			assertEquals( new File( aDir, "p/A.class" ).lastModified(), aTime.invoke( aFromDir ) );
			// the class file is closed once it is read
			for ( File aFd : new File( "/proc/self/fd" ).listFiles() )
				assertNotEquals( new File( aDir, "p/A.class" ).getCanonicalPath(), aFd.getCanonicalPath() );
			Object aFromZip = aGet.invoke( null, "p\\B.class" );
			assertEquals( "java/lang/Object", aName.invoke( aFromZip ) );
			assertEquals( aZip.lastModified(), aTime.invoke( aFromZip ) );
			assertEquals( "java/lang/Thread", aReaderClass.getMethod( "getClassName" ).invoke( aFromZip ) );
		}
		finally {
			System.setProperty( "java.class.path", sOld );
		}
	}
}
