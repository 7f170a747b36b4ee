/*
 * Collects the overloads that share one member name as JavaCallInfoSignature entries and bridges
 * JavaScript values to them. getBestJScriptMatch looks at every overload with the right argument
 * count, sums the MatchParam scores of its parameters and keeps the highest total. callJava then
 * opens a call object in HoldJavaEnvironment and appends each argument in order through
 * setCallParam. It runs the Call method that fits the result type, wraps the result for JavaScript
 * and deletes the call object in a finally block. The only state is the signature Vector; copies
 * made by clone or the copy constructor hold separate vectors over the same entries.
 */
package valnotia.security;

import java.util.Enumeration;
import java.util.Vector;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import valnotia.classfile.ReturnType;
import valnotia.classfile.Signature;
import valnotia.tools.HoldJavaEnvironment;

public class JavaCallInfoElement implements Cloneable {
   /**
    * Overloads in insertion order; the lookups scan it front to back, so among equal candidates
    * the entry added first wins.
    */
   private Vector aSignatures;
   private String aName;

   public JavaCallInfoElement(Class clazz, String name, Signature sig, boolean isStatic, boolean isFinal, boolean isPublic, int offset) { 
      aSignatures = new Vector(); 
      aName = name; 
      aSignatures.addElement(new JavaCallInfoSignature(clazz, name, sig, isStatic, isFinal, isPublic, offset));
   }

   public JavaCallInfoElement(Class clazz, String name, String signature, boolean isStatic, boolean isFinal, boolean isPublic, int offset) { 
      aSignatures = new Vector(); 
      aName = name; 
      aSignatures.addElement(new JavaCallInfoSignature(clazz, name, signature, isStatic, isFinal, isPublic, offset));
   }

   /**
    * Vector.clone is shallow: the copy gets its own list, so adding to it leaves child unchanged,
    * but both share the JavaCallInfoSignature objects.
    */
   public JavaCallInfoElement(JavaCallInfoElement child) { 
      aName = child.aName; 
      aSignatures = (Vector)child.aSignatures.clone();
   }

   public Object clone() { return new JavaCallInfoElement(this); }

   /**
    * Returns the live vector, so changes made by the caller alter this element.
    */
   public final Vector getSignatures() { return aSignatures; }
   public final String getName() { return aName; }

   void addSignature(JavaCallInfoSignature signature) { aSignatures.addElement(signature); }
   /**
    * Appends every element in order with no duplicate check; anything other than a
    * JavaCallInfoSignature makes the casts in the later scans throw ClassCastException.
    */
   void addSignatures(Vector signature) {
     Object value;
     Enumeration en = signature.elements();
     while(en.hasMoreElements()) {
        value = en.nextElement();
        aSignatures.addElement(value);
     }
   }

   /**
    * Yields the offset of the entry getSignature finds, or -1 when no entry has both that class
    * and that descriptor.
    */
   public int getId(Class cl, String sig) { 
      JavaCallInfoSignature sigObj = getSignature(cl, sig);
      if(sigObj == null)
         return -1;
      else
          return sigObj.getOffset(); 
   }

   public JavaCallInfoSignature getSignature(Class cl, String signature) { 
      JavaCallInfoSignature sigObj;
      Enumeration en = aSignatures.elements();
      while(en.hasMoreElements()) {
         sigObj = (JavaCallInfoSignature)en.nextElement();
         // Needs the very same Class object, not an assignable one, so a subclass passed as cl
         // does not find an overload recorded under its superclass; the first matching entry in
         // insertion order is returned.
         if(sigObj.getSignature().getSignature().equals(signature) && sigObj.getMethodClass() == cl)
            return sigObj;
      }
      return null;
   }
   /**
    * Constructors count too, because JavaCallInfoSignature marks every "<init>" entry static.
    */
   public int getStaticCount() { 
      int retValue = 0;
      Enumeration en = aSignatures.elements();
      while(en.hasMoreElements()) {
         if(((JavaCallInfoSignature)en.nextElement()).isStatic()) 
            retValue++; 
      }
      return retValue; 
   }

   /**
    * Splits the IEEE 754 bits into the biased exponent and the 53-bit significand (implicit
    * leading bit added for normal numbers), then rebases the exponent by 1075 (bias 1023 plus 52
    * fraction bits) so that val equals m times 2^e. Shifting m by e drops any fraction, and the
    * result is compared with the magnitude. Example: 3.5 has exponent field 1024, so e is -51 and
    * m is 1.75·2^52; m >> 51 is 3, which differs from 3.5 and gives false, while 3.0 also shifts
    * to 3 and gives true.
    */
   public static final boolean CanLongConvert(double val) {
        long bits = Double.doubleToLongBits(val);
        int e = (int)((bits >> 52) & 0x7ffL);
        long m = (e == 0) ? (bits & 0xfffffffffffffL) << 1
                          : (bits & 0xfffffffffffffL) | 0x10000000000000L;
        e -= 1075;

        long tmp = 0;
        if(e > 0) tmp = m << e;
        else tmp = m >> -e;

        if(java.lang.Math.abs(val) == tmp) 
           return true;
        else
            return false;
   }

   /**
    * Compares the dotted name, in Class.getName form, with aClass, then recursively with its
    * superclass chain and every interface and superinterface; callers turn descriptor slashes into
    * dots first. A null class yields false, which ends the recursion above java.lang.Object and
    * above interfaces.
    */
   static boolean isSuperClass(String aName, Class aClass) {
      if(aClass != null) {
         if(aName.equals(aClass.getName())) return true;
         if(isSuperClass(aName, aClass.getSuperclass())) return true;

         Class[] aInterfaces = aClass.getInterfaces();
         for(int n = 0; n < aInterfaces.length; n++)
            if(isSuperClass(aName, aInterfaces[n])) return true;
      }
      return false;
   }

   /**
    * Scores how well one JavaScript value fits one parameter type. NO_MATCH means it cannot be
    * passed at all, and MAX_MATCH is an exact fit.
    */
   public int MatchParam(Object param, ReturnType type) {
      // Anything the branches below do not set stays NO_MATCH, for example a Double against an
      // array type or a String that fails to parse as a number.
      int n = JavaCallInfo.NO_MATCH;
      // A null argument fits every type: references and arrays score MAX_MATCH except String at
      // 15, and primitives range from 10 for byte to 15 for boolean and double.
      if(param == null) {
         switch(type.Type) {
         case 'L' :    if(type.getTheObject().equals("java/lang/String"))
                       {
                           n = 15;
                       } else
                           n = JavaCallInfo.MAX_MATCH;
                           break;
         case '[' :    n = JavaCallInfo.MAX_MATCH; break;
         case 'Z' :    n = 15; break;
         case 'B' :    n = 10; break;
         case 'C' :    n = 11; break;
         case 'S' :    n = 11; break;
         case 'I' :    n = 12; break;
         case 'J' :    n = 13; break;
         case 'F' :    n = 14; break;
         case 'D' :    n = 15; break;
         }
      } else if(param instanceof Double) {
         double val = ((Double)param).doubleValue();
         switch(type.Type) {
         // Among class types a number fits only String (8) and Double or Number (9); any other
         // class, Object included, stays NO_MATCH.
         case 'L' :    if(type.getTheObject().equals("java/lang/String"))
                         n = 8;
                       else if(type.getTheObject().equals("java/lang/Double") || type.getTheObject().equals("java/lang/Number"))
                         n = 9;
                       break;
         case '[' :    break;
         case 'Z' :    n = 7; break;
         case 'B' :
         case 'C' :
         case 'I' :
         case 'J' :
         // Fractional values never fit integral types, and integral ones must survive narrowing.
         // Example: 300.0 casts to byte as 44, so 'B' stays NO_MATCH while 'S' gets 11; 2.5 fails
         // CanLongConvert and fits none of these.
         case 'S' :    if(CanLongConvert(val)) {
                          long l = (long)val;
                          switch(type.Type) {
                          case 'B' :    if(l == (byte)l)
                                           n = 10;
                                        break;
                          case 'C' :    if(l == (char)l)
                                           n = 11;
                                        break;
                          case 'S' :    if(l == (short)l)
                                           n = 11;
                                        break;
                          case 'I' :    if(l == (int)l)
                                           n = 12;
                                        break;
                          case 'J' :    n = 13; break;
                          }
                       }
                       break;
         // Only the range is checked, so a double that loses precision as a float still scores 14.
         case 'F' :    if((val <= Float.MAX_VALUE) && (val >= -Float.MAX_VALUE))
                         n = 14;
                       break;
         case 'D' :    n = JavaCallInfo.MAX_MATCH;
                       break;
         }
      } else if(param instanceof Boolean) {
         // A boolean fits every primitive type at 15 and boolean exactly; among classes only
         // String and Boolean accept it.
         switch(type.Type) {
         case 'L' :   if(type.getTheObject().equals("java/lang/String"))
                         n = 15;
                      else if(type.getTheObject().equals("java/lang/Boolean"))
                         n = 15;
                      break;
         case '[' :   break;
         case 'Z' :   n = JavaCallInfo.MAX_MATCH; break;
         case 'B' :   n = 15; break;
         case 'C' :   n = 15; break;
         case 'S' :   n = 15; break;
         case 'I' :   n = 15; break;
         case 'J' :   n = 15; break;
         case 'F' :   n = 15; break;
         case 'D' :   n = 15; break;
         }
      } else if(param instanceof String) {
         // Numeric targets score only when the text parses; the valueOf calls test this by
         // throwing NumberFormatException, and the catch leaves n at NO_MATCH. Example: "12" gives
         // 10 for byte, "300" fails the byte range check, and "abc" fails every numeric type. 'C'
         // also parses an integer, so "a" does not fit char.
         try {
            switch(type.Type) {
            case 'L' :    if(type.getTheObject().equals("java/lang/String"))
                            n = JavaCallInfo.MAX_MATCH;
                          else if(type.getTheObject().equals("java/lang/Object"))
                            n = 15;
                          break;
            case '[' :    break;
            case 'Z' :    n = 15; break;
            case 'B' :    int nVal = Integer.valueOf((String)param).intValue();
                          if(nVal == (byte)nVal)
                             n = 10;
                          break;
            case 'C' :    nVal = Integer.valueOf((String)param).intValue();
                          if(nVal == (char)nVal)
                             n = 11;
                          break;
            case 'S' :    nVal = Integer.valueOf((String)param).intValue();
                          if(nVal == (short)nVal)
                             n = 11;
                          break;
            // The parsed value is discarded; the call is there only for its exception.
            case 'I' :    Integer.valueOf((String)param);
                          n = 12; 
                          break;
            case 'J' :    Long.valueOf((String)param);
                          n = 13; 
                          break;
            case 'F' :    Float.valueOf((String)param);
                          n = 14; 
                          break;
            case 'D' :    Double.valueOf((String)param);
                          n = 15; 
                          break;
            }
         } catch(NumberFormatException e) {
         }
      } else if(param instanceof JSObject) {
         JSObject aJSObject = (JSObject)param;
         Object aValue = null;
         switch(type.Type) {
         // The wrapped Java object is tried first: MAX_MATCH if its class is or derives from the
         // target, 5 if the target is String; after an exact fit the break leaves the switch at
         // once.
         case 'L' :    Object obj = aJSObject.getJavaObject();
                       if(obj != null) {
                          if((isSuperClass(type.getTheObject().replace('/', '.'), obj.getClass()))) {
                              n = JavaCallInfo.MAX_MATCH; 
                              break; 
                           }

                           if(type.getTheObject().equals("java/lang/String"))
                              n = 5;

                       }
                       // Only when the wrapped object gave nothing is the JSObject's own class
                       // tried the same way.
                       if(n == JavaCallInfo.NO_MATCH) {
                          if((isSuperClass(type.getTheObject().replace('/', '.'), aJSObject.getClass())))
                             n = JavaCallInfo.MAX_MATCH;
                          else if(type.getTheObject().equals("java/lang/String"))
                             n = 5;
                       }
                       break;
         // The wrapped Java object is scored again, which sends it to the final else branch, where
         // only reference arrays can match.
         case '[' :    aValue = aJSObject.getJavaObject();
                       if(aValue != null) {
                          n = MatchParam(aValue , type);
                       }
                       break;
         case 'Z' :
         case 'B' :
         case 'C' :
         case 'S' :
         case 'I' :
         case 'J' :
         case 'F' :
         // The JSObject's primitive value is scored as if it had been passed directly, but capped
         // at MAX_SUBMATCH.
         case 'D' :    aValue = aJSObject.valueOf();
                       if(aValue != null) {
                          n = MatchParam(aValue, type);
                          if(n > JavaCallInfo.MAX_SUBMATCH) n = JavaCallInfo.MAX_SUBMATCH;
                       }
                       break;
         }
      } else {
         // Plain Java objects only fit class and array types. An Object[] fits
         // "[Ljava/lang/Object;" or the descriptor that equals its Class.getName once slashes
         // become dots, such as "[Ljava.lang.String;"; primitive arrays are not Object[] and stay
         // NO_MATCH.
         switch(type.Type) {
         case '[' :    if(param instanceof Object[]) {
                          if(type.getSignature().equals("[Ljava/lang/Object;"))
                             n = JavaCallInfo.MAX_MATCH;
                          else if(type.getSignature().replace('/', '.').equals(param.getClass().getName()))
                             n = JavaCallInfo.MAX_MATCH;
                       }
                       break;
         case 'L' :    if((isSuperClass(type.getTheObject().replace('/', '.'), param.getClass())))
                          n = JavaCallInfo.MAX_MATCH;
                       break;
         }
      }
      return n;
   }

   /**
    * Only overloads with exactly as many parameters as arguments are considered, and with no
    * arguments the first such overload is taken. Otherwise every parameter must score above
    * NO_MATCH; the scores are summed, and only a strictly greater sum replaces the current choice,
    * so ties keep the earlier entry. Example: for a single Double 3.0, f(byte) sums 10 and f(long)
    * 13, so f(long) is returned; null comes back when no overload fits.
    */
   public JavaCallInfoSignature getBestJScriptMatch(Object[] params) {
      // what a q&d implementation to check, which signature is the best match :-(
      int paramLen = params.length;
      int currentMatch, match, sumMatch;
      int numParams, n;
      JavaCallInfoSignature bestParam;
      Signature sig;
      Enumeration en = aSignatures.elements();

      match = 0;
      bestParam = null;

      while(en.hasMoreElements()) {
         JavaCallInfoSignature elem = (JavaCallInfoSignature)en.nextElement();
         sig = elem.getSignature();
         numParams = sig.getArgumentSize();
         if(numParams != paramLen) continue;
         currentMatch = 0;
         sumMatch = 0;
         if(paramLen == 0) { bestParam = elem; break; }
         for(n = 0; n < numParams; n++)
         {
            currentMatch = MatchParam(params[n], sig.getArgument(n));
            // Leaving the loop with currentMatch still NO_MATCH is what the test below uses to
            // drop this overload.
            if(currentMatch == JavaCallInfo.NO_MATCH) break;
            else
               sumMatch += currentMatch;
         }
         if(currentMatch != JavaCallInfo.NO_MATCH)
           if(sumMatch > match) {
              match = sumMatch;
              bestParam = elem;
           }
      }
      return bestParam;
   }

   /**
    * Converts one JavaScript value to the parameter type and appends it to call id; boolean, byte,
    * char and short all travel as int. Strings made during conversion are added to aTempStrings,
    * the list callJava creates for the call.
    */
   private void setCallParam(int id, Object argument, ReturnType param, Vector aTempStrings)
         throws JSException {

      // Null becomes zero for primitive types and a null reference for classes and arrays.
      if(argument == null) {
         switch(param.Type) {
         case 'Z' :
         case 'B' :
         case 'C' :
         case 'S' :
         case 'I' : HoldJavaEnvironment.addInt(id, 0);
                    break;
         case 'J' : HoldJavaEnvironment.addLong(id, 0); break;
         case 'F' : HoldJavaEnvironment.addFloat(id, 0); break;
         case 'D' : HoldJavaEnvironment.addDouble(id, (double)0); break;
         case '[' :
         case 'L' : HoldJavaEnvironment.addObject(id, null); break;
         }
         return ;
      } else if(argument instanceof Double) {
         switch(param.Type) {
         // Zero, including -0.0, and NaN become 0. Every other value, the infinities included,
         // becomes 1.
         case 'Z' : double dValue = ((Double)argument).doubleValue();
                    int val = 0;
                    if(dValue == Double.NEGATIVE_INFINITY) val = 1;
                    else if(dValue == Double.POSITIVE_INFINITY) val = 1;
                    else if(Double.isNaN(dValue)) val = 0;
                    else if(dValue == (double)0) val = 0;
                    else val = 1;
                    HoldJavaEnvironment.addInt(id, val);
                    break;
         case 'B' :
         case 'C' :
         case 'S' :
         // Double.intValue truncates toward zero and saturates at the int range, so 3.9 passes 3
         // and NaN passes 0; the narrower types receive the same int.
         case 'I' : HoldJavaEnvironment.addInt(id, ((Double)argument).intValue());
                    break;
         case 'J' : HoldJavaEnvironment.addLong(id, ((Double)argument).longValue()); break;
         case 'F' : HoldJavaEnvironment.addFloat(id, ((Double)argument).floatValue()); break;
         case 'D' : HoldJavaEnvironment.addDouble(id, ((Double)argument).doubleValue()); break;
         case '[' : throw new JSException("cannot convert from Double to array");
         case 'L' : if(param.getTheObject().equals("java/lang/String")) {
                       String oStr = ((Double)argument).toString();
                       aTempStrings.addElement(oStr);
                       HoldJavaEnvironment.addObject(id, oStr);
                    } else if(param.getTheObject().equals("java/lang/Double") || param.getTheObject().equals("java/lang/Number")) {
                       HoldJavaEnvironment.addObject(id, argument);
                    } else {
                       HoldJavaEnvironment.AddToProtocol("unknown conversion");
                    }
                    break;
         }
         return ;
      } else if(argument instanceof Boolean) {
         switch(param.Type) {
         case 'Z' :
         case 'B' :
         case 'C' :
         case 'S' :
         // true becomes 1 and false becomes 0 for every numeric type.
         case 'I' : HoldJavaEnvironment.addInt(id, ((Boolean)argument).booleanValue() ? 1 : 0);
                    break;
         case 'J' : HoldJavaEnvironment.addLong(id, ((Boolean)argument).booleanValue() ? 1 : 0); break;
         case 'F' : HoldJavaEnvironment.addFloat(id, ((Boolean)argument).booleanValue() ? 1 : 0); break;
         case 'D' : HoldJavaEnvironment.addDouble(id, ((Boolean)argument).booleanValue() ? 1 : 0); break;
         case '[' : throw new JSException("cannot convert from Boolean to array");
         case 'L' : if(param.getTheObject().equals("java/lang/String")) {
                       String oStr = ((Boolean)argument).booleanValue() ? "true" : "false";
                       aTempStrings.addElement(oStr);
                       HoldJavaEnvironment.addObject(id, oStr);
                    } else if(param.getTheObject().equals("java/lang/Boolean")) {
                       HoldJavaEnvironment.addObject(id, argument);
                    } else
                       HoldJavaEnvironment.AddToProtocol("unknown conversion");
                    break;
         } 
         return ;
      } else if(argument instanceof String) {
         switch(param.Type) {
         // Only the empty string gives 0; any other text, "false" and "0" included, gives 1.
         case 'Z' : HoldJavaEnvironment.addInt(id, ((String)argument).length() == 0 ? 0 : 1);
                    break;
         case 'B' :
         case 'C' :
         case 'S' :
         // Unparsable text throws NumberFormatException, which is not a JSException; it leaves
         // callJava after the finally block there has deleted the call object.
         case 'I' : HoldJavaEnvironment.addInt(id, Integer.valueOf((String)argument).intValue());
                    break;
         case 'J' : HoldJavaEnvironment.addLong(id, Long.valueOf((String)argument).longValue()); break;
         case 'F' : HoldJavaEnvironment.addFloat(id, Float.valueOf((String)argument).floatValue()); break;
         case 'D' : HoldJavaEnvironment.addDouble(id, Double.valueOf((String)argument).doubleValue()); break;
         case '[' : throw new JSException("cannot convert from String to array");
         // The string is passed for any class type without checking that the class accepts it.
         case 'L' : HoldJavaEnvironment.addObject(id, argument);
                    break;
         }
         return ;
      } else if(argument instanceof JSObject) {
         Object aValue = null;
         switch(param.Type) {
         case 'Z' :
         case 'B' :
         case 'C' :
         case 'S' :
         case 'I' :
         case 'J' :
         case 'F' :
         // Converts through the JSObject's primitive value by recursion; a null valueOf cannot be
         // converted and throws.
         case 'D' : aValue = ((JSObject)argument).valueOf();
                    if(aValue != null)
                       setCallParam(id, aValue, param, aTempStrings);
                    else
                       throw new JSException("cannot convert from JSObject to base type");
                    break;
         // Recurses on the wrapped Java object, which reaches the fallback at the end of this
         // method and is added without a type check.
         case '[' : aValue = ((JSObject)argument).getJavaObject();
                    if(aValue == null) 
                       throw new JSException("cannot convert from JSObject to array " + param.getTheObject());
                    else
                       setCallParam(id, aValue, param, aTempStrings);
                    break;
         // Follows the same order as MatchParam: the wrapped object if its class fits, else its
         // toString for a String target, then the JSObject itself by class, then the JSObject's
         // toString for String, otherwise a JSException.
         case 'L' : boolean bPassed = false;
                    Object aJavaObject;
                    aJavaObject = ((JSObject)argument).getJavaObject();
                    if(aJavaObject != null) {
                       if((isSuperClass(param.getTheObject().replace('/', '.'), aJavaObject.getClass()))) {
                          HoldJavaEnvironment.addObject(id, aJavaObject);
                          bPassed = true;
                       } else if(param.getTheObject().equals("java/lang/String")) {
                          String oStr = aJavaObject.toString();
                          aTempStrings.addElement(oStr);
                          HoldJavaEnvironment.addObject(id, oStr);
                          bPassed = true;
                       }
                    }
                    if(bPassed == false) {
                       if((isSuperClass(param.getTheObject().replace('/', '.'), ((JSObject)argument).getClass())))
                          HoldJavaEnvironment.addObject(id, argument);
                       else if(param.getTheObject().equals("java/lang/String")) {
                          String oStr = argument.toString();
                          aTempStrings.addElement(oStr);
                          HoldJavaEnvironment.addObject(id, oStr);
                          bPassed = true;
                       } else
                          throw new JSException("cannot convert from JSObject to class " + param.getTheObject());
                    }
         }
         return ;
      }
      // Any other object is accepted only by class and array types, unchecked; primitive targets
      // throw.
      switch(param.Type) {
      case 'L' :
      case '[' : HoldJavaEnvironment.addObject(id, argument);
                 break;
      default  : throw new JSException("cannot convert from Object to " + param.getTheObject());
      }
   }


     /**
      * With isMethod false and no arguments, the result type is the signature's return type; with
      * arguments it is 'V', and each argument is converted to that return type instead of to a
      * parameter type. Returns true for void and primitive results and false for class and array
      * results; the value goes into retValue[0], which needs room for one element.
      */
     public boolean callJava(Object[] retValue, Object jsThis, JavaCallInfoSignature sig, Object[] jsParams, boolean isMethod)
            throws JSException {
        // Instance members need a receiver; constructors pass because JavaCallInfoSignature marks
        // them static.
        if(isMethod && jsThis == null && !sig.isStatic()) {
           throw new JSException("call to dynamic method " + sig.getMethodClass().getName() + '.' + sig.getMethodName() + " with this == null");
        } 
        if(!isMethod && jsThis == null && !sig.isStatic()) {
           throw new JSException("access to instance variable " + sig.getMethodClass().getName() + '.' + sig.getMethodName() + " with this == null");
        } 

        Vector aTempStrings = new Vector();
        Object theReturn = null;

        boolean bHandled = false;
        int n;
        int paramLen = jsParams.length;
        Signature sigObj = sig.getSignature();
        String aSig = sigObj.getSignature();
        char type;

        // A constructor call yields the new object, so it is read back as a reference whatever its
        // descriptor's return type says.
        if(isMethod && sig.isConstructor()) { 
           type = 'L';
        } else if(!isMethod && jsParams.length != 0) 
           type = 'V';
        else
           type = sigObj.getReturnType().Type;

        // Static members get a null receiver even when jsThis is set.
        int id = HoldJavaEnvironment.createCallObject(
            sig.isStatic() ? null : jsThis, sig.getMethodClass(), sig.getMethodName(), 
            aSig, type, sig.getOffset(), 
            sig.isConstructor(), sig.isFinal(), isMethod, paramLen);

        // The finally block deletes the call object even when a conversion or the call throws, so
        // no call object outlives callJava.
        try {
            for(n = 0; n < paramLen; n++)
                setCallParam(id, jsParams[n], isMethod ? sigObj.getArgument(n) : sigObj.getReturnType(), aTempStrings);

            switch(type) {
            case 'V' : HoldJavaEnvironment.CallVoid(id);
                       bHandled = true;
                       break;
            // JavaScript numbers are doubles, so float, long and int results become Double; longs
            // beyond 2^53 lose precision.
            case 'D' : theReturn = new Double(HoldJavaEnvironment.CallDouble(id));
                       bHandled = true;
                       break;
            case 'F' : theReturn = new Double(HoldJavaEnvironment.CallFloat(id));
                       bHandled = true;
                       break;
            case 'J' : theReturn = new Double(HoldJavaEnvironment.CallLong(id));
                       bHandled = true;
                       break;
            case 'Z' : 
                       n = HoldJavaEnvironment.CallInt(id);
                       theReturn = new Boolean(n != 0);
                       bHandled = true;
                       break;
            case 'B' :
            case 'C' :
            case 'S' :
            case 'I' : theReturn = new Double(HoldJavaEnvironment.CallInt(id));
                       bHandled = true;
                       break;
            case 'L' :
            // Reference results are the only ones that leave bHandled false.
            case '[' : theReturn = HoldJavaEnvironment.CallObject(id);
                       break;
            }
            // A null from CallObject, or any null result for a non-void type, is reported as a
            // failed call.
            if((type != 'V') && (theReturn == null))
            {
               throw new JSException("call to method " + sig.getMethodClass().getName() + '.' + sig.getMethodName() + " failed");
            }
        } finally {
             HoldJavaEnvironment.deleteCallObject(id);
        }
        // Reached only when nothing above threw.
        retValue[0] = theReturn;
        return bHandled;

   }
}
