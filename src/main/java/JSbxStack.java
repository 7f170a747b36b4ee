/**
 * LIFO stack on JSbxVector: Push appends, Pop returns whatever DeleteLast returns, and Peek
 * returns GetLast without removing it.
 */
public class JSbxStack extends JSbxVector
{

  public JSbxStack()
  {
  }

  public JSbxStack(int nSize)
  {
    super(nSize);
  }

  public final void Push(Object o)
  {
    this.Add(o);
  }

  public final Object Pop()
  {
    return this.DeleteLast();
  }

  public final Object Peek()
  {
    return this.GetLast();
  }

}
