package oracle.cluster.gridhome.giprov112;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

/**
 * This class is used to handle version specific mapping of response file parameters.
 **/
public class GIResponseFileHandler112 extends GIResponseFileHandler
{

    /**
     * Runs once, when this class is first initialized and after GIResponseFileHandler's own static
     * initialization, so these entries are added on top of what the parent has already put in the
     * table. They exist only once this class has been loaded.
     */
    static
    {
        // for any other parameters that are specific to this release
        // should be added to this table along with the one at parent (GIResponseFileHandler) if any.
        s_rspParams.put("PROXY_REALM", "PROXY_REALM");
        s_rspParams.put("PROXY_PWD", "PROXY_PWD");
        s_rspParams.put("PROXY_USER", "PROXY_USER");
        s_rspParams.put("PROXY_PORT", "PROXY_PORT");
        s_rspParams.put("PROXY_HOST", "PROXY_HOST");
        // Unlike the proxy entries above, each key from here on maps to a different parameter
        // name, not to itself.
        s_rspParams.put("ORACLESUPPORT_PASSWORD", "AUTOUPDATES_MYORACLESUPPORT_PASSWORD");
        s_rspParams.put("ORACLESUPPORT_USERNAME", "AUTOUPDATES_MYORACLESUPPORT_USERNAME");
        s_rspParams.put("AUTO_UPDATE_LOC", "oracle.installer.autoupdates.downloadUpdatesLoc");
        s_rspParams.put("AUTO_UPDATE_OPTION", "oracle.installer.autoupdates.option");
        s_rspParams.put("ASM_UPGRADE", "oracle.install.asm.upgradeASM");
        s_rspParams.put("UPRADE_NODES", "oracle.install.crs.upgrade.clusterNodes");
        s_rspParams.put("DRIVE_MAPPING", "oracle.install.crs.config.sharedFileSystemStorage.diskDriveMapping");
    }

    /**
     * Public Constructor.
     * @param strRespFile the response file
     */
    public GIResponseFileHandler112(String strRespFile, boolean bRespNewer) throws GIResponseFileHandlerException
    {
        super(strRespFile, bRespNewer);
    }

    /**
     * Public Constructor.
     * @param strRespFile the response file
     * @param strTmpltRespFile the template response file
     */
    public GIResponseFileHandler112(String strRespFile, String strTmpltRespFile) throws GIResponseFileHandlerException
    {
        super(strRespFile, strTmpltRespFile);
    }
}
