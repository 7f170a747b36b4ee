package valnotia.tools;

import java.io.PrintStream;

/**
 * Implements a Queue for storing Elements...
 */
public class SjQueue {

	private int nNoOfElementsInQueue;

	public SjQueue() {
		nNoOfElementsInQueue = 0;
	}

	private SjQueueElement aHead = null;
	private SjQueueElement aEnd = null;

	/**
 	 * Adds an Object to the end of the Queue.
	 */
	synchronized public void append(Object aObj) {
		SjQueueElement aElement = new SjQueueElement(aObj);

		if (aEnd == null) {
			aHead = aElement;
			aEnd = aHead;
		} else {
			aEnd.next = aElement;
			aEnd = aElement;
		}

		nNoOfElementsInQueue++;
		// Wakes one thread blocked in get. Each append adds exactly one element, so one wake-up is
		// enough.
		notify();
	}

	/**
 	 * Gets the Object from the Start of the Queue.
	 */
	synchronized public Object get() throws InterruptedException {

		// A loop rather than an if: another getter may take the element first, and wait can return
		// spuriously.
		while (aHead == null) {
			wait();
		}

		SjQueueElement aElement = aHead;
		aHead = aHead.next;

		nNoOfElementsInQueue--;

		// Emptying the queue must also clear aEnd, or the next append would link behind a removed
		// node.
		if (aHead == null) {
			aEnd = null;
		}

		return aElement.aElement;
	}

	/**
 	 * Peeks the Object from the Start of the Queue.
	 */
	synchronized public Object peek() {

		// Returns null both for an empty queue and for a stored null element.
		if (aHead != null) {
			return aHead.aElement;
		}
		
		return null;
	}

	/**
 	 * Gets the current Number of Elements in Queue.
	 */
	synchronized public int getNoOfElements() {
		return nNoOfElementsInQueue;
	}

	/**
	 * Not synchronized; it walks the chain without holding the lock.
	 */
	public void dump(PrintStream aStrm) {

		aStrm.println("DUMP SjQueue");

		SjQueueElement aElement = aHead;
		int i = 0;

		while (aElement != null) {
			i++;
			aStrm.println(i + " " + aElement.aElement);
			aElement = aElement.next;
		}

	}
}
