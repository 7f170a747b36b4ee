/*
 * Keeps objects in a growable array where nSize counts the used slots and nCapacity the allocated
 * ones. Capacity always grows to a multiple of nSizeStep, which is clamped to 5 through 10000. Put
 * may write past the end, extending nSize and leaving the skipped slots null, while Get answers
 * null for any index at or beyond nSize. Removal either shortens the end or shifts later entries
 * down one slot, and freed slots are nulled so their objects can be collected.
 */
import java.io.PrintStream;

public class JSbxVector extends JSbxBase
{
    private static final int MIN_SIZE_STEP= 5;
    private static final int MAX_SIZE_STEP= 10000;
    private static final int DEFAULT_SIZE_STEP= 100;

    protected Object[] aObjects;
    protected int nCapacity, nSize, nSizeStep;

    public JSbxVector()
    {
        ImpInit(DEFAULT_SIZE_STEP);
    }
    public JSbxVector( int nSizeStep )
    {
        ImpInit(nSizeStep);
    }
    private final void ImpInit(int nSizeStep)
    {
        nCapacity=0;
        nSize= 0;
        SetSizeStep(nSizeStep);
    }
    public final boolean IsObjectInVector( Object aObj )
    {
        for( int i= 0; i < nSize; i++ )
        if( aObj == Get(i) )
            return true;
        return false;
    }
    /**
     * On an empty vector with step 100, for example, Put(250, x) allocates 300 slots and sets
     * nSize to 251, leaving slots 0 to 249 null.
     */
    public final void Put( int nIndex, Object aObj )
    {
        if( nIndex >= nCapacity )
            ChangeSizeForNewIndex( nIndex );
        else;

        aObjects[nIndex]= aObj;
        if( nSize <= nIndex )
            nSize= nIndex+1;
        else;
    }
    public final void Add( Object aObj )
    {
        if( nSize >= nCapacity )
            ChangeSizeForNewIndex( nSize );
        else;
        aObjects[nSize++]= aObj;
    }
    public final Object Get( int nIndex )
    {
        if( nSize <= nIndex )
            return null;
        else;
        return aObjects[nIndex];
    }
    public final Object GetLast()
    {
        Object aObj= null;

        if( nSize > 0 )
            aObj= aObjects[nSize-1];
        else;
        return aObj;
    }
    public final Object DeleteLast()
    {
        Object aObj= null;

        if( nSize > 0 )
        {
            nSize--;
            aObj= aObjects[nSize];
            aObjects[nSize]= null;
        }
        else;
        return aObj;
    }
    /**
     * An entry that is null counts as absent, so nothing is shifted and null is returned.
     */
    public final Object Delete( int nIndex )
    {
        Object aObj= Get(nIndex);

        if( aObj != null )
        {
            aObjects[nIndex]= null;
            for( int i= nIndex; i < nSize-1; i++ )
                aObjects[i]= aObjects[i+1];

            aObjects[nSize-1]= null; /* vorsichtshalber, damit der GC ihn freigibt */
            nSize--;
        }
        else;
        return aObj;
    }
    /**
     * Matches by reference identity and removes only the first match.
     */
    public final Object Delete( Object aObjToFind )
    {
        for( int i= 0; i <= nSize; i++ )
            if( aObjToFind == Get(i) )
                return Delete(i);
            else;
        return null;
    }

    public final void Clear()
    {
        while( nSize > 0 )
        {
            --nSize;
            aObjects[nSize]= null; /* vorsichtshalber, damit der GC ihn freigibt */
        }
    }
    /**
     * Capacity becomes the smallest multiple of the step that is above nIndex, e.g. index 100 with
     * step 100 gives 200 slots; only the first nSize entries are copied over.
     */
    private final void ChangeSizeForNewIndex( int nIndex )
    {
        int nNeededSteps= 1+nIndex/nSizeStep;
        Object[] aNewObjects= new Object[nSizeStep*nNeededSteps];

        if( aObjects != null )
        for( int i= 0; i < nSize; i++ )
        aNewObjects[i]= aObjects[i];
        else;
        aObjects= aNewObjects;
        nCapacity= aObjects.length;
    }
    public final int GetSize() { return nSize; }

    /**
     * Out-of-range steps are clamped, so 0 becomes 5 and 20000 becomes 10000.
     */
    private final void SetSizeStep( int nNewStep )
    {
        if( nNewStep < MIN_SIZE_STEP )
            nNewStep= MIN_SIZE_STEP;
        else if( nNewStep > MAX_SIZE_STEP )
            nNewStep= MAX_SIZE_STEP;
        else ;
        nSizeStep= nNewStep;
    }

    // Console-Ausgabe
    public void Dump(PrintStream s, int level, int maxLevel)
        throws JSbxException
    {
        // Each entry goes on its own line after the tab prefix and its index; anything that is not
        // a JSbxBase prints as "null".
        if( aObjects == null )
            return;

        String aStr= JSbxBase.GetTabStr(level);

        for( int i=0; i < nSize; i++ )
        {
            s.print(aStr+"["+ i +"] = ");
            if (aObjects[i] instanceof JSbxBase)
            {
                ((JSbxBase) aObjects[i]).Dump(s, level, maxLevel);
            }
            else
            {
                s.println("null");
            }
           
        }
    }
}
