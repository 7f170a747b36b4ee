package valnotia.classfile;

import java.io.IOException;

/**
 * An IOException, so code reading class files can handle bad formats together with read errors.
 */
public class ClassFormatException extends IOException
{
  public ClassFormatException () {}
  /**
   * Create a new exception with the given message.
   * @param s the message.
   */
  public ClassFormatException (String s) 
        {
                super (s);
        }
}
