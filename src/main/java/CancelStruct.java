////////////////////////////////////////////////////////////////////////////////////////////////////

/* Internal Struct for Storing the Data needed to Allow Cancelling of Async 
	Callback requests */
class CancelStruct
{
	public int							iCallbackId;			// Callback Id Originally Supplied

	public JavaScript					aJSInst;				// JavaScript Parent
	public JScriptRunAsync				aTask;					// Async Task	  

	/**
	 * Stores the three arguments unchanged; neither the task nor the parent is checked for null.
	 */
	public	CancelStruct							// ctor
	(
		JScriptRunAsync			pTask,				// Async Task
		JavaScript				pJSInst,			// Parent Interface
		int						nCallback			// Callback Id
	)
	{
		this.aJSInst = pJSInst;
		this.iCallbackId = nCallback;

		this.aTask = pTask;
	}

}
////////////////////////////////////////////////////////////////////////////////////////////////////
