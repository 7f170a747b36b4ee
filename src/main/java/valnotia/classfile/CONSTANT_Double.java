/*
 * Constant-pool entry holding one double value as a number.
 */
package valnotia.classfile;

class CONSTANT_Double extends cp_info {
	double bytes;
	CONSTANT_Double (double bytes) {
		this.bytes = bytes;
	}
}
