package valnotia.classfile;

// These structure are used in the constant_pool_info field
class CONSTANT_Class extends cp_info {
    /**
     * u2 index in a signed short, so values above 32767 read as negative.
     */
    short	name_index;
	CONSTANT_Class (short name_index) {
		this.name_index = name_index;
	}
}
