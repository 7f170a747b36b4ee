/*
 * A contract between an agent and its channel host, covering lifecycle calls, data and object
 * notifications, and services the agent can call to register channels or an update transmitter.
 */
package valnotia.applet;

import java.net.URL;

public interface SjAgentApi
{
    // individually defined functions
    public void initAgent(SjChannelAgentApi agentApi);
    public void shutDownAgent();
    public boolean newDataPermission(String name);
    public void newData(String outerName, java.net.URL url);
    public void notifyChannelObjFile( java.net.URL url, String filename );
    public void notifyChannelObjData( java.net.URL url, byte[] objstream, int offset, int size );

    // some sevices callable by agent
    public void registerChannels(SjChannelAgentApi agentApi);
    public void registerUpdateTransmitter(SjChannelAgentApi agentApi);

}
