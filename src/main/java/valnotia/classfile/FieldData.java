/*
 * Adds field-only queries to Data.
 */
package valnotia.classfile;

public class FieldData extends Data {
    public boolean isTransient() { return flags.is_transient(getFlag()); }

    /**
     * True for every static final field, whether or not it carries a ConstantValue attribute.
     */
    public boolean isValKnown() {
        if  ( (flags.is_static(getFlag()) && flags.is_final(getFlag())) )
            return true;
        return false;
    }
    /**
     * Pool index of the first ConstantValue attribute, or 0 when the field has no attribute list
     * or no such attribute.
     */
    public int getConstantIndex() {
        if (getAttributes() != null)
            return getAttributes().ConstantValueIndex();
        return 0;
    }
}
