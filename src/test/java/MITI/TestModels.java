package MITI;

import MITI.sdk.MIRObject;

/**
 * Builds the tests' models.
 */
public class TestModels {

	/**
	 * Names the child and adds it to the parent.
	 */
	public static <T extends MIRObject> T add(MIRObject parent, T child, String name) {
		// Named before it is added; a null parent leaves the object as a root.
		child.setName(name);
		if (parent != null) {
			parent.addChild(child);
		}
		return child;
	}
}
