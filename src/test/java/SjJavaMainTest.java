import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import valnotia.security.SjSecurityManager;

/**
 * Job 11: the office starts the VM with SjJavaMain.main(library, key, value, ...).
 */
public class SjJavaMainTest
{
	/**
	 * Security manager installed, the host library loaded, the properties set (the applet ones too)
	 * and the host's loop running; the main thread stays.
	 */
	@Test(timeout = 20000)
	public void startsTheJavaEnvironmentAndTheHostsLoop() throws Exception
	{
		Thread aMain = new Thread(() -> SjJavaMain.main(new String[] { "HostStandIn", "sjtest.key", "value" }));
		aMain.setDaemon(true);
		aMain.start();
		try
		{
			HostStandIn.WaitForCallback(-1);
			assertTrue(System.getSecurityManager() instanceof SjSecurityManager);
			assertEquals("value", System.getProperty("sjtest.key"));
			assertEquals("+", System.getProperty("acl.read"));
			assertTrue(aMain.isAlive());
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}

	/** the host's object holder: slots freed and filled again with replaceObject are not reused twice */
	@Test(timeout = 10000)
	public void objectHolderCountsReplacedSlots()
	{
		for (int i = 0; i < 4; i++)
			JavaObjectHolder.addObject("object " + i);
		for (int i = 0; i < 3; i++)
		{
			JavaObjectHolder.removeObject(i);
			JavaObjectHolder.replaceObject(i, "again " + i);
		}
		assertEquals(4, JavaObjectHolder.addObject("new"));
		assertEquals("again 0", JavaObjectHolder.getObject(0));
	}
}
