/*
 * Parses the body of a Code attribute, whose name index the caller has already read. The fields
 * are read in the order the class file format lays them out: length, stack and local limits,
 * bytecode, exception table and nested attributes. The nested attributes go through attribute_info
 * again.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

public class CodeAttribute extends attribute{

    protected short max_stack;
    
    protected short max_locals;
    
    protected int code_length;
    
    protected Code theCode;
    
    protected short exception_table_length;
    
    protected exception_entry[] exception_table;
    
    protected short attributes_count;
    
    protected attribute_info data;
    
    public short getMaxStack() { return max_stack; }
    
    public short getMaxLocals() { return max_locals; }
    
    public int getCodeLength() { return code_length; } 
    
    public short getExceptionTableLength() { return exception_table_length; }
    
    /**
     * Returns the internal byte array itself, so changes made by the caller are seen here too.
     */
    public byte[] getCode() { return theCode.bytecode;}
    
    /**
     * An index outside 0 to exception_table_length-1 gives null.
     */
    public exception_entry getExcepTableEntry(int n) {
        if ((n >= 0 ) && (n <exception_table_length) )     
            return exception_table[n];
        return null;
    }
    
    public CodeAttribute(DataInputStream dstr, constant_pool aPool,short nNameIndex) throws IOException {
        name = nNameIndex;
        length = dstr.readInt();
        max_stack = dstr.readShort();
        max_locals = dstr.readShort();
        code_length = dstr.readInt();
        // Code reads exactly code_length bytes. This must happen before the exception table,
        // because the fields follow one another directly in the stream.
        theCode = new Code(code_length,dstr);
        exception_table_length = dstr.readShort();
        exception_table = new exception_entry[exception_table_length];
        for (int n=0; n < exception_table_length; n++) {
            exception_table[n] = new exception_entry();
            exception_table[n].start_pc = dstr.readShort();
            exception_table[n].end_pc = dstr.readShort();
            exception_table[n].handler_pc = dstr.readShort();
            exception_table[n].catch_type = dstr.readShort();
        }
        attributes_count = dstr.readShort();
        data = new attribute_info(dstr,attributes_count,aPool);
    }
    
}
