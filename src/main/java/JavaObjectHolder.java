import java.util.Vector;

/**
 * The JavaObjectHolder is a class of static methods allowing to hold
 * references to java objects for use in C++, addressed by an integer index.
 *
 *	-	#addObject# stores an object and returns its index. Freed slots
 *		are reused once more than half of the slots are empty.
 *	-	#removeObject# frees the slot of an object. The indices of the
 *		remaining java objects are _kept_ stable.
 *	-	#replaceObject# stores another object at an existing index.
 *	-	#getObject# accesses and returns a reference to an object.
 *		It is up to the caller to do any required safeguarding against
 *		object removal.
 */
				

class JavaObjectHolder
{
	/** hold a reference to a java Object and creates a reserved index */
	public static int addObject(Object pObj) throws NullPointerException
	{
		// Every read or write of the slot state holds the vector's monitor, so slot search and
		// emptySlots stay consistent between threads.
		int nRet;
		synchronized(theObjects)
		{
			if(valnotia.tools.SjProtocolWindow.IsMemTraceModeOn())
				System.out.println("@@@addObject " + pObj + " #total="
								+ theObjects.size());
			// null is rejected because a null element is what marks a free slot.
			if(pObj==null)
				throw new NullPointerException();
			// Prüfen, ob ein bereits malloc'ter und frei gebliebener Index
			// noch einmal verwendet werden kann
			int nMax=theObjects.size();
			// Slots left of nextSlotToTry are assumed occupied, so the search for a null slot
			// starts there.
			while(nextSlotToTry<nMax)
			{
				if(theObjects.elementAt(nextSlotToTry)==null)
				{
					nRet=nextSlotToTry;
					// emptySlots counts the null elements, so reusing one lowers it.
					--emptySlots;
					theObjects.setElementAt(pObj, nRet);
					++nextSlotToTry;
					return nRet;
				}
				else
				{
					++nextSlotToTry;
					// At the end of the vector, considerRecyclingSlots may reset nextSlotToTry to
					// 0, and the loop then scans again from the start; otherwise the loop ends.
					if(nextSlotToTry>=nMax)
						considerRecyclingSlots();
				}
			}
			// No free slot was found, and nextSlotToTry now equals the vector size, so the
			// appended element lands at index nRet.
			nRet=nextSlotToTry;
			++nextSlotToTry;
			theObjects.addElement(pObj);
			return nRet;
		}
	}

	/** removes a possible reference to a java object and frees the
		associated index for later reuse. */
	public static void removeObject(int nIndex)
	{
		synchronized(theObjects)
		{
			// An index outside the vector throws IndexOutOfBoundsException, which is swallowed, so
			// such indices are ignored. A slot that is already empty returns early, so emptySlots
			// is never counted twice.
			try
			{
				if(valnotia.tools.SjProtocolWindow.IsMemTraceModeOn())
					System.out.println("@@@removeObject " + nIndex + " " +
                                           theObjects.elementAt(nIndex) +
                                           " #total=" + theObjects.size());
				// FIXME: We could throw an exception when the index was
				// not allocated ever or is not used at the moment.
				// Would not be reasonable of course
				if(theObjects.elementAt(nIndex)==null)
					return;
				// The slot is set to null rather than removed, so the indices of all later objects
				// stay unchanged.
				theObjects.setElementAt(null, nIndex);
				++emptySlots;
				// Example: with 10 slots and nextSlotToTry at the end, 6 empty slots restart the
				// search at 0; 5 do not.
				considerRecyclingSlots();
			}
			catch(IndexOutOfBoundsException e)
			{
			}
		}
	}

	/** replaces the reference stored at the given index; invalid
		indices are ignored. */
	public static void replaceObject(int nIndex, Object pObj)
	{
		synchronized(theObjects)
		{
			try
			{
				// Only an existing index can be replaced; an index outside the vector does
				// nothing. emptySlots keeps counting the null elements.
				if(theObjects.elementAt(nIndex)==null)
					--emptySlots;
				if(pObj==null)
					++emptySlots;
				theObjects.setElementAt(pObj, nIndex);
			}
			catch(IndexOutOfBoundsException e)
			{
			}
		}
	}

    /**
     * Dump all indices and objects it refers to to a string
     */
	public static String DumpMemory()
	{
		String s="";
        synchronized(theObjects)
        {
            int nMax=theObjects.size();
            for(int i=0;i<nMax;++i)
                s+=i + " " + theObjects.elementAt(i) + "\n";
        }
        return s;
	}

    /**
     * Get a reference to an object
     */
	public static Object getObject(int nIndex)
	throws IndexOutOfBoundsException
	{
		// Not synchronized on theObjects; an out of range index throws, and a freed slot returns
		// null.
		return theObjects.elementAt(nIndex);
	}

    /**
     * We keep all objects we've been asked to keep reference on
     */
	private static Vector theObjects=new Vector();

    /**
     * We count the number of empty slots in the object holder vector's
     * slots, just to see when to restart the search for a free slot. @see
     * #considerRecyclingSlots
     */
	private static int emptySlots=0;

    /**
     * This is the index which we should try first when adding an
     * object. All slots "to the left" are probably occupied already, this
     * speeds up the search for an empty index.
     */
    private static int nextSlotToTry=0;

	/**
     * If more than half of the slots are available, reset nextSlotToTry to
     * 0. This doesn't actually imply that the next n slots are free after
     * that, but at least some are.
     */
	private static void considerRecyclingSlots()
	{
		int nMax=theObjects.size();
		if(	nextSlotToTry>=nMax
		&&	emptySlots>(nMax / 2))
		{
			nextSlotToTry=0;
		}
	}
}
