/*
 * Builds small MIR models and checks, as triples of source, target and link type, which links
 * ModelLineageBuilder.buildLinks produces and which it must not. A second test sets one property
 * at a time and checks the mask that LineageNodeFlags.computeFlags returns. build stores its
 * result in the links field that has and not query, so every check reads the model built last.
 */
package MITI.lineage.links;

import static MITI.TestModels.add;
import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.*;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;
import org.junit.jupiter.api.Test;

/** The links that ModelLineageBuilder.buildLinks makes of each kind of object, and the flags of LineageNodeFlags. */
class LineageLinksTest {
	private Links links;

	@Test
	void buildsTheLinksOfEachKindOfObject() {
		MIRStoreModel m = add(null, new MIRStoreModel(), "m");
		MIRDataPackage p = add(m, new MIRDataPackage(), "p");
		MIRClass a = add(p, new MIRClass(), "A"), b = add(p, new MIRClass(), "B"), c = add(p, new MIRClass(), "C"), d = add(p, new MIRClass(), "D");
		MIRFeature a1 = f(a, "a1"), a2 = f(a, "a2"), a3 = f(a, "a3"), b0 = f(b, "b0"), b1 = f(b, "b1"), b2 = f(b, "b2"), b3 = f(b, "b3"), b4 = f(b, "b4"), c1 = f(c, "c1"), d1 = f(d, "d1");
		MIRCondition bc = add(b, new MIRCondition(), "bc");
		MIRMeasure bm = add(b, new MIRMeasure(), "bm");
		bm.setDefaultAggregation((byte) 1);
		MIRClassifierMap cm = cm(p, b, a);
		// A.a1 is the source's classifier name, a dot and its name, which PassThroughDetector
		// accepts as a pass-through. The test expects type 0 for b0, not 14, while b1's a1 + 1
		// gets 14.
		map(cm, b0, "A.a1", a1);
		map(cm, b1, "a1 + 1", a1);
		map(cm, b2, null, a2).setBulk(true);
		map(cm, bc, null, a3);
		// b3 has a control feature but no source, so a3 to b3 type 16 is expected and no b3
		// self-link. b4, with neither, gets b4 to b4 type 14.
		map(cm, b3, null).addControlFeature(a3);
		map(cm, b4, null);
		// The expression a1 alone would pass through, but bm is a measure with a default
		// aggregation, so type 14 is expected and 0 is not.
		map(cm, bm, "a1", a1);
		// This map has no feature maps, yet a to d 14, c to d 2 and, at feature level, c1 to d1 2
		// are expected.
		cm(p, d, a).addControlClassifier(c);
		// Three summary maps feed d1: from a1, from a2 with operation SUM, and from a3 in bulk. s1
		// also takes a2 and a3 as control features, so each of them reaches d1 with two link
		// types.
		MIRSummaryMap s1 = sum(p, d1, a1);
		s1.addDataControlFeature(a2);
		s1.addControlFeature(a3);
		sum(p, d1, a2).setOperation("SUM");
		sum(p, d1, a3).setBulk(true);
		MIRElementMap em = add(p, new MIRElementMap(), "em");
		em.setClientElement(d);
		em.addSupplierElement(c);
		MIRJoinRelationship jr = new MIRJoinRelationship();
		jr.setLeftClassifier(a);
		jr.setRightClassifier(b);
		MIRJoinCondition jc = new MIRJoinCondition();
		jc.setLeftFeature(a1);
		jc.setRightFeature(b1);
		jr.addJoinCondition(jc);
		MIRJoin j = new MIRJoin();
		// A gets the left role and C the right: a to c type 11 is expected, and c to a is not.
		for (MIRClassifier k : new MIRClassifier[] {a, c}) {
			MIRJoinRole r = new MIRJoinRole();
			r.setClassifier(k);
			r.setLeft(k == a);
			j.addJoinRole(r);
		}
		a.setLineageOptions(1024);
		a1.setLineageOptions(256);
		// Expected: p to sy type 7, and sy to a type 21, the type that
		// GenericMemoryStitcher.getResolvedSynonym follows.
		MIRSynonym sy = add(p, new MIRSynonym(), "sy");
		a.addSynonym(sy);
		MIRReportItem ri = add(m, new MIRReportItem(), "ri");
		MIRReportField rf = add(ri, new MIRReportField(), "rf");
		rf.setFeature(a1);
		MIRFilter fl = add(m, new MIRFilter(), "fl");
		// rf reads a1 and the filter's condition names ri. Expected: a1 to rf type 0, ri to fl
		// type 7 and fl to rf type 2.
		add(fl, new MIRCondition(), "fc").addReportItem(ri);
		MIRTerm t1 = add(m, new MIRTerm(), "t1"), t2 = add(m, new MIRTerm(), "t2");
		MIRTermRelationship tr = new MIRTermRelationship();
		tr.setType((byte) 1);
		tr.setSourceTerm(t1);
		tr.setDestinationTerm(t2);
		MIRConceptualDomain cd = add(m, new MIRConceptualDomain(), "cd");
		cd.addRepresentedTerm(t1);
		MIRDerivedType u1 = add(m, new MIRDerivedType(), "u1"), u2 = add(m, new MIRDerivedType(), "u2");
		u1.setUserDefined(true);
		u2.setUserDefined(true);
		u1.setDerivedFromConcreteType(new MIRConcreteType());
		u2.setDerivedFromConcreteType(u1);
		a3.setType(u2);
		MIRActivityStep st1 = add(m, new MIRActivityStep(), "st1"), st2 = add(m, new MIRActivityStep(), "st2");
		MIRStepReference sr = new MIRStepReference();
		sr.setPredecessorStepElement(st1);
		sr.setSuccessorStepElement(st2);
		MIRSQLViewEntity v = add(p, new MIRSQLViewEntity(), "V"), w = add(p, new MIRSQLViewEntity(), "W");
		MIRFeature v1 = add(v, new MIRSQLViewAttribute(), "v1"), v2 = add(v, new MIRSQLViewAttribute(), "v2");
		MIRFeature w1 = add(w, new MIRSQLViewAttribute(), "w1"), w2 = add(w, new MIRSQLViewAttribute(), "w2");
		// V maps both attributes from A alone, while W maps one from A and one from B. Only V
		// passes UpdatableViewDetector.isUpdatable.
		MIRClassifierMap cv = cm(p, v, a), cw = cm(p, w, a, b);
		map(cv, v1, "a1", a1);
		map(cv, v2, "a2", a2);
		map(cw, w1, "a1", a1);
		map(cw, w2, "b0", b0);
		build(m);

		// feature maps: pass-through, transformation, bulk, condition, control, no source, aggregated measure
		has(a1, b0, 0, a1, b1, 14, a2, b2, 24, a3, bc, 2, a3, b3, 16, b4, b4, 14, a1, bm, 14);
		not(a1, b0, 14, b3, b3, 14, a1, bm, 0);
		// classifier maps, with feature maps and without (all features, control classifiers)
		has(a, b, 14, a, d, 14, c, d, 2, a1, d1, 14, a3, d1, 14, c1, d1, 2);
		not(a1, b2, 14);
		// summary maps, element map, joins, keys, synonym
		has(a1, d1, 12, a2, d1, 15, a3, d1, 25, a2, d1, 17, a3, d1, 13, a, d, 15, a, d, 17, a, d, 13, c, d, 1);
		has(a, b, 11, a1, b1, 11, a, c, 11, a1, a2, 5, a2, a1, 6, a1, a3, 5, p, sy, 7, sy, a, 21);
		not(a2, a3, 5, c, a, 11);
		// report field, filter, terms, domain, user types, steps
		has(m, ri, 7, ri, rf, 7, a1, rf, 0, ri, fl, 7, fl, rf, 2, t2, t1, 1, cd, t1, 1, m, cd, 7, u1, u2, 8, u2, a3, 8, m, st1, 7, st1, st2, 3);
		// updatable view: links back to its table; a view of two tables gets none
		has(a1, v1, 0, v1, a1, 0, v2, a2, 0, a1, w1, 0);
		// W is not updatable, so neither attribute links back, though a1 to w1 type 0 is still
		// expected.
		not(w1, a1, 0, w2, b0, 0);

		MIRStoreModel h = add(null, new MIRStoreModel(), "h");
		h.setStoreType((byte) 2);
		MIRDataPackage hp = add(h, new MIRDataPackage(), "hp");
		MIRClass x = add(hp, new MIRClass(), "X"), y = add(hp, new MIRClass(), "Y"), z = add(hp, new MIRClass(), "Z");
		MIRFeature xn = f(x, "n"), xo = f(x, "o"), yn = f(y, "n"), z1 = f(z, "z1");
		// Store type 2 makes h hierarchical, and this classifier map has no feature maps. The
		// expected links follow AbstractLineageAugmenter: n feeds n by name, o feeds nothing, and
		// Z's only feature z1 controls yn.
		cm(hp, y, x).addControlClassifier(z);
		build(h);
		has(x, y, 14, z, y, 2, xn, yn, 0, z1, yn, 2);
		not(xn, yn, 14, xo, yn, 0, xo, yn, 14);

		MIRDirectoryStructureModel ds = add(null, new MIRDirectoryStructureModel(), "ds");
		ds.setType((byte) 3);
		MIRFolder f1 = add(ds, new MIRFolder(), "f1"), f2 = add(f1, new MIRFolder(), "f2");
		MIRStoreContent k1 = add(f2, new MIRStoreContent((short) 212), "k1"), k2 = add(ds, new MIRStoreContent((short) 212), "k2");
		MIRConnection cn = new MIRConnection();
		cn.setClientContent(k2);
		cn.setSupplierStoreContent(k1);
		cn.setUsage((byte) 1);
		build(ds);
		has(ds, f1, 7, f1, f2, 7, f1, f2, 14, f2, k1, 7, ds, k2, 7, k2, k1, 4);
		// The connection link runs one way only, from client k2 to supplier k1.
		not(k1, k2, 4);
	}

	@Test
	void computesTheFlagsThatTheStitchersRead() {
		MIRStoreModel m = add(null, new MIRStoreModel(), "m"), h = add(null, new MIRStoreModel(), "h");
		h.setStoreType((byte) 2);
		MIRClass a = add(add(m, new MIRDataPackage(), "p"), new MIRClass(), "A"), b = add(h, new MIRClass(), "B");
		a.setStereotype("ambiguous");
		a.setLineageOptions(4096);
		// 1 | 4096 is 4097: the stereotype and the lineage option each add their own bit.
		assertEquals(1 | 4096, LineageNodeFlags.computeFlags(a));
		MIRCondition cond = add(a, new MIRCondition(), "c");
		cond.setLineageOptions(512);
		assertEquals(0x80 | 512, LineageNodeFlags.computeFlags(cond));
		MIRStoreContent sc = new MIRStoreContent((short) 212);
		assertEquals(0, LineageNodeFlags.computeFlags(sc));
		sc.setPropertyValue("Partition", "true");
		// The flag appears only once the Partition property is true; the bare content gives 0.
		assertEquals(0x4000, LineageNodeFlags.computeFlags(sc));
		MIRFeature hf = f(b, "hf"), rf = f(a, "rf"), cf = f(a, "cf");
		hf.setType(new MIRClassType());
		rf.setType(new MIRClassType());
		// hf and rf have the same class type, but only hf, whose model h has store type 2, gets
		// 0x8000.
		assertEquals(0x8000, LineageNodeFlags.computeFlags(hf));
		assertEquals(0, LineageNodeFlags.computeFlags(rf));
		MIRDerivedType dt = new MIRDerivedType();
		cf.setType(dt);
		assertEquals(0, LineageNodeFlags.computeFlags(cf));
		dt.setIdentity("1,1");
		// The derived type adds 0x20000 only once it has an identity.
		assertEquals(0x20000, LineageNodeFlags.computeFlags(cf));
		// aggregated: a query column fed by SUM(...), a measure with a default aggregation
		MIRQueryColumn q = add(a, new MIRQueryColumn(), "q");
		MIRFeatureMap fm = new MIRFeatureMap();
		fm.setDestinationFeature(q);
		fm.addSourceFeature(rf);
		fm.setExpression("rf");
		assertEquals(0, LineageNodeFlags.computeFlags(q));
		fm.setExpression("SUM(rf)");
		// SUM(rf) matches the PassThroughDetector aggregation pattern and plain rf does not, which
		// gives 2 against 0.
		assertEquals(2, LineageNodeFlags.computeFlags(q));
		MIRMeasure ms = add(a, new MIRMeasure(), "ms");
		assertEquals(0, LineageNodeFlags.computeFlags(ms));
		ms.setDefaultAggregation((byte) 0);
		// Setting a default aggregation, even to 0, turns on the same bit 2.
		assertEquals(2, LineageNodeFlags.computeFlags(ms));
	}

	private void build(MIRModel model) {
		links = ModelLineageBuilder.buildLinks(model, new MIRObjectCache());
	}

	// triples of source, target, type
	private void has(Object... t) {
		check(true, t);
	}

	private void not(Object... t) {
		check(false, t);
	}

	private void check(boolean expected, Object[] t) {
		for (int i = 0; i < t.length; i += 3) {
			// For the triple at i, i+1 and i+2, this looks for the target among the source's
			// targets of that type. The failure message reads source -type-> target.
			boolean found = links.getTargets(new ObjectIdentifier((MIRObject) t[i]), (Integer) t[i + 2]).contains(new ObjectIdentifier((MIRObject) t[i + 1]));
			assertEquals(expected, found, t[i] + " -" + t[i + 2] + "-> " + t[i + 1]);
		}
	}

	private static MIRFeature f(MIRClassifier c, String name) {
		return add(c, new MIRFeature(), name);
	}

	private static MIRClassifierMap cm(MIRObject parent, MIRClassifier destination, MIRClassifier... sources) {
		MIRClassifierMap cm = add(parent, new MIRClassifierMap(), "cm");
		cm.setDestinationClassifier(destination);
		for (MIRClassifier s : sources) {
			cm.addSourceClassifier(s);
		}
		return cm;
	}

	/**
	 * The feature map goes only into the classifier map, not under a parent. The expression may be
	 * null and the sources may be empty, as for b3 and b4.
	 */
	private static MIRFeatureMap map(MIRClassifierMap cm, MIRFeature destination, String expression, MIRFeature... sources) {
		MIRFeatureMap fm = new MIRFeatureMap();
		fm.setDestinationFeature(destination);
		fm.setExpression(expression);
		for (MIRFeature s : sources) {
			fm.addSourceFeature(s);
		}
		cm.addFeatureMap(fm);
		return fm;
	}

	private static MIRSummaryMap sum(MIRObject parent, MIRFeature destination, MIRFeature source) {
		MIRSummaryMap sm = add(parent, new MIRSummaryMap(), "sm");
		sm.setDestinationFeature(destination);
		sm.addSourceFeature(source);
		return sm;
	}
}
