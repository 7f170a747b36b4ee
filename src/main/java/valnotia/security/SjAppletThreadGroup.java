package valnotia.security;

public class SjAppletThreadGroup extends ThreadGroup {
    public SjAppletThreadGroup(String s) {
	super(s);
	setMaxPriority(Thread.NORM_PRIORITY + 1);
    }
}
