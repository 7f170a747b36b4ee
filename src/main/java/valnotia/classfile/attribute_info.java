/*
 * Reads a counted list of attributes, choosing the subtype by the attribute's name resolved from
 * the constant pool. SourceFile, ConstantValue and Code are parsed, and any other attribute is
 * skipped by reading its declared length. Each branch must consume exactly its attribute's bytes,
 * so the next name index is read from the right place. ConstantValueIndex and get_code then search
 * the list for the first attribute of their kind.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * konkrete Attribute
 *
 */

class attribute_info {
    /**
     * Null when the count is 0 or less; otherwise it holds one entry per attribute in stream
     * order.
     */
    attribute[] data;
    short attributes_count;
    int cValue;
    public attribute_info(DataInputStream dstr,
        short nAttribs, constant_pool aPool)
        throws IOException
    {
        int m;
        String aText = "";
        short nNameIndex = 0;
        cValue = 0;
        attributes_count = nAttribs;
        if ( attributes_count > 0) {
            data = new attribute[nAttribs];
            for (short z=0; z<nAttribs; z++) {
                // The name index comes first; each branch then reads the 4-byte length itself.
                nNameIndex = dstr.readShort();
                aText = aPool.get_String(nNameIndex);
                if ( aText.equals("SourceFile") ) {
                    data[z] = new SourceFile();
                    data[z].name = nNameIndex;
                    data[z].length = dstr.readInt();
                    ((SourceFile) data[z]).index =  dstr.readShort();
                }
                else if ( aText.equals("ConstantValue") ) {
                    data[z] = new ConstantValue();
                    data[z].name =  nNameIndex;
                    data[z].length = dstr.readInt();
                    ((ConstantValue) data[z]).index = dstr.readShort();
                }
                else if ( aText.equals("Code") ) {
                    // CodeAttribute reads its own length and body, so only the name index is
                    // handed over.
                    data[z] = new CodeAttribute(dstr,aPool,nNameIndex);
                }
                else {
                    // unknown attribute: skip its content
                    data[z] = new attribute();
                    data[z].name = nNameIndex;
                    data[z].length = dstr.readInt();
                    // Reads and discards exactly length bytes, so an attribute of length 6 takes 6
                    // single-byte reads.
                    for (m=0; m < data[z].length; m++) {
                        dstr.readByte();
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first ConstantValue, or 0 when there is none. Since data is null
     * only when attributes_count is 0 or less, the loop never touches it then.
     */
    protected int ConstantValueIndex() {
        for(int n=0; n < attributes_count; n++ )
            if ( (data[n] != null) && (data[n] instanceof ConstantValue ))
               return ((ConstantValue) data[n]).index;
        return 0;
    }

    /**
     * Returns the first Code attribute in the list, or null when there is none. The loop does not
     * run when the count is 0, so a null data array is not touched.
     */
    protected CodeAttribute get_code() {
        for ( int n=0; n < attributes_count; n++ )
            if ( data[n] instanceof CodeAttribute)
                return (CodeAttribute)data[n] ;
        return null;
    }
}
