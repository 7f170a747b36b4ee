package valnotia.tools;

import java.io.PrintStream;

// ==================================================================================================================
// PrintStream-Ersatz, bei dem die Ausgaben auf dem Stream auch in einem String gehalten werden.
// ==================================================================================================================
class StackDbgPrintStream extends PrintStream
{
   /**
    * Output still reaches System.out. The buffer keeps a copy until clearStringBuffer and grows
    * without limit.
    */
   public StackDbgPrintStream() {
      super(System.out);
   }

   private String aStrgBuffer = "";
   
   public void println()              { print(new String("\n"));                   }
   public void println(char x[])      { println(new String(x));                    }
   public void print  (char x[])      { print(new String(x));                      }
   public void println(Object x)      { println(String.valueOf(x));                }
   public void print  (Object x)      { print(String.valueOf(x));                  }
   
   /**
    * Routed through print(String) so the newline is written together with the line.
    */
   public void println(String s)      { print(s + '\n');  }
   /**
    * The text reaches the buffer once, through write, where the base print sends its bytes.
    */
   public void print  (String s)      { super.print(s); }
   public void write  (byte[] buf, int off, int len) 
   { 
      char[] aCharArr = new char[len];
      for (int i=off; i < off+len; i++)
      {
         // Each byte becomes one char, so the copy matches the text only for single-byte
         // characters.
         aCharArr[i-off] = (char)buf[i];
      }
      
      aStrgBuffer = aStrgBuffer + new String(aCharArr);
      
      super.write(buf, off, len);
   }
   
   public final String getStringBuffer() { return aStrgBuffer; }
   public final void   clearStringBuffer() { aStrgBuffer = ""; }
}
