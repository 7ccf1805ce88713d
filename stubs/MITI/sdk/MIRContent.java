// Stand-in for the MIR SDK: a content (of a kind given when it is made) that holds a model.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRContent extends MIRModelObject {
	private final short kind;
	final TreeSet<MIRConnection> clientOfConnections = new TreeSet<>();

	public MIRContent(short kind) {
		this.kind = kind;
	}

	@Override
	public short getElementType() {
		return kind;
	}

	@Override
	public boolean isInstanceOf(short type) {
		return type == kind || super.isInstanceOf(type);
	}

	public MIRModel getModel() {
		SortedSet<MIRModel> models = childrenOf(MIRModel.class);
		return models.isEmpty() ? null : models.first();
	}

	// the names from the top of the tree down to this content, joined by "/"
	public String getPath() {
		List<String> names = new ArrayList<>();
		for (MIRObject o = this; o != null; o = o.getParent()) {
			names.add(o.getName());
		}
		Collections.reverse(names);
		return String.join("/", names);
	}

	public Iterator<MIRConnection> getClientOfConnectionIterator() {
		return clientOfConnections.iterator();
	}
}
