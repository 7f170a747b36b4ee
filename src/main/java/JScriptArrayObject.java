//-------------------------------------------------------------------------
public class JScriptArrayObject extends JSbxObject implements JSbxPropertyInterface {
	public static final String NAME = "Array";

	/**
	 * IDs of the four built-in properties. PropertyGet handles only length, and
	 * PropertyCallFunction handles only the other three.
	 */
	private static final int
		ARRAY_ID_LENGTH = 1,
		ARRAY_ID_JOIN = 2,
		ARRAY_ID_REVERSE = 3,
		ARRAY_ID_SORT = 4;

	/**
	 * Fixed string form given at construction. When it is non-null, GetJScriptString returns it
	 * instead of the comma-joined elements.
	 */
	private String a_toString;

	public JScriptArrayObject(JScriptConstructor constr, String aToString) {
		super(constr);
		a_toString = aToString;

		try {
			// A failed registration is ignored, leaving the later properties unregistered.
			Put(new JSbxObjectProperty(
				"length", this, this, ARRAY_ID_LENGTH, false, true));

			Put(new JSbxObjectProperty(
				"join", this, this, ARRAY_ID_JOIN, false, true));

			Put(new JSbxObjectProperty(
				"reverse", this, this, ARRAY_ID_REVERSE, false, true));

			Put(new JSbxObjectProperty(
				"sort", this, this, ARRAY_ID_SORT, false, true));
		}
		catch (JSbxException e) {}
	}

	public JScriptArrayObject(JScriptConstructor constr) {
		this(constr, null);
	}

	// creates an array of 'size' undefined elements
	public final void InitArray(int size) {
		for (int i = 0; i < size; ++i) {
			// just do the Get to create the index
			Get(i, true);
			Put(i, null);
		}
	}

	public final void SetElement(int index, JSbxProperty element)
	{
		Put(index, element);
	}

	// appends an element
	public final void AddElement(JSbxProperty element) {
		try {
			// A JSbxException from Put is dropped, so a failed append goes unreported.
			Put(element);
		} catch (JSbxException e) {}
	}

	// JSbxPropertyInterface
	public JSbxValue PropertyCallFunction
		(JSbxObjectProperty prop, JScriptCallParam p) throws JSbxExceptionBase
	{
		JSbxVector v = p.GetParamVector();
		int param_count = ((v != null) ? v.GetSize() : 0);

		int prop_id = prop.GetID();

		// For an ID not listed below, the result is an empty string.
		double ret_double = 0;
		String ret_string = "";
		boolean is_undefined = false;
		boolean is_double = false;

		switch (prop_id) {
			case ARRAY_ID_JOIN:
			{
				if (param_count > 0) {
					// The first argument is the separator, otherwise a comma. Elements 1, 2, 3
					// joined with "-" give "1-2-3".
					ret_string = Make_toString(JScriptWindowObject.GetStringParam(v, 0));
				} else {
					ret_string = Make_toString(",");
				}
			} break;

			case ARRAY_ID_REVERSE:
			{
				// Reorders the index array in place, then returns the comma-joined string of the
				// new order.
				GetIndexArray().Reverse();
				ret_string = Make_toString(",");
			} break;

			case ARRAY_ID_SORT:
			{
				if (param_count > 0) {
					JSbxValue value = (JSbxValue) v.Get(0);

					// the argument must be an object holding a function
					if (value.GetType() != JSbxValue.JSBX_TYPE_OBJECT || !(value.GetObject() instanceof JScriptMethod)) {
						throw new JSbxException(0,
								"error in Array.sort(): argument \""+
								JScriptWindowObject.GetStringParam(v, 0) +
								"\" is not a function");
					}

					// A non-function argument is rejected before any element moves. With no
					// argument, elements are compared as strings.
					BubbleSort((JScriptMethod) value.GetObject(), p);
				} else {
					BubbleSort(null, null);
				}
				ret_string = Make_toString(",");
			} break;
		}

		JSbxValue ret_val = null;

		if (is_undefined) {
			ret_val = new JSbxValue(); //undefined
		} else if (is_double) {
			ret_val = new JSbxValue(ret_double);
		} else {
			ret_val = new JSbxValue(ret_string);
		}

		// The result is stored as the runtime's return value and also returned.
		p.GetRuntimeParam().SetReturnValue(ret_val);
		return ret_val;
	}

	public void PropertyGet(JSbxObjectProperty prop, JSbxValue retval) throws JSbxException {
		int prop_id = prop.GetID();

		double ret_double = 0;

		switch (prop_id) {
			case ARRAY_ID_LENGTH:
			{
				// Counts positive index slots, including empty ones created by InitArray.
				ret_double = GetIndexArray().GetPosIndexSize();
				retval.Put(new JSbxValue(ret_double));
			} break;
		}
	}

	public void PropertyPut(JSbxObjectProperty prop, JSbxValue value) throws JSbxException {
	}

	// JSbxObject
	public String Property_GetJScript_typeofString(JSbxObjectProperty prop) {
		return "arrayobject";
    }

	// JSbxObject - J-method
	public String GetJScriptString(boolean bWithThis) {
		if (a_toString != null) {
			return a_toString;
		} else {
			return Make_toString(",");
		}
	}

	/**
	 * Appends each element's string value with a separator between slots. Empty slots add nothing
	 * but still get a separator, so a, empty, b joined by comma gives "a,,b".
	 */
	private final String Make_toString(String separator) {
		String result = "";

		JSbxIndexArray idx = GetIndexArray();
		JSbxValue v = new JSbxValue(JSbxValue.JSBX_TYPE_STRING);

		for (int i = 0; i < idx.GetPosIndexSize(); ++i) {
			JSbxProperty element = Get(i);

			try {
				if (element != null) {
					element.Get(v);
					result += v.GetString();
				}
			}
			catch (JSbxException e) {}

			// No separator after the last slot.
			if (i < idx.GetPosIndexSize() - 1) {
				result += separator;
			}
		}

		return result;
	}

	private final void BubbleSort(JScriptMethod sortfcn, JScriptCallParam p)
		throws JSbxExceptionBase
	{
		// Each pass walks the pairs below max, so the largest value of the unsorted part ends at
		// max-1, then max shrinks by one. All n passes run even when nothing moves.
		int max = GetIndexArray().GetPosIndexSize();

		while (max > 0) {
			try {
				for (int i = 0; i < (max - 1); ++i) {
					// sort in ascending order, by sortfcn if given
					JSbxProperty p1 = Get(i);
					JSbxProperty p2 = Get(i + 1);

					// an empty slot (new Array(n)) sorts after every element
					if (p1 == null || p2 == null) {
						// An empty slot before a filled one moves the property objects themselves.
						// Two empty slots, or a filled one before an empty one, stay as they are.
						if (p1 == null && p2 != null) {
							Put(i, p2);
							Put(i + 1, null);
						}
						continue;
					}

					JSbxValue v1 = new JSbxValue();
					JSbxValue v2 = new JSbxValue();
					p1.Get(v1);
					p2.Get(v2);

					int cmp = 0;

					if (sortfcn != null) {
						// pass the arguments to the function
						JSbxVector v = new JSbxVector(2);
						v.Put(0, v1);
						v.Put(1, v2);

						// The comparator runs in the caller's runtime with the two values as its
						// only arguments.
						JScriptCallParam call_param = new JScriptCallParam(p.GetRuntimeParam(), v, null);

						JSbxValue ret_val = null;

						try {
							ret_val = sortfcn.CallFunction(call_param);
						} catch (JSbxExceptionBase e) {
							System.out.println("Exception in Array.BubbleSort() --> in sortfcn(): " + e);
						}

						// Only the sign counts, so 0.5 is greater. A throwing comparator or null
						// result counts as equal.
						if (ret_val != null)
							cmp = (int) Math.signum(ret_val.GetDouble());
					} else {
						// Comparison is lexicographic on string forms, so 10 sorts before 9
						// because "1" comes before "9".
						cmp = v1.GetString().compareTo(v2.GetString());
					}

					// Swaps values between the two property objects, which stay in place. In the
					// empty-slot case, by contrast, the properties themselves move.
					if (cmp > 0) {
						// swap elements
						p1.Put(v2);
						p2.Put(v1);
					}
				}
			}
			catch (JSbxExceptionBase e) {
				// An exception ends only the current pass. The next pass still runs with max
				// reduced by one.
				System.out.println("Exception in Array.BubbleSort(): " + e);
			}

			max--;
		}
	}
}
