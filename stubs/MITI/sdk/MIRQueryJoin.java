// Stand-in for the MIR SDK: a join of a query, with the SQL query it tops.
package MITI.sdk;

public class MIRQueryJoin extends MIRFeature {
	private MIRSqlQuery topOfSqlQuery;

	public MIRSqlQuery getTopOfSqlQuery() {
		return topOfSqlQuery;
	}

	public void setTopOfSqlQuery(MIRSqlQuery query) {
		this.topOfSqlQuery = query;
	}
}
