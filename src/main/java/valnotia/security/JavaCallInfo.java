/*
 * Builds name-keyed tables of method and field elements for a class and caches them in a static
 * table keyed by the Class object. The constructor takes the class's own elements from
 * HoldJavaEnvironment.fillClassInfo. It then gets the superclass's info, which recurses up the
 * chain, and merges the inherited entries. A method name keeps one element that gathers the
 * signatures of every element with that name. A field name keeps the first element seen, so a
 * subclass field hides an inherited one.
 */
package valnotia.security;

import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import valnotia.classfile.ClassFormatException;
import valnotia.tools.HoldJavaEnvironment;

/**
 * Diese Klasse beacfaft sich mit dem Anlegen der JavaCallInfoElement Elemente
 *
 */
public class JavaCallInfo
{
    public final static int MAX_MATCH    = 30; 
    public final static int NO_MATCH     = 0; 
    public final static int MAX_SUBMATCH = 15; 
    /**
     * Shared across all instances and threads; entries are added and never removed.
     */
    private static Hashtable aClasses = new Hashtable();

    Class aClass;
    Hashtable aMethods = new Hashtable(); // haets alle Methoden Element der Klasse

    Hashtable aFields = new Hashtable(); // haeshtable aller Felder

    JavaCallInfo( Class aRefClass )
        throws FileNotFoundException, 
               ClassFormatException,
               ClassNotFoundException        
    {
        this.aClass = aRefClass;
        Vector aMethodElements = new Vector();
        Vector aFieldElements = new Vector();
        
        HoldJavaEnvironment.fillClassInfo
                (aClass, aMethodElements, aFieldElements );
        
        // Element gefunden nun in den hasthable einsetzen
        Enumeration i = aMethodElements.elements();

        while (i.hasMoreElements()) {
            JavaCallInfoElement aElement = (JavaCallInfoElement)i.nextElement();
            // For a name seen before, this element's signatures are added to the element already
            // stored, so all overloads end up in one element.
            JavaCallInfoElement aHolder = getMethod(aElement.getName());
            if( aHolder == null ) {
                aMethods.put( aElement.getName(), aElement );
            } else {
                aHolder.addSignatures( aElement.getSignatures() );
            }
        }

        i = aFieldElements.elements();
        while (i.hasMoreElements()) {
            JavaCallInfoElement aElement = (JavaCallInfoElement)i.nextElement();
            JavaCallInfoElement aHolder = getField(aElement.getName());
            // A repeated field name keeps the first element; later ones are dropped.
            if( aHolder == null ) 
                aFields.put( aElement.getName(), aElement );
        }

        // jetzt noch in den super class blaettern
        Class aSuperClass = aClass.getSuperclass();
        if( aSuperClass != null ) {
            // Building the superclass info may recurse through the whole chain. Each level is
            // cached only after its constructor returns, and the chain ends where getSuperclass
            // returns null.
            JavaCallInfo aSuperInfo = JavaCallInfo.get( aSuperClass );

            i = aSuperInfo.aMethods.elements();

            while (i.hasMoreElements()) {
                JavaCallInfoElement aElement = 
                    (JavaCallInfoElement)i.nextElement();
                JavaCallInfoElement aHolder = getMethod(aElement.getName());
                // Constructors are not inherited, so superclass <init> entries are skipped.
                if( aElement.getName().equals( "<init>" ) ) continue;
                if( aHolder == null ) {
                    // Stores clone() rather than the superclass's element, so signatures added to
                    // this entry later go to the clone and not to the object in the superclass's
                    // table.
                    aMethods.put( aElement.getName(), aElement.clone() );
                } else {
                    // A method of this class with the same name also receives the inherited
                    // signatures, so every overload visible here sits in one element.
                    aHolder.addSignatures( aElement.getSignatures() );
                }
            }
            i = aSuperInfo.aFields.elements();
            while (i.hasMoreElements()) {
                JavaCallInfoElement aElement = (JavaCallInfoElement)i.nextElement();
                JavaCallInfoElement aHolder = getField(aElement.getName());
                if( aHolder == null ) 
                    aFields.put( aElement.getName(), aElement );
            }
        }
    }

    /**
     * Returns the cached info for the class, or builds and caches it. The key is the class itself,
     * so same-named classes from different loaders each have an entry of their own.
     */
    public static JavaCallInfo
    get( Class aRefClass 
         )
        throws FileNotFoundException, 
               ClassFormatException,
               ClassNotFoundException
    {
        JavaCallInfo aReturn;


        // A miss builds the info and stores it; asking for the same class again returns the same
        // object.
        aReturn = (JavaCallInfo)aClasses.get( aRefClass );

        if( aReturn == null ) {
            aReturn = new JavaCallInfo( aRefClass );
            aClasses.put( aRefClass, aReturn );
        }

        return aReturn;
    }

    public static JavaCallInfo
    get( String aClassName )
        throws FileNotFoundException, 
               ClassFormatException,
               ClassNotFoundException
    {
        // One-argument Class.forName resolves with the loader that defined JavaCallInfo and
        // initializes the class.
        return get( Class.forName( aClassName ) );
    }

    public JavaCallInfoElement
    getMethod( String aName )
    {
        return (JavaCallInfoElement)aMethods.get(aName);
    }

    public JavaCallInfoElement
    getField( String aName )
    {
        return (JavaCallInfoElement)aFields.get(aName);
    }

    public Class
    getInfoClass()
    {
        return aClass;
    }
}
