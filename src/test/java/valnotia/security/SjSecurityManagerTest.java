/*
 * Compiles test classes from the codebase resources into temporary folders with the system Java
 * compiler, then loads them as sandboxed code. One test checks that, under SjSecurityManager, a
 * file the application's own classes may read is refused to an agent loaded by SjChannelAgentItem.
 * The other checks that SjURLClassLoader hands two threads loading the same class one and the same
 * Class object. The security manager is VM-wide state, so each test that installs it removes it
 * again in a finally block.
 */
package valnotia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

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
        // The source is found as a resource and turned into a file path, so the resources must lie
        // in a folder, not in an archive.
        String sSource = new File(SjSecurityManagerTest.class.getResource("/codebase/" + sClass + ".java").toURI()).getPath();
        // The compile class path is the location of the main classes, so the test source can refer
        // to the valnotia.applet types.
        String sClasses = new File(SjAgentApi.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // A result of 0 means the compile succeeded; with null streams the compiler writes to the
        // standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", aBase.getPath(), "-cp", sClasses, sSource));
        // The test classes have no package, so each class file lands directly in aBase.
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
            // Code of the main class path reads the same file without a SecurityException.
            assertEquals("<html>", HoldJavaEnvironment.GetStringFromFile(aFile));
            SjAgentApi aAgent = new SjChannelAgentItem(0).createAgent(aAgentFile.toURI().toURL());
            try
            {
                // The agent's FileInputStream triggers the read check; the SecurityException is
                // not an IOException, so the agent's catch does not take it and it reaches this
                // call.
                aAgent.notifyChannelObjFile(null, aFile.getPath());
                fail("read outside the codebase");
            }
            catch (SecurityException e)
            {
                // The message is file.read followed by the canonical path of the refused file.
                assertEquals("file.read" + aFile.getCanonicalPath(), e.getMessage());
            }
        }
        finally
        {
            System.setSecurityManager(null);
        }
    }

    /**
     * Two threads load the same class of a codebase: the second waits while the first reads the
     * class file, and then gets the class the first defined.
     */
    @Test(timeout = 30000)
    public void loadsAClassOnceForTwoThreads() throws Exception
    {
        File aAgentFile = Codebase(aTmp.newFolder("codebase"), "SjTestAgent");
        CountDownLatch aRead = new CountDownLatch(1);
        // Every connection opened through this handler waits on the latch, so the first loading
        // thread is held while it reads the class file.
        URL aCode = new URL(null, aAgentFile.getParentFile().toURI().toString(), new URLStreamHandler()
        {
            protected URLConnection openConnection(URL aUrl) throws IOException
            {
                try
                {
                    aRead.await();
                }
                catch (InterruptedException e)
                {
                    throw new IOException(e);
                }
                // Once the latch is released, the real file URL is opened.
                return new File(aUrl.getFile()).toURI().toURL().openConnection();
            }
        });
        SjURLClassLoader aLoader = new SjURLClassLoader(aCode);
        Object[] aClasses = new Object[2];
        Thread[] aThreads = new Thread[2];
        for (int n = 0; n < 2; n++)
        {
            // A copy of n, because the lambda can only capture an effectively final variable.
            int nThread = n;
            aThreads[n] = new Thread(() -> {
                try
                {
                    aClasses[nThread] = aLoader.loadClass("SjTestAgent");
                }
                catch (Throwable e)
                {
                    // A failure is stored in place of the class, so that assertSame reports it.
                    aClasses[nThread] = e;
                }
            });
            aThreads[n].start();
            // the first thread reads the class file, the second waits for the loader
            while (aThreads[n].getState() != (n == 0 ? Thread.State.WAITING : Thread.State.BLOCKED))
                Thread.sleep(10);
        }
        // Without this release the first thread would wait forever and the test would end at its
        // timeout.
        aRead.countDown();
        aThreads[0].join();
        aThreads[1].join();
        // This fails if either thread got an exception or if the two threads got different
        // classes.
        assertSame(aClasses[0], aClasses[1]);
    }
}
