/*
 * Holds one method's raw bytecode, read as exactly acl bytes in order from the stream; a stream
 * that ends early makes readByte throw.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

class Code {

    byte[] bytecode;

    public Code(int acl, DataInputStream dstr) throws IOException {
        bytecode = new byte[acl];
        for ( int n = 0; n<acl; n++) {
            bytecode[n] = dstr.readByte();
        }
    }

}
