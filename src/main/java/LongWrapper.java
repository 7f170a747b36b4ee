/**
 * Holds a long and splits or joins it as two 32-bit ints; masking lo keeps its sign from
 * overwriting hi, so hi=1 and lo=-1 give 0x1FFFFFFFF.
 */
class LongWrapper {
    
    private Long wert;
    
    LongWrapper(long daten)
    {
        wert = new Long(daten);
    }
    
    public Long getLong()
    {return wert;}
    
    public int getHighBytes()
    {
        return (int) (wert.longValue() >>>32);
    }
    
    public int getLowBytes()
    {
        return (wert.intValue());
    }
    
    public LongWrapper(int lo,int hi)
    {
        long longhi=(long)hi;
        long longlo=(long)lo;
        long longtogether = (longhi << 32) | (longlo&0xFFFFFFFFL);
        wert = new Long(longtogether);
        System.out.println(wert);
    }
    
}
