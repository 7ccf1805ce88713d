// Stand-in for the MIR SDK: a link of a meta class; type 3 is the containment of an object's children.
package MITI.sdk;

public class MIRMetaLink {
	static final byte CHILDREN = 3;

	byte type;

	public byte getType() {
		return type;
	}

	public int getCount(MIRObject object) {
		return type == CHILDREN ? object.getChildren().size() : 0;
	}
}
