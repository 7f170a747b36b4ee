import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import valnotia.classfile.ClassReader;
import valnotia.conversion.converter;

////////////////////////////////////////////////////////////////////////////////////////////////////

class Convert
{
	/**
	 * Command-line flags, set by -force, -debug and -noInline; without options a class is
	 * converted only when out of date, with no screen output, and inline code goes to a _inline.h
	 * file.
	 */
	private	boolean						bForce		=	false;
	private	boolean						bDebug		=	false;
	private boolean						bInline		=	true;

	/**
	 * Output directories from -outputhxx and -outputcxx; an empty string means generated names get
	 * no directory prefix.
	 */
	private String						sHxxOutput;
	private String						sCxxOutput;

	private Properties					props;

	private String						sFileSep;
	private char						cFileSep;

	private String						sPathSep;
	private char						cPathSep;

	/**
	 * Queue of class names still to translate; startTrans takes from the front while
	 * rekursive_Trans appends newly found dependencies.
	 */
	public Vector						ToDo;

	/**
	 * Used only in "depend" mode to stop gen_Dependencies from following a class twice; start
	 * creates it before the first call.
	 */
	private Vector						Dependencies;
	private Vector						Classes;

	private converter					aConverter;
	private ClassReader					aReader;

	/**
	 * Class names come first and options follow them. With no arguments, or no class before the
	 * options, the usage text is printed and nothing else runs.
	 */
	public void start(String[] arg) throws IOException 
	{
		int	i	=	0;

		if ( arg.length == 0 || arg[0].startsWith("-") )
		{
			System.out.println ("C++ Header Generator");
			System.out.println ( );
			System.out.println ("Aufruf :");
			System.out.println ("java Conv1 class(es) [options]");
			System.out.println ( );
			System.out.println ("Verfuegbare Optionen :");
			System.out.println (" -debug         : Ausgabe auch auf Bildschirm");
			System.out.println (" -force         : Erzwingt komplette Neuuebersetzung");
			System.out.println (" -noInline      : kein Inline Code ");
			System.out.println (" -outputhxx dir : Hxx - Dateien werden ins Directory dir geschrieben");
			System.out.println (" -outputcxx dir : Cxx - Dateien werden ins Directory dir geschrieben");
			return;
		}

		if ( arg[0].equals ("depend") )
		{
			if ( arg.length != 2 )
			{
				System.err.println ("Falsche Argumente");
				System.exit(-1);
			}
			// Dependency mode takes exactly one class; its tree is printed first, then the flat
			// list of every distinct dependency found.
			getPaths ( );
			Dependencies = new Vector();
			gen_Dependencies(arg[1],0);
			for ( i=0; i<Dependencies.size(); i++ )
			{
				System.out.println(Dependencies.elementAt(i));
			}
			return;
		}

		sHxxOutput		=	"";
		sCxxOutput		=	"";
		ToDo			=	new	Vector();

		// All arguments up to the first one starting with "-" are class names; the rest are
		// treated as options.
		for	( i=0; i<arg.length && !arg[i].startsWith("-"); i++ )
		{
			ToDo.addElement	(arg[i]);
		}

		for	(	; i<arg.length; i++ )
		{
			if	( arg[i].equals	("-debug") )
				bDebug	=	true;
			else if	( arg[i].equals	("-force") )
				bForce	=	true;
			else if	( arg[i].equals	("-noInline") )
				bInline	=	false;
			else if	( arg[i].equals	("-outputhxx") )
			{
				if ( i == arg.length-1 )
				{
					System.err.println("Error : Name of the Header-directory is missing! ");
					System.exit(-1);
				}
				sHxxOutput = arg[i+1];
				if ( !(new File (sHxxOutput)).isDirectory() )
				{
					System.err.println (" directory does not exist !");
					System.exit(-1);
				}
				// Skips the directory argument that was just consumed so it is not parsed as an
				// option.
				i++;
			}
			else if ( arg[i].equals	("-outputcxx") )
			{
				if ( i == arg.length-1 )
				{
					System.err.println("Error : Name of the Source-directory is missing! ");
					System.exit(-1);
				}
				sCxxOutput = arg[i+1];
				if ( !(new File (sCxxOutput)).isDirectory() )
				{
					System.err.println (" directory does not exist !");
					System.exit(-1);
				}
				i++;
			}
			else
			{
				// An unknown option only prints a message; parsing and translation carry on.
				System.err.println ("Unknown argument !");
			}
		}
		// Must precede translation, because rekursive_Trans builds output paths with the separator
		// read here.
		getPaths ( );
		startTrans ( );
	}

	public void startTrans() throws IOException
	{
		aConverter		=	new converter();
		// The first class is converted unconditionally, with no up-to-date check; a result of -1
		// ends the program.
		if ( aConverter.start ((String)ToDo.elementAt(0),bDebug,bInline,sHxxOutput,sCxxOutput) == -1 )
		{
    		System.err.println (" Error ... exit program ");
			System.exit(-1);
		}
		ToDo.removeElementAt(0);
		Vector returns = aConverter.getReturns();
		for ( int i=0; i<returns.size(); i++ )
		{
			ToDo.addElement(returns.elementAt(i));
		}

		Classes = new Vector();

		// Runs until the queue is empty; each rekursive_Trans call can append classes, so the loop
		// covers every dependency it reaches.
		while (ToDo.size() > 0 )
		{
			String cname = (String)ToDo.firstElement();
			rekursive_Trans (cname);
			ToDo.removeElement(cname);
			Classes.addElement(cname);
		}
	}

	void rekursive_Trans (String classname) throws IOException
	{
		String	hxxName,inlName,cxxName;
		String	base;
		long		classTime , inlTime , hxxTime;
		Vector  ret = new Vector();

		hxxTime = (inlTime = 0);
		inlName=cxxName = "";
		String	pClassName	=	classname;
		// Stops at java/lang/Object or at the first class already handled, so a shared superclass
		// is translated once.
		while (!pClassName.equals ("java/lang/Object") && !Classes.contains (pClassName))
		{
			System.out.println	("Translating ... " + pClassName);
			try
			{
				aReader	=	ClassReader.getClassReader(pClassName);
			}
			catch (FileNotFoundException e)
			{
				System.err.println	("Datei : "+pClassName+" nicht gefunden !");
				System.exit(-1);
			}
			classTime        = aReader.lastModified();
			// Both kinds of separator become underscores, e.g. "java/util/Vector" gives base
			// "java_util_Vector" and header "java_util_Vector.hxx", or "out/java_util_Vector.hxx"
			// with -outputhxx out on a system using "/".
			base             = pClassName.replace('\\','_');
			base             = base.replace('/','_');	

			if ( sHxxOutput.equals("") )
			{
				hxxName = base+".hxx";
				if ( bInline )
					inlName = base+"_inline.h";
				else
					cxxName = (sCxxOutput.equals("") ? "" : sCxxOutput+sFileSep)+base+".cxx";
			}
			else
			{
				hxxName =sHxxOutput+sFileSep+base+".hxx";
				if ( bInline )
					inlName =sHxxOutput+sFileSep+base+"_inline.h";
				else
					cxxName = (sCxxOutput.equals("") ? "" : sCxxOutput+sFileSep)+base+".cxx";
			}

			File hxxFile = new File(hxxName);
			File inlFile;
			if ( bInline )
				inlFile = new File(inlName);
			else
				inlFile = new File(cxxName);
				
			if ( hxxFile.exists() )
				hxxTime = hxxFile.lastModified();
			if ( inlFile.exists() )
				inlTime = inlFile.lastModified();

			// Regenerates unless both output files exist and are newer than the class file; -force
			// regenerates regardless.
			if ( !(hxxFile.exists() && hxxTime > classTime &&
				   inlFile.exists() && inlTime > classTime) || bForce)
			{
				if ( aConverter.start (pClassName,bDebug,bInline,sHxxOutput,sCxxOutput) == -1 )
				{
					System.out.println(" Fehler aufgetreten - Programm beendet ");
					System.exit(-1);
				}
				ret = aConverter.getReturns();
			}
			else
			{
				System.out.println	("File for  "+pClassName+" up to date !");
				// For an up-to-date class, its dependencies come from the class file instead of
				// the converter, so the queue still grows as it would after a conversion.
				ret = aReader.GetDependencies (true);
			}

			Classes.addElement(pClassName);
			// Move up to the superclass for the next loop round.
			pClassName = aReader.getSuperClassName();
			for ( int i=0; i<ret.size(); i++ )
			{
				if ( !(ToDo.contains(ret.elementAt(i))) )
					ToDo.addElement(ret.elementAt(i));
			}
		}// while
	}

	void getPaths()
	{
		// System properties serve as defaults, so the separators come from the running platform.
		props = new Properties(System.getProperties());
		sFileSep = props.getProperty ("file.separator");
		cFileSep = sFileSep.charAt(0);
		sPathSep = props.getProperty ("path.separator");
		cPathSep = sPathSep.charAt(0);
	}

	public void gen_Dependencies(String classname, int level)
	{
		ClassReader reader = null;
		Vector deps = null;
		if ( classname != null )
		{
			try
			{
				reader = ClassReader.getClassReader(classname);
				deps   = reader.GetDependencies(true);
			}
			catch ( Exception e )
			{
				System.err.println( "Exception : " + e );
			}
		}
		if (deps != null)
		{
			for (int i=0; i<deps.size() ;i++)
			{
				// Indentation shows depth: one tab per recursion level.
				for (int j=0; j<level; j++)
				{
					System.out.print("\t");
				}
				System.out.println(deps.elementAt(i));
				if ( !(Dependencies.contains(deps.elementAt(i))) )
				{
					Dependencies.addElement(deps.elementAt(i));
				}
				else	// already followed: classes that return each other end here
					continue;
				// Each dependency is followed once: slashes are turned into backslashes and
				// ".class" appended to form the name passed to getClassReader; a failing read only
				// prints the exception and ends that branch.
				gen_Dependencies(((String)deps.elementAt(i)).replace('/','\\')+".class",level+1);
			}
		}
	}

}

////////////////////////////////////////////////////////////////////////////////////////////////////
