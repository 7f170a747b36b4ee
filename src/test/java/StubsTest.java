/*
 * Runs Stubs.start on the class valnotia/tools/HoldJavaEnvironment with both output folders set to
 * a temporary folder, then reads the generated header and source back as text and checks that they
 * hold the expected JNI declarations and stub bodies. The header is named after the class with its
 * slashes turned into underscores and the suffix _native.hxx.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 16: MainStubs' Stubs writes the JNI header and the stubs of a class's native methods.
 */
public class StubsTest
{
	@Rule
	public TemporaryFolder aTmp = new TemporaryFolder();

	private String read( String sFile ) throws Exception
	{
		// Reads the whole file as one string, so the checks below can match across line ends.
		return Files.readString( new File( aTmp.getRoot(), sFile ).toPath() );
	}

	/**
	 * A native method with a String parameter makes the parameter types C++ classes.
	 */
	@Test
	public void writesHeaderAndStubs() throws Exception
	{
		String sDir = aTmp.getRoot().getPath();
		// The class is named in slash form, and both -outputhxx and -outputcxx name the temporary
		// root, so read finds both files there.
		new Stubs().start( new String[] { "valnotia/tools/HoldJavaEnvironment", "-OneToOne", "-AllInOne", "stubs.cxx",
			"-outputhxx", sDir, "-outputcxx", sDir } );
		String sHxx = read( "valnotia_tools_HoldJavaEnvironment_native.hxx" );
		// JNI name mangling writes the underscore in JavaRuntimeInit_ClearFlag as _1.
		assertTrue( sHxx.contains( "JNIEXPORT void JNICALL Java_valnotia_tools_HoldJavaEnvironment_JavaRuntimeInit_1ClearFlag( JNIEnv *, jclass );\n" ) );
		assertTrue( sHxx.contains( "JNIEXPORT jint JNICALL Java_valnotia_tools_HoldJavaEnvironment_CallInt( JNIEnv *, jclass, jint );\n" ) );
		String sCxx = read( "stubs.cxx" );
		assertTrue( sCxx.contains( "#include \"valnotia_tools_HoldJavaEnvironment_native.hxx\"\n" ) );
		// A String parameter gets its own empty C++ class derived from _jobject, declared in
		// stubs.cxx.
		assertTrue( sCxx.contains( "class java_lang_String : public _jobject {};\n" ) );
		assertTrue( sCxx.contains( "    static void Debug( JNIEnv * pEnv, jclass aThis, java_lang_String * aArg0 );\n" ) );
		// The extern "C" entry point only forwards its arguments to the static member of the class
		// named after the Java class.
		assertTrue( sCxx.contains( "extern \"C\" JNIEXPORT jint JNICALL Java_valnotia_tools_HoldJavaEnvironment_CallInt( JNIEnv * pEnv, jclass aThis, jint aArg0 )\n"
			+ "{\n    return valnotia_tools_HoldJavaEnvironment::CallInt( pEnv, aThis, aArg0 );\n}\n" ) );
	}
}
