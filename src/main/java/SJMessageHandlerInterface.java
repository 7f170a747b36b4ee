/**
 * Receiver of SJMessage objects through its single HandleMessage method.
 */
interface SJMessageHandlerInterface 
{

  public void HandleMessage ( SJMessage aMsg );

}
