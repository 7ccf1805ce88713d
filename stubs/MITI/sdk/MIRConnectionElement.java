// Stand-in for the MIR SDK: an element of a store connection, which defines other elements.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRConnectionElement extends MIRModelObject {
	private final TreeSet<MIRElement> definedElements = new TreeSet<>();

	public SortedSet<MIRElement> getDefinedElements() {
		return definedElements;
	}

	public void addDefinedElement(MIRElement element) {
		definedElements.add(element);
	}

	public MIRStoreConnection getStoreConnection() {
		return getParent() == null ? null : getParent().nearest(MIRStoreConnection.class);
	}
}
