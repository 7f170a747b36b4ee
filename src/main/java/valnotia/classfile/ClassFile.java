/*
 * Holds the parsed parts of a class file: header numbers, the constant-pool count, access flags,
 * the this and super class indexes along with their resolved names, member counts, and the pool,
 * field, method and interface data objects. Every member is a protected final getter or setter
 * that stores or returns a value with no checks. Keeping counts in step with the data objects, and
 * names in step with their indexes, is left to whoever fills the object.
 */
package valnotia.classfile;

class ClassFile {
    /**
     * The four-byte magic value sits in an int, so it may read as negative when its top bit is
     * set.
     */
    private int nMagic;
    private int nMinor;
    /**
     * The two-byte version numbers fit in an int without any sign problem.
     */
    private int nMajor;

    /* This is a copy from the original spec.:
        u4 magic;
        u2 minor_version;
        u2 major_version;
        u2 constant_pool_count;
        cp_info constant_pool[constant_pool_count-1];
        u2 access_flags;
        u2 this_class;
        u2 super_class;
        u2 interfaces_count;
        u2 interfaces[interfaces_count];
        u2 fields_count;
        field_info fields[fields_count];
        u2 methods_count;
        method_info methods[methods_count];
        u2 attributes_count;
        attribute_info attributes[attributes_count];
    */
        private int constant_pool_count;
        /**
         * Two-byte flag bits are kept in an int, so testing a mask such as 0x0001 needs no
         * widening.
         */
        private int access_flags;
        /**
         * A two-byte pool index held in a short reads as negative above 32767; use value & 0xFFFF
         * to get the real index.
         */
        private short this_class;
        /**
         * Set separately from this_class; nothing here checks that it matches the name the index
         * resolves to.
         */
        private String ClassName;
        private short super_class;
        private String SuperClassName;
        /**
         * These counts share the short sign limit, e.g. a stored -1 means 65535 after & 0xFFFF.
         */
        private short fields_count;
        private short interfaces_count;
        private short methods_count;
        /**
         * The counts above and these data objects are set independently, so a count may disagree
         * with its data.
         */
        private constant_pool pool_data;
        private field field_data;
        private methods method_data;
        private interfaces interface_data;
        /**
         * Getters and setters keep fields private while letting subclasses and same-package code
         * read and fill them; final prevents them from being overridden.
         */
        protected final int getMagic() {
            return nMagic;
        }

        protected final void setMagic(int nMagic) { 
            this.nMagic = nMagic;
            }

        protected final int getMinor() {
            return nMinor;
        }

        protected final void setMinor(int nMinor) { 
            this.nMinor = nMinor;
        }

        protected final int getMajor() {
            return nMajor;
        }

        protected final void setMajor(int nMajor) { 
            this.nMajor = nMajor;
        }

        protected final int getConstantPoolCount() {
            return constant_pool_count;
        }
        
        protected final void setConstantPoolCount(int constant_pool_count) {
            this.constant_pool_count = constant_pool_count;
        }

        protected final int getAccessFlags() {
            return access_flags;
        }

        protected final void setAccessFlags(int access_flags) {
            this.access_flags = access_flags;
        }

        protected final short getThisClass() {
            return this_class;
        }

        protected final void setThisClass(short this_class) {
            this.this_class = this_class;
        }

        /**
         * Name setters take any string and do not consult pool_data.
         */
        protected final void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        protected final String getClassName() {
            return ClassName;
        }

        protected final void setSuperClass(short super_class) {
            this.super_class = super_class;
        }

        protected final short getSuperClass() {
            return super_class;
        }

        protected final void setSuperClassName(String SuperClassName) {
            this.SuperClassName = SuperClassName;
        }

        protected final String getSuperClassName() {
            return SuperClassName;
        }

        protected final void setFieldCount(short fields_count) {
            this.fields_count = fields_count;
        }

        protected final short getFieldCount () {
            return fields_count;
        }

        protected final short getInterfacesCount () {
            return interfaces_count;
        }

        protected final void setInterfacesCount (short interfaces_count) {
            this.interfaces_count = interfaces_count;
        }

        protected final short getMethodCount () {
            return methods_count;
        }

        protected final void setMethodCount (short methods_count) {
            this.methods_count = methods_count;
        }

        /**
         * Returns null until setPoolData has been called.
         */
        protected final constant_pool getPoolData () {
            return pool_data;
        }

        protected final void setPoolData(constant_pool pool_data) {
            this.pool_data = pool_data;
        }

        protected final field getFieldData() {
            return field_data;
        }

        protected final void setFieldData(field field_data) {
            this.field_data = field_data;
        }

        protected final methods getMethodData() {
            return method_data;
        }

        protected final void setMethodData(methods method_data) {
            this.method_data = method_data;
        }

        protected final interfaces getInterfaceData() {
            return interface_data;
        }

        protected final void setInterfaceData(interfaces interface_data) {
            this.interface_data = interface_data;
        }
}
