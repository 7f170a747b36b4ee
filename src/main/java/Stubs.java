/*
 * A command-line driver that generates headers and stubs. The leading arguments that do not start
 * with "-" are collected as class names, and the rest are parsed as options. A Header is then run
 * once per class, followed by a single StubFile run over the whole list. GenHeader must come
 * before GenStubs because it is the only place that sets bCpp, which is then handed to the stub
 * generator. Any option error prints a message and ends the JVM with exit code -1.
 */
import java.io.File;
import java.util.Vector;

import valnotia.conversion.Header;
import valnotia.conversion.StubFile;

class Stubs
{
    /**
     * Directory for header output; start resets it to the empty string, which stays in effect when
     * -outputhxx is not given.
     */
    private String      sHxxOutput;
    private String      sCxxOutput;
    /**
     * File name taken from -AllInOne; it stays null when that option is absent.
     */
    private String      sCxxOut;
    private boolean     bDebug = false;
    private boolean     bNamingOff = false;
    private boolean     bOneToOne = false;
    private boolean     bAllInOne = false;
    /**
     * Prefix from -OwnNaming, empty by default.
     */
    private String      aOwnNaming = "";
    private Header      aHeader;
    private StubFile    aStubFile;
    /**
     * Becomes true as soon as any processed class reports hasPointer, and is never reset during a
     * run.
     */
    private boolean     bCpp = false;
    /**
     * Class names in command-line order; GenHeader works on a clone so that this list is still
     * complete for GenStubs.
     */
    private Vector      ToDo;

    public void start(String args[])
    {
        // Kommandozeile pruefen
        if( args.length == 0 )
        {
            // With no arguments only the usage text is printed and nothing is generated.
            System.out.println( "C++ Stubs Generator" );
            System.out.println( "" );
            System.out.println( "Aufruf :" );
            System.out.println( "java MainStubs class(es) [options]"  );
            System.out.println( "" );
            System.out.println( "Verfuegbare Optionen :" );
            System.out.println( " -debug         : Ausgabe auch auf Bildschirm" );
            System.out.println( " -OneToOne      : Eins zu Eins Beziehung JAVA - C++" );
            System.out.println( " -AllInOne file : Nur ein .cxx File" );
            System.out.println( " -NamingOff     : Package Naming wird ausgeschaltet" );
            System.out.println( " -OwnNaming     : Prefix fuer die CallParameter-Typen" );
            System.out.println( " -outputhxx dir : HeaderDatei ins Directory dir" );
            System.out.println( " -outputcxx dir : Cxx-Datei ins Directory dir" );

            return ;
        }

        sHxxOutput="";
        sCxxOutput="";

        // Alle Klassen in einen Vector stopfen
        int i=0;
        ToDo = new Vector();
        while( (i < args.length) && !args[i].startsWith("-") )
        {
            ToDo.addElement( args[i] );
            i++;
        }

        // Weitere Argumente bearbeiten
        for( int e=i; e<args.length; e++ )
        {
            if( args[e].equals("-debug") )
                bDebug = true;
            else if( args[e].equals("-OneToOne") )
                bOneToOne = true;
            else if( args[e].equals("-NamingOff") )
                bNamingOff = true;
            else if( args[e].equals("-OwnNaming") )
            {
                // Options that take a value read args[e+1] and advance e past it, and a missing
                // value at the end of the list aborts the run.
                if( e == args.length-1 )
                {
                    System.out.println( "Fehler : Prefix fehlt " );
                    System.exit( -1 );
                }
                else
                {
                    aOwnNaming=args[e+1];
                    e++;
                }
            }
            else if( args[e].equals("-AllInOne") )
            {
                bAllInOne = true;
                if( e == args.length-1 )
                {
                    System.out.println( "Fehler : Name des Files fehlt " );
                    System.exit( -1 );
                }
                else
                {
                    sCxxOut = args[e+1];
                    e++;
                }
            }
            else if( args[e].equals("-outputhxx") )
            {
                if( e == args.length-1 )
                {
                    System.out.println( "Fehler : Name des Directories fehlt " );
                    System.exit( -1 );
                }
                else
                {
                    sHxxOutput = args[e+1];

                    // Pruefe ob das Directory existiert
                    File f = new File(sHxxOutput);
                    // The directory must already exist; it is not created here.
                    if( !f.isDirectory() )
                    {
                        System.out.println( " Directory existiert nicht !" );
                        System.exit( -1 );
                    }

                    e++;
                }
            }
            else if( args[e].equals("-outputcxx") )
            {
                if( e == args.length-1 )
                {
                    System.out.println( "Fehler : Name des Directories fehlt " );
                    System.exit( -1 );
                }
                else
                {
                    sCxxOutput = args[e+1];

                    // Pruefe ob das Directory existiert
                    File f = new File(sCxxOutput);
                    if( !f.isDirectory() )
                    {
                        System.out.println( " Directory existiert nicht !" );
                        System.exit( -1 );
                    }

                    e++;
                }
            }
            else
            {
                // Any unrecognised token aborts the run, including a class name placed after an
                // option.
                System.err.println( "Unknown Arguments !" );
                System.exit( -1 );
            }
        }

        aStubFile = new StubFile();
        aHeader = new Header();

        // Order matters: GenHeader fills bCpp, which GenStubs passes on to StubFile.start.
        GenHeader();
        GenStubs();
    }

    private void GenStubs()
    {
        aStubFile.start(   ToDo, bDebug, bOneToOne, bAllInOne,
                sCxxOutput, sCxxOut, bCpp, bNamingOff, aOwnNaming );
    }

    private void GenHeader()
    {
        Vector aClasses = (Vector)ToDo.clone();

        // Takes and removes the first element each round until the copy is empty, so classes are
        // handled in the order given.
        while( aClasses.size() > 0 )
        {
            // One Header instance is reused for every class, and after each start call its
            // hasPointer result is OR-ed into bCpp.
            aHeader.start( (String)aClasses.elementAt(0), bDebug, sHxxOutput);

            // Dürfen Methoden-Parameter Zeiger werden ?
            if( aHeader.hasPointer() ) bCpp=true;

            // Naechste Klasse
            aClasses.removeElementAt(0);
        }
    }
}
