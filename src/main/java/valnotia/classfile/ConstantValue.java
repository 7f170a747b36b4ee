package valnotia.classfile;

/**
 * Wird nur für statische finale Felder benutzt
 *
 */
class ConstantValue extends attribute {
    /**
     * Constant pool index of the constant value.
     */
    short index;
}
