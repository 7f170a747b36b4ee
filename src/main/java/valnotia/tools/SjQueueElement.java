/*
 * Linked-list node pairing one stored object with a link to the next node.
 */
package valnotia.tools;

class SjQueueElement {

	public Object aElement;
	public SjQueueElement next;

	public SjQueueElement() {
		aElement = null;
		next = null;
	}

	public SjQueueElement(Object aObj) {
		aElement = aObj;
		next = null;
	}
}
