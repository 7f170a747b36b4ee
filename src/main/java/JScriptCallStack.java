import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The call levels of one runtime instance (JScriptCallLevelInstance), reused by index.
 */
public class JScriptCallStack extends JSbxStack
{
	/**
	 * Lists the levels in use, 0 to nCallLevel-1, from the top down; the entries above are left
	 * from deeper calls and are not shown.
	 */
	public final String DEBUG_GetInfoString(int nCallLevel)
	{
		if (nCallLevel <= 0)
			return new String("\tEMPTY");
		ByteArrayOutputStream pStrStream = new ByteArrayOutputStream();
		PrintStream pStream = new PrintStream(pStrStream);
		pStream.println("\tTOP");
		for (int i = nCallLevel - 1; i >= 0; --i) {
			JScriptMethod pMethod = ((JScriptCallLevelInstance)Get(i)).GetMethod();
			String aName = (pMethod != null) ? pMethod.GetName() : null;
			pStream.println(String.valueOf(i) + ".\t" + (aName != null ? aName : "(main)"));
		}
		return pStrStream.toString();
	}
}
