/*
 * An AWT debug frame that shows a scrolling protocol text area, two status labels and a grid of
 * command buttons. A background thread refreshes the labels about every two seconds with heap
 * figures, thread counts from the root thread group and five static object counters that other
 * code raises and lowers through the static Inc/Dec methods. Button clicks arrive through the old
 * action(Event, Object) hook. That hook runs garbage collection, lists threads, toggles the static
 * trace flags, or sends the three user buttons to callbacks registered per user number. A static
 * event log records notify, wait and user events with timestamps while its static flag is on, and
 * it can be dumped as a padded table to a stream or file.
 */
package valnotia.tools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

// ==================================================================================================================
// Unsere aktiven Thread der versucht, vernünftige Thread-Informationen auszugeben.
// ==================================================================================================================
public class SjProtocolWindow extends Frame implements Runnable {

   /**
    * Placeholder shown in both status labels until the status thread writes its first refresh.
    */
   private static final String DUMMY        = "???";
   private static final String OBJECT_COUNT = "obj-count:";
   private static final String JSBXOBJ      = " JSbx=";
   private static final String SJMTOBJ      = " SJMT=";
   private static final String USER1OBJ     = " usr1=";
   private static final String USER2OBJ     = " usr2=";
   private static final String USER3OBJ     = " usr3=";
   private static final String STATUS_NAME  = "memory:";
   private static final String FREE_MEM     = " free=";
   private static final String TOTAL_MEM    = " total=";
   private static final String THREADS      = " threads: ";
   private static final String RUNNING      = " running: ";
   private static final String DAEMONS      = " daemons: ";

   /**
    * The trace button labels name the action the next click takes, so with tracing off the button
    * reads the "ON" text.
    */
   private static final String JAVATRACE_ON  = "java trace ON ";
   private static final String JAVATRACE_OFF = "java trace OFF";
   private static final String MEMTRACE_ON   = "mem trace ON ";
   private static final String MEMTRACE_OFF  = "mem trace OFF";

   private static final int MAX_LINES = 20; 

   /**
    * Holds SjMyCallBackInfo entries in registration order; removed listeners leave null slots
    * until no live entry remains, when the list is emptied.
    */
   private Vector aCallBackList;

   private Button   aButtonClear;
   private Button   aButtonClose;
   private Button   aButtonRunGC;
   private Button   aButtonInfo;
   private Button   aButtonKillThread;
   private Button   aButtonListThreads;
   private Button   aButtonTrace;
   private Button   aButtonMemTrace;
   private Button   aButtonClearCallbacks;
   private Button   aButtonUser1;
   private Button   aButtonUser2;
   private Button   aButtonUser3;
   private Label    aStatusText;
   private Label    aStatusText2;
   private TextArea aProtWin;
   private final Object aProtLock = new Object();
   
   private Thread   aStatusThread;
   /**
    * Written by the status thread in UpDateThreadInfos and read right after in UpDateStatus on
    * that same thread.
    */
   private int      nNoOfThreads;
   private int      nNoOfThreadsRunning;
   private int      nNoOfDaemonThreads;
   /**
    * Static, so every window shares the trace flags; each constructor resets them to off, matching
    * the initial button labels.
    */
   private static boolean bDoJavaTrace;
   private static boolean bDoMemTrace;
   private int      nCounter;
	
   /**
    * Process-wide counters changed through the static Inc/Dec methods below and shown in the
    * second status label.
    */
   private static long nJSbxObjectCount;
   private static long nSJMTObjectCount;
   private static long nUser1Count;
   private static long nUser2Count;
   private static long nUser3Count;


   public SjProtocolWindow(String Name) {
      super (Name);

      // Controls must exist before the status thread starts, since its first pass writes both
      // labels; CreateControls also packs and shows the frame, making it displayable so the run
      // loop does not end at once.
      CreateControls();
      StartStatusThread();
      nCounter = 0;
      bDoJavaTrace = false;
      bDoMemTrace  = false;
      aCallBackList = new Vector(3);
   }

   /**
    * Memory-Trace: ist der Modus eingeschaltet?
    */
   public final static boolean IsMemTraceModeOn() {
      return bDoMemTrace;
   }
   
   private final static void MemTraceOn() {
      bDoMemTrace = true;
   }

   private final static void MemTraceOff() {
      bDoMemTrace = false;
   }

   /**
    * The VM has no trace requests any more (Runtime.traceInstructions/traceMethodCalls are gone);
    * bDoJavaTrace only records what was asked.
    */
   private final static void JavaTraceOn() {
      bDoJavaTrace = true;
   }

   private final static void JavaTraceOff() {
      bDoJavaTrace = false;
   }

   private final void StartStatusThread() {
      aStatusThread = new Thread(this, "SjProtocolWindow-Status-Thread");
      aStatusThread.start();
   }

   private final void UpDateStatus() {
      // Thread counts are refreshed first so the label below is built from current numbers.
      UpDateThreadInfos();
      Runtime aRT = Runtime.getRuntime();
      // Memory figures are bytes from Runtime; free is the unused part of the heap currently
      // reserved, which total gives.
      aStatusText.setText(STATUS_NAME + FREE_MEM + aRT.freeMemory() 
                                      + TOTAL_MEM + aRT.totalMemory()
                                      + THREADS + nNoOfThreads
                                      + RUNNING + nNoOfThreadsRunning
                                      + DAEMONS + nNoOfDaemonThreads); 
   }

	private final void UpDateObjectCount() {
      aStatusText2.setText(OBJECT_COUNT + JSBXOBJ + GetJSbxObjectCount()
                                        + SJMTOBJ + GetSJMTObjectCount()
                                        + USER1OBJ + GetUser1Count()
                                        + USER2OBJ + GetUser2Count()
                                        + USER3OBJ + GetUser3Count()
         );
	}


   /**
    * Infos zu den Threads holen.
    */
   private final void UpDateThreadInfos() {
      // eigene Thread-Group merken
      ThreadGroup aMyGroup = Thread.currentThread().getThreadGroup();
      
      // Thread-Group des obersten Parents merken
      ThreadGroup aTopGroup = aMyGroup;
      // Climbs parent links until getParent returns null, so the counts cover the root group and
      // all its subgroups.
      ThreadGroup aParent = aTopGroup.getParent();
      while (aParent != null) {
         aTopGroup = aParent;
         aParent = aTopGroup.getParent();
      }

      // erste Zahl bekommen
      nNoOfThreads = aTopGroup.activeCount();

      // array anlegen
      Thread[] aThreadArr = new Thread[nNoOfThreads];
     
      // array mit Threads füllen
      aTopGroup.enumerate(aThreadArr);     

      // laufende Threads zählen
      nNoOfThreadsRunning = 0;
      nNoOfDaemonThreads = 0;
      // activeCount and enumerate both include the subgroups, but the count is an estimate, so
      // trailing slots can stay null, and both checks below skip them.
      for (int i=0; i < nNoOfThreads; i++) {
         if (aThreadArr[i] != null && aThreadArr[i].isAlive()) {
            nNoOfThreadsRunning++;
         }
         
         if (aThreadArr[i] != null && aThreadArr[i].isDaemon()) {
            nNoOfDaemonThreads++;
         }
      }
      
   }

   /**
    * Alle Threads ausgeben
    */
   private final void ListAllThreads() {

      // Rahmen ausgeben
      AddProtocolMessage("List of all running Java-Threads:");
      
      // List threads.
      listAllThreads();
 
   }

   /**
    * Null slots left by a short enumeration are skipped here.
    */
   private void print_thread_info(Thread thrd, String indent) {
      if(thrd == null) { 
        return;
      }
      
      // For a thread named worker under indent "    " this gives "    Thread: worker  Priority:
      // 5", plus " Daemon" for a daemon and " Not Alive" for a dead thread.
      AddProtocolMessage( 
             indent      + "Thread: "   + thrd.getName() + "  Priority: " + 
             thrd.getPriority() +  
             (thrd.isDaemon() ? " Daemon" : "") + 
             (thrd.isAlive()  ? "" : " Not Alive")
      );
   }

   private void list_group(ThreadGroup aGroup, String indent) {
      
      if (aGroup == null) { return; }

      int i, nthreads, ngroups;        
      // Both counts are estimates; the arrays are sized from them and enumerate fills at most that
      // many, leaving any unused slots null.
      nthreads = aGroup.activeCount();     
      ngroups = aGroup.activeGroupCount(); 
      
      Thread thrds[] = new Thread[nthreads];   
      ThreadGroup groups[] = new ThreadGroup[ngroups]; 
      
      // Non-recursive enumeration lists only this group's direct threads and subgroups, so each
      // thread prints once, under its own group, and the recursion below covers deeper levels.
      aGroup.enumerate(thrds, false);  
      aGroup.enumerate(groups, false);
      
      AddProtocolMessage(indent     + "Thread Group: "
             + aGroup.getName() + "  Max Priority: "
             + aGroup.getMaxPriority() + 
             ( aGroup.isDaemon() ? " Daemon" : "" )
      );
      
      // Each nesting level adds four spaces: the root group at column 0, its threads and subgroups
      // at 4, theirs at 8.
      for(i = 0; i < nthreads; i++) {
         print_thread_info(thrds[i], indent + "    ");
      }
      
      for(i = 0; i < ngroups; i++) {
         list_group(groups[i], indent + "    ");
      }
   }

   /**
    * Prints the whole tree from the root group, without the heading that ListAllThreads adds.
    */
   public void listAllThreads() {
      // current thread group  
      ThreadGroup  aThrdGrp  = Thread.currentThread().getThreadGroup();  
  
      ThreadGroup  aParent = aThrdGrp.getParent();
      while( aParent != null ) {
         aThrdGrp = aParent;
         aParent = aThrdGrp.getParent();
      }
      list_group(aThrdGrp, "");
   }

   public void run() {
      int i = 0;

      // Loops while the window is displayable, so it ends after close has disposed the window. An
      // interrupt only cuts the current 2000 ms sleep short, and the next refresh follows at once.
      while(isDisplayable()) {
         try {
            // Status und Objektzahlen aktualisieren
            UpDateStatus();
		  	  UpDateObjectCount();
            i++;
            Thread.sleep(2000);
        } catch( InterruptedException e) {
        }
     }
     
   }


	/**
	 * Several listeners may share a user number, and all of them are called on a click. A number
	 * other than 1 to 3 is stored but changes no label, and no button dispatches it.
	 */
	public final void AddCallBackListener(int nUserNo, SjCallBackAction aCallBack, String aLabel) {
		SjMyCallBackInfo aInfo = new SjMyCallBackInfo(nUserNo, aCallBack);
		aCallBackList.addElement(aInfo);

		// set user-entry with label.
		switch (nUserNo) {
			case 1 : aButtonUser1.setLabel(aLabel); break;
			case 2 : aButtonUser2.setLabel(aLabel); break;
			case 3 : aButtonUser3.setLabel(aLabel); break;
		}

	}

	/**
	 * Matches by identity and nulls every entry holding this listener, whatever its user number;
	 * trimToSize only shrinks capacity, so the null slots remain and size is unchanged.
	 */
	public final void RemoveCallBackListener(SjCallBackAction aCallBack) {
		int nSize = aCallBackList.size();
		for (int i = 0; i < nSize; i++) {
			SjMyCallBackInfo aInfo = (SjMyCallBackInfo) aCallBackList.elementAt(i);
			if (aInfo != null && aInfo.aCallBack == aCallBack) {
				aCallBackList.setElementAt(null, i);
			}
		}

		aCallBackList.trimToSize();

		// Check if we have another, registered listener.
		CheckForAnyCallBackLisener();
	}

	/**
	 * If no entry still holds a listener, the user labels are reset and the list emptied, so
	 * nulled slots do not pile up once the last listener is gone.
	 */
	private final void CheckForAnyCallBackLisener() {
		int nSize = aCallBackList.size();
		boolean bFound = false;
		for (int i = 0; i < nSize; i++) {
			SjMyCallBackInfo aInfo = (SjMyCallBackInfo) aCallBackList.elementAt(i);
			if (aInfo != null && aInfo.aCallBack != null) {
				bFound = true;
				break;
			}
		}

		if (! bFound) {
			ClearAllLabels();
			aCallBackList.removeAllElements();
		}
	}

	private final void ClearAllLabels() {
		aButtonUser1.setLabel("user 1");
		aButtonUser2.setLabel("user 2");
		aButtonUser3.setLabel("user 3");
	}

	/**
	 * Calls each matching listener in registration order on the caller's thread; null slots and
	 * listener-less entries are skipped.
	 */
	public final void CheckForCallBackAction(int nUserNo) {
		int nSize = aCallBackList.size();
		for (int i = 0; i < nSize; i++) {
			SjMyCallBackInfo aInfo = (SjMyCallBackInfo) aCallBackList.elementAt(i);
			if (aInfo != null && aInfo.nUserNo == nUserNo) {
				// Check if we have any listener for this command.
				if (aInfo.aCallBack != null) {
					aInfo.aCallBack.HandleAction(nUserNo);
				}
			}
		}

	}

	/**
	 * Synchronized on aProtLock so that concurrent callers append whole lines one after another;
	 * not on the window, whose monitor AWT takes while it holds its tree lock, which appendText
	 * waits for. nCounter is not reset by the clear button.
	 */
	public final void AddProtocolMessage(String aStr) {
		synchronized (aProtLock) {
      nCounter++;
		aProtWin.appendText(aStr + "\n");
		}
	}

   /**
    * Writes a one-line heap summary such as "-->  Memory: total= 1048576 free=524288".
    */
   public final void ShowJavaInfos() {
      Runtime aRT = Runtime.getRuntime();
      AddProtocolMessage("-->  Memory: total= " + aRT.totalMemory() + 
                                                  " free=" + aRT.freeMemory());
   }


   /**
    * Builds a control panel that fills the frame, with the status labels at the top, the protocol
    * area in the centre and the button grid at the bottom.
    */
   private final void CreateControls() {
      setLayout(new BorderLayout());

      // Buttons
      Panel aButtonPanel = new Panel();
      Panel aControlPanel = new Panel();

      aControlPanel.setLayout(new BorderLayout());

      // With a nonzero row count GridLayout derives the columns from the component count, so the
      // 12 buttons form 3 rows of 4 and the 6 is ignored.
      aButtonPanel.setLayout(new GridLayout(3,6));
      aButtonPanel.add(aButtonClear = new Button("clear"));
      aButtonPanel.add(aButtonRunGC = new Button("run GC"));
      aButtonPanel.add(aButtonInfo = new Button("info"));
      aButtonPanel.add(aButtonClose = new Button("close"));
      aButtonPanel.add(aButtonKillThread = new Button("kill status-thread"));
      aButtonPanel.add(aButtonListThreads = new Button("list threads"));
      aButtonPanel.add(aButtonTrace = new Button(JAVATRACE_ON));
      aButtonPanel.add(aButtonMemTrace = new Button(MEMTRACE_ON));
      aButtonPanel.add(aButtonClearCallbacks = new Button("clear callbacks"));
      aButtonPanel.add(aButtonUser1 = new Button("user1"));
      aButtonPanel.add(aButtonUser2 = new Button("user2"));
      aButtonPanel.add(aButtonUser3 = new Button("user3"));
      aControlPanel.add("Center", aProtWin = new TextArea());
      
      // Status
		Panel aStatusPanel = new Panel();
		aStatusPanel.setLayout(new BorderLayout());
		aStatusPanel.add("North", aStatusText = new Label(STATUS_NAME + DUMMY));
		aStatusPanel.add("South", aStatusText2 = new Label(OBJECT_COUNT + DUMMY));

		Panel aPanel = new Panel();
      
      aPanel.setLayout(new BorderLayout());
      aPanel.add("North", aButtonPanel);
      
      aControlPanel.add("North", aStatusPanel);
      aControlPanel.add("South", aPanel);

      // Frame
      add("Center", aControlPanel);
      
      // entsprechende Grösse
      pack();
      // Overrides the packed size with a fixed 450 by 380.
      resize(450, 380);
      
      show();
   }

   /**
    * Returning true marks the event handled; false lets it pass on to the parent container.
    */
   public boolean action(Event aEvent, Object aObj) {
      if( aEvent.target == aButtonClose ) {
         hide();
         // dispose makes the frame non-displayable, which ends the status loop at its next check,
         // within about two seconds.
         dispose();
         return true;
      } else if( aEvent.target == aButtonRunGC ) {
         Runtime aRT = Runtime.getRuntime();
         // gc is only a request, so the summary after it shows whatever memory figures result.
         aRT.gc();
         AddProtocolMessage("running gc...");
		   ShowJavaInfos();
         return true;
      } else if( aEvent.target == aButtonInfo ) {
		   ShowJavaInfos();
         // SaveEventLog returns without writing while event logging is off; otherwise the file
         // lands in the working directory.
         SaveEventLog("sjevent.log");
         return true;
      }  else if( aEvent.target == aButtonKillThread ) {
         aStatusThread.stop();
         return true;
      }  else if( aEvent.target == aButtonListThreads ) {
         ListAllThreads();
         return true;
      }  else if( aEvent.target == aButtonClear ) {
         // Clears only the displayed text; callback registrations are untouched.
         aProtWin.setText("");
         return true;
      }  else if( aEvent.target == aButtonTrace ) {
         // update buttontext
         if (bDoJavaTrace) { 
            // Label and flag flip together: with tracing on, the label goes back to the "ON" text
            // and the flag is cleared.
            aButtonTrace.setLabel(JAVATRACE_ON);
            JavaTraceOff();
         }
         else { 
            aButtonTrace.setLabel(JAVATRACE_OFF);
            JavaTraceOn();
         }
         return true;
      }  else if( aEvent.target == aButtonMemTrace ) {
         // update buttontext
         if (bDoMemTrace) { 
            aButtonMemTrace.setLabel(MEMTRACE_ON);
            MemTraceOff();
         }
         else { 
            aButtonMemTrace.setLabel(MEMTRACE_OFF);
            MemTraceOn();
         }
         return true;
		}  else if( aEvent.target == aButtonClearCallbacks ) {
			// Drops all registrations at once, unlike RemoveCallBackListener, and restores the
			// generic user labels.
			aCallBackList.removeAllElements();
			ClearAllLabels();
			return true;
     	} else if (aEvent.target == aButtonUser1) {
			CheckForCallBackAction(1);
			return true;
		} else if (aEvent.target == aButtonUser2) {
			CheckForCallBackAction(2);
			return true;
		} else if (aEvent.target == aButtonUser3) {
			CheckForCallBackAction(3);
			return true;
      }

      return false;
   }
   
	public final static long GetJSbxObjectCount() { return nJSbxObjectCount; }

	public final static void IncJSbxObjectCount() { nJSbxObjectCount++; }

	public final static void DecJSbxObjectCount() { nJSbxObjectCount--; }

	public final static long GetSJMTObjectCount() { return nSJMTObjectCount; }

	/**
	 * The SJMT and user-2 Inc/Dec methods take the class monitor, so concurrent calls among those
	 * do not lose updates.
	 */
	public final static synchronized void IncSJMTObjectCount() { nSJMTObjectCount++; }

	public final static synchronized void DecSJMTObjectCount() { nSJMTObjectCount--; }

	public final static long GetUser1Count() { return nUser1Count; }

	public final static void IncUser1Count() { nUser1Count++; }

	public final static void DecUser1Count() { nUser1Count--; }

	public final static long GetUser2Count() { return nUser2Count; }

	public final static synchronized void IncUser2Count() { nUser2Count++; }

	public final static synchronized void DecUser2Count() { nUser2Count--; }

	public final static long GetUser3Count() { return nUser3Count; }

	public final static void IncUser3Count() { nUser3Count++; }

	public final static void DecUser3Count() { nUser3Count--; }


	/**
	 * Event type codes stored in each SjLogEvent by AddLogEvent.
	 */
	public static final int EMPTY = 0;
	public static final int NOTIFY_EVENT = 1;
	public static final int NOTIFY_EVENT_DONE = 2;
	public static final int WAIT_EVENT = 3;
	public static final int WAIT_EVENT_DONE = 4;
	public static final int USER_EVENT = 5;

	/**
	 * Static fields initialise in textual order, so this flag must stay declared before
	 * aEventLogArr, which exists only if the flag is true at class initialisation.
	 */
	private static boolean bDoEventLog = false;
	/**
	 * Initial capacity is 1000, growing by 200 elements at a time.
	 */
	private static Vector aEventLogArr = (bDoEventLog) ? new Vector(1000, 200) : null;

	public final static void AddNotifyEvent(Object aObj, String aComment) {
		AddLogEvent(aObj, NOTIFY_EVENT, aComment);
	}

	public final static void AddNotifyEvent(Object aObj) {
		AddNotifyEvent(aObj, "");
	}

	public final static void AddNotifyEventDONE(Object aObj) {
		AddNotifyEventDONE(aObj, "");
	}

	public final static void AddNotifyEventDONE(Object aObj, String aComment) {
		AddLogEvent(aObj, NOTIFY_EVENT_DONE, aComment);
	}

	public final static void AddWaitEvent(Object aObj, String aComment) {
		AddLogEvent(aObj, WAIT_EVENT, aComment);
	}

	public final static void AddWaitEvent(Object aObj) {
		AddWaitEvent(aObj, "");
	}

	public final static void AddWaitEventDONE(Object aObj) {
		AddWaitEventDONE(aObj, "");
	}

	public final static void AddWaitEventDONE(Object aObj, String aComment) {
		AddLogEvent(aObj, WAIT_EVENT_DONE, aComment);
	}

	public final static void AddUserEvent(Object aObj, String aComment) {
		AddLogEvent(aObj, USER_EVENT, aComment);
	}

	/**
	 * Requires event logging on, since the list exists only then. Times print relative to the
	 * first event, each with a delta to the previous one: events at 1000, 1005 and 1012 ms print
	 * 0/0, 5/5 and 12/7.
	 */
	public final static void DumpEventLog(PrintStream aOutStrm) {
		long nRefTime = 0;
		long nLastTime = 0;
		// The size is read once before locking, so events added during the dump are not printed.
		int nSize = aEventLogArr.size();
		if (nSize > 0) {
			SjLogEvent aEvent = (SjLogEvent) aEventLogArr.elementAt(0);
			nRefTime = aEvent.nSysTime;
		}

		aOutStrm.println("*** Event-Log for notify/wait *** #Events=" + nSize);
		aOutStrm.println("No   ID        Time   \t  delta       Object \t       Comment");
		// Holding the list's monitor blocks AddLogEvent while the rows print.
		synchronized (aEventLogArr) {
			for (int i = 0; i < nSize; i++) {
				SjLogEvent aEvent = (SjLogEvent) aEventLogArr.elementAt(i); 
				long nNewTime = aEvent.nSysTime - nRefTime;
				// Columns: the index padded to 4, the type, the time padded to 10, the delta
				// padded to 6, the object's string form padded to 35, then the comment.
				aOutStrm.println(ConvertLong(i, 4) + " " + 
									  aEvent.GetEventType() + "  " + 
									  ConvertLong(nNewTime, 10) + " " + 
									  ConvertLong(nNewTime - nLastTime, 6) + " " + 
									  ConvertString(" " + aEvent.aSourceObj, 35) + "   " + 
									  aEvent.aComment);
				nLastTime = nNewTime;
			}
		}
	}

	public final static void SaveEventLog(String aFileName) {
		// With event logging off there is no list and nothing to save (same flag as AddLogEvent).
		if (!bDoEventLog)
			return;
		// try-with-resources closes the file even when dumping fails; any exception is printed to
		// standard output instead of being thrown.
		try (FileOutputStream aOutStream = new FileOutputStream(aFileName)) {
			DumpEventLog(new PrintStream(aOutStream));
		} catch (Exception ex) {
			System.out.println("exception in SaveEventLog(): " + ex);
		}
	}

	private final static void AddLogEvent(Object aObj, int nEventType, String aComment) {
		if (bDoEventLog) {
			// Locks the list itself, the same monitor DumpEventLog holds.
			synchronized (aEventLogArr) {
				aEventLogArr.addElement(new SjLogEvent(aObj, nEventType, aComment, System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Right-pads with spaces to nSize: 42 at size 4 gives "42  ", and longer values come back
	 * unchanged, never truncated.
	 */
	private final static String ConvertLong(long nValue, int nSize) {
		String aLongValue = String.valueOf(nValue);
		for (int i = aLongValue.length(); i < nSize; i++) {
			aLongValue += " ";
		}

		return aLongValue;
	}

	/**
	 * Pads the same way; aStr must be non-null because its length is read.
	 */
	private final static String ConvertString(String aStr, int nSize) {
		for (int i = aStr.length(); i < nSize; i++) {
			aStr += " ";
		}

		return aStr;
	}
}
