/**
 * Holds no state; its only member is an empty public constructor.
 */
class JScriptBreakHandler
{
	public JScriptBreakHandler()
	{
	}
}
