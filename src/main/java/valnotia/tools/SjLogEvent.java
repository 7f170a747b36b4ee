/*
 * Holds one protocol log entry: source object, event ID, comment and system time. The no-argument
 * constructor uses ID 0 and time -1.
 */
package valnotia.tools;

class SjLogEvent
{
    public Object aSourceObj;
    public int nID;
    public String aComment;
    public long nSysTime;

    public SjLogEvent( Object p_aSourceObj, int p_nID, String p_aComment,
                        long p_nSysTime )
    {
        aSourceObj = p_aSourceObj;
        nID = p_nID;
        aComment = p_aComment;
        nSysTime = p_nSysTime;
    }

    public SjLogEvent()
    {
        this( null, 0, null, -1 );
    }

    /**
     * Each label is eight characters long; IDs matching none of the SjProtocolWindow constants
     * give "unknown ".
     */
    public final String GetEventType()
    {
        switch( nID )
        {
        case SjProtocolWindow.EMPTY:
            return "empty   ";
        // Events made by wait / notify
        case SjProtocolWindow.NOTIFY_EVENT:
            return "notify  ";
        case SjProtocolWindow.NOTIFY_EVENT_DONE:
            return "notify D";
        case SjProtocolWindow.WAIT_EVENT:
            return "wait    ";
        case SjProtocolWindow.WAIT_EVENT_DONE:
            return "wait   D";
        case SjProtocolWindow.USER_EVENT:
            return "USER    ";
        default:
            return "unknown ";
        }
    }
}
