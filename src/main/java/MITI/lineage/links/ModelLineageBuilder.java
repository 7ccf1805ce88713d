/*
 * Builds a sorted set of lineage links for a model by sending each collected model object to a
 * handler chosen by type code. Each handler turns the object into an ObjectIdentifier node,
 * attaches it to its parent through a type-7 link, and adds data, control, join, map or synonym
 * links to the shared link set. Type-7 links also fill a child-to-parent map. Presence in that map
 * marks an object as processed, so recursive parent lookups stop on repeat visits. After the
 * dispatch pass, filters that have a single condition are linked to their report fields, and then
 * the superclass pass runs; its callbacks feed the same set.
 */
package MITI.lineage.links;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConceptualDomain;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionElement;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinCondition;
import MITI.sdk.MIRJoinRelationship;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRQueryJoin;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStepElement;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSummaryMap;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRTerm;
import MITI.sdk.MIRTermRelationship;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A builder is single-use: its link set and parent map grow during one buildLineageGraphLinks call
 * and are never reset, so each static entry point creates a fresh instance.
 */
public class ModelLineageBuilder extends AbstractLineageAugmenter {
	/**
	 * Converts between MIR objects and ObjectIdentifiers in both directions. Every link endpoint
	 * comes from getObjectIdentifier, and getParentDataPackage maps identifiers back to objects
	 * with getMirObject.
	 */
	private MIRObjectCache cache;

	/**
	 * A TreeSet, so a link that compares equal under Link's ordering to one already present is
	 * kept only once. Handlers can therefore re-add the same link freely.
	 */
	private TreeSet<Link> list = new TreeSet();
	/**
	 * Written only by addLink for type-7 links, as target to source. A later type-7 link to the
	 * same child overwrites the earlier parent. Key presence is what isProcessed tests.
	 */
	private TreeMap<ObjectIdentifier, ObjectIdentifier> parentIds = new TreeMap();  // child - > parent

	/**
	 * Shared across all feature maps; getLinkType always calls convertExpression on the current
	 * map before reading isPassTrhough.
	 */
	private PassThroughDetector passThroughDetector = new PassThroughDetector(0, 0);

	/**
	 * Passing null objects makes the three-argument overload collect them with
	 * LineageObjectCollector.process.
	 */
	public static Links buildLinks(MIRModel model, MIRObjectCache cache) {
		return buildLinks(model,cache, null);
	}
	/**
	 * Copies every link from the builder's set into a new Links container, one addLink call per
	 * link.
	 */
	public static Links buildLinks(MIRModel model, MIRObjectCache cache, Set<MIRObject> objects) {
		Links links = new Links();
		ModelLineageBuilder builder = new ModelLineageBuilder(cache);
		if (objects == null) {
			objects = LineageObjectCollector.process(model);
		}
		for (Link link : builder.buildLineageGraphLinks(objects, UpdatableViewDetector.list(model))) {
			links.addLink(link);
		}
		return links;
	}

	public static final Collection<Link> getLinks(MIRModel model, MIRObjectCache cache) {
		return getLinks(model, cache, null);
	}

/**
 * Unlike buildLinks, returns the builder's own TreeSet directly rather than a Links container.
 */
public static final Collection<Link> getLinks(MIRModel model, MIRObjectCache cache, Set<MIRObject> objects) {
	ModelLineageBuilder builder = new ModelLineageBuilder(cache);
	if (objects == null) {
		objects = LineageObjectCollector.process(model);
	}
	return builder.buildLineageGraphLinks(objects, UpdatableViewDetector.list(model));
}

	private ModelLineageBuilder(MIRObjectCache c) {
		this.cache = c;
	}

	/**
	 * True only for a non-null object whose root model is a MIRStoreModel with store type 5. A
	 * null object, or any other root model, gives false.
	 */
	private boolean isTableauDataSource(MIRObject obj) {
		if (obj != null) {
			MIRModel rootModel = obj.getRootModel();
			if (rootModel instanceof MIRStoreModel) {
				if (((MIRStoreModel)rootModel).getStoreType() == 5) {
					return true;
				}
			}
		}

		return false;
	}
	/**
	 * Matches an element whose name and native type are both "Fake Root". Handlers use this check
	 * to step over such a node to its own parent, so it never becomes a lineage parent; a
	 * non-element, including null, is never a fake root.
	 */
	private boolean isFakeRoot(MIRObject object) {
		return  (object instanceof MIRElement) && object.getName().equals("Fake Root") && ((MIRElement) object).getNativeType().equals("Fake Root");
	}

	private final ObjectIdentifier getObjectIdentifier(MIRObject obj) {
		return cache.getObjectIdentifier(obj);
	}

	/**
	 * The steps must run in this order: the dispatch pass registers nodes and queues query joins
	 * and filters, then the queued work runs, then the superclass augments the result. Because the
	 * checks form an else-if chain, an object that matches several type codes is handled only by
	 * the first branch it matches.
	 */
	private Collection<Link> buildLineageGraphLinks(Set<MIRObject> objects, Set<MIRSQLViewEntity> svwentities) {
		List<MIRQueryJoin> qujlist = new ArrayList();
		List<MIRFilter> fltlist = new ArrayList();

		MIRObject object;
		for (Iterator i=objects.iterator(); i.hasNext(); ) {
			object = (MIRObject)i.next();

			if (isFakeRoot(object)) {
				continue;
			}
			
			if (object.isInstanceOf((short) 77)) {
				// An object that passes check 77 but also 337 gets no node at all. Among those
				// that pass 77 only, the ones that also pass 334 and have a top SQL query are
				// queued for processQueryJoin.
				if (!object.isInstanceOf((short) 337)) {
					getFeatureLineageNode((MIRFeature) object);
					if (object.isInstanceOf((short) 334)) {
						if (((MIRQueryJoin)object).getTopOfSqlQuery() != null) {
							qujlist.add((MIRQueryJoin) object);
						}
					}
				}
			}
			else if (object.isInstanceOf((short) 123)) {
				createReportFieldLineageNode((MIRReportField) object);
			}
			else if (object.isInstanceOf((short) 75)) {
				// Filters are registered as classifiers right away and also kept for the
				// report-field pass that follows the loop.
				if (object.isInstanceOf((short) 89)) {
					fltlist.add((MIRFilter) object);
				}
				getClassifierLineageNode((MIRClassifier) object);
			}
			else if (object.isInstanceOf((short) 90)) {
				getHierarchyLineageNode((MIRHierarchy) object);
			}
			else if (object.isInstanceOf((short) 317)) {
				createConnectionElementLineageNode((MIRConnectionElement) object);
			}
			else if (object.isInstanceOf((short) 203)) {
				getTermLineageNode((MIRTerm) object);
			}
			else if (object.isInstanceOf((short) 205)) {
				getConceptualDomainLineageNode((MIRConceptualDomain) object);
			}
			else if (object.isInstanceOf((short) 5)) {
				getTypeLineageNode((MIRDerivedType) object);
			}
			else if (object.isInstanceOf((short) 321)) {
				getConnectionNamespaceLineageNode((MIRConnectionNamespace) object);
			}
			else if (object.isInstanceOf((short) 215)) {
				getPackageLineageNode((MIRConnectionPackage) object);
			}
			else if (object.isInstanceOf((short) 297)) {
				getStepLineageNode((MIRActivityStep) object);
			}
			else if (object.isInstanceOf((short) 79)) {
				getTransformationLineageNode((MIRTransformation) object);
			}
			else if (object.isInstanceOf((short) 159)) {
				getContentLineageNode((MIRContent) object);
			}
			else if (object.isInstanceOf((short) 78)) {
				createFeatureMap((MIRFeatureMap) object, svwentities);
			}
			else if (object.isInstanceOf((short) 76)) {
				createClassifierMap((MIRClassifierMap) object);
			}
			else if (object.isInstanceOf((short) 197)) {
				createElementMap((MIRElementMap) object);
			}
			else if (object.isInstanceOf((short) 262)) {
				createSummaryMap((MIRSummaryMap) object);
			}
			else if (object.isInstanceOf((short) 306)) {
				createStepReference((MIRStepReference) object);
			}
			else if (object.isInstanceOf((short) 213)) {
				createConnection((MIRConnection) object);
			}
			else if (object.isInstanceOf((short) 216) || object.isInstanceOf((short) 141)) {
				getPackageLineageNode((MIRModelObject) object);
			}
		}

		for (Iterator<MIRQueryJoin> i=qujlist.iterator(); i.hasNext(); ) {
			processQueryJoin(i.next());
		}

		MIRFilter filter;
		MIRFeature ftr;
		MIRCondition cnd;
		MIRReportField rptfld;
		Set<MIRReportField> rptflds;
		ObjectIdentifier t_id;
		// Only a filter with exactly one feature, where that feature is a MIRCondition, gets
		// links. Each report field reachable from the condition gets a type-2 link from the
		// filter, and the field serves as the transformation id. Example: items A (a field) and B
		// (holding fields C and A) collect into {A, C}, which gives two links.
		for (Iterator i=fltlist.iterator(); i.hasNext(); ) {
			filter = (MIRFilter) i.next();
			if (filter.getFeatureCount() == 1) {
				ftr = (MIRFeature) filter.getFeatures().first();
				if (ftr instanceof MIRCondition) {
					cnd = (MIRCondition) ftr;
					// A set, so a field reached through several report items produces only one
					// link.
					rptflds = new TreeSet();
					for (Iterator j=cnd.getReportItems().iterator(); j.hasNext(); ) {
						collectReportFields((MIRReportItem) j.next(), rptflds);
					}
					for (Iterator j=rptflds.iterator(); j.hasNext(); ) {
						rptfld = (MIRReportField) j.next();
						t_id = getObjectIdentifier(rptfld);
						addLink(getObjectIdentifier(filter), t_id, t_id, 2);
					}
				}
			}
		}
		// Runs after every local handler; links it reports through addControlLink and addDataLink
		// land in the same set.
		super.buildLineageGraphLinks(objects);

		// Returns the internal set itself, not a copy.
		return list;
	}

	/**
	 * An object counts as processed only after some type-7 link has made it a child. Handlers that
	 * add no such link for an object, such as the early return for MIRLevel, leave it unprocessed,
	 * so later calls run their logic again.
	 */
	private final boolean isProcessed(ObjectIdentifier oid) {
		return parentIds.containsKey(oid);
	}

	/**
	 * Registers the classifier first, so its parent entry exists, then reads that parent back
	 * through the cache. It recurses while the parent is another classifier and stops at the first
	 * data package. Example: a nested class inside a class inside package P returns P; a class
	 * whose parent is a transformation returns null.
	 */
	private final MIRDataPackage getParentDataPackage(MIRClassifier classifier) {
		ObjectIdentifier cid = getClassifierLineageNode(classifier);
		ObjectIdentifier pid = parentIds.get(cid);
		MIRObject pobj = cache.getMirObject(pid);
		if (pobj instanceof MIRDataPackage) {
			return (MIRDataPackage) pobj;
		} else if (pobj instanceof MIRClassifier) {
			return getParentDataPackage((MIRClassifier) pobj);
		} else {
			return null;
		}
	}

	/**
	 * Depth-first: a report field is added as-is, and any other item is replaced by its
	 * descendants, recursively.
	 */
	private void collectReportFields(MIRReportItem rptitem, Set<MIRReportField> rptflds) {
		if (rptitem instanceof MIRReportField) {
			rptflds.add((MIRReportField) rptitem);
		} else {
			for (Iterator i=rptitem.getChildReportItems().iterator(); i.hasNext(); ) {
				collectReportFields((MIRReportItem) i.next(), rptflds);
			}
		}
	}


	// Query joins currently add no links.
	private void processQueryJoin(MIRQueryJoin qjn) {
	}

	/**
	 * Memoized through isProcessed. The type-7 link to the parent is added only after the parent
	 * chain has been registered by recursion, so ancestors become processed before the feature
	 * itself. Business rules are then attached as type-8 links from rule to feature, with the rule
	 * as the transformation id.
	 */
	private ObjectIdentifier getFeatureLineageNode(MIRFeature _ftr) {
		ObjectIdentifier t_id = getObjectIdentifier(_ftr);
		if (isProcessed(t_id)) {
			return t_id;
		}

		// A level attribute that has a dimension attribute also gets a type-20 link to that
		// dimension attribute, with the dimension attribute as the transformation id.
		if (_ftr instanceof MIRLevelAttribute) {
			MIRLevelAttribute lfrml = (MIRLevelAttribute) _ftr;
			MIRDimensionAttribute dmfrml = lfrml.getDimensionAttribute();
			if (dmfrml != null) {
				ObjectIdentifier dmfrml_id = getObjectIdentifier(dmfrml);
				addLink(t_id, dmfrml_id, dmfrml_id, 20);
			}
		}

		MIRObject parent = null;
		// For a hierarchical feature inside a hierarchical class, the parent becomes the single
		// feature of the class's type (getFirst true), so the feature nests under that feature
		// rather than under the class. When that lookup yields null, the classifier is used.
		if (LineageUtil.isHierarchicalFeature(_ftr) && isHierarchicalPart(_ftr.getClassifier())) {
			parent = getHierarchicalParent(_ftr.getClassifier(), true);
		}
		if (parent == null) {
			parent = _ftr.getClassifier();
		}

		ObjectIdentifier prnt_id = null;
		if (parent instanceof MIRFeature) {
			prnt_id = getFeatureLineageNode((MIRFeature) parent);
		} else if (parent instanceof MIRClassifier){
			prnt_id = getClassifierLineageNode((MIRClassifier) parent);
		}


		addLink(prnt_id, t_id, t_id, 7);

		processSynonymLineageNodes(_ftr);

		for (Iterator i=_ftr.getAssociatedBusinessRules().iterator(); i.hasNext(); ) {
			MIRBusinessRule brl =(MIRBusinessRule) i.next();
			prnt_id = getBusinessRuleLineageNode(brl);
			addLink(prnt_id, t_id, prnt_id, 8);
		}

		return t_id;
	}

	/**
	 * The parent comes from LineageUtil.getReportItemParent and is registered through
	 * getReportItemLineageNode. A type-0 link then runs from the field's underlying feature to the
	 * report field.
	 */
	private void createReportFieldLineageNode(MIRReportField _rptfld) {
		ObjectIdentifier t_id = getObjectIdentifier(_rptfld);
		if (isProcessed(t_id)) {
			return;
		}

		ObjectIdentifier prnt_id = getReportItemLineageNode(LineageUtil.getReportItemParent(_rptfld));
		addLink(prnt_id, t_id, t_id, 7);

		addLink(getObjectIdentifier(_rptfld.getFeature()) , t_id, t_id, 0);
	}

	private ObjectIdentifier getReportItemLineageNode(MIRObject rptitem) {
		// Objects that pass check 218 end the upward recursion: their id is returned without a
		// parent link, so each report item chain is rooted at such an object.
		if (rptitem.isInstanceOf((short) 218)) {
			return getObjectIdentifier(rptitem);
		}

		ObjectIdentifier t_id = getObjectIdentifier(rptitem);
		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier prnt_id = getReportItemLineageNode(LineageUtil.getReportItemParent(rptitem));
		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}


	/**
	 * Picks a parent in priority order: for a filter whose conditions together reference exactly
	 * one report item, that item; otherwise the connection data package, the data package, the
	 * hierarchical parent, and finally the plain parent. A fake root is skipped one level. A
	 * parent type not listed below throws IllegalStateException.
	 */
	private ObjectIdentifier getClassifierLineageNode(MIRClassifier _cls) {
		ObjectIdentifier t_id = getObjectIdentifier(_cls);
		if (isProcessed(t_id)) {
			return t_id;
		}

		MIRObject parent = null;

		if (_cls instanceof MIRFilter) {
			List rptitems = new ArrayList();
			MIRFeature ftr;
			for (Iterator i=_cls.getFeatures().iterator(); i.hasNext(); ) {
				ftr = (MIRFeature) i.next();
				if (ftr instanceof MIRCondition) {
					rptitems.addAll(((MIRCondition) ftr).getReportItems());
				}
			}
			// All conditions together must yield exactly one report item. Example: two conditions
			// with one item each give size 2, so the filter falls back to its package parents.
			if (rptitems.size() == 1) {
				parent = (MIRObject) rptitems.get(0);
			}
		} else if (_cls instanceof MIRLevel) {
			// Levels return before any parent, synonym or join handling, so a level is only
			// attached as a child by the hierarchy code.
			return t_id;
		}

		if (parent == null) {
			parent = _cls.getConnectionDataPackage();
		}
		if (parent == null) {
			parent = _cls.getDataPackage();
		}
		if (parent == null && isHierarchicalPart(_cls)) {
			parent = getHierarchicalParent(_cls);
		}
		if (parent == null) {
			parent =_cls.getParent();
		}

		if (isFakeRoot(parent)) {
			parent = parent.getParent();
		}

		ObjectIdentifier prnt_id = null;
		if (parent.isInstanceOf((short) 141) ) {
			prnt_id = getPackageLineageNode((MIRPackage) parent);
		} else if (parent.isInstanceOf((short) 9)) {
			// A type-9 parent is registered as a package only when isTableauDataSource holds;
			// otherwise the classifier is attached directly to its root model.
			if (isTableauDataSource(parent)) {
				prnt_id = getPackageLineageNode((MIRDesignPackage) parent);
			} else {
				prnt_id = getObjectIdentifier(_cls.getRootModel());
			}
		} else if (parent.isInstanceOf((short) 216) ) {
			prnt_id = getPackageLineageNode((MIRStoreConnection) parent);
		} else if (parent.isInstanceOf((short) 79) ) {
			prnt_id = getTransformationLineageNode((MIRTransformation) parent);
		} else if (parent.isInstanceOf((short) 218)) {
			prnt_id = getObjectIdentifier(parent);
		} else if (parent.isInstanceOf((short) 119)) {
			prnt_id = getObjectIdentifier(parent.getRootModel());
		} else if (parent.isInstanceOf((short) 75)){
			prnt_id = getClassifierLineageNode((MIRClassifier) parent);
		} else if (parent.isInstanceOf((short) 124)) {
			prnt_id = getReportItemLineageNode(parent);
		} else if (parent.isInstanceOf((short) 23)){
			// getOperationLineageNode returns the operation's container id, not the operation's
			// own id, so the classifier hangs under that container.
			prnt_id = getOperationLineageNode((MIROperation) parent);
		}
		else {
			throw new IllegalStateException("Unexpected object: " + parent);
		}

		if (!(_cls instanceof MIRLevel)) {
			addLink(prnt_id, t_id, t_id, 7);
		}

		processSynonymLineageNodes(_cls);

		ObjectIdentifier t_id1;
		MIRJoinCondition jcnd;
		// For each join relationship with this classifier on the left, a type-11 link runs from
		// this classifier to the right classifier, and one more runs per join condition from its
		// left feature to its right feature. The relationship is the transformation id for all of
		// these links.
		for (Iterator i=_cls.getLeftOfJoinRelationships().iterator(); i.hasNext(); ) {
			MIRJoinRelationship jrlp = (MIRJoinRelationship) i.next();
			t_id1 = getObjectIdentifier(jrlp);
			addLink(t_id, getObjectIdentifier(jrlp.getRightClassifier()), t_id1, 11);
			for (Iterator j=jrlp.getJoinConditions().iterator(); j.hasNext(); ) {
				jcnd = (MIRJoinCondition) j.next();
				addLink(getObjectIdentifier(jcnd.getLeftFeature()), getObjectIdentifier(jcnd.getRightFeature()), t_id1, 11);
			}
		}
		// Only roles on the left side produce links. The right role is found with
		// MIRBridgeLib.getRightJoinRole, and a join without one is skipped.
		for (Iterator i=_cls.getAssociatedJoinRoles().iterator(); i.hasNext(); ) {
			MIRJoinRole jrl = (MIRJoinRole) i.next();
			if (jrl.getLeft()) {
				MIRJoin jn = jrl.getJoin();
				t_id1 = getObjectIdentifier(jn);
				MIRJoinRole jrrl = MIRBridgeLib.getRightJoinRole(jn);
				if (jrrl != null) {
					addLink(t_id, getObjectIdentifier(jrrl.getClassifier()), t_id1, 11);
				}
			}
		}

		// With lineage option 1024, and a parent that is neither a store connection nor a
		// connection package, the features with option 256 act as keys. Each key is linked to
		// every non-key feature with type 5 and back with type 6, using the key as the
		// transformation id. Example: 2 keys and 3 other features give 2×3×2 = 12 links.
		if (_cls.hasLineageOption(1024)
			&& !(parent instanceof MIRStoreConnection)
			&& !(parent instanceof MIRConnectionPackage)
		) {
			TreeSet keys = new TreeSet();
			for (Iterator i=_cls.getFeatures().iterator(); i.hasNext(); ) {
				MIRFeature ftr = (MIRFeature) i.next();
				if (ftr.hasLineageOption(256)) {
					keys.add(ftr);
				}
			}
			for (Iterator i=keys.iterator(); i.hasNext(); ) {
				MIRFeature key = (MIRFeature) i.next();
				ObjectIdentifier key_id = getObjectIdentifier(key);
				for (Iterator j=_cls.getFeatures().iterator(); j.hasNext(); ) {
					MIRFeature col = (MIRFeature) j.next();
					if (keys.contains(col)) {
						continue;
					}

					ObjectIdentifier col_id = getObjectIdentifier(col);
					addLink(key_id, col_id, key_id, 5);
					addLink(col_id, key_id, key_id, 6);
				}
			}
		}


		return t_id;
	}

	/**
	 * False at once for a classifier that has a connection data package or data package, or that
	 * is not a MIRClass. Otherwise it climbs hierarchical parents until the first store model,
	 * which decides via LineageUtil.isHierarchialModel, or the first store connection, which is
	 * true only for store type 2. Running out of parents, or revisiting an object (the TreeSet
	 * catches cycles), gives false.
	 */
	private boolean isHierarchicalPart(MIRClassifier cls) {
		if (cls.getConnectionDataPackage() != null
			|| cls.getDataPackage() != null
			|| !(cls instanceof MIRClass)
		) {
			return false;
		}

		TreeSet allreadyParent = new TreeSet();
		MIRObject parent = cls;
		while (parent != null) {
			if (allreadyParent.add(parent)) {
				parent = getHierarchicalParent(parent);
				if (parent instanceof MIRStoreModel) {
					return LineageUtil.isHierarchialModel((MIRStoreModel) parent);
				}
				if (parent instanceof MIRStoreConnection) {
					return ((MIRStoreConnection) parent).getStoreType() == 2;
				}
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * For a classifier, the parent is its connection data package, then its data package, then the
	 * container of its class type's single feature. Any other object simply uses getParent.
	 */
	private MIRObject getHierarchicalParent(MIRObject child) {
		if (child == null) {
			return null;
		} else if (child instanceof MIRClassifier) {
			MIRClassifier cls = (MIRClassifier) child;
			if (cls.getConnectionDataPackage() != null) {
				return cls.getConnectionDataPackage();
			} else if (cls.getDataPackage() != null) {
				return cls.getDataPackage();
			} else {
				return getHierarchicalParent(cls, false);
			}
		} else {
			return child.getParent();
		}
	}

	// getFirst: return the single feature of the class type itself instead of its parent
	private MIRObject getHierarchicalParent(MIRClassifier cls, boolean getFirst) {
		// Result is null unless cls is a MIRClass with a type. A type with exactly one array
		// element type is first replaced by that element type, and the chosen type must then have
		// exactly one feature.
		MIRObject obj = null;
		if (cls instanceof MIRClass) {
			MIRType type = ((MIRClass) cls).getClassType();
			if (type != null) {
				if (type.getArrayTypeOfDerivedTypeCount() == 1) {
					type = type.getArrayTypeOfDerivedType(null);
				}
				if (type.getFeatureCount() == 1) {
					obj = type.getFeature(null);
					if (!getFirst) {
							obj = obj.getParent();
					}
				}
			}
		}

		return obj;
	}
	/**
	 * Registers no node for the operation itself; it resolves and returns the id of the
	 * operation's data package or parent. An unlisted parent type throws IllegalStateException.
	 */
	private ObjectIdentifier getOperationLineageNode(MIROperation _oprt) {
		MIRObject parent = _oprt.getDataPackage();
		if (parent == null) {
			parent = _oprt.getParent();
		}

		ObjectIdentifier prnt_oid = null;
		if (parent.isInstanceOf((short) 141) ) {
			prnt_oid = getPackageLineageNode((MIRPackage) parent);
		} else if (parent.isInstanceOf((short) 9)) {
			prnt_oid = getObjectIdentifier(_oprt.getRootModel());
		} else if (parent.isInstanceOf((short) 216) ) {
			prnt_oid = getPackageLineageNode((MIRStoreConnection) parent);
		} else if (parent.isInstanceOf((short) 75)){
			prnt_oid = getClassifierLineageNode((MIRClassifier) parent);
		} else {
			throw new IllegalStateException("Unexpected object: " + parent);
		}

		return prnt_oid;
	}

	/**
	 * Each level of the hierarchy gets a type-7 link from the hierarchy, which makes the hierarchy
	 * its recorded parent. For a level shared by several hierarchies, the last one processed wins
	 * in the parent map. The dimension becomes the hierarchy's parent only after all levels are
	 * done.
	 */
	private ObjectIdentifier getHierarchyLineageNode(MIRHierarchy hrrc) {
		ObjectIdentifier t_id = getObjectIdentifier(hrrc);
		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier t_id1;
		for (Iterator i=hrrc.getHierarchyLevelAssociations().iterator(); i.hasNext(); ) {
			MIRLevel lvl = ((MIRHierarchyLevelAssociation) i.next()).getLevel();
			t_id1 = getLevelLineageNode(lvl);
			addLink(t_id, t_id1, t_id1, 7);
			for (Iterator j=lvl.getSynonyms().iterator(); j.hasNext(); ) {
				t_id1 = getObjectIdentifier((MIRSynonym) j.next());
				addLink(t_id, t_id1, t_id1, 7);
			}
		}

		addLink(getClassifierLineageNode(hrrc.getDimension())
				, t_id, t_id, 7);

		processSynonymLineageNodes(hrrc);

		return t_id;
	}


	/**
	 * Registers each level attribute; those with a default-of-level get an extra type-22 link from
	 * the level. Synonyms link to the level with type 21, which addLink also copies as type 1. No
	 * parent link is added here, so the level stays unprocessed until a hierarchy attaches it.
	 */
	private ObjectIdentifier getLevelLineageNode(MIRLevel lvl) {
		ObjectIdentifier t_id = getObjectIdentifier(lvl);
		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier col_id;
		MIRLevelAttribute col;
		for (Iterator i=lvl.getFeatures().iterator(); i.hasNext(); ) {
			col = (MIRLevelAttribute) i.next();
			col_id = getFeatureLineageNode(col);
			if (col.getDefaultOfLevel() != null) {
				addLink(t_id, col_id, col_id, 22);
			}
		}
		for (Iterator i=lvl.getSynonyms().iterator(); i.hasNext(); ) {
			col_id = getObjectIdentifier((MIRSynonym) i.next());
			addLink(col_id, t_id, col_id, 21);
		}

		return t_id;
	}


	/**
	 * No memoization, so every call re-adds its links, and the TreeSet drops the duplicates. Each
	 * defined element except those passing check 243 gets a type-1 link from the connection
	 * element, which is also the transformation id.
	 */
	private ObjectIdentifier createConnectionElementLineageNode(MIRConnectionElement _cntel) {
		ObjectIdentifier t_id = getObjectIdentifier(_cntel);
		ObjectIdentifier prnt_id;
		ObjectIdentifier t_id1;

		for (Iterator i=_cntel.getDefinedElements().iterator(); i.hasNext(); ) {
			MIRElement child = (MIRElement) i.next();
			if (child.isInstanceOf((short) 243)) {
				continue;
			}

			t_id1 = getObjectIdentifier(child);
			addLink(t_id, t_id1, t_id, 1);
		}

		prnt_id = getPackageLineageNode(_cntel.getStoreConnection());
		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}

	/**
	 * Each new synonym gets a parent with a type-7 link and a type-21 link to the object, then its
	 * own synonyms are processed. The type-7 link marks it processed before the recursion.
	 * Reaching a synonym that is already processed returns from the whole method, so later
	 * synonyms in the same list are not visited in that call.
	 */
	private void processSynonymLineageNodes(MIRModelObject mobj) {
		ObjectIdentifier pid = getObjectIdentifier(mobj);
		ObjectIdentifier sid;
		ObjectIdentifier prnt_id = null;

		for (Iterator i=mobj.getSynonyms().iterator(); i.hasNext(); ) {
			MIRSynonym syn = (MIRSynonym) i.next();
			sid = getObjectIdentifier(syn);
			if (isProcessed(sid)) {
				return;
			}

			prnt_id = null;

			MIRDataPackage dtpk = syn.getDataPackage();
			// Without a data package, the code climbs to the nearest classifier or feature
			// ancestor. A classifier contributes its connection data package, data package or
			// parent as a package; a feature contributes its parent classifier.
			if (dtpk == null) {
				MIRObject prnt = syn.getParent();
				while (!(prnt instanceof MIRClassifier)
					&& !(prnt instanceof MIRFeature)
				) {
					prnt = prnt.getParent();
				}
				if (prnt instanceof MIRClassifier) {
					MIRClassifier cls = (MIRClassifier) prnt;
					if (cls.getConnectionDataPackage() != null) {
						prnt = cls.getConnectionDataPackage();
					} else if (cls.getDataPackage() != null) {
						prnt = cls.getDataPackage();
					} else {
						prnt = cls.getParent();
					}
					prnt_id = getPackageLineageNode((MIRPackage) prnt);
				} else if (prnt instanceof MIRFeature) {
					prnt_id = getClassifierLineageNode((MIRClassifier) prnt.getParent());
				}
			} else {
				prnt_id = getPackageLineageNode(dtpk);
			}

			// A synonym whose parent cannot be resolved gets no links and is not recursed into.
			if (prnt_id != null) {
				addLink(prnt_id, sid, sid, 7);
				addLink(sid, pid, sid, 21);
				processSynonymLineageNodes(syn);
			}
		}

	}


	private ObjectIdentifier getTermLineageNode(MIRTerm _trm) {
		ObjectIdentifier t_id = getObjectIdentifier(_trm);
		if (isProcessed(t_id)) {
			return t_id;
		}

		MIRTerm trm1;
		// Only relationships where this term is the destination, that have a source term and whose
		// type is 1, produce a link. That link is type 1 and runs from this term to the source
		// term.
		for (Iterator i= _trm.getDestinationOfTermRelationships().iterator(); i.hasNext(); ) {
			MIRTermRelationship trl = (MIRTermRelationship) i.next();
			trm1 = trl.getSourceTerm();
			if (trm1 == null) {
				continue;
			}
			if (trl.getType() == 1) {
				addLink(t_id, getObjectIdentifier(trm1), t_id, 1);
			}
		}


		addLink(getObjectIdentifier(_trm.getRootModel()), t_id, t_id, 7);

		processSynonymLineageNodes(_trm);

		return t_id;
	}

	/**
	 * The domain is linked with type 1 to each represented term and to each subtype domain,
	 * registering each of them recursively. The root model becomes the domain's parent only after
	 * these loops.
	 */
	private ObjectIdentifier getConceptualDomainLineageNode(MIRConceptualDomain _cd) {
		ObjectIdentifier t_id = getObjectIdentifier(_cd);
		if (isProcessed(t_id)) {
			return t_id;
		}

		for (Iterator i=_cd.getRepresentedTerms().iterator(); i.hasNext(); ) {
			addLink(t_id, getTermLineageNode((MIRTerm) i.next()), t_id, 1);
		}

		for (Iterator i=_cd.getSubtypeConceptualDomains().iterator(); i.hasNext(); ) {
			addLink(t_id, getConceptualDomainLineageNode((MIRConceptualDomain) i.next()), t_id, 1);
		}

		addLink(getObjectIdentifier(_cd.getRootModel()), t_id, t_id, 7);

		return t_id;
	}


	/**
	 * Returns null for types that are not user-defined and adds nothing for them. Otherwise a
	 * type-8 link runs from a user-defined base type, and type-8 links run to the type's own
	 * features and to the features of its non-user-defined derived types. Business rules also link
	 * in with type 8. There is no memoization.
	 */
	private ObjectIdentifier getTypeLineageNode(MIRDerivedType _type) {
		if (!_type.getUserDefined()) {
			return null;
		}
		ObjectIdentifier t_id = getObjectIdentifier(_type);

		MIRConcreteType prnt = _type.getDerivedFromConcreteType();
		if (prnt.isInstanceOf((short) 5)) {
			MIRDerivedType dt = (MIRDerivedType) prnt;
			if (dt.getUserDefined()) {
				addLink(getObjectIdentifier(dt), t_id, t_id, 8);
			}
		}

		for (Iterator i= _type.getFeatures().iterator(); i.hasNext(); ) {
			addLink(t_id, getObjectIdentifier((MIRFeature) i.next()), t_id, 8);
		}

		for (Iterator i= _type.getDerivedTypes().iterator(); i.hasNext(); ) {
			MIRDerivedType dt = (MIRDerivedType) i.next();
			if (dt.getUserDefined()) {
				continue;
			}
			for (Iterator j= dt.getFeatures().iterator(); j.hasNext(); ) {
				addLink(t_id, getObjectIdentifier((MIRFeature) j.next()), t_id, 8);
			}
		}

		MIRBusinessRule brl;
		ObjectIdentifier brl_id;
		for (Iterator i=_type.getAssociatedBusinessRules().iterator(); i.hasNext(); ) {
			brl =(MIRBusinessRule) i.next();
			brl_id = getBusinessRuleLineageNode(brl);
			addLink(brl_id, t_id, brl_id, 8);
		}

		addLink(getObjectIdentifier(_type.getRootModel()), t_id, t_id, 7);

		return t_id;
	}

	/**
	 * Business rules hang directly under their root model.
	 */
	private ObjectIdentifier getBusinessRuleLineageNode(MIRBusinessRule _brl) {
		ObjectIdentifier t_id = getObjectIdentifier(_brl);
		if (isProcessed(t_id)) {
			return t_id;
		}

		addLink(getObjectIdentifier(_brl.getRootModel()), t_id, t_id, 7);

		return t_id;
	}

	private ObjectIdentifier getConnectionNamespaceLineageNode(MIRConnectionNamespace cnns) {
		ObjectIdentifier t_id = getObjectIdentifier(cnns);
		if (isProcessed(t_id)) {
			return t_id;
		}
		ObjectIdentifier prnt_id = null;

		// A nested namespace recurses to its parent namespace, and a store connection parent is
		// registered as a package. Any other parent leaves the parent id null.
		MIRObject prnt = cnns.getParent();
		if (prnt.isInstanceOf((short) 321)) {
			prnt_id = getConnectionNamespaceLineageNode((MIRConnectionNamespace) prnt);
		} else if (prnt.isInstanceOf((short) 216)) {
			prnt_id = getPackageLineageNode((MIRStoreConnection) prnt);
		}

		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}


	private ObjectIdentifier getStepLineageNode(MIRActivityStep stp) {
		ObjectIdentifier t_id = getObjectIdentifier(stp);
		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier prnt_id = null;

		// A parent that passes check 218 is used as-is, and one that passes 315 is registered
		// recursively as a step. Any other parent throws IllegalArgumentException.
		MIRObject prnt = stp.getParent();
		if (prnt.isInstanceOf((short) 218)) {
			prnt_id = getObjectIdentifier(prnt);
		} else if (prnt.isInstanceOf((short) 315)) {
			prnt_id = getStepLineageNode((MIRActivityStep) prnt);
		} else {
			throw new IllegalArgumentException();
		}

		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}

	/**
	 * A folder's parent is another folder (element type 157, registered recursively) or else the
	 * root model, with a fake root skipped. A folder inside a folder also gets a type-14 link
	 * beside the type-7 link.
	 */
	private ObjectIdentifier getFolderLineageNode(MIRFolder _fldr) {
		ObjectIdentifier t_id = getObjectIdentifier(_fldr);

		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier prnt_id = null;

		MIRObject prnt = _fldr.getParent();
		if (isFakeRoot(prnt)) {
			prnt = prnt.getParent();
		}
		if (prnt.getElementType() == 157) {
			prnt_id = getFolderLineageNode((MIRFolder) prnt);
		} else {
			prnt_id = getObjectIdentifier(_fldr.getRootModel());
		}

		addLink(prnt_id, t_id, t_id, 7);
		if (prnt instanceof MIRFolder) {
			addLink(prnt_id, t_id, t_id, 14);
		}

		return t_id;
	}



	private ObjectIdentifier getContentLineageNode(MIRContent _cnt) {
		ObjectIdentifier t_id = getObjectIdentifier(_cnt);

		if (isProcessed(t_id)) {
			return t_id;
		}

		// The directory type stays -1 unless the root model passes check 286, and -1 makes the
		// content fall back to the root model.
		MIRModel mddl = _cnt.getRootModel();
		byte dirct_type = -1;

		if (mddl.isInstanceOf((short) 286)) {
			dirct_type = ((MIRDirectoryStructureModel) mddl).getType();
		}


		ObjectIdentifier prnt_id = null;

		MIRObject prnt = _cnt.getParent();

		if (isFakeRoot(prnt)) {
			prnt = prnt.getParent();
		}

		// For directory types 2, 3 and 5, the parent folder is used. For type 4, the grandparent
		// is used only when it is a folder with native type "CATALOG". Example: type 4 with the
		// grandparent's native type "SCHEMA" leaves the parent id null, and the content attaches
		// to the root model.
		if (prnt.getElementType() == 157) {
			if (dirct_type == 3
				|| dirct_type == 2
				|| dirct_type == 5
			) {
				prnt_id = getFolderLineageNode((MIRFolder) prnt);
			} else if (dirct_type == 4) {
				if (prnt.getParent() instanceof MIRFolder && ((MIRElement) prnt.getParent()).getNativeType().equals("CATALOG")) {
					prnt_id = getFolderLineageNode((MIRFolder) prnt.getParent());
				}
			}
		}

		if (prnt_id == null) {
			prnt_id = getObjectIdentifier(_cnt.getRootModel());
		}

		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}


	/**
	 * Store connection and data package parents, and type-9 parents that pass isTableauDataSource,
	 * are registered recursively. Anything else, fake roots excepted, makes the root model the
	 * parent. A data package nested in a data package gets an extra type-14 link.
	 */
	private ObjectIdentifier getPackageLineageNode(MIRModelObject pckg) {
		ObjectIdentifier t_id = getObjectIdentifier(pckg);
		if (isProcessed(t_id)) {
			return t_id;
		}

		MIRObject prnt = pckg.getParent();
		if (isFakeRoot(prnt)) {
			prnt = prnt.getParent();
		}

		ObjectIdentifier prnt_id = null;
		if (prnt.isInstanceOf((short) 216)) {
			prnt_id = getPackageLineageNode((MIRStoreConnection) prnt);
		} else if (prnt.isInstanceOf((short) 141)) {
			prnt_id = getPackageLineageNode((MIRDataPackage) prnt);
		} else if (prnt.isInstanceOf((short) 9) && isTableauDataSource(prnt)) {
			prnt_id = getPackageLineageNode((MIRDesignPackage) prnt);
		}

		if (prnt_id == null) {
			prnt_id = getObjectIdentifier(pckg.getRootModel());
		}

		addLink(prnt_id, t_id, t_id, 7);
		if (pckg instanceof MIRDataPackage
				&& prnt instanceof MIRDataPackage) {
			addLink(prnt_id, t_id, t_id, 14);
		}

		return t_id;
	}



	private ObjectIdentifier getTransformationLineageNode(MIRTransformation trns) {
		ObjectIdentifier t_id = getObjectIdentifier(trns);

		if (isProcessed(t_id)) {
			return t_id;
		}

		// SQL queries go to getSqlQueryNode before any parent resolution, so they never use the DI
		// model or embedded-call logic below.
		if (trns instanceof MIRSqlQuery) {
			return getSqlQueryNode((MIRSqlQuery) trns);
		}


		ObjectIdentifier prnt_id = null;

		if (trns.getDiModel() != null) {
			prnt_id = getObjectIdentifier(trns.getDiModel());
		} else {
			prnt_id = getTransformationLineageNode(trns.getEmbeddedCallTransformation());
		}

		addLink(prnt_id, t_id, t_id, 7);

		return t_id;
	}


	/**
	 * A query can collapse into its container instead of getting its own node. If its DI model has
	 * exactly one transformation, the DI model's id is returned and no link is added. Without a DI
	 * model, sub-queries are checked against their parent query, and embedded calls become the
	 * parent. With no parent found, no link is added and the query stays unprocessed.
	 */
	private ObjectIdentifier getSqlQueryNode(MIRSqlQuery sqlq) {
		ObjectIdentifier t_id = getObjectIdentifier(sqlq);
		if (isProcessed(t_id)) {
			return t_id;
		}

		ObjectIdentifier prnt_id = null;

		if (sqlq.getDiModel() != null) {
			MIRDiModel dimdl = sqlq.getDiModel();
			if (dimdl.getTransformationCount() == 1) {
				return getObjectIdentifier(dimdl);
			} else {
				prnt_id = getObjectIdentifier(dimdl);
			}
		} else if (sqlq.getSubOfSqlQuery() != null) {
			MIRSqlQuery psqlq = sqlq.getSubOfSqlQuery();
			int count = 0;
			// Sums getCount over the parent query's meta-class links of type 3, stopping once the
			// sum exceeds 1. A sum of exactly 1 returns the parent query's node for this query.
			// Example: a sum of 2 gives this sub-query its own node under the parent.
			for (Iterator i=psqlq.getMetaClass().getLinks().iterator(); i.hasNext(); ) {
				MIRMetaLink lnk = (MIRMetaLink) i.next();
				if (lnk.getType() != 3) {
					continue;
				}

				count += lnk.getCount(psqlq);
				if (count > 1) {
					break;
				}
			}
			if (count == 1) {
				return getSqlQueryNode(sqlq.getSubOfSqlQuery());
			} else {
				prnt_id = getSqlQueryNode(sqlq.getSubOfSqlQuery());
			}

		} else if (sqlq.getEmbeddedCallTransformation() != null) {
			prnt_id = getTransformationLineageNode(sqlq.getEmbeddedCallTransformation());
		}


		if (prnt_id != null) {
			addLink(prnt_id, t_id, t_id, 7);
		}

		return t_id;
	}

	/**
	 * True only for a MIRSQLViewAttribute whose classifier is in the view entity set from
	 * UpdatableViewDetector.list.
	 */
	private boolean isWritableSqlViewAttribute(MIRFeature ftr, Set<MIRSQLViewEntity> svwentities) {
		if (!(ftr instanceof MIRSQLViewAttribute)) {
			return false;
		}
		return svwentities.contains(ftr.getClassifier());
	}



	/**
	 * Returns without links when the map has no destination feature or no identifier. The link
	 * type is computed once per map. Each source feature links to the destination using the map as
	 * the transformation id, and for writable view attributes the reverse link is added too.
	 */
	private void createFeatureMap(MIRFeatureMap fm, Set<MIRSQLViewEntity> svwentities) {
		MIRFeature dstftr = fm.getDestinationFeature();
		if (dstftr == null) {
			return;
		}
		ObjectIdentifier t_id = getObjectIdentifier(fm);
		if (t_id == null) {
			return;
		}
		int lnktype = getLinkType(fm, dstftr);

		ObjectIdentifier dsttid = getFeatureLineageNode(dstftr);
		ObjectIdentifier tid1;
		for (Iterator i= fm.getSourceFeatures().iterator(); i.hasNext(); ) {
			tid1 = getFeatureLineageNode((MIRFeature) i.next());

			addLink(tid1, dsttid, t_id, lnktype);
			if (isWritableSqlViewAttribute(dstftr, svwentities)) {
				addLink(dsttid, tid1, t_id, lnktype);
			}
		}

		for (Iterator i=fm.getControlFeatures().iterator(); i.hasNext(); ) {
			addLink(getObjectIdentifier((MIRFeature) i.next()), dsttid, t_id, 16);
		}

		// A map with neither source nor control features produces one type-14 self-link on the
		// destination.
		if (fm.getSourceFeatureCount() + fm.getControlFeatureCount() == 0) {
			addLink(dsttid, dsttid, t_id, 14);
		}
	}


	/**
	 * Starts at 2 for condition destinations and 0 otherwise. Bulk maps become 24. Without an
	 * expression, a non-empty operation gives 14; with an expression, anything the detector does
	 * not report as pass-through gives 14. Example: a non-bulk map with no expression, an empty
	 * operation and a plain destination stays 0.
	 */
	private int getLinkType(MIRFeatureMap fm, MIRFeature dstftr) {
		int lnktyp = (dstftr instanceof MIRCondition) ? 2 : 0;

		if (fm.getBulk()) {
			lnktyp = 24;
		} else if (fm.getExpression() == null) {
			if (fm.getOperation() != null && fm.getOperation().length() > 0) {
				lnktyp = 14;
			}
		} else {
			passThroughDetector.convertExpression(fm);
			if (!passThroughDetector.isPassTrhough()) {
				lnktyp = 14;
			}
		}

		// The measure check applies only while the type is still 0. Any aggregation rule, or a
		// default aggregation other than 7, gives 14. A measure with no rules and default 7 stays
		// 0.
		if (lnktyp == 0 && dstftr.isInstanceOf((short) 97)) {
			MIRMeasure msr = (MIRMeasure) dstftr;
			if (msr.getAggregationRuleCount() > 0
				|| msr.getDefaultAggregation() != 7) {
				lnktyp = 14;
			}
		}

		return lnktyp;
	}

	private void createClassifierMap(MIRClassifierMap cm) {
		ObjectIdentifier t_id = getObjectIdentifier(cm);
		MIRClassifier srcs;


		ObjectIdentifier t_id1;
		MIRClassifier dstcls = cm.getDestinationClassifier();
		MIRObject dstprnt = dstcls.getParent();
		ObjectIdentifier dstpcoid;
		// Computed once before the loop, which also registers the destination classifier and its
		// parents.
		MIRDataPackage pdpk = getParentDataPackage(dstcls);

		for (Iterator i= cm.getSourceClassifiers().iterator(); i.hasNext(); ) {
			srcs = (MIRClassifier) i.next();
			// Same-class pairs, and pairs where either side is a hierarchical part, get no
			// classifier-level type-14 link.
			if (dstcls != srcs
				&& !isHierarchicalPart(srcs)
				&& !isHierarchicalPart(dstcls)
			) {
				addLink(getObjectIdentifier(srcs), getObjectIdentifier(dstcls), getObjectIdentifier(cm), 14);
			}


			MIRObject prnt = srcs.getParent();
			// When both source and destination sit in transformations, a type-23 link is added. A
			// packaged source sends its mapped features to the destination's transformation. A
			// packaged destination instead receives, in each mapped feature, a link from the
			// source's transformation. Otherwise the two distinct transformations are linked
			// directly.
			if (prnt instanceof MIRTransformation
				&& (dstprnt instanceof MIRTransformation)
			) {
				if (srcs.getDataPackage() != null
					|| srcs.getConnectionDataPackage() != null
				) {
					for (Iterator j=cm.getFeatureMaps().iterator(); j.hasNext(); ) {
						MIRFeatureMap fm = (MIRFeatureMap) j.next();
						for (Iterator k=fm.getSourceFeatures().iterator(); k.hasNext(); ) {
							MIRFeature ftr = (MIRFeature) k.next();
							if (ftr.getParent() == srcs) {
								addLink(getObjectIdentifier(ftr), getObjectIdentifier(dstprnt), getObjectIdentifier(fm), 23);
							}
						}
					}

				} else {
					if (dstcls.getDataPackage() != null
						|| dstcls.getConnectionDataPackage() != null
					) {
						for (Iterator j=cm.getFeatureMaps().iterator(); j.hasNext(); ) {
							MIRFeatureMap fm = (MIRFeatureMap) j.next();
							addLink(getObjectIdentifier(prnt), getObjectIdentifier(fm.getDestinationFeature()), getObjectIdentifier(fm), 23);
						}
					} else {
						if (prnt != dstprnt) {
							addLink(getObjectIdentifier(prnt), getObjectIdentifier(dstprnt), t_id, 23);
						}
					}
				}
			}

			// Only when the destination has a data package: a source in a different data package
			// links its package to the destination's with type 14.
			if (pdpk != null) {
				MIRDataPackage dpk = getParentDataPackage(srcs);
				if (dpk != null && dpk != pdpk) {
					addLink(getObjectIdentifier(dpk), getObjectIdentifier(pdpk), getObjectIdentifier(pdpk), 14);
				}
			}
		}

		for (Iterator i= cm.getControlClassifiers().iterator(); i.hasNext(); ) {
			srcs = (MIRClassifier) i.next();
			if (dstcls != srcs
				&& !isHierarchicalPart(srcs)
				&& !isHierarchicalPart(dstcls)
					) {
				addLink(getObjectIdentifier(srcs), getObjectIdentifier(dstcls), getObjectIdentifier(cm), 2);
			}
		}

		// Without feature maps, and outside hierarchical models, every destination feature gets a
		// link from every source-classifier feature (type 14) and from every control-classifier
		// feature (type 2). Example: 3 destination features and one source with 4 features give 12
		// type-14 links.
		if (cm.getFeatureMapCount() == 0
			&& !LineageUtil.isHierarchialModel(cm.getRootModel())
		) {

			for (Iterator i = cm.getDestinationClassifier().getFeatures().iterator(); i.hasNext(); ) {
				MIRFeature dstftr = (MIRFeature) i.next();
				dstpcoid = getObjectIdentifier(dstftr);
				for (Iterator j= cm.getSourceClassifiers().iterator(); j.hasNext(); ) {
					srcs = (MIRClassifier) j.next();
					for (Iterator k = srcs.getFeatures().iterator(); k.hasNext(); ) {
						t_id1 = getObjectIdentifier((MIRFeature) k.next());
						addLink(t_id1, dstpcoid, t_id, 14);
					}
				}

				for (Iterator j= cm.getControlClassifiers().iterator(); j.hasNext(); ) {
					srcs = (MIRClassifier) j.next();
					for (Iterator k = srcs.getFeatures().iterator(); k.hasNext(); ) {
						t_id1 = getObjectIdentifier((MIRFeature) k.next());
						addLink(t_id1, dstpcoid, t_id, 2);
					}
				}
			}
		}
	}

	/**
	 * Each supplier element links to the client element with type 1, and the element map is the
	 * transformation id.
	 */
	private void createElementMap(MIRElementMap elm) {
		ObjectIdentifier t_id = getObjectIdentifier(elm);

		ObjectIdentifier dstpcoid = getObjectIdentifier(elm.getClientElement());
		ObjectIdentifier t_id1;
		for (Iterator i= elm.getSupplierElements().iterator(); i.hasNext(); ) {
			t_id1 = getObjectIdentifier((MIRElement) i.next());
			addLink(t_id1, dstpcoid, t_id, 1);
		}
	}

	private void createSummaryMap(MIRSummaryMap sum) {
		ObjectIdentifier t_id = getObjectIdentifier(sum);
		ObjectIdentifier t_id1;

		MIRFeature dstftr = sum.getDestinationFeature();
		ObjectIdentifier dsttid = getObjectIdentifier(dstftr);
		MIRClassifier dstcls = dstftr.getClassifier();
		// Registers the destination classifier and resolves its data package before any links are
		// added.
		MIRDataPackage pdpk = getParentDataPackage(dstcls);

		// && binds tighter than ||, so a destination named "*" counts only when it also passes
		// check 261; any source or data-control feature is enough by itself.
		if (sum.getSourceFeatureCount() > 0
			|| sum.getDataControlFeatureCount() > 0
			|| "*".equals(dstftr.getName()) && dstftr.isInstanceOf((short) 261)
		) {
			// Bulk gives 25, an empty operation gives 12, and anything else stays 15. Source links
			// also add type-15 links at classifier level, when the classifiers differ, and at
			// package level, when the data packages differ.
			int lnktype = 15;
			if (sum.getBulk()) {
				lnktype = 25;
			} else if (sum.getOperation().isEmpty()) {
				lnktype = 12;
			}

			for (Iterator i= sum.getSourceFeatures().iterator(); i.hasNext(); ) {
				MIRFeature srcf = (MIRFeature) i.next();
				addLink(getObjectIdentifier(srcf), dsttid, t_id, lnktype);

				if (dstcls != srcf.getClassifier()) {
					addLink(getObjectIdentifier(srcf.getClassifier()), getObjectIdentifier(dstcls), getObjectIdentifier(dstcls), 15);
				}

				if (pdpk != null) {
					MIRDataPackage dpk = getParentDataPackage(srcf.getClassifier());
					if (dpk != null && dpk != pdpk) {
						addLink(getObjectIdentifier(dpk), getObjectIdentifier(pdpk), getObjectIdentifier(pdpk), 15);
					}
				}
			}

			for (Iterator i= sum.getDataControlFeatures().iterator(); i.hasNext(); ) {
				MIRFeature srcf = (MIRFeature) i.next();
				addLink(getObjectIdentifier(srcf), dsttid, t_id, 17);

				if (dstcls != srcf.getClassifier()) {
					addLink(getObjectIdentifier(srcf.getClassifier()), getObjectIdentifier(dstcls), getObjectIdentifier(dstcls), 17);
				}
			}

		} else {
			// A summary with no qualifying inputs gets one type-15 self-link on its destination.
			addLink(dsttid, dsttid, t_id, 15);
		}

		// Control features are linked with type 13 in every case, at feature level and, when the
		// classifiers differ, at classifier level with the destination classifier as the
		// transformation id.
		for (Iterator i= sum.getControlFeatures().iterator(); i.hasNext(); ) {
			MIRFeature srcf = (MIRFeature) i.next();
			addLink(getObjectIdentifier(srcf), dsttid, t_id, 13);

			if (dstcls != srcf.getClassifier()) {
				addLink(getObjectIdentifier(srcf.getClassifier()), getObjectIdentifier(dstcls), getObjectIdentifier(dstcls), 13);
			}
		}
	}


	/**
	 * One type-3 link from the predecessor step element to the successor.
	 */
	private void createStepReference(MIRStepReference stpr) {
		ObjectIdentifier t_id = getObjectIdentifier(stpr);
		MIRStepElement p_stpe = stpr.getPredecessorStepElement();
		MIRStepElement s_stpe = stpr.getSuccessorStepElement();

		addLink(getObjectIdentifier(p_stpe), getObjectIdentifier(s_stpe), t_id, 3);
	}


	/**
	 * Usage 0 links supplier to client, usage 1 links client to supplier, and usage 2 adds both
	 * type-4 links. A connection without supplier store content adds nothing.
	 */
	private void createConnection(MIRConnection cnn) {
		ObjectIdentifier t_id = getObjectIdentifier(cnn);

		MIRStoreContent sprc = cnn.getSupplierStoreContent();
		if (sprc == null) {
			return;
		}
		MIRContent clnt = cnn.getClientContent();

		if (cnn.getUsage() == 0
			|| cnn.getUsage() == 2) {
			addLink(getObjectIdentifier(sprc), getObjectIdentifier(clnt), t_id, 4);
		}
		if (cnn.getUsage() == 1
			|| cnn.getUsage() == 2) {
			addLink(getObjectIdentifier(clnt), getObjectIdentifier(sprc), t_id, 4);
		}
	}

	/**
	 * Callback from the superclass pass: a type-2 link from source to destination, with the
	 * destination as the transformation id.
	 */
	@Override
	protected void addControlLink(MIRFeature destination, MIRFeature source) {
		addLink(getObjectIdentifier(source), getObjectIdentifier(destination), getObjectIdentifier(destination), 2);
	}

	@Override
	protected void addDataLink(MIRFeature destination, MIRFeature source, boolean passthrough) {
		// Pass-through data flow becomes type 0, and any other becomes type 14.
		int lnktyp = passthrough ? 0 : 14;
		addLink(getObjectIdentifier(source), getObjectIdentifier(destination), getObjectIdentifier(destination), lnktyp);
	}


	/**
	 * A null transformation id defaults to the target. Type 7 also records the target's parent.
	 * Type 21 also stores a type-1 copy with the same endpoints; for example, addLink(s, o, null,
	 * 21) adds (s, o, o, 21) and (s, o, o, 1).
	 */
	private final void addLink(ObjectIdentifier oid1, ObjectIdentifier oid2, ObjectIdentifier oidt, int type) {
		if (oidt == null) {
			oidt = oid2;
		}

		list.add(new Link(oid1, oid2, oidt, type));

		if (type == 7) {
			parentIds.put(oid2, oid1);
		} else if (type == 21) {
			list.add(new Link(oid1, oid2, oidt, 1));
		}
	}

}
