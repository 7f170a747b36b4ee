/**
 * Remembers which manager a thread currently works for (JScriptManager.AddRelation).
 */
class JScriptManagerThreadRelation
{
	JScriptManager	aManager;
	Thread			aThread;

	JScriptManagerThreadRelation(JScriptManager aManager, Thread aThread)
	{
		this.aManager = aManager;
		this.aThread = aThread;
	}
}
