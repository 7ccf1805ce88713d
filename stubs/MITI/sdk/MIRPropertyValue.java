// Stand-in for the MIR SDK: the value of a named property of an element.
package MITI.sdk;

public class MIRPropertyValue {
	String value;

	public String getValue() {
		return value;
	}
}
