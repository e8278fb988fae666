/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** One prerequisite check; its messages are its failures. */
public class VerificationTask
{
    private final SeverityType m_severity;
    private final Supplier<List<String>> m_check;
    private final List<VerificationTask> m_subtasks;

    VerificationTask(SeverityType severity, Supplier<List<String>> check, VerificationTask... subtasks)
    {
        m_severity = severity;
        m_check = check;
        m_subtasks = Arrays.asList(subtasks);
    }

    public boolean hasSubtasks() { return !m_subtasks.isEmpty(); }
    public List<VerificationTask> getSubtasks() { return m_subtasks; }
    public SeverityType getSeverity() { return m_severity; }
    public ResultSet perform() { return new ResultSet(m_check.get()); }
}
