// Stand-in for the MIR SDK: a model's connection to a store, with its store type.
package MITI.sdk;

public class MIRStoreConnection extends MIRPackage {
	private byte storeType;

	public byte getStoreType() {
		return storeType;
	}

	public void setStoreType(byte storeType) {
		this.storeType = storeType;
	}

	public MIRModel getModel() {
		return getRootModel();
	}

	// connection elements at any depth below it
	public int getConnectionElementCount() {
		return countDescendants(MIRConnectionElement.class);
	}

	// classifiers held by the connection itself, not through its packages
	public int getConnectionClassifierCount() {
		return childrenOf(MIRClassifier.class).size();
	}
}
