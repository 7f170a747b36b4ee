/*
 * Entry point: it installs a security manager, loads the native library named by the first
 * argument and turns the other arguments into system properties. It then calls
 * WaitForApplicationEnd on a HoldJavaEnvironment, starts a NativeThread2 and parks the main thread
 * for good.
 */
import java.util.Properties;

import valnotia.security.SjSecurityManager;
import valnotia.tools.HoldJavaEnvironment;
import valnotia.tools.SjMessageBox;

public class SjJavaMain {


   public static native void RunJavaLoop();



   public static void main(String[] args)
   {

      int i;
      Properties aProperties;
      try
      {

          System.setSecurityManager(new SjSecurityManager());
          
          System.loadLibrary(args[0]);

          // remaining arguments are key/value pairs for the system properties
          aProperties = new Properties(System.getProperties());
          // Arguments are read in key/value pairs; an odd count makes args[i + 1] throw, and the
          // catch below reports that.
          for (i = 1; i < args.length; i+=2)
              aProperties.put(args[i], args[i + 1]);
          // The new set keeps the old properties as defaults, so each pair adds or overrides a key
          // and drops none.
          System.setProperties(aProperties);

          new HoldJavaEnvironment().WaitForApplicationEnd();
          new NativeThread2().start();
      }
      catch (Throwable e)
      {
         new SjMessageBox(null, 
                                     new String("Error: solar loop stopped"), 
			                         e.toString()).showIt();   	
      }

      Integer aDummy = new Integer(0);

      // block the main thread forever
      synchronized( aDummy )
      {
          try
          {
          	aDummy.wait();
          }
          catch( Throwable e ) {}
      }
      
   	
   }
}
