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

    public final String GetEventType()
    {
        switch( nID )
        {
        case 0:
            return "empty   ";
        // Events made by wait / notify
        case 1:
            return "notify  ";
        case 2:
            return "notify D";
        case 3:
            return "wait    ";
        case 4:
            return "wait   D";
        case 5:
            return "USER    ";
        default:
            return "unknown ";
        }
    }
}
