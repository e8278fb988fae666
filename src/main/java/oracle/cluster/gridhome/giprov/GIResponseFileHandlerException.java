package oracle.cluster.gridhome.giprov;

/**
 * Thrown when a response file cannot be read or written.
 */
public class GIResponseFileHandlerException extends Exception
{
    public GIResponseFileHandlerException(String msg)
    {
        super(msg);
    }
}
