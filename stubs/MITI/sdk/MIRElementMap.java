// Stand-in for the MIR SDK: a map of supplier elements to a client element.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRElementMap extends MIRModelObject {
	private MIRElement clientElement;
	private final TreeSet<MIRElement> supplierElements = new TreeSet<>();

	public MIRElement getClientElement() {
		return clientElement;
	}

	public void setClientElement(MIRElement element) {
		this.clientElement = element;
	}

	public SortedSet<MIRElement> getSupplierElements() {
		return supplierElements;
	}

	public void addSupplierElement(MIRElement element) {
		supplierElements.add(element);
	}
}
