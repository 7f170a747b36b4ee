import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import valnotia.applet.SjAgentApi;
import valnotia.applet.SjChannelAgentApi;

/**
 * Test data: a channel agent, loaded from its codebase by SjChannelAgentItem.createAgent. It
 * registers one channel and reads the channel objects the host fetches for it.
 */
public class SjTestAgent implements SjAgentApi
{
    /**
     * Set only by initAgent and null until then.
     */
    SjChannelAgentApi aApi;

    public void initAgent(SjChannelAgentApi agentApi)
    {
        aApi = agentApi;
        registerChannels(agentApi);
        registerUpdateTransmitter(agentApi);
    }

    public void shutDownAgent()
    {
        aApi.shutDownAgent();
    }

    public boolean newDataPermission(String name)
    {
        // Accepts new data under any name.
        return true;
    }

    public void newData(String outerName, URL url)
    {
        // Asks the host for the object at the URL as a local HTML file.
        aApi.getChannelObject(url, SjChannelAgentApi.REQTYP_LOCAL_FILE, "text/html");
    }

    /**
     * Reads the file under the sandbox: one outside the codebase throws a SecurityException.
     */
    public void notifyChannelObjFile(URL url, String filename)
    {
        try
        {
            // The FileInputStream constructor performs the security manager's read check, so a
            // SecurityException leaves this method uncaught.
            FileInputStream aIn = new FileInputStream(filename);
            // Reads at most 1024 bytes and ignores them; only whether the read works matters.
            aIn.read(new byte[1024]);
            aIn.close();
            aApi.setLastSuccUpd();
        }
        catch (IOException e)
        {
            // On an I/O failure, the channel registered as test is removed.
            aApi.delChannelItem("test");
        }
    }

    public void notifyChannelObjData(URL url, byte[] objstream, int offset, int size)
    {
        // The data itself is ignored; only the update time is recorded.
        aApi.setLastSuccUpd();
    }

    public void registerChannels(SjChannelAgentApi agentApi)
    {
        try
        {
            // The refresh value is passed as a short, 60.
            agentApi.addChannelItem("test", new URL("http://localhost/channel.html"),
                                    "http://localhost/", (short) 60, "SjTestAgent");
            agentApi.setChannelName("test", "Test channel");
        }
        catch (MalformedURLException e)
        {
        }
    }

    public void registerUpdateTransmitter(SjChannelAgentApi agentApi)
    {
        try
        {
            agentApi.setUpdateTransmitter(new URL("http://localhost/"));
        }
        catch (MalformedURLException e)
        {
        }
    }
}
