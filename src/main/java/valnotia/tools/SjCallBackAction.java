/*
 * Callback invoked through HandleAction with a single int argument.
 */
package valnotia.tools;

public interface SjCallBackAction
{
    public void HandleAction( int nPos );
}
