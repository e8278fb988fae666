/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

import java.util.List;

/** A check's outcome: it passed when it has no errors. */
public class ResultSet
{
    private final List<String> m_errors;

    ResultSet(List<String> errors) { m_errors = errors; }
    public List<String> getErrors() { return m_errors; }
}
