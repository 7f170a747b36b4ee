package valnotia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valnotia.applet.SjAgentApi;
import valnotia.applet.SjChannelAgentItem;
import valnotia.tools.HoldJavaEnvironment;

public class SjSecurityManagerTest
{
    @Rule
    public TemporaryFolder aTmp = new TemporaryFolder();

    /**
     * Compiles a class of the test data (src/test/resources/codebase) into a codebase folder.
     */
    public static File Codebase(File aBase, String sClass) throws Exception
    {
        String sSource = new File(SjSecurityManagerTest.class.getResource("/codebase/" + sClass + ".java").toURI()).getPath();
        String sClasses = new File(SjAgentApi.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", aBase.getPath(), "-cp", sClasses, sSource));
        return new File(aBase, sClass + ".class");
    }

    @Test
    public void refusesAnAgentAFileTheOwnCodeMayRead() throws Exception
    {
        File aAgentFile = Codebase(aTmp.newFolder("codebase"), "SjTestAgent");
        File aFile = aTmp.newFile("channel.html");
        Files.writeString(aFile.toPath(), "<html>");
        System.setSecurityManager(new SjSecurityManager());
        try
        {
            assertEquals("<html>", HoldJavaEnvironment.GetStringFromFile(aFile));
            SjAgentApi aAgent = new SjChannelAgentItem(0).createAgent(aAgentFile.toURI().toURL());
            try
            {
                aAgent.notifyChannelObjFile(null, aFile.getPath());
                fail("read outside the codebase");
            }
            catch (SecurityException e)
            {
                assertEquals("file.read" + aFile.getCanonicalPath(), e.getMessage());
            }
        }
        finally
        {
            System.setSecurityManager(null);
        }
    }
}
