// Stand-in for the MIR SDK: a model of a directory structure (folders and contents), with its type.
package MITI.sdk;

public class MIRDirectoryStructureModel extends MIRModel {
	private byte type;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
