// Stand-in for the MIR SDK: a content that holds a store model.
package MITI.sdk;

public class MIRStoreContent extends MIRContent {
	public MIRStoreContent(short kind) {
		super(kind);
	}
}
