/*
 * Java front for channel-agent operations, nearly all of them native methods. The public methods
 * that take a URL convert it with toExternalForm and pass the string to a private native
 * counterpart. The stored handle is only kept here and set to 0 by ClearNativeHandle or finalize.
 */
package valnotia.applet;

import java.net.URL;

public class SjChannelAgentApi
{
    /**
     * Values for the nRequestType argument of getChannelObject.
     */
    public static final int REQTYP_LOCAL_FILE = 1;
    public static final int REQTYP_MEMORY = 2;
    private long pCppJSbxObject;
	public SjChannelAgentApi(long pCppJSbxObject) { 
        this.pCppJSbxObject = pCppJSbxObject;
    }
	protected void finalize() throws Throwable
    {
        pCppJSbxObject = 0;
    }
	public void ClearNativeHandle()
    {
        pCppJSbxObject = 0;
    }
    public native void shutDownAgent();
    public native void setLastSuccUpd();
    private native void getChannelObjectNative(String url, int nRequestType, String aType);	
    public void getChannelObject(URL url, int nRequestType, String aType)
    {
        // A null url throws NullPointerException here, before any native call is made.
        getChannelObjectNative( url.toExternalForm() , nRequestType, aType);
    }
    private native void addChannelItemNative(String channel, String channelObjectUrl, String transmitter, short period, String agentName);
    public void addChannelItem(String channel, URL channelObjectUrl, String transmitter, short period, String agentName)
    {
        // Only the URL is converted; the other arguments, including the short period, pass through
        // unchanged.
        addChannelItemNative(channel, channelObjectUrl.toExternalForm(), transmitter, period, agentName);
    }
    public native void delChannelItem(String channel);
    public native void setChTransmitter(String channel, String transmitter);
    public native void setChannel(String channel, String channelObjectUrl);
    public native void setChannelName(String channel, String channelName);
    public native void setChUpdPeriode(String channel, short period);
    public native void setChannelAgentName(String channel, String agentName);
    private native void setUpdateTransmitterNative(String transmitter);
    public void setUpdateTransmitter(URL transmitter)
    {
       setUpdateTransmitterNative(transmitter.toExternalForm());
    }
}
