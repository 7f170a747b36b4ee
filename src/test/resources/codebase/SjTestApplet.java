import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Test data: an applet that uses its context. Parameters: "text" to draw, "image" and "document"
 * relative to the codebase and document base, "file" a file it tries to read.
 */
public class SjTestApplet extends Applet
{
    Image aImage;

    public void init()
    {
        aImage = getImage(getCodeBase(), getParameter("image"));
        showStatus("SjTestApplet: " + getParameter("text") + ", image " + (aImage != null));
    }

    /**
     * Shows the document, then tries what the sandbox refuses and shows what it said.
     */
    public void start()
    {
        try
        {
            getAppletContext().showDocument(new URL(getDocumentBase(), getParameter("document")), "_blank");
            new FileInputStream(getParameter("file")).close();
            showStatus("SjTestApplet: read " + getParameter("file"));
        }
        catch (Exception e)
        {
            showStatus("SjTestApplet: " + e);
        }
        try
        {
            System.exit(1);
        }
        catch (SecurityException e)
        {
            showStatus("SjTestApplet: " + e);
        }
    }

    public void paint(Graphics g)
    {
        g.drawString(getParameter("text"), 10, 20);
        g.drawImage(aImage, 10, 30, this);
    }
}
