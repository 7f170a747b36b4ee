/*
 * Copies each printed string to an optional AWT TextArea and then to System.out; println goes
 * through print, so lines reach both outputs.
 */
import java.awt.TextArea;
import java.io.PrintStream;

class SJDbgPrintStream extends PrintStream {
    private TextArea aTextOutputArea;

    public SJDbgPrintStream(TextArea aTextOutputArea)
    {
        super(System.out);
        this.aTextOutputArea=aTextOutputArea;
    }

    public synchronized void println(String sz) {
    	print(sz);
        print("\n");
    }

    public synchronized void print(String sz) {
        if(aTextOutputArea!=null)
            aTextOutputArea.appendText(sz);
        super.print(sz);
    }
}
