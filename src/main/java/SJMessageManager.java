/**
 * Keeps a multithreading flag from construction; its job-submission method has an empty body.
 */
public class SJMessageManager 
{
  private boolean  bIsMTOperation;

  public SJMessageManager  ( boolean bIsMTOperation )
  {
    this.bIsMTOperation = bIsMTOperation;
  }

  public void  SubmitJobWithResult ( SJJob aJob, SJMessageHandlerInterface aCallback )
  {
  }
}
