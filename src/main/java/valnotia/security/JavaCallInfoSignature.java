/*
 * Holds one member's declaring class, name, parsed descriptor, flags and offset; nothing changes
 * them after construction, and they are read through the getters. A name of "<init>" marks a
 * constructor.
 */
package valnotia.security;

import valnotia.classfile.Signature;

public class JavaCallInfoSignature {
   private Class aClass;
   private String aName;
   private Signature aSignature;
   private boolean bIsStatic, bIsConstructor, bIsFinal, bIsPublic;
   private int iOffset;

   public JavaCallInfoSignature(Class clazz, String name, Signature sig,
                                boolean isStatic, boolean isFinal, boolean isPublic, int offset) {
      aClass = clazz;
      aName = name;
      aSignature = sig;
      bIsConstructor = name.equals("<init>");
      // isStatic is ORed with the constructor flag, so callJava passes a null receiver for
      // constructors and skips its missing-this check.
      bIsStatic = isStatic | bIsConstructor;
      bIsFinal = isFinal;
      bIsPublic = isPublic;
      iOffset = offset;
   }

   /**
    * Same as above, except that the descriptor string is parsed into a Signature here.
    */
   public JavaCallInfoSignature(Class clazz, String name, String signature,
                                boolean isStatic, boolean isFinal, boolean isPublic, int offset) {
      aClass = clazz;
      aName = name;
      aSignature = new Signature(signature);
      bIsConstructor = name.equals("<init>");
      bIsStatic = isStatic | bIsConstructor;
      bIsFinal = isFinal;
      bIsPublic = isPublic;
      iOffset = offset;
   }

   public final Class getMethodClass() { return aClass; }
   public final String getMethodName() { return aName;}
   public final Signature getSignature() { return aSignature; }
   public final boolean isStatic() { return bIsStatic; }
   public final boolean isPublic() { return bIsPublic; }
   public final boolean isConstructor() { return bIsConstructor; }
   public final boolean isFinal() { return bIsFinal; }
   public final int getOffset() { return iOffset; }
}
