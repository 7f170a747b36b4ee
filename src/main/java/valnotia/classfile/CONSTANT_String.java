package valnotia.classfile;

/**
 * Constant-pool string entry; string_index points at the pool entry holding its text.
 */
class CONSTANT_String extends cp_info {
	short	string_index;
	CONSTANT_String (short string_index) {
		this.string_index = string_index;
	}
}
