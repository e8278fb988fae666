/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

public enum SeverityType { CRITICAL, WARNING }
