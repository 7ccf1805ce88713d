// Stand-in for the MIR SDK: an attribute of an SQL view.
package MITI.sdk;

public class MIRSQLViewAttribute extends MIRFeature {
}
