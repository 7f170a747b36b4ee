/*
 * A top-level AWT frame that holds one SjAppletViewerPanel in a fixed layout and ties the window
 * to native code through pCppJSbxObject. showWindow sizes the frame, creates its peer, and then
 * asks native code to capture it. handleEvent turns close, resize and applet-destroyed events into
 * hiding, native resizing or disposal.
 */
package valnotia.applet;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;

import valnotia.tools.HoldJavaEnvironment;
import valnotia.tools.SjFixLayout;

public class SjAppletViewer extends Frame
{
    long pCppJSbxObject;
    SjAppletViewerPanel aViewerPanel;

    static HoldJavaEnvironment pHJE=null;

    public SjAppletViewer( long pCppJSbxObject,
                           SjAppletViewerPanel aViewerPanel,
                           String name )
    {
        super( name );

        this.pCppJSbxObject = pCppJSbxObject;
        this.aViewerPanel = aViewerPanel;

        setLayout( new SjFixLayout( 500, 450 , true ) );
        add( "Center", aViewerPanel );
    }

    public void showWindow()
    {
        reshape(0,0,500,450);

        // addNotify creates the peer before CaptureWindow is called.
        addNotify();
        validate();

        if( pCppJSbxObject != 0 )
        {
            CaptureWindow();
        }
    }
    
    protected void finalize() throws Throwable
    {
        pCppJSbxObject = 0;
    }

    public void ClearNativeHandle()
    {
        pCppJSbxObject = 0;
    }
        
    private native int CaptureWindow();
    private native int ResizeWindow( int x, int y );

    public boolean handleEvent(Event evt)
    {
        if( evt.id == Event.WINDOW_DESTROY ) //Closing the window
        {
            hide();
            dispose();
            return true;
        }
        else if( evt.id == SjAppletViewerPanel.APPLET_RESIZE ) // resize request, the new size is in evt.arg
        {
            Dimension aDim = (Dimension)evt.arg;
            // The frame is resized only when ResizeWindow returns 1, and the event is consumed
            // either way.
            if( (aDim != null) && pCppJSbxObject != 0 )
            {
                if( ResizeWindow( aDim.width, aDim.height) == 1 )
                {
                    resize( aDim );
                    validate();
                }
            }
            return true;
        }
        else if( evt.id == SjAppletViewerPanel.APPLET_DESTROYED ) // hide request
        {
            // Unlike the close branch, this one still falls through to super.handleEvent after
            // disposal.
            hide();
            remove( aViewerPanel );
            dispose();
        }
        return super.handleEvent( evt );
    }
}
