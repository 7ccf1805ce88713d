// Stand-in for the MIR SDK: the root of the MIR classes, with the table of element types.
package MITI.sdk;

import java.util.HashMap;
import java.util.Map;

public abstract class MIR_Object {
	public interface MIRTraversalOperation {
		boolean traverse(MIRObject object);
	}

	private static final Map<Class<?>, Short> ELEMENT_TYPES = new HashMap<>();
	static {
		Object[] table = {
			MIRDerivedType.class, 5, MIRDesignPackage.class, 9, MIROperation.class, 23,
			MIRClassifier.class, 75, MIRClassifierMap.class, 76, MIRFeature.class, 77, MIRFeatureMap.class, 78,
			MIRTransformation.class, 79, MIRCondition.class, 84, MIRFilter.class, 89, MIRHierarchy.class, 90,
			MIRLevel.class, 92, MIRMeasure.class, 97, MIRReportField.class, 123, MIRReportItem.class, 124,
			MIRDataPackage.class, 141, MIRFolder.class, 157, MIRContent.class, 159, MIRElementMap.class, 197,
			MIRTerm.class, 203, MIRConceptualDomain.class, 205, MIRConnection.class, 213,
			MIRConnectionPackage.class, 215, MIRStoreConnection.class, 216, MIRModel.class, 218,
			MIRQueryColumn.class, 242, MIRConnectionDataAttribute.class, 261, MIRSummaryMap.class, 262,
			MIRDirectoryStructureModel.class, 286, MIRActivityStep.class, 297, MIRStepReference.class, 306,
			MIRConnectionElement.class, 317, MIRConnectionNamespace.class, 321, MIRQueryJoin.class, 334,
			MIRStepElement.class, 348,
		};
		for (int i = 0; i < table.length; i += 2) {
			ELEMENT_TYPES.put((Class<?>) table[i], ((Integer) table[i + 1]).shortValue());
		}
	}

	// true when this object's class or one of its superclasses has that number
	public boolean isInstanceOf(short type) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			Short t = ELEMENT_TYPES.get(c);
			if (t != null && t == type) {
				return true;
			}
		}
		return false;
	}

	// the number of the nearest numbered class, 0 when there is none
	public short getElementType() {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			Short t = ELEMENT_TYPES.get(c);
			if (t != null) {
				return t;
			}
		}
		return 0;
	}
}
