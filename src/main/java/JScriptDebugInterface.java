/**
 * Definition of JScript debug/control interface
 *
 * This interface extends the main Message Handler interface.
 */
interface JScriptDebugInterface extends SJMessageHandlerInterface
{
}
