/*
 * Climbs from the current thread's group to the root group, then prints each group's line followed
 * by its direct threads and subgroups, every level indented four more spaces.
 */
import java.io.PrintStream;

/**
 * Lists every thread group and thread of the VM, indented by nesting, starting at the
 * topmost group. Used by the IDE's "List Threads".
 */
public class ThreadLister
{
    private static void PrintThreadInfo(PrintStream out, Thread t, String indent)
    {
	out.println(indent + "Thread: " + t.getName() +
		    "  Priority: " + t.getPriority() +
		    (t.isDaemon() ? " Daemon" : "") +
		    (t.isAlive() ? "" : " Not Alive"));
    }

    private static void PrintGroupInfo(PrintStream out, ThreadGroup g, String indent)
    {
	// activeCount and activeGroupCount also count nested members and are only estimates; enumerate
	// with false stores direct members only and returns how many, so the loops use those counts,
	// never the array lengths.
	Thread[] aThreads = new Thread[g.activeCount()];
	ThreadGroup[] aGroups = new ThreadGroup[g.activeGroupCount()];
	int nThreads = g.enumerate(aThreads, false);
	int nGroups = g.enumerate(aGroups, false);
	out.println(indent + "Thread Group: " + g.getName() +
		    "  Max Priority: " + g.getMaxPriority() +
		    (g.isDaemon() ? " Daemon" : ""));
	for (int i = 0; i < nThreads; i++)
	    PrintThreadInfo(out, aThreads[i], indent + "    ");
	for (int i = 0; i < nGroups; i++)
	    PrintGroupInfo(out, aGroups[i], indent + "    ");
    }

    public static void listAllThreads(PrintStream out)
    {
	ThreadGroup aRoot = Thread.currentThread().getThreadGroup();
	// getParent returns null only at the root, so starting there reaches every group of the VM.
	while (aRoot.getParent() != null)
	    aRoot = aRoot.getParent();
	PrintGroupInfo(out, aRoot, "");
    }
}
