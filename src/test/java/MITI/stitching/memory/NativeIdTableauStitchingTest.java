/*
 * Stitches the store connection C to the store model S and checks the sorted links, the failures
 * and the status. The fields are built fresh for each test. Connection elements link by native id
 * to store classes, features, hierarchies and levels, and a rule line can change client ids before
 * lookup. Under store type 5, packages link by native id and their tables and columns link by
 * name. The links and failed helpers are static and package-visible, so the MicroStrategy test
 * reuses them.
 */
package MITI.stitching.memory;

import static MITI.TestModels.add;
import static MITI.stitching.StitchingObjectStatus.MISSING_SUPPLIER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sdk.*;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.Stitching;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Native id stitching (connection elements, native-id processor) and Tableau stitching of a store connection.
 */
public class NativeIdTableauStitchingTest {
	private MIRContent content = new MIRContent((short) 212);
	private MIRStoreConnection sc = add(add(content, new MIRModel(), "M"), new MIRStoreConnection(), "C");
	private MIRStoreContent storeContent = new MIRStoreContent((short) 212);
	private MIRStoreModel store = add(storeContent, new MIRStoreModel(), "S");
	/**
	 * Shares the name C with the store connection; it carries the rules but no client or supplier
	 * content.
	 */
	private MIRConnection connection = add(null, new MIRConnection(), "C");

	@Test
	public void linksConnectionElementsByNativeId() throws Exception {
		sc.setStoreType((byte) 1);
		store.setStoreType((byte) 1);
		id(add(id(add(store, new MIRClass(), "T"), "t"), new MIRFeature(), "c"), "c");
		MIRClass d = add(store, new MIRClass(), "D");
		MIRHierarchy h = id(add(d, new MIRHierarchy(), "H"), "h");
		level(d, h, "1");
		id(level(d, h, "2"), "l");
		for (String n : new String[] {"t", "c", "h", "l", "x"}) {
			id(add(sc, new MIRConnectionElement(), "e" + n), n);
		}

		List<String> log = new ArrayList<>();
		Logger logger = Logger.getLogger("MITI.messages.MIRStitchingUtil");
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				log.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		Stitching s = stitch();
		logger.removeHandler(handler);

		// No store object carries native id x, so ex fails, and the log is expected to name it by
		// its path M/C/ex.
		assertTrue(log.stream().anyMatch(m -> m.contains("\"M/C/ex\"")), log::toString);
		// A hierarchy element reaches the dimension attributes behind its levels' default
		// attributes, da1 and da2. A level element reaches only its own, da2. No db attribute is
		// linked.
		assertEquals(List.of("C>S", "ec>c", "eh>da1", "eh>da2", "el>da2", "et>T"), links(s));
		assertEquals(Map.of("ex", MISSING_SUPPLIER), failed(s));
		assertEquals(2, s.getStatus());
	}

	@Test
	public void processorTurnsClientIdsBeforeLookup() throws Exception {
		id(add(store, new MIRClass(), "T"), "AB");
		id(add(sc, new MIRConnectionElement(), "e"), "ab");
		// Client id ab and store id AB do not match as given.
		assertEquals(Map.of("e", MISSING_SUPPLIER), failed(stitch()));

		// After the rule processor UPPER, the same ab is expected to find AB; each stitch() builds
		// a new Stitcher, so the two runs share none.
		connection.setRules("processor UPPER");
		Stitching s = stitch();

		assertEquals(List.of("C>S", "e>T"), links(s));
		assertEquals(Map.of(), failed(s));
	}

	@Test
	public void tableauLinksPackageByNativeIdThenTablesAndColumnsByName() throws Exception {
		sc.setStoreType((byte) 5);
		store.setStoreType((byte) 5);
		table(id(add(store, new MIRDesignPackage(), "DS"), "d1"));
		table(id(add(store, new MIRDesignPackage(), "DS2"), "d2"));
		// P carries d1 like DS, so P>DS is expected. Its extra column ghost fails, while id and
		// qty link by name, and DS2 stays unlinked.
		add(table(id(add(sc, new MIRConnectionPackage(), "P"), "d1")), new MIRFeature(), "ghost");
		// No store package has d9, so P2 fails, and its table is neither linked nor listed as
		// failed.
		table(id(add(sc, new MIRConnectionPackage(), "P2"), "d9"));
		Stitching s = stitch();

		assertEquals(List.of("C>S", "P>DS", "T>T", "id>id", "qty>qty"), links(s));
		assertEquals(Map.of("ghost", MISSING_SUPPLIER, "P2", MISSING_SUPPLIER), failed(s));
		assertEquals(2, s.getStatus());
	}

	private Stitching stitch() throws Exception {
		return new Stitcher(new MIRObjectCache()).matchModels(content, connection, storeContent);
	}

	private static <T extends MIRElement> T id(T element, String nativeId) {
		element.setNativeId(nativeId);
		return element;
	}

	// a level with a default attribute (of dimension attribute da<n>) and another one
	private static MIRLevel level(MIRClass d, MIRHierarchy h, String n) {
		MIRLevel l = add(d, new MIRLevel(), "L" + n);
		add(h, new MIRHierarchyLevelAssociation(), "").setLevel(l);
		MIRLevelAttribute a = add(l, new MIRLevelAttribute(), "la" + n);
		a.setDimensionAttribute(add(d, new MIRDimensionAttribute(), "da" + n));
		a.setDefaultOfLevel(l);
		add(l, new MIRLevelAttribute(), "lb" + n).setDimensionAttribute(add(d, new MIRDimensionAttribute(), "db" + n));
		return l;
	}

	private static MIRClass table(MIRPackage p) {
		MIRClass t = add(p, new MIRClass(), "T");
		add(t, new MIRFeature(), "id");
		add(t, new MIRFeature(), "qty");
		return t;
	}

	/**
	 * A list, so a pair linked twice shows twice.
	 */
	static List<String> links(Stitching s) {
		return s.getLinks().stream().map(l -> l.getClientObject().getName() + ">" + l.getSupplierObject().getName())
			.sorted().collect(Collectors.toList());
	}

	/**
	 * Keys are client names, so two failed objects with one name would make Collectors.toMap
	 * throw.
	 */
	static Map<String, Object> failed(Stitching s) {
		return s.getFailedObjects().entrySet().stream().collect(Collectors.toMap(e -> e.getKey().getName(), e -> e.getValue()));
	}
}
