import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 15: Conv1's Convert writes a C++ class per Java class and per class it returns, and skips
 * the files that are up to date unless -force is given.
 */
public class ConvertTest
{
	@Rule
	public TemporaryFolder aTmp = new TemporaryFolder();

	private String read( String sFile ) throws Exception
	{
		return Files.readString( new File( aTmp.getRoot(), sFile ).toPath() );
	}

	@Test
	public void writesClassesAndSkipsUpToDate() throws Exception
	{
		String sDir = aTmp.getRoot().getPath();
		String[] aArgs = { "valnotia/zip/ZipEntry", "valnotia/classfile/Signatures", "-outputhxx", sDir };
		new Convert().start( aArgs );
		String sHxx = read( "valnotia_zip_ZipEntry.hxx" );
		assertTrue( sHxx.contains( "class valnotia_zip_ZipEntry\n" ) );
		assertTrue( sHxx.contains( "    valnotia_zip_ZipFile getZipFile();\n" ) );
		assertTrue( sHxx.contains( "    void setPath( jstring aArg0 );\n" ) );
		assertTrue( sHxx.contains( "    static valnotia_zip_ZipEntry New( JNIEnv * pEnv );\n" ) );
		assertTrue( read( "valnotia_zip_ZipEntry_inline.h" ).contains(
			"    return valnotia_zip_ZipFile( pEnv, pEnv->CallObjectMethod( aObj, nMethod ) );\n" ) );
		assertTrue( read( "valnotia_classfile_Signatures.hxx" ).contains(
			"    static constexpr jchar SIGNATURE_CLASS = 76;\n" ) );
		// the returned class and the classes it returns are translated too
		assertTrue( read( "valnotia_zip_ZipFile.hxx" ).contains( "    valnotia_zip_ZipEntry get( jstring aArg0 );\n" ) );
		assertTrue( new File( sDir, "java_lang_String_inline.h" ).exists() );

		File aFile = new File( sDir, "valnotia_zip_ZipFile.hxx" );
		Files.writeString( aFile.toPath(), "old" );
		new Convert().start( aArgs );
		assertEquals( "old", read( "valnotia_zip_ZipFile.hxx" ) );
		new Convert().start( new String[] { "valnotia/zip/ZipEntry", "-force", "-outputhxx", sDir } );
		assertTrue( read( "valnotia_zip_ZipFile.hxx" ).contains( "class valnotia_zip_ZipFile\n" ) );
	}
}
