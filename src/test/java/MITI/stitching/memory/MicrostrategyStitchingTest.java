/*
 * Stitches a store connection to a store model, both of store type 4, and checks the sorted links
 * and the failures. Classes and features link to store ones of the same name. Features of an
 * unnamed client class link through their native id: to the feature with that physical name, to
 * every feature of that name, or to the features of the class of that name.
 */
package MITI.stitching.memory;

import static MITI.TestModels.add;
import static MITI.stitching.StitchingObjectStatus.MISSING_SUPPLIER;
import static MITI.stitching.memory.NativeIdTableauStitchingTest.failed;
import static MITI.stitching.memory.NativeIdTableauStitchingTest.links;
import static org.junit.jupiter.api.Assertions.assertEquals;

import MITI.sdk.*;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.Stitching;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * MicroStrategy stitching (store type 4) of a store connection's classifiers to the store's.
 */
public class MicrostrategyStitchingTest {

	@Test
	public void linksClassifiersFeaturesCopyMetricsAndStars() throws Exception {
		MIRContent content = new MIRContent((short) 212);
		MIRStoreConnection sc = add(add(content, new MIRModel(), "M"), new MIRStoreConnection(), "C");
		sc.setStoreType((byte) 4);
		MIRStoreContent storeContent = new MIRStoreContent((short) 212);
		MIRStoreModel store = add(storeContent, new MIRStoreModel(), "S");
		store.setStoreType((byte) 4);
		MIRClass sales = add(store, new MIRClass(), "Sales");
		feature(sales, "amount", "").setPhysicalName("AMT");
		features(sales, "qty", "id");
		features(add(add(store, new MIRDesignPackage(), "F"), new MIRClass(), "Cust"), "id", "name");
		features(add(sc, new MIRClass(), "Sales"), "amount", "qty", "ghost");
		features(add(sc, new MIRClass(), "Gone"), "x");
		// The unnamed class itself is expected in neither the links nor the failures.
		MIRClass copy = add(sc, new MIRClass(), "");
		feature(copy, "m1", "AMT");
		feature(copy, "m2", "id");
		feature(copy, "m3", "Cust");
		// With an empty native id and lineage options 256, m4 is expected to link to all five
		// store features.
		feature(copy, "m4", "").setLineageOptions(256);
		feature(copy, "m5", "none");

		// This connection has no client or supplier content; the two contents go to matchModels
		// directly.
		Stitching s = new Stitcher(new MIRObjectCache()).matchModels(content, add(null, new MIRConnection(), "C"), storeContent);

		// links keeps duplicates, so m2>id twice stands for Sales.id and Cust.id.
		assertEquals(List.of("C>S", "Sales>Sales", "amount>amount", "m1>amount", "m2>id", "m2>id", "m3>id", "m3>name",
			"m4>amount", "m4>id", "m4>id", "m4>name", "m4>qty", "qty>qty"), links(s));
		assertEquals(Map.of("ghost", MISSING_SUPPLIER, "m5", MISSING_SUPPLIER, "Gone", MISSING_SUPPLIER), failed(s));
	}

	private static MIRFeature feature(MIRClass c, String name, String nativeId) {
		MIRFeature f = add(c, new MIRFeature(), name);
		f.setNativeId(nativeId);
		return f;
	}

	private static void features(MIRClass c, String... names) {
		for (String name : names) {
			add(c, new MIRFeature(), name);
		}
	}
}
