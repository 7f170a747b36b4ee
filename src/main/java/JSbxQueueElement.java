/**
 * Linked-list node for JSbxQueue holding one element and the next node, which is null at the tail.
 */
class JSbxQueueElement
{
  public Object aElement;
  public JSbxQueueElement next;

  public JSbxQueueElement()
  {
    aElement = null;
    next = null;
  }

  public JSbxQueueElement( Object aElement )
  {
    this.aElement = aElement;
    next = null;
  }

}
