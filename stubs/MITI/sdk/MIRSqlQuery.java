// Stand-in for the MIR SDK: an SQL query; a sub query is a child of its query.
package MITI.sdk;

public class MIRSqlQuery extends MIRTransformation {
	public MIRSqlQuery getSubOfSqlQuery() {
		return parentAs(MIRSqlQuery.class);
	}
}
