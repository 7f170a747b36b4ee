/**
 * A control object that reports "FileUpload" as both its typeof string and its script string,
 * whatever bArray is.
 */
public class JScriptFileUploadObject extends JScriptAbstractControlObject {
	public JScriptFileUploadObject(long pNativeObject) {
		super(pNativeObject);
	}

	public String Property_GetJScript_typeofString(JSbxObjectProperty pProp) {
		return "FileUpload";
	}
	public String GetJScriptString(boolean bArray) {
   		return "FileUpload";
	}
}
