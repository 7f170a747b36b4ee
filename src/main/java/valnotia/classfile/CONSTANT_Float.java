package valnotia.classfile;

/**
 * Constant-pool entry holding one float value as a number.
 */
class CONSTANT_Float extends cp_info {
	float bytes;
	CONSTANT_Float (float bytes) {
		this.bytes = bytes;
	}
}
