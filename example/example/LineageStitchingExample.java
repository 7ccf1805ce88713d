/*
 * Builds a relational store and a report model entirely in memory, then runs lineage and stitching
 * over them. One MIRObjectCache is shared throughout: buildLinks receives it, the printed link ids
 * are resolved through it, and the Stitcher is built on it. The add helper names each object and
 * hangs it under its parent, so the directory ends up owning both contents and the connection. The
 * whole tree has to exist before buildLinks or matchModels runs.
 */
package example;

import MITI.lineage.links.Link;
import MITI.lineage.links.ModelLineageBuilder;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingLink;
import MITI.stitching.StitchingRuleType;
import MITI.stitching.base.StitchingResult;
import MITI.stitching.memory.Stitcher;

/**
 * Builds a report that reads a relational store, prints the report's lineage links, then stitches its store
 * connection to the store and prints the links, the failed objects and the rule used.
 */
public class LineageStitchingExample {

	public static void main(String[] args) throws Exception {
		MIRObjectCache cache = new MIRObjectCache();
		MIRDirectoryStructureModel directory = add(null, new MIRDirectoryStructureModel(), "Repository");

		// the store: a relational database with schema SALES, table ORDERS (ID, AMOUNT)
		MIRStoreContent storeContent = add(directory, new MIRStoreContent((short) 212), "SalesDB");
		MIRStoreModel store = add(storeContent, new MIRStoreModel(), "SalesDB");
		// Store type 0 is set on the store and on the report's connection below. It is not 2, so
		// LineageUtil.isHierarchialModel is false for this store.
		store.setStoreType((byte) 0);
		// add returns its child with its own type, so calls can nest: the inner call makes package
		// SALES under the store, and the outer call makes class ORDERS under that package.
		MIRClass orders = add(add(store, new MIRDataPackage(), "SALES"), new MIRClass(), "ORDERS");
		add(orders, new MIRFeature(), "ID");
		add(orders, new MIRFeature(), "AMOUNT");

		// the report: reads SALES.ORDERS (ID, AMOUNT, and DISCOUNT, which the store lacks) through a connection
		MIRContent reportContent = add(directory, new MIRContent((short) 295), "OrdersReport");
		MIRModel report = add(reportContent, new MIRModel(), "OrdersReport");
		MIRStoreConnection storeConnection = add(report, new MIRStoreConnection(), "SalesConnection");
		storeConnection.setStoreType((byte) 0);
		// The connection's own SALES.ORDERS sits in a MIRConnectionPackage and repeats the store's
		// package and class names, so on the client side the path matches the supplier's by name.
		MIRClass table = add(add(storeConnection, new MIRConnectionPackage(), "SALES"), new MIRClass(), "ORDERS");
		MIRClass query = add(report, new MIRClass(), "OrdersQuery");
		// The map reads the connection's ORDERS and writes OrdersQuery. Its feature maps are added
		// in the loop below.
		MIRClassifierMap classifierMap = add(report, new MIRClassifierMap(), "OrdersMap");
		classifierMap.setDestinationClassifier(query);
		classifierMap.addSourceClassifier(table);
		for (String name : new String[] { "ID", "AMOUNT", "DISCOUNT" }) {
			// One feature map per name, with no expression set. The source is a new column of the
			// connection's ORDERS and the destination a new column of the query, so DISCOUNT gets
			// a client column although the store's ORDERS has none.
			MIRFeatureMap featureMap = add(report, new MIRFeatureMap(), name + "Map");
			featureMap.addSourceFeature(add(table, new MIRFeature(), name));
			featureMap.setDestinationFeature(add(query, new MIRFeature(), name));
			classifierMap.addFeatureMap(featureMap);
		}

		// the connection of the report to the store, matched by the relational rule
		MIRConnection connection = add(directory, new MIRConnection(), storeConnection.getName());
		connection.setClientContent(reportContent);
		connection.setSupplierStoreContent(storeContent);
		connection.setMatchingRule(StitchingResult.MATCHING_RULE_RELATIONAL);

		System.out.println("Lineage links of " + report.getName() + ":");
		// Links come back in the TreeSet order of Link.compareTo, source first. Each id is turned
		// back into an object through the same cache so its name can be printed.
		for (Link link : ModelLineageBuilder.buildLinks(report, cache).getLinks()) {
			System.out.println("  " + cache.getMirObject(link.getSource()).getName() + " -> "
				+ cache.getMirObject(link.getTarget()).getName() + ", type " + link.getType());
		}

		// The arguments go in the order client content, connection, supplier content.
		Stitching stitching = new Stitcher(cache).matchModels(reportContent, connection, storeContent);
		System.out.println("Stitching of " + connection.getName() + ":");
		for (StitchingLink link : stitching.getLinks()) {
			System.out.println("  " + link.getClientObject().getName() + " -> " + link.getSupplierObject().getName());
		}
		// Each failed client object is printed with its status; an empty map prints nothing.
		stitching.getFailedObjects().forEach((object, status) -> System.out.println("  failed: " + object.getName() + ", " + status));
		System.out.println("Rule: " + StitchingRuleType.getName(connection.getMatchingRule()));
	}

	/**
	 * Names the child and adds it under the parent. With a null parent, as for the directory, the
	 * child stays a root. The same object is returned, typed as passed in.
	 */
	private static <T extends MIRObject> T add(MIRObject parent, T child, String name) {
		child.setName(name);
		if (parent != null) {
			parent.addChild(child);
		}
		return child;
	}
}
