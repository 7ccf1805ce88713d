// Stand-in for the MIR SDK: an SQL view.
package MITI.sdk;

public class MIRSQLViewEntity extends MIRClass {
}
