/*
 * Builds a store model DB whose schema S holds tables SRC(A,B) and DST(X,Y), with a classifier map
 * on DST that feeds X from A and Y from A and B. It then runs ModelLineageBuilder.buildLinks and
 * checks that chosen pairs appear among the targets of the given link type.
 */
package MITI.lineage.links;

import static MITI.TestModels.add;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRObjectCache;

import org.junit.jupiter.api.Test;

/**
 * The links of a small relational store model.
 */
public class ModelLineageBuilderTest {

	@Test
	public void buildsContainmentAndFeatureMapLinks() {
		// The same cache goes to the builder and to assertLink, so the checks look up identifiers
		// in the cache the builder was handed.
		MIRObjectCache cache = new MIRObjectCache();
		MIRStoreModel model = add(null, new MIRStoreModel(), "DB");
		MIRDataPackage schema = add(model, new MIRDataPackage(), "S");
		MIRClass src = add(schema, new MIRClass(), "SRC");
		MIRFeature a = add(src, new MIRFeature(), "A");
		MIRFeature b = add(src, new MIRFeature(), "B");
		MIRClass dst = add(schema, new MIRClass(), "DST");
		MIRFeature x = add(dst, new MIRFeature(), "X");
		MIRFeature y = add(dst, new MIRFeature(), "Y");
		MIRClassifierMap cm = add(dst, new MIRClassifierMap(), "CM");
		cm.setDestinationClassifier(dst);
		cm.addSourceClassifier(src);
		MIRFeatureMap copy = add(cm, new MIRFeatureMap(), "copy");
		copy.setDestinationFeature(x);
		copy.addSourceFeature(a);
		copy.setExpression("SRC.A");
		MIRFeatureMap computed = add(cm, new MIRFeatureMap(), "computed");
		computed.setDestinationFeature(y);
		computed.addSourceFeature(a);
		computed.addSourceFeature(b);
		computed.setExpression("A + B");
		cm.addFeatureMap(copy);
		cm.addFeatureMap(computed);

		Links links = ModelLineageBuilder.buildLinks(model, cache);

		// Every parent-to-child pair checked, from the model down to a feature, is expected with
		// type 7.
		assertLink(links, cache, model, schema, 7);
		assertLink(links, cache, schema, src, 7);
		assertLink(links, cache, src, b, 7);
		assertLink(links, cache, dst, y, 7);
		// The one-source copy from A to X is expected with type 0. Both sources of the computed Y,
		// and the classifier map's SRC to DST, are expected with type 14.
		assertLink(links, cache, a, x, 0);
		assertLink(links, cache, a, y, 14);
		assertLink(links, cache, b, y, 14);
		assertLink(links, cache, src, dst, 14);
	}

	/**
	 * Asks only for the source's targets of this one type, so a link of another type does not
	 * pass; a failure reads like "A -14-> Y".
	 */
	private static void assertLink(Links links, MIRObjectCache cache, MIRObject source, MIRObject target, int type) {
		assertTrue(links.getTargets(cache.getObjectIdentifier(source), type).contains(cache.getObjectIdentifier(target)),
			source.getName() + " -" + type + "-> " + target.getName());
	}
}
