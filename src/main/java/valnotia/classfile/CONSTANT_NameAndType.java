package valnotia.classfile;

/**
 * Constant-pool entry pairing the pool indexes of a member's name and descriptor.
 */
class CONSTANT_NameAndType extends cp_info {
	short	name_index;
	short	descriptor_index;
	CONSTANT_NameAndType(short name_index, short descriptor_index) {
		this.name_index = name_index;
		this.descriptor_index = descriptor_index;
	}
}
