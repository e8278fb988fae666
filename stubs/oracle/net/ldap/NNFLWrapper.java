/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.ldap;

public class NNFLWrapper
{
    public static final int NNFL_AUTH_NONE = 0;
}
