/*
 * Carries an event id, with optional width and height, for an applet.
 */
package valnotia.applet;

class SjAppletMessage
{
    int nEventId;
    int nWidth;
    int nHeight;

    SjAppletMessage( int nEventId )
    {
        this.nEventId = nEventId;
    }
}
