/*
 * Hosts one applet inside an AWT panel and drives its life cycle from a single action thread.
 * Callers queue START, STOP, DESTROY, SHOW_TOP_WINDOW and RESIZE messages through the Do methods.
 * The run loop takes them from the queue one by one and DoEvent carries each out, so applet calls
 * happen on that thread in the order the messages were appended. The first START loads,
 * instantiates and initialises the applet class from the stub's code base; DESTROY tears it down
 * and ends the loop. The constructor starts the thread, so messages can be queued as soon as it
 * returns.
 */
package valnotia.applet;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;

import valnotia.security.SjAppletThreadGroup;
import valnotia.security.SjURLClassLoader;
import valnotia.tools.HoldJavaEnvironment;
import valnotia.tools.SjFixLayout;
import valnotia.tools.SjQueue;

public class SjAppletViewerPanel extends Panel implements Runnable
{
    /**
     * Message ids switched on in DoEvent; RESIZE and DESTROYED are also the ids of AWT events that
     * DoEvent posts on this panel.
     */
    public static final int APPLET_START            =  1;
    public static final int APPLET_STOP             =  2;
    public static final int APPLET_DESTROY          =  3;
    public static final int APPLET_SHOW_TOP_WINDOW  =  4;
    public static final int APPLET_RESIZE           = 51234;
    public static final int APPLET_DESTROYED        = 51235;
    /**
     * Static, so only the first panel constructed runs HoldJavaEnvironment.InitEnvironment.
     */
    static        boolean bIsInit = false;
    /**
     * Handle supplied by the creator; this class only stores it and sets it to 0 in
     * ClearNativeHandle and finalize.
     */
    private long           pCppJSbxObject;
    private int            nNextEvent;
    private SjAppletStub   aAppletStub;
    /**
     * Class name as passed in; the first START rewrites it in place to a dotted name without
     * extension.
     */
    private String         aClass;
    /**
     * Null until the first successful START and null again after DESTROY; STOP leaves it set.
     */
    private Applet         aApplet;
    private Thread         aActionThread;
    private ThreadGroup    aActionThreadGroup;
    /**
     * Set by DoAppletDestroy and not otherwise used in this class.
     */
    private KillThread     aKillThread;
    /**
     * Shared by the Do methods, which append, and the action thread, which takes.
     */
    private SjQueue        aMsgQueue      = new SjQueue();
    private boolean        bSetEvent      = false;
    /**
     * True only while the first START is loading and instantiating the class;
     * isAppletCreateInProgress exposes it to other threads.
     */
    private boolean        bCreateInProgress      = false;
    /**
     * The thread is started last, after every field it reads is set; its name comes from the code
     * base, e.g. "thread applet-<codebase>" in the group "group applet-<codebase>".
     */
    public SjAppletViewerPanel(final long pCppJSbxObject, String aClass, SjAppletStub aAppletStub)
    {
        this.pCppJSbxObject = pCppJSbxObject;
        this.aClass         = aClass;
        this.aAppletStub    = aAppletStub;
        InitEnvironment();
        setLayout(new SjFixLayout(0, 0, true));
        this.show();
        String aThreadName    = "applet-" + aAppletStub.getCodeBase();
        String aThreadGroupName = "group " + aThreadName;
        aActionThreadGroup = new SjAppletThreadGroup(aThreadGroupName);
        // Caps threads in this group at priority 6, one above Thread.NORM_PRIORITY.
        aActionThreadGroup.setMaxPriority(6);
        aActionThread =  new Thread(aActionThreadGroup,this, "thread " + aThreadName);
        aActionThread.start();
    }
    protected void finalize() throws Throwable
    {
        pCppJSbxObject = 0;
    }
    public void ClearNativeHandle()
    {
        pCppJSbxObject = 0;
    }
    synchronized private void InitEnvironment()
    {
        if (bIsInit)
            return;
        bIsInit = true;
        HoldJavaEnvironment.InitEnvironment();
    }
    /**
     * Loops until DoEvent returns false, which only DESTROY does. An InterruptedException from the
     * queue ends the loop; any other exception from get is logged, shown as status and skipped. A
     * Throwable from DoEvent, such as a rethrown load failure, escapes the loop and is only
     * logged.
     */
    public void run() 
    {
        boolean bLoop = true;
        try {
            while (bLoop)
            {
                SjAppletMessage aMessage = null;
                try
                { 
                    aMessage = (SjAppletMessage)aMsgQueue.get();
                }
                catch (InterruptedException e) { break; }
                catch (Exception e) 
                { 
                    HoldJavaEnvironment.AddToProtocol(e.getMessage());
                    aAppletStub.getAppletContext().showStatus(e.getMessage());
                    continue;
                }
                bLoop = DoEvent(aMessage);
            }
        } catch (Throwable e2)
        {
            HoldJavaEnvironment.AddToProtocol(e2.toString());
        } finally
        {
            HoldJavaEnvironment.AddToProtocol("Viewer Thread exit");
            // Runs on this thread while it is still alive, so the group is not null; notifyAll
            // wakes anything waiting on the group object.
            Object aTmpObject = aActionThread.getThreadGroup();
            synchronized (aTmpObject)
            {
                aTmpObject.notifyAll();
            }
        }
    }
    public boolean isAppletCreateInProgress() {
        return bCreateInProgress;
    }
    /**
     * Returns false only for APPLET_DESTROY, telling run to stop; unknown ids match no case and
     * return true.
     */
    private boolean DoEvent(SjAppletMessage aMessage) throws Throwable {
        switch (aMessage.nEventId)
        {
            case APPLET_START :
                HoldJavaEnvironment.AddToProtocol("SJAppletviewerPanel.APPLET_START");
                // The class is loaded and initialised only on the first START. Later STARTs reuse
                // the instance and only start it again.
                if (aApplet == null)
                {
                    bCreateInProgress = true;
                    SjURLClassLoader aURLCLoader = SjURLClassLoader.GetClassLoader(aAppletStub.getCodeBase());
                    // E.g. "pkg/Main.class" loses six characters to "pkg/Main" and then becomes
                    // "pkg.Main"; a ".java" suffix loses five.
                    if (aClass.endsWith(".class") == true)
                        aClass = aClass.substring(0, aClass.length() - 6);
                    else if (aClass.endsWith(".java") == true)
                        aClass = aClass.substring(0, aClass.length() - 5);
                    aClass = aClass.replace('/', '.');
                    try
                    {
                        aApplet = (Applet)aURLCLoader.loadClass(aClass).newInstance();
                    }
                    catch(ClassFormatError e)
                    {
                        aAppletStub.getAppletContext().showStatus("load: class " + aClass + 
                                                                " invalid format");
                        // Each handled load failure breaks out with aApplet still null, so the
                        // message is dropped and a later START tries the load again.
                        break;
                    }
                    catch(ClassNotFoundException e)
                    {
                        aAppletStub.getAppletContext().showStatus("load: class "+aClass+" not found");
                        break;
                    } catch(InstantiationException e)
                    {
                        aAppletStub.getAppletContext().showStatus("load: "+aClass+
                                                            " can't be instantiated");
                        break;
                    }
                    catch(IllegalAccessException e)
                    {
                        aAppletStub.getAppletContext().showStatus("load: "+aClass+
                                                " is not public or has no public constructor");
                        break;
                    }
                  
                    catch( Throwable e )
                    {
                        aAppletStub.getAppletContext().showStatus("load: " + aClass + e.toString());
                        // Rethrown, so the failure leaves DoEvent and run, ending the action
                        // thread.
                        throw e;
                    }
                    finally
                    {
                        // Runs on every exit from the try, including the breaks, so the flag never
                        // stays true.
                        bCreateInProgress = false;
                    }
                    aApplet.setStub(aAppletStub);
                    // Kept hidden while it is added, laid out and initialised; it is shown only
                    // after start below.
                    aApplet.hide();
                    add("Center",aApplet);
                    aAppletStub.getAppletContext().showStatus("aApplet loaded");
                    validate();
                    aApplet.init();
                }
                // Runs on every START, so a restart after STOP takes the new message's size.
                aApplet.resize(aMessage.nWidth, aMessage.nHeight);
                aAppletStub.getAppletContext().showStatus("applet initialized");
                aApplet.start();
                aApplet.show();
                aAppletStub.getAppletContext().showStatus("applet started");
                aAppletStub.setActive(true);
                validate();
                break;
            // STOP keeps the instance, so the next START skips loading and init.
            case APPLET_STOP :
                HoldJavaEnvironment.AddToProtocol("SJAppletviewerPanel.APPLET_STOP");
                if (aApplet != null)
                {
                    aApplet.hide();
                    aApplet.stop();
                    aAppletStub.setActive(false);
                }
                break;
            // The applet is removed from the panel before stop and destroy; returning false ends
            // run even when no applet was ever loaded.
            case APPLET_DESTROY :
                HoldJavaEnvironment.AddToProtocol("SJAppletviewerPanel.APPLET_DESTROY");
                if (aApplet != null)
                {
                    aApplet.hide();
                    remove(aApplet);
                    aApplet.stop();
                    aApplet.destroy();
                    aApplet = null;
                    aAppletStub.setActive(false);
                    postEvent(new Event(this, APPLET_DESTROYED, null));
                } 
                return false;
            // Needs the parent to be an SjAppletViewer; otherwise the ClassCastException escapes
            // run and ends the thread.
            case APPLET_SHOW_TOP_WINDOW : 
                ((SjAppletViewer)getParent()).showWindow();
                break;
            // Does not resize the applet itself; it posts an AWT event carrying the new size as
            // its argument.
            case APPLET_RESIZE :
                HoldJavaEnvironment.AddToProtocol("SJAppletviewerPanel.APPLET_RESIZE dx="+aMessage.nWidth+" dy="+aMessage.nHeight);
                Dimension aDimension = new Dimension(aMessage.nWidth, aMessage.nHeight);
                postEvent(new Event(this, APPLET_RESIZE, aDimension));
                break;
        }
        return true;
    }
    public Applet getApplet()
    {
        return aApplet;
    }
    /**
     * Each Do method appends one message under the queue's lock and returns at once; the work
     * happens later on the action thread.
     */
    public void DoAppletResize(int nWidth, int nHeight)
    {
        synchronized(aMsgQueue)
        {
            SjAppletMessage aMsg = new SjAppletMessage(APPLET_RESIZE);
            aMsg.nWidth = nWidth;
            aMsg.nHeight = nHeight;
            aMsgQueue.append(aMsg);
        }
    }
    public void DoAppletStart(int nWidth, int nHeight)
    {
        synchronized(aMsgQueue)
        {
            SjAppletMessage aMsg = new SjAppletMessage(APPLET_START);
            aMsg.nWidth = nWidth;
            aMsg.nHeight = nHeight;
            aMsgQueue.append(aMsg);
        }
    }
    public void DoShowTopWindow()
    {
        synchronized(aMsgQueue)
        {
            SjAppletMessage aMsg = new SjAppletMessage(APPLET_SHOW_TOP_WINDOW);
            aMsgQueue.append(aMsg);
        }
    }
    public void DoAppletStop()
    {
        synchronized(aMsgQueue)
        {
            SjAppletMessage aMsg = new SjAppletMessage(APPLET_STOP);
            aMsgQueue.append(aMsg);
        }
    }
    public void DoAppletDestroy()
    {
        synchronized(aMsgQueue)
        {
            // The KillThread is built with the action thread's group before the destroy message is
            // queued; the group is kept from the constructor, as an ended thread has none.
            aKillThread = new KillThread(aActionThreadGroup);
            SjAppletMessage aMsg = new SjAppletMessage(APPLET_DESTROY);
            aMsgQueue.append(aMsg);
        }
    }
}
