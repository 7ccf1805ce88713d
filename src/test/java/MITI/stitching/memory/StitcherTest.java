/*
 * Builds a report content whose model has the store connection DB, and a store content whose store
 * model has the same store type. It stitches them through one Stitcher kept for the whole test and
 * compares one string per run. pair() must come first, since it replaces every field the helpers
 * and stitch() use; calling it again gives new contents but the same stitcher.
 */
package MITI.stitching.memory;

import static MITI.TestModels.add;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.*;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingLink;
import MITI.stitching.StitchingObject;
import MITI.stitching.StitchingRuleType;
import MITI.stitching.base.StitchingResult;
import java.util.Map;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/** Stitches a model's store connection to its store model with the generic memory stitcher. */
public class StitcherTest {
	/**
	 * The unload test shows that this stitcher keeps the store content it has read until unload is
	 * called.
	 */
	private final Stitcher stitcher = new Stitcher(new MIRObjectCache());
	private MIRContent content;
	private MIRStoreContent storeContent;
	private MIRConnection conn;
	private MIRStoreConnection sc;
	private MIRStoreModel store;

	/** A content of the kind whose model has the store connection "DB" to a store model, both of the store type. */
	private void pair(int kind, int storeType) {
		content = add(null, new MIRContent((short) kind), "Report");
		sc = add(add(content, new MIRModel(), "Model"), new MIRStoreConnection(), "DB");
		sc.setStoreType((byte) storeType);
		storeContent = add(null, new MIRStoreContent((short) 212), "Db");
		store = add(storeContent, new MIRStoreModel(), "Store");
		store.setStoreType((byte) storeType);
		conn = add(null, new MIRConnection(), "DB");
		conn.setClientContent(content);
		conn.setSupplierStoreContent(storeContent);
	}

	/** A table in the schema, its columns at positions 1, 2, ... */
	private static MIRFeature[] table(MIRObject schema, String name, String... cols) {
		MIRClass table = add(schema, new MIRClass(), name);
		for (int i = 0; i < cols.length; i++) {
			add(table, new MIRFeature(), cols[i]).setPosition(i + 1);
		}
		// Returned in the order of the classifier's sorted feature set, which callers index into.
		return table.getFeatures().toArray(new MIRFeature[0]);
	}

	private static void length(MIRFeature feature, int length) {
		feature.setType(new MIRType());
		feature.getType().setLength(length);
	}

	/** The status, then the links (client->supplier) and failed objects (name=status), sorted. */
	private String stitch() throws MIRException {
		Stitching s = stitcher.matchModels(content, conn, storeContent);
		// The TreeSet sorts and also merges identical strings, so a feature can show both a link
		// and a failure, but a repeated link shows once.
		TreeSet<String> t = new TreeSet<>();
		for (StitchingLink l : s.getLinks()) {
			t.add(l.getClientObject().getName() + "->" + l.getSupplierObject().getName());
		}
		for (Map.Entry<StitchingObject<?>, ?> e : s.getFailedObjects().entrySet()) {
			t.add(e.getKey().getName() + "=" + e.getValue());
		}
		return s.getStatus() + " " + String.join(" ", t);
	}

	@Test
	public void relational() throws MIRException {
		pair(212, 0);
		// The rules map A to B, so this T is expected to reach B.T, and its P reaches Q though the
		// names differ.
		table(add(sc, new MIRConnectionPackage(), "A"), "T", "Id", "P")[1].setLineageOptions(512);
		table(add(sc, new MIRConnectionPackage(), "X"), "U", "z");
		table(add(sc, new MIRConnectionPackage(), "dbo"), "v", "w", "Cs");
		table(add(store, new MIRDataPackage(), "A"), "T", "Id");
		table(add(store, new MIRDataPackage(), "B"), "T", "ID", "Q");
		table(add(store, new MIRDataPackage(), "X"), "U", "z");
		table(add(store, new MIRDataPackage(), "DBO"), "V", "W", "Cs")[1].setLineageOptions(4096);
		// With ignore X, the package X, its table U and column z appear nowhere in the result.
		conn.setRules("schema A=B\nignore X");
		assertEquals("1 A->B Cs->Cs DB->Store Id->ID P->Q T->T dbo->DBO v->V w->W", stitch());

		// With system case 1 and the relational rule, Id no longer finds ID and dbo no longer
		// finds DBO, while A->B and P->Q are kept.
		store.setSystemCase((byte) 1);
		conn.setMatchingRule(StitchingResult.MATCHING_RULE_RELATIONAL);
		assertEquals("2 A->B DB->Store Id=MISSING_SUPPLIER P->Q T->T dbo=MISSING_SUPPLIER", stitch());
		assertEquals("Relational", StitchingRuleType.getName(conn.getMatchingRule()));
	}

	/** Columns by position, by name (8192), and by length when several are at the same position. */
	private void flatFile(int kind) {
		pair(kind, 2);
		MIRFeature[] c = table(add(sc, new MIRConnectionPackage(), "F"), "R", "x", "n", "len");
		c[1].setLineageOptions(8192);
		length(c[2], 8);
		MIRFeature[] s = table(add(store, new MIRDataPackage(), "F"), "R", "y", "len4", "len8", "N");
		s[1].setPosition(3);
		length(s[1], 4);
		length(s[2], 8);
	}

	@Test
	public void flatFile() throws MIRException {
		flatFile(212);
		// Under kind 212, x links to y by position, n links to N by name, and len links to len8 by
		// length among the two store columns at position 3. Under 278, n is expected to find
		// nothing.
		assertEquals("1 DB->Store F->F R->R len->len8 n->N x->y", stitch());
		flatFile(278);
		assertEquals("2 DB->Store F->F R->R len->len8 n=MISSING_SUPPLIER x->y", stitch());
	}

	/** A dimension with a hierarchy over a level whose default attribute (named def) and other attribute refer to dimension attributes. */
	private static void dimension(MIRObject schema, String def) {
		MIRClass d = add(schema, new MIRClass(), "Dim");
		MIRDimensionAttribute code = add(d, new MIRDimensionAttribute(), "Code");
		MIRLevel l = add(d, new MIRLevel(), "L");
		MIRLevelAttribute a = add(l, new MIRLevelAttribute(), def);
		a.setDimensionAttribute(code);
		a.setDefaultOfLevel(l);
		add(l, new MIRLevelAttribute(), "LName").setDimensionAttribute(add(d, new MIRDimensionAttribute(), "Name"));
		add(add(d, new MIRHierarchy(), "H"), new MIRHierarchyLevelAssociation(), "").setLevel(l);
	}

	@Test
	public void dimensional() throws MIRException {
		pair(212, 1);
		dimension(add(sc, new MIRConnectionPackage(), "S"), "LCode");
		dimension(add(store, new MIRDataPackage(), "S"), "Key");
		// The default level attributes LCode and Key link though their names differ.
		assertEquals("1 Code->Code DB->Store Dim->Dim H->H L->L LCode->Key LName->LName Name->Name S->S", stitch());
	}

	@Test
	public void namespaceAndSummary() throws MIRException {
		// namespace (rule 5): the store's design package is passed over; several matches are not refined
		pair(212, 3);
		table(add(sc, new MIRConnectionPackage(), "S"), "T", "id");
		table(add(add(store, new MIRDesignPackage(), "NS"), new MIRDataPackage(), "S"), "T", "ID", "id");
		// Both ID and id match the client id: a link to ID is kept and id is also reported as
		// TOO_MANY_SUPPLIERS.
		assertEquals("2 DB->Store S->S T->T id->ID id=TOO_MANY_SUPPLIERS", stitch());

		// summary (rule 14): case sensitive
		pair(283, 0);
		table(add(sc, new MIRConnectionPackage(), "S"), "T", "Id", "Name");
		table(add(store, new MIRDataPackage(), "S"), "T", "ID", "Name");
		assertEquals("2 DB->Store Id=MISSING_SUPPLIER Name->Name S->S T->T", stitch());
	}

	@Test
	public void failures() throws MIRException {
		pair(212, 0);
		// p0, at position 0 with options 512, is expected to find no supplier.
		MIRFeature p0 = add(table(add(sc, new MIRConnectionPackage(), "S"), "T", "Id", "gone", "id")[0].getClassifier(), new MIRFeature(), "p0");
		p0.setPosition(0);
		p0.setLineageOptions(512);
		table(add(store, new MIRDataPackage(), "S"), "T", "ID", "id");
		// Id matches both ID and id, giving a link and TOO_MANY_SUPPLIERS, while id links only to
		// id.
		assertEquals("2 DB->Store Id->ID Id=TOO_MANY_SUPPLIERS S->S T->T gone=MISSING_SUPPLIER id->id p0=MISSING_SUPPLIER", stitch());

		// A connection not named like the store connection DB is expected to raise the rule
		// mismatch, naming the connection and the content.
		conn.setName("Nope");
		assertEquals(STCHU.ERR_STITCHING_CONNECTION_RULE_MISTMATCH.getMessage("Nope", "Report"),
			assertThrows(MIRException.class, this::stitch).getMessage());
		// The name is restored first, so the next error comes from store type 9 alone.
		conn.setName("DB");
		sc.setStoreType((byte) 9);
		assertEquals(STCHU.ERR_UNSUPPORTED_STITCHING.getMessage(), assertThrows(MIRException.class, this::stitch).getMessage());
	}

	@Test
	public void unload() throws MIRException {
		pair(212, 0);
		table(add(sc, new MIRConnectionPackage(), "S"), "T", "a", "New");
		MIRFeature[] s = table(add(store, new MIRDataPackage(), "S"), "T", "a");
		assertEquals("2 DB->Store New=MISSING_SUPPLIER S->S T->T a->a", stitch());
		add(s[0].getClassifier(), new MIRFeature(), "NEW");
		// NEW is now in the store table, yet the same stitcher still reports New missing.
		assertEquals("2 DB->Store New=MISSING_SUPPLIER S->S T->T a->a", stitch());
		stitcher.unload(storeContent);
		// After unload, New links to NEW and the status becomes 1.
		assertEquals("1 DB->Store New->NEW S->S T->T a->a", stitch());
	}
}
