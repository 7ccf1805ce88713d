// Stand-in for the MIR SDK: the meta class of MIR objects, listing its links.
package MITI.sdk;

import java.util.Collections;
import java.util.List;

public class MIRMetaClass {
	private final List<MIRMetaLink> links;

	MIRMetaClass() {
		MIRMetaLink children = new MIRMetaLink();
		children.type = MIRMetaLink.CHILDREN;
		links = Collections.singletonList(children);
	}

	public List<MIRMetaLink> getLinks() {
		return links;
	}
}
