/*
 * Thread group that caps its threads at priority NORM_PRIORITY + 1, i.e. 6.
 */
package valnotia.security;

public class SjAppletThreadGroup extends ThreadGroup {
    public SjAppletThreadGroup(String aName) {
	super(aName);
	setMaxPriority(Thread.NORM_PRIORITY + 1);
    }
}
