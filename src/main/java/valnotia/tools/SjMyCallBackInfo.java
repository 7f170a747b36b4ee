/*
 * Pairs a user number with the SjCallBackAction registered for it.
 */
package valnotia.tools;

class SjMyCallBackInfo
{
    public int nUserNo;
    public SjCallBackAction aCallBack;

    public SjMyCallBackInfo( int p_nUserNo, SjCallBackAction p_aCallBack )
    {
        nUserNo = p_nUserNo;
        aCallBack = p_aCallBack;
    }
}
