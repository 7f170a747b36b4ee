/**
 * Entry point that starts Stubs.
 */


public class MainStubs {

    /**
     * starts Stubs with the command line arguments
     */
	public static void main(String[] argv) {

		// The command line arguments pass to Stubs.start unchanged.
		Stubs s = new Stubs();
		s.start(argv);

	}

}
