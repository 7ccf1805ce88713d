// Stand-in for the MIR SDK: a model of a store, with its store type and system case.
package MITI.sdk;

public class MIRStoreModel extends MIRModel {
	private byte storeType;
	private byte systemCase;

	public byte getStoreType() {
		return storeType;
	}

	public void setStoreType(byte storeType) {
		this.storeType = storeType;
	}

	public byte getSystemCase() {
		return systemCase;
	}

	public void setSystemCase(byte systemCase) {
		this.systemCase = systemCase;
	}
}
