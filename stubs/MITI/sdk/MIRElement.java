// Stand-in for the MIR SDK: an element, with its native type, native id and properties.
package MITI.sdk;

import java.util.HashMap;
import java.util.Map;

public class MIRElement extends MIRObject {
	private String nativeType = "";
	private String nativeId = "";
	private final Map<String, MIRPropertyValue> properties = new HashMap<>();

	public String getNativeType() {
		return nativeType;
	}

	public void setNativeType(String nativeType) {
		this.nativeType = nativeType == null ? "" : nativeType;
	}

	public String getNativeId() {
		return nativeId;
	}

	public void setNativeId(String nativeId) {
		this.nativeId = nativeId == null ? "" : nativeId;
	}

	public MIRPropertyValue getPropertyValue(String name) {
		return properties.get(name);
	}

	// a null value removes the property
	public void setPropertyValue(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			MIRPropertyValue propertyValue = new MIRPropertyValue();
			propertyValue.value = value;
			properties.put(name, propertyValue);
		}
	}
}
