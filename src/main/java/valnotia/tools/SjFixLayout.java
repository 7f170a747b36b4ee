/*
 * A layout manager that manages a single component, the one most recently added. Removing any
 * component clears it. In normal mode, layoutContainer stretches the component over the container
 * inside its insets. Otherwise layoutContainer does nothing, and newSize places the component at
 * the top-left inset with a fixed size. preferredLayoutSize reports the stored size, and the
 * minimum is 0 by 0.
 */
package valnotia.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class SjFixLayout implements LayoutManager
{
    private int             nWidth;
    private int             nHeight;
    private boolean         bNormalLayout;
    Component               aComp;

    public SjFixLayout( int p_nWidth, int p_nHeight, boolean p_bNormalLayout )
    {
        nWidth = p_nWidth;
        nHeight = p_nHeight;
        bNormalLayout = p_bNormalLayout;
    }

    public synchronized void addLayoutComponent( String name,
                                                 Component p_aComponent )
    {
        aComp = p_aComponent;
    }

    public synchronized void removeLayoutComponent( Component p_aComponent )
    {
        aComp = null;
    }

    /**
     * For a 400x300 container with insets top 20, left 5, bottom 5 and right 5, the component goes
     * to (5, 20) with size 390x275.
     */
    public synchronized void layoutContainer( Container aContainer )
    {
        if( aComp != null )
        {
            if( bNormalLayout ) {
             Dimension    aDim;
             Insets       aInsets;
		
             synchronized( aContainer )
             {
                 aDim = aContainer.size();
                 aInsets = aContainer.insets();
             }
             int     nY1 = aInsets.top;
             int     nY2 = aDim.height - aInsets.bottom;
             int     nX1 = aInsets.left;
             int     nX2 = aDim.width - aInsets.right;
	
             aComp.reshape( nX1, nY1, nX2 - nX1, nY2 - nY1 );
         } 
        }
    }

    public Dimension minimumLayoutSize( Container aContainer )
    {
        return new Dimension( 0, 0 );
    }

    public synchronized Dimension preferredLayoutSize( Container aContainer )
    {
        return new Dimension( nWidth, nHeight );
    }


    /**
     * Acts only when the size changes. The stored size, and so the preferred size, is updated in
     * both modes, but the component is reshaped only in fixed mode.
     */
    public synchronized void newSize( Container aContainer, int p_nWidth, int p_nHeight )
    {
        if ( p_nWidth != nWidth || p_nHeight != nHeight )
        {
            nWidth = p_nWidth;
            nHeight = p_nHeight;
        
            if( aComp != null && !bNormalLayout ) {
                Insets      aInsets = aContainer.insets();
                int         nY1 = aInsets.top;
                int         nX1 = aInsets.left;
    
                aComp.reshape( nX1, nY1, nWidth, nHeight );
            }
        }
    }

}
