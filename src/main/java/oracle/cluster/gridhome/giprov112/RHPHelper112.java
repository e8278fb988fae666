/*
 * Runs maintenance tasks for 11.2 grid and database homes from the command line. The constructor
 * registers each option with an argument count and a target method name, and main passes the
 * chosen name to the inherited processCommandLine. The merge methods load Oracle Net configuration
 * classes by name and copy entries that the target file lacks. verify and discover first load the
 * verification class into a shared field, build an instance on a framework home and check the
 * framework on the response file's nodes. verify then runs the prerequisite tasks and reports
 * failures; discover adds storage paths and network interfaces to the response file and writes it
 * back.
 */
package oracle.cluster.gridhome.giprov112;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov.RHPHelper;

/**
 * Adds 11.2-specific command methods to the inherited dispatcher. Every public int method here
 * takes the full argument array and reads its values from index 1 upward.
 */
public class RHPHelper112 extends RHPHelper
{
	/**
	 * Last field of a discovered interface entry when its subnet is private; discover appends it
	 * after the name and subnet fields.
	 */
	private static final String PRIVATEANDASM = "5";
	/**
	 * Last field of a discovered interface entry when its subnet is public.
	 */
	private static final String PUBLIC = "1";
    private static final String ROOT_USER = "root";
    /**
     * Separates discovered storage paths, and pairs a private entry with a public entry in
     * discover.
     */
    private static final String COMMA = ",";
	/**
	 * Separates the name, subnet and type fields of a discovered interface entry.
	 */
	private static final String COLON = ":";
	/**
	 * Separates interface name, address and PUBLIC/PRIVATE label in the interface list given to
	 * the response file.
	 */
	private static final String SPACE = " ";
    /**
     * verify appends this to args[1] to get the verification framework home; discover uses args[1]
     * unchanged.
     */
    private static final String CV_HOME_DIR = "/inventory/Scripts/cvu";

    /**
     * Map key for the shared-GNS value. fillVarValMap uses it directly, because it is not read
     * from a constants class like the other keys.
     */
    public static final String VAR112_USE_SHARED_GNS = "USE_SHARED_GNS";
    
    /**
     * Raw class handle for the verification API. It is null until setupClassesAndMethods runs, so
     * verify and discover call that first.
     */
    private Class m_clusterVerificationCls;

    public static void main(String[] args) 
    {
    	// Starts at 1 so that a failed argument parse still exits with status 1.
    	int retVal = 1;
    	
		//Instantiate RHPHelper112
		RHPHelper112 helper = new RHPHelper112();
		
		//Parse input arguments
		String methodName = helper.parseArguments(args);
		
		//Execute command line option
		if (methodName != null)
		{
			// The class name and method name are both strings, so the target method must be public
			// and take a String array, as the commands below do.
			retVal = helper.processCommandLine("oracle.cluster.gridhome.giprov112.RHPHelper112", methodName, args);
			// Only the value 1 counts as failure. verify and discover return 0 on every path, so
			// main prints success for them even after they have reported an error or warning.
			if(retVal != 1)
			    helper.displayExecutionSuccess();
			else
				helper.displayExecutionError("RHPHELP112-main-01");
		}
		else
			helper.displayExecutionError("RHPHELP112-main-02");
		
		// Returns the method's result, or 1, to the calling process as its exit status.
		System.exit(retVal);
    }
    
    /**
     * Each registration gives the option text, an argument count, the name of the method to run,
     * and the help text. For methods in this class the count is one more than the highest args
     * index read. For example, -verify is 4 and verify reads args[1] to args[3]; -mergeListenerOra
     * is 3 for args[1] and args[2].
     */
    public RHPHelper112()
	{
    	addCommandLineOption("-verify", 4, "verify", "Verify the parameters supplied in the responsefile. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -verify <Oracle home> <response_file> {-ignorewarn|null}");
    	addCommandLineOption("-discover", 3, "discover", "Discovers the parameters on the given nodelist. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -discover <Oracle home> <response_file>");
    	addCommandLineOption("-getOracleUser", 2, "getOracleHomeOwner", "Determine the owner of the oracle binary in the specified Oracle home. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getOracleUser <Oracle home>");
    	addCommandLineOption("-copydbs", 3, "copyDBFiles", "Copy files from source Oracle home's dbs directory to destination Oracle home's dbs directory. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -copydbs <source_home_path> <destination_home_path> [database_unique_name]");
    	addCommandLineOption("-transfer", 5, "transfer", "Copies the directory to the specified path on the specified node list. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -transfer <oracle_home> <node_list> <source_path> <destination_paths> [exclude_list]");
    	addCommandLineOption("-mergeListenerOra", 3, "mergeListenerOra", "Merge two listener.ora files. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -mergelistenerora <source_home_path> <destination_home_path>");
    	addCommandLineOption("-mergeSqlNetOra", 3, "mergeSqlNetOra", "Merge two sqlnet.ora files. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -mergesqlnetora <source_home_path> <destination_home_path>");
    	addCommandLineOption("-mergeTNSNames", 3, "mergeTNSNames", "Merge two tnsnames.ora files. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -mergetnsnames <source_home_path> <destination_home_path>");
    	addCommandLineOption("-moveDatabase", 7, "moveDatabase", "Modify ORACLE_HOME attribute and restart database." + 
    			                                                 "Can specify NOT_SPECIFIED for any option except <db_names>. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -moveDatabase <db_name> <destination_home_path> <plsnr_host_port> <node_name> <stop_option> <disconnect_flag>");
    	addCommandLineOption("-startDatabases", 3, "startDatabases", "Start the specified databases." +
    			                                                     "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -startDatabases <db_names> {node|NOT_SPECIFIED}");
    	addCommandLineOption("-stopDatabases", 4, "stopDatabases", "Stop the specified databases." + 
    			                                                   "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -stopDatabases <db_names> {node|NOT_SPECIFIED} {stop_option|NOT_SPECIFIED}");
    	addCommandLineOption("-startServices", 3, "startServices", "Start the specified services." + 
    	                                                           "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -startServices <service_resource_names> {node|NOT_SPECIFIED}");
    	addCommandLineOption("-stopServices", 4, "stopServices", "Stop the specified services." + 
    	                                                         "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -stopServices <db_unique_names> {node|NOT_SPECIFIED} {disconnect_flag|NOT_SPECIFIED}");
    	addCommandLineOption("-relocateServices", 5, "relocateServices", "Relocates the services of the specified databases from the specifed node." +
    			                                                         "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -relocateServices <db_names> <node_name> {disconnect_flag|NOT_SPECIFIED} {noreplay_flag|NOT_SPECIFIED}");
    	addCommandLineOption("-getDBInfo", 1, "getDBInfo", "Print names of all configured databases on the cluster whose version is equivalent or lower to the software home version. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getDBInfo");
    	addCommandLineOption("-getDBType", 2, "getDBType", "Determine the type of the specied database. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getDBType <dbName>");
    	addCommandLineOption("-isDBRunning", 2, "isDBRunning", "Determine if the specified database is running or not. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -isDBRunning <dbName>");
    	addCommandLineOption("-getDBStopNode", 2, "getDBStopNode", "Determine the node on which dbca needs to be executed to stop the database. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getDBStopNode <dbName>");
    	addCommandLineOption("-copyDir", 5, "copyDir", "Copy the specified directory's contents from local node to the given list of nodes. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -copyDir <CRS home> <source_directory> <exclude_list_file> <node_list>");
    	addCommandLineOption("-getClusterName", 1, "getClusterName", "Determine the cluster name. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getClustername");
    	addCommandLineOption("-getClusterNodes", 1, "getClusterNodes", "Retrieve names of nodes in the cluster. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getClusterNodes");
    	addCommandLineOption("-stopListener", 3, "stopListener", "Stops the listeners running from the specified Oracle home on the specified nodes." +
    			                                                 "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -stopListener <Oracle home> <node_list>");
    	addCommandLineOption("-getRunningNodes", 2, "getRunningNodes", "Get nodes on which databases belonging to the specified Oracle home are running. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getRunningNodes <Oracle home>");
    	// This option is registered without a leading dash, matching its own usage text.
    	addCommandLineOption("isSharedPath", 3, "isSharedPath", "Determine if directory (absolute path) is shared. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 isSharedPath <nodelist> <dir>");
    	addCommandLineOption("-getServiceInfo", 1, "getServiceInfo", "Retrieve information about services of sepcified databases. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getServiceInfo [db_names]");
    	addCommandLineOption("-getAdminManagedDatabases", 1, "getAdminManagedDBs", "Retrieve unique names of admin-managed databases. If db_names are specified, only those databases will be checked. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getAdminManagedDatabases [db_names]");
    	addCommandLineOption("-getCardinalDatabases", 1, "getCardinalDBs", "Retrieve unique names of RAC or RAC One databases. If db_names are specified, only those databases will be checked. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getCardinalDatabases [db_names]");
    	addCommandLineOption("-relocateService", 5, "relocateService", "Relocates specified service from the specified source to specified target. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -relocateService <db_unq_name> <svc_name> <src_node> <dst_node>");
    	addCommandLineOption("-getInventory", 1, "getInventoryLoc", "Determine the Oracle Inventory location. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getInventory");
    	addCommandLineOption("-getOracleHomes", 1, "getOracleHomes", "Determine the Oracle Inventory location. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -getOracleHomes");
    	addCommandLineOption("-updateOratab", 3, "updateOratab", "Updates the specified SIDB to use the specified home directory in /etc/oratab." +
    			                                                 "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -updateOratab <sid> <home>");
    	addCommandLineOption("-checkEnoughSpace", 5, "checkEnoughSpace", "Determine if directory (absolute path) has enough space. Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -checkEnoughSpace <Oracle home> <nodelist> <dir> <size>");
    }

	/**
	 * args[1] is the source home and args[2] the destination home. Returns 0 when the merge
	 * succeeds or there is nothing to merge, and 1 after an error has been displayed.
	 */
	public int mergeListenerOra(String[] args) 
	{
		String srcHome	= args[1];
		String dstHome	= args[2];
	
		Trace("Merging listener.ora files ...");
		// Both paths come from the home plus the inherited LISTENER_FILE_PATH suffix, so both
		// homes use the same relative location.
		String srcFile = srcHome + LISTENER_FILE_PATH;
		String tgtFile = dstHome + LISTENER_FILE_PATH;
		
		try
		{
			File f = new File(srcFile);
			// A missing source file is not an error: nothing is copied and the result is 0.
			if (!f.exists())
			{
				Trace("Nothing to be done");
				return 0;
			}
			
			List<String> srcList = null;
			List<String> tgtList = null;
			
			// Classes are resolved by name at run time. If any of them is absent, control goes to
			// the ClassNotFoundException branch before any file is touched.
			Class configClass = Class.forName("oracle.net.config.Config");
			Class netCfgLsnrClass = Class.forName("oracle.net.config.Listener");
			Class nlParamParserClass = Class.forName("oracle.net.nl.NLParamParser");
			Method getNLPListElement = nlParamParserClass.getDeclaredMethod("getNLPListElement", new Class[]{String.class});
			Method addNLPListElement = nlParamParserClass.getDeclaredMethod("addNLPListElement", new Class[]{String.class});
			Method saveNLParams = nlParamParserClass.getDeclaredMethod("saveNLParams", new Class[]{String.class});
			Class nnflWrapperClass = Class.forName("oracle.net.ldap.NNFLWrapper");
			// These two lookups only check that the classes load. A missing class fails here, with
			// code mergeLsnr-01, before any parsing or writing.
			Class.forName("oracle.net.nl.NVPair");
			Class.forName("oracle.cluster.nodeapps.Listener");
			
			Trace("Creating Config objects ...");
			// The static field is read with a null receiver. Both configs are opened with this
			// auth value.
			int authMethod = (Integer) nnflWrapperClass.getDeclaredField("NNFL_AUTH_NONE").get(null);
			Constructor configConstr = configClass.getDeclaredConstructor(new Class[] {String.class, int.class, 
					String[].class});
			// The third constructor argument is the String array parameter, passed as null.
			Object srcConfig = configConstr.newInstance(new Object[]{srcFile, authMethod, null});
			Object tgtConfig = configConstr.newInstance(new Object[]{tgtFile, authMethod, null});
			
			// set file names of both homes to be merged 
			Method setFileName = configClass.getDeclaredMethod("setFilename",new Class[]{int.class, String.class});
			// The value of the static LISTENER field picks the listener file type for both
			// setFilename and getNlpa.
			int lsnrType = (Integer) configClass.getDeclaredField("LISTENER").get(null);
			setFileName.invoke(srcConfig, new Object[] {lsnrType, srcFile});
			setFileName.invoke(tgtConfig, new Object[] {lsnrType, tgtFile});
			
			Trace("Creating NLParamParser objects ...");
			Method getNlpa = configClass.getDeclaredMethod("getNlpa", new Class[]{int.class});
		
			// One parser per file. The source parser is changed in memory later, but only the
			// target parser is ever saved when the target already exists.
			Object srcNlpa = getNlpa.invoke(srcConfig, new Object[]{lsnrType});
			Object tgtNlpa = getNlpa.invoke(tgtConfig, new Object[]{lsnrType});

			File tgtFObj = new File(tgtFile);
			// With no target file, an empty file is created and the whole source parameter set is
			// saved into it, so the target becomes a copy of the source.
			if (!tgtFObj.exists())
			{
				Trace("Target file does not exist, copying source file...");
				tgtFObj.createNewFile();	// create empty file
				saveNLParams.invoke(srcNlpa, new Object[]{tgtFile});
			}
			else
			{
				Trace("Merging listeners...");
				Method enumListeners = netCfgLsnrClass.getDeclaredMethod("enumListeners", new Class[]{configClass});
				// enumListeners is static, so it is invoked with a null receiver. The returned
				// names are wrapped in fixed-size lists used only for contains checks.
				srcList = Arrays.asList( (String[])enumListeners.invoke(null, new Object[]{srcConfig}));
				tgtList = Arrays.asList( (String[])enumListeners.invoke(null, new Object[]{tgtConfig}));

				// The factory is a static singleton obtained reflectively. It is used only to ask
				// whether each listener is registered with the cluster.
				Class nodeAppsFac = Class.forName("oracle.cluster.nodeapps.NodeAppsFactory");
				Method getInstance = nodeAppsFac.getDeclaredMethod("getInstance");
				Object naf = getInstance.invoke(null, (Object[])null);
				
				Method getListener = nodeAppsFac.getDeclaredMethod("getListener", new Class[]{String.class});
				Class notExistsException = Class.forName("oracle.cluster.util.NotExistsException");
				
				// Only listeners missing from the target are merged; a listener found in both
				// files keeps the target's definition.
				for (String lsnr : srcList)
				{
					if (!tgtList.contains(lsnr))
					{
						try
						{
							// The result is discarded; this call only tests registration. A
							// NotExistsException cause skips the listener, and any other cause
							// stops the merge before anything is saved.
							getListener.invoke(naf, new Object[]{lsnr});			
						}
						catch (InvocationTargetException ite)
						{	 
							Throwable cause = ite.getCause();
							Trace("mergeLsnrs-InvocationTargetException : " + cause);
							if (notExistsException.isInstance(cause))
							{
								Trace(lsnr + " is not registered in CRS");
								continue;
							}
							// Returns before saveNLParams runs, so the target file on disk stays
							// unchanged.
							displayErrorResult(cause.getMessage(), 3);
							return 1;
						}
						
						Trace("About to merge listener: " +lsnr);
						// The source element is copied as text: its toString output is parsed
						// again by the target's addNLPListElement.
						Object srcNameEndp = getNLPListElement.invoke(srcNlpa, new Object[]{lsnr});
						addNLPListElement.invoke(tgtNlpa, new Object[]{srcNameEndp.toString()});
					}
				}
				
				Trace ("Merging listener's parameters...");
				// Every source listener, merged or not, is removed from the in-memory source
				// parser. What remains there is the non-listener parameters. This must come after
				// the listener loop, which reads those entries.
				Method removeNLPListElement = nlParamParserClass.getDeclaredMethod("removeNLPListElement", new Class[]{String.class});
				for (String lsnr : srcList)
				{
					Trace ("Deleting "+lsnr + " from nlpa hash table");
					// delete all entries in src_nlp that are listeners, rest is parameters
					removeNLPListElement.invoke(srcNlpa, new Object[] {lsnr});
				}
				
				//get current parameter list 
				Method getNLPAllNames = nlParamParserClass.getDeclaredMethod("getNLPAllNames");
				// The lists are reused to hold all remaining names in each parser, which are now
				// compared as parameters.
				srcList = Arrays.asList( (String[])getNLPAllNames.invoke(srcNlpa));
				tgtList = Arrays.asList( (String[])getNLPAllNames.invoke(tgtNlpa));
				
				// As with listeners, a parameter already present in the target keeps its target
				// value; only names missing from the target are added.
				for (String lsnrPar : srcList)
				{
					if (!tgtList.contains(lsnrPar))
					{
						Trace("Merging parameter: "+lsnrPar);
						Object srcNameEndp = getNLPListElement.invoke(srcNlpa, new Object[]{lsnrPar});
						Trace ("Adding name and value pair to the target file");
						addNLPListElement.invoke(tgtNlpa, new Object[]{srcNameEndp.toString()});
					}
				}
				Trace("Writing target file ...");
				// This is the only write in the merge branch, so a failure earlier in the branch
				// leaves the target file as it was.
				saveNLParams.invoke(tgtNlpa, new Object[]{tgtFile});
			}		
		
			Trace("listener.ora merge complete");
			
			return 0;		
		
		}
		catch (ClassNotFoundException e)
		{	
			// Each reflective failure type has its own fixed code, displayed with kind 2, and the
			// method returns 1.
			Trace("112mergeLsnr-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-01", 2);
			return 1;
		}
		catch (InstantiationException e)
		{
			Trace("112mergeLsnr-InstantiationException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-02", 2);
			return 1;
		}
		catch (IllegalAccessException e)
		{
			Trace("112mergeLsnr-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-03", 2);
			return 1;
		}
		catch (IllegalArgumentException e)
		{
			Trace("112mergeLsnr-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-04", 2);
			return 1;
		}
		catch (InvocationTargetException e)
		{
			// Only this branch displays the cause's own message, and it does so with kind 3.
			Trace("112mergeLsnr-InvocationTargetException : " + e.getCause());
			displayErrorResult(e.getCause().getMessage(), 3); // need to get the underlying exception
			return 1;
		}				
		catch (IOException e)
		{
			Trace("112mergeLsnr-IOException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-05", 2);
			return 1;
		}			
		catch (NoSuchMethodException e)
		{
			Trace("112mergeLsnr-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-06", 2);
			return 1;
		}	
		catch (NoSuchFieldException e)
		{
			Trace("112mergeLsnr-NoSuchFieldException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-07", 2);
			return 1;
		}
		catch (NullPointerException e)
		{
			Trace("112mergeLsnr-NullPointerException : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-08", 2);
			return 1;
		}
		catch (ExceptionInInitializerError e)
		{
			// Covers a static initializer failure in one of the classes loaded by name above.
			Trace("112mergeLsnr-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP112_mergeLsnr-09", 2);
			return 1;
		}					
	}

	/*
	 * For 11.2 we call the pre 12.2 method for merging of sqlnet.ora files
	 */
	public int mergeSqlNetOra(String[] args)
	{
		// Returns the inherited result unchanged.
		return super.mergeSqlNetOraPre122(args);
	}

	/**
	 * args[1] is the source home and args[2] the destination home. Every tnsnames file in the
	 * source network/admin directory is merged into the file of the same name in the target
	 * directory.
	 */
	public int mergeTNSNames(String[] args)
	{
		String srcHome = args[1];
		String dstHome = args[2];

		Trace("Merging tnsnames.ora files ...");

		// TNSNAMES_FILE_DIR is inherited. The File object made from it is compared with each
		// file's parent below.
		String srcTNSDir = srcHome + TNSNAMES_FILE_DIR; // source network/admin directory
		File srcTNSDirObj = new File(srcTNSDir);
		Trace("source network/admin dir : " + srcTNSDir);

		String tgtTNSDir = dstHome + TNSNAMES_FILE_DIR; // target network/admin directory
		Trace("destination network/admin dir : " + tgtTNSDir);

		Trace("retrieving files in source network/admin dir " + srcTNSDir);
		// The file list comes from the inherited getFiles. The loop below filters it, so files
		// other than tnsnames files in that list are ignored.
		List<File> srcTNSFiles = getFiles(srcTNSDir);
		Trace("retrieved files in source network/admin dir " + srcTNSDir);

		try
		{
			// merge all tnsnames.ora under source network/admin directory with
			// corresponding ones under target network/admin directory
			for (File srcFile : srcTNSFiles)
			{
				String srcFilePath = srcFile.getPath();
				Trace("processing file : " + srcFilePath);
				// Keeps only files directly in the source directory, not in subdirectories, whose
				// names start with tnsnames. For example, tnsnames.ora qualifies and sqlnet.ora
				// does not.
				if (srcFile.getParentFile().equals(srcTNSDirObj)
						&& srcFile.getName().startsWith("tnsnames"))
				{
					Trace("source tnsnames file : " + srcFilePath);

					// The target path keeps the source file name. A tnsnames file present only in
					// the source is therefore copied whole by the overload.
					File tgtFile = new File(tgtTNSDir, srcFile.getName());
					String tgtFilePath = tgtFile.getPath();
					Trace("destination tnsnames file : " + tgtFilePath);

					// The first failing file ends the loop; files merged before it stay merged.
					mergeTNSNames(srcFilePath, tgtFilePath);
				}
			}

			Trace("tnsnames.ora merge complete");

			return 0;
		}
		catch (InvocationTargetException e)
		{
			// The overload rethrows InvocationTargetException as is, so the original cause message
			// is displayed with kind 3.
			Trace("112mergeTNSnames-InvocationTargetException : " + e.getCause().getMessage());
			// need to get the underlying exception
			displayErrorResult(e.getCause().getMessage(), 3);
			return 1;
		}
		catch (Exception e)
		{
			// Every other failure reaches here wrapped by the overload and is shown as the single
			// code mergeTNS-01.
			Trace("112mergeTNSNames-Exception : " + e.getMessage());
			displayErrorResult("RHPHELP112_mergeTNS-01", 2);
			return 1;
		}

	}

	/**
	 * Merges one tnsnames file into another by service alias. Reflective failures are wrapped in a
	 * plain Exception, except InvocationTargetException, which is rethrown so the caller can show
	 * its cause.
	 */
	public void mergeTNSNames(String srcFile, String tgtFile) throws InvocationTargetException, Exception
	{

		{
			try
			{
				File f = new File(srcFile);
				// A missing source returns without error, as in the listener merge.
				if (!f.exists())
				{
					Trace("Nothing to be done");
					return;
				}

				List<String> srcList = null;
				List<String> tgtList = null;

				Class configClass = Class.forName("oracle.net.config.Config");
				Constructor configConstr = configClass.getDeclaredConstructor(new Class[] {
						String.class,
						int.class,
						String[].class });
				Class netCfgSvcClass = Class.forName("oracle.net.config.Service");
				Constructor netCfgSvcConstr = netCfgSvcClass.getDeclaredConstructor(new Class[] { configClass,
						String.class });
				// getMethod finds public methods, including inherited ones; the other lookups use
				// getDeclaredMethod and see only methods declared on that class.
				Method enumEndpoints = netCfgSvcClass.getMethod("enumEndpoints");
				Method setEndpoints = netCfgSvcClass.getMethod("setEndpoints", new Class[] { Vector.class });
				Method save = netCfgSvcClass.getDeclaredMethod("save", new Class[] { configClass, boolean.class });

				Class nlParamParserClass = Class.forName("oracle.net.nl.NLParamParser");
				Method saveNLParams = nlParamParserClass.getDeclaredMethod("saveNLParams", new Class[] { String.class });

				Class nnflWrapperClass = Class.forName("oracle.net.ldap.NNFLWrapper");

				Trace("Creating Config objects ...");
				int authMethod = (Integer) nnflWrapperClass.getDeclaredField("NNFL_AUTH_NONE").get(null);
				Object srcConfig = configConstr.newInstance(new Object[] { srcFile, authMethod, null });
				Object tgtConfig = configConstr.newInstance(new Object[] { tgtFile, authMethod, null });

				// set file names of both homes to be merged
				Method setFileName = configClass.getDeclaredMethod("setFilename", new Class[] { int.class, String.class });
				// The value of the static TNSNAMES field picks the tnsnames file type for
				// setFilename on both configs.
				int tnsType = (Integer) configClass.getDeclaredField("TNSNAMES").get(null);
				setFileName.invoke(srcConfig, new Object[] { tnsType, srcFile });
				setFileName.invoke(tgtConfig, new Object[] { tnsType, tgtFile });

				Trace("Creating src NLParamParser object ...");
				// Unlike the listener merge, this uses the no-argument getNlpaObject. The parser
				// is needed only to copy the whole source when the target is missing.
				Method getNlpaObject = configClass.getDeclaredMethod("getNlpaObject");
				Object srcNlpa = getNlpaObject.invoke(srcConfig, (Object[]) null);

				File tgtFObj = new File(tgtFile);
				// With no target file, an empty file is created and the source parameters are
				// saved into it, so the target becomes a copy of the source.
				if (!tgtFObj.exists())
				{
					Trace("Target file does not exist, copying source file ...");
					tgtFObj.createNewFile(); // create empty file
					saveNLParams.invoke(srcNlpa, new Object[] { tgtFile });
				}
				else
				{
					Trace("Merging tnsnames.ora ...");
					Method enumServiceAliases = netCfgSvcClass.getDeclaredMethod("enumServiceAliases", new Class[] {
							configClass,
							String.class, boolean.class });
					// enumServiceAliases is static and is called with a null second argument and
					// false. The results are used only for membership tests.
					srcList = Arrays.asList((String[]) enumServiceAliases.invoke(null,
							new Object[] { srcConfig, null, false }));
					tgtList = Arrays.asList((String[]) enumServiceAliases.invoke(null,
							new Object[] { tgtConfig, null, false }));

					// Only aliases missing from the target are copied; an alias in both files
					// keeps its target definition.
					for (String svc : srcList)
					{
						if (!tgtList.contains(svc))
						{
							Trace("About to merge service: " + svc);
							// Endpoints are read from a Service bound to the source config and
							// then set on a new Service with the same alias bound to the target
							// config.
							Object srcSvc = netCfgSvcConstr.newInstance(new Object[] { srcConfig, svc });
							// The returned Enumeration is drained into a list and wrapped in a
							// Vector, because setEndpoints is looked up with a Vector parameter.
							Vector endpointsVect = new Vector(Collections.list((Enumeration) enumEndpoints
									.invoke(srcSvc, (Object[]) null)));

							Object tgtSvc = netCfgSvcConstr.newInstance(new Object[] { tgtConfig, svc });
							// The save call that follows runs once per copied alias, so the target
							// file is written after each alias rather than once at the end.
							setEndpoints.invoke(tgtSvc, new Object[] { endpointsVect });
							// write only target file
							save.invoke(tgtSvc, new Object[] { tgtConfig, false });
						}
					}
				}

				Trace("tnsnames.ora merge complete");

				return;

			}
			catch (ClassNotFoundException e)
			{
				// The checked reflection failures are wrapped in Exception, so the caller reports
				// them all as the generic tnsnames merge code.
				Trace("112mergeTNSnames-ClassNotFoundException  : " + e.getMessage());
				throw new Exception(e);
			}
			catch (InstantiationException e)
			{
				Trace("112mergeTNSnames-InstantiationException : " + e);
				throw new Exception(e);
			}
			catch (IllegalAccessException e)
			{
				Trace("112mergeTNSnames--IllegalAccessException : " + e);
				throw new Exception(e);
			}
			catch (IllegalArgumentException e)
			{
				Trace("112mergeTNSnames-IllegalArgumentException : " + e);
				throw new Exception(e);
			}
			catch (InvocationTargetException e)
			{
				// Rethrown unwrapped so the caller can show the cause's own message.
				Trace("112mergeTNSnames-InvocationTargetException : " + e.getCause().getMessage());
				throw e;
			}
			catch (IOException e)
			{
				Trace("112mergeTNSnames-IOException : " + e.getMessage());
				throw new Exception(e);
			}
			catch (NoSuchMethodException e)
			{
				Trace("112mergeTNSnames-NoSuchMethodException : " + e.getMessage());
				throw new Exception(e);
			}
			catch (NoSuchFieldException e)
			{
				Trace("112mergeTNSnames-NoSuchFieldException : " + e.getMessage());
				throw new Exception(e);
			}
			catch (NullPointerException e)
			{
				Trace("112mergeTNSnames-NullPointerException : " + e.getMessage());
				throw new Exception(e);
			}
			catch (ExceptionInInitializerError e)
			{
				Trace("112mergeTNSnames-ExceptionInInitializerError : " + e.getMessage());
				throw new Exception(e);
			}
		}
	}

	
	/**
	 * ***********************************************************************
	 * This method performs the needed class initialization. 
	 * ************************************************************************
	 */
	private void setupClassesAndMethods() throws ClassNotFoundException {
			// verify and discover call this first, because both look up methods on this field; if
			// it were skipped, the field would still be null.
			m_clusterVerificationCls = Class.forName("oracle.cluster.verification.ClusterVerification");
	}
	
	/**
	 * **********************************************************************
	 * This method performs the verification and return warning messages and failures of the tests as per 
	 * the severity setting. if -ignorewarn is true then all warnings are ignored and only failures are reported.
	 * ***********************************************************************
	 */
	public int verify(String args[]){
		// args[1] is the home that holds the verification scripts, args[2] the response file path
		// and args[3] the warning flag. Every path returns 0, and the outcome is reported only
		// through displayErrorResult or displayWarningResult.
		Trace("Entering verify method");
		// For example, a home of /u01/grid gives /u01/grid/inventory/Scripts/cvu.
		String frameworkHome = args[1] + CV_HOME_DIR;
		String responseFile  = args[2];
		// Only the exact text -ignorewarn turns warnings off; any other value, such as null, keeps
		// them. args must have at least four entries.
		boolean isIgnoreWarn = args[3].equals("-ignorewarn");
		List<Object> giTaskList = new ArrayList<Object>();
		String errMsg = "";
		int count = 0;
		int warnCount = 0;
		try {
			setupClassesAndMethods();
			Trace("Response File path is " + responseFile);
			Trace("frameworkHome =" + frameworkHome);
			// Parses the response file. A parse failure goes to the GIResponseFileHandlerException
			// branch and is displayed with its message.
			GIResponseFileHandler112 gihdl = new GIResponseFileHandler112(responseFile, false);
			List<String> nodeList = gihdl.getNodeList();
			// The node array from the response file is the one argument for both
			// checkFrameworkSetup and getPreReqTasksForCRSInst.
			String[] nodeListArr = getNodeListArr(nodeList);
			Class pathTypeCls = Class.forName("oracle.cluster.verification.ClusterVerification$PathType");
			Trace ("Verification task: Got the class type");
			// The nested enum is reached through its binary name with $ and converted from its
			// constant name, so no compile-time enum type is needed.
			Enum pathType = Enum.valueOf(pathTypeCls, "FRAMEWORK_HOME");
			Trace ("Verification task: Got the enum type");
			Class[] argTypes = new Class[]{String.class, pathTypeCls};
			Method method = m_clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
			// getInstance is static, so it is invoked with a null receiver.
			Object cvu = method.invoke(null, new Object[]{frameworkHome, pathType});
			Trace("Got the CVU Object");
			Class[] argTypesNodeList = new Class[] {String[].class};
			Object[] argumentNodeList = new Object[] { nodeListArr };
			Method methodCheck = m_clusterVerificationCls.getDeclaredMethod("checkFrameworkSetup", argTypesNodeList);
			Trace("Got the method checkFrameworkSetup");
			Object resultSet = methodCheck.invoke(cvu, argumentNodeList);
			Trace("Executed the method checkFrameworkSetup");
			// A non-empty message from the framework check stops verification before any variables
			// are set or tasks are run.
			String errorMessage = getErrorMessage(resultSet);
			if (errorMessage.length() > 0) {
				displayErrorResult(errorMessage, 3);
				return 0;
			}
			Trace("Checked the results for error messages.No error found.");
			// Variables must be set on the instance before the task list is requested, so the
			// tasks see the response file values.
			HashMap<String, String> varVal = new HashMap<String, String>();
			fillVarValMap(varVal, gihdl);
			Class [] argStrings = new Class[]{ String.class, String.class };
			Object [] argumentStrings = null;
			Method setVariableValMethod = m_clusterVerificationCls.getDeclaredMethod("setVariableValue", argStrings);
			// HashMap iteration order is unspecified, so setVariableValue calls come in no fixed
			// order.
			Set<String> varMapSet = varVal.keySet();
			for (String s : varMapSet) {
				argumentStrings = new Object[] { s, varVal.get(s) };
				Trace ("Setting variable: " + s + " With values: " + varVal.get(s));
				// Null values from the response file are skipped rather than passed to
				// setVariableValue.
				if ( null != varVal.get(s) ) {
					setVariableValMethod.invoke(cvu, argumentStrings);
				}
			}

			Trace("getting task list .. ");
			Method methodgetTaskList = m_clusterVerificationCls.getDeclaredMethod("getPreReqTasksForCRSInst", argTypesNodeList);
			List<Object> taskList = (List<Object>)methodgetTaskList.invoke(cvu, argumentNodeList);
			Trace("Got all of task list");
			Class[] argTypeNone = new Class[0];
			Object[] argumentNone = null;
			Class verificationTaskCls = Class.forName("oracle.cluster.verification.VerificationTask");
			// Builds a flat list holding each top-level task followed by its direct subtasks.
			// Subtasks of subtasks are not expanded.
			for (Object verTask : taskList) {
				giTaskList.add(verTask);
				Method methodHasSubtask = verificationTaskCls.getDeclaredMethod("hasSubtasks", argTypeNone);
				Boolean isSubTask = (Boolean)methodHasSubtask.invoke(verTask, argumentNone);
				// A failure while fetching subtasks is only traced. The parent task was already
				// added, so it is still checked.
				try {
					if (isSubTask) {
						Method methodGetSubtask = verificationTaskCls.getDeclaredMethod("getSubtasks", argTypeNone);
						List<Object> subTasks = (List<Object>)methodGetSubtask.invoke(verTask, argumentNone);
						Trace ("Extracting subtasks, Got subtasks.");
						for (Object subtask: subTasks) {
							giTaskList.add(subtask);	
						}
					}
				}
				catch (Exception ce) {
					Trace ( "Got errors while extracting the subTasks:" + ce.getMessage() );
				}
			}
			Trace("Got all tasks and subtasks");
			for (Object verTask : giTaskList) {
				Trace ("Tracing the task list");
				List<String> resultLst = new ArrayList<String> ();
				// The inherited CVUTaskCheck fills resultLst, and a non-empty list is treated
				// below as a failed task.
				CVUTaskCheck(verTask,resultLst);
				Method methodGetSeverity = verificationTaskCls.getDeclaredMethod("getSeverity", argTypeNone);
				Enum severity = (Enum) methodGetSeverity.invoke(verTask, argumentNone);
				Trace ("Got severity from the call " + severity.toString());
				Class clsSeverityType = Class.forName("oracle.cluster.verification.SeverityType");
				Trace ("Extracting the value of SeverityType Enum");
				// Enum constants are singletons, so comparing with == against CRITICAL is
				// reliable.
				Enum critical = Enum.valueOf(clsSeverityType, "CRITICAL");
				/*
				 * Only handle the error msgs of those tasks which have CRITICAL severity
				 * or error msgs are to be reported as warnings
				 */
				Trace("CVU task error message upto now is " + errMsg);
				if (!resultLst.isEmpty()) {
					Trace("Task failed with an error");
					// Failure messages are kept when the task is critical or warnings are not
					// ignored. For example, with -ignorewarn, one critical and two non-critical
					// failures give count 1, warnCount 2 and only the critical messages in errMsg.
					if (  (critical == severity) || (!isIgnoreWarn) ) {
						for (String rstr : resultLst) {
							// Each message is prefixed with the inherited LSEP separator, so
							// errMsg starts with a separator.
							errMsg = errMsg + LSEP + rstr;
						}
					}
					Trace("CVU task error message is " + errMsg);
					if (critical == severity ) {
						count++;
					}
					else {
						warnCount++;
					}
				}		
			}	
			// Any critical failure is shown as an error, even when errMsg also holds warning
			// messages.
			if (count > 0) {
				Trace("No of critical cvu tasks that failed are " + count );
				displayErrorResult( errMsg , 3);
				return 0;
			}
			// Warnings are shown only when nothing critical failed. With -ignorewarn they are
			// counted but nothing is displayed.
			if ( warnCount > 0) {
				Trace("Number of warnings from cvu tasks are " + warnCount );
				if( !isIgnoreWarn ) {
					displayWarningResult(errMsg, 1);
					return 0;
				}
			}
		}// end try block 
		catch (GIResponseFileHandlerException e)
		{
			// Response file parsing errors are shown with their own message.
			Trace("GIResponseFileHandlerException recieved during cvu tests with message :" + e.getMessage());
			displayErrorResult(e.getMessage(),3);
			return 0;
		}
		catch (ClassNotFoundException e)
		{
			Trace("ClassNotFoundException recieved during cvu tests with message : " + e);
			displayErrorResult("RHPHELP112_verify-01", 2);
			return 0;
		}
		catch (NoSuchMethodException e)
		{
			Trace("NoSuchMethodException recieved during cvu tests with message : " + e);
			displayErrorResult("RHPHELP112_verify-02", 2);
			return 0;
		}
		catch (NoSuchFieldException e)
		{
			Trace("NoSuchFieldException recieved during cvu tests with message : " +  e);
			displayErrorResult("RHPHELP112_verify-03", 2);
			return 0;
		}
		catch (IllegalAccessException e)
		{
			Trace("IllegalAccessException recieved during cvu tests with message : " +  e);
			displayErrorResult("RHPHELP112_verify-04", 2);
			return 0;		
		}
		catch (InvocationTargetException e)
		{
			Trace("InvocationTargetException recieved during cvu tests with message : " + e.getCause());
			displayErrorResult(e.getCause().getMessage(), 3);
			return 0;
		}
		catch (Throwable e)
		{
			Trace("Generic Throwable exception during cvu tests with message : " +  e);
			displayErrorResult("RHPHELP112_verify-05", 2);
			return 0;
		}
		Trace("Exit verify method");
		return 0;
	}
	/**
	 * ******************************************************************************
	 * This method fills the Key-Value pair for the variables for CVU tests.
	 * ******************************************************************************
	 */
	private void fillVarValMap(HashMap<String, String> varMap, GIResponseFileHandler112 gihdl) 
	throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
		// Each map key is the value of a static String field on one of the two constants classes.
		// The value is the matching response file value and may be null; verify skips null values.
		Class apiConstantsCls = Class.forName("oracle.cluster.verification.VerificationAPIConstants");
		Class frameworkConstantsCls = Class.forName("oracle.ops.verification.framework.VerificationConstants");
		Trace("Come to setup the variables");
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_ORACLE_HOME").get(null), gihdl.getOracleHome() );
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_ORACLE_BASE").get(null), gihdl.getOracleBase() );
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_NODE_NAME_LIST").get(null), gihdl.getNodeListString());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_VOTING_LOCATIONS").get(null), gihdl.getVotingLocations());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_OCR_LOCATIONS").get(null), gihdl.getOCRLocations());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_ASM_DISK_DISCOVERY_STRING").get(null), gihdl.getASMDiscoveryString());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_ASM_DISKGROUP_DISKS").get(null), gihdl.getDisks());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_USE_IPMI").get(null), gihdl.getIPMI());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_INTERCONNECT_LIST").get(null), gihdl.getInterConnectList());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_CONFIGURE_GNS").get(null), gihdl.getConfigGNS());
		// SCAN_NAME, GNS_VIP_ADDRESS and GNS_DOMAIN_NAME come from the framework constants class
		// instead of the API constants class.
		varMap.put((String)frameworkConstantsCls.getDeclaredField("SCAN_NAME").get(null), gihdl.getSCANName());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_INSTALL_OPTION").get(null), gihdl.getInstallOption());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_DBA_GROUP").get(null), gihdl.getDBAGroup());
		varMap.put((String)apiConstantsCls.getDeclaredField("VAR_ASM_GROUP").get(null), gihdl.getASMGroup());
		varMap.put((String)frameworkConstantsCls.getDeclaredField("GNS_VIP_ADDRESS").get(null), gihdl.getGNSVIP());
		varMap.put((String)frameworkConstantsCls.getDeclaredField("GNS_DOMAIN_NAME").get(null), gihdl.getGNSSubdomain());
		// The shared-GNS key is this class's own constant, not a reflected field.
		varMap.put(VAR112_USE_SHARED_GNS, gihdl.getUseSharedGNS());
	}

	/** 
	 * **************************************************************************************************
	 * This method discover the information about various components and append it to the existing response file.
	 * **************************************************************************************************
	 */	
	public int discover(String[] args) {
		// args[1] is the home passed directly to getInstance (without the suffix verify adds) and
		// args[2] is the response file, which is read and then overwritten with the discovered
		// values. Every path returns 0.
		Trace("Enter discover method");
		String frameworkHome = args[1];
		String responseFile  = args[2];
		Trace("Response File input is"+args[2]);
		Trace("Framework Home is "+args[1]);
		String errMsg = "";
		Class[] argTypeNone = new Class[0];
		Object[] argumentNone = null;	
		Trace("Process the input file");
		try {
			setupClassesAndMethods();
			Trace("Response File path is " + responseFile);
			GIResponseFileHandler112 gihdl = new GIResponseFileHandler112(responseFile, false);
			List<String> nodeList = gihdl.getNodeList();
			String[] nodeListArr = getNodeListArr(nodeList);
			Trace ("Verification task:");
			Class pathTypeCls = Class.forName("oracle.cluster.verification.ClusterVerification$PathType");
			Trace ("Verification task: Got the class type");
			Enum pathType = Enum.valueOf(pathTypeCls, "FRAMEWORK_HOME");
			Trace ("Verification task: Got the enum type");
			Class[] argTypes = new Class[]{String.class, pathTypeCls};
			Method method = m_clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
			Object cvu = method.invoke(null, new Object[]{frameworkHome, pathType});
			Class[] argTypesNodeList = new Class[] {String[].class};
			Object[] argumentNodeList = new Object[] { nodeListArr };
			Method checkMethod = m_clusterVerificationCls.getDeclaredMethod("checkFrameworkSetup", argTypesNodeList);
			Trace("Got the method checkFrameworkSetup");
			Object resultSet = checkMethod.invoke(cvu, argumentNodeList);
			Trace("Executed the method");
			String errorMessage = getErrorMessage(resultSet);
			// A framework setup error stops discovery before the response file is changed.
			if (errorMessage.length() > 0) {
				displayErrorResult(errorMessage, 3);
				return 0;
			}
			Trace("Checked the results for error messages.No error found.");
			
			Class shStorageResultSetCls = Class.forName("oracle.cluster.verification.SharedStorageResultSet");
			Class shStorageInfoCls = Class.forName("oracle.cluster.verification.SharedStorageInfo");
			
			Method sharedStorageMethod = m_clusterVerificationCls.getDeclaredMethod("checkSharedStorageAccessibility", argTypesNodeList);
			Trace("Got the method checkSharedStorageAccessibility");
			Object sResultSet = sharedStorageMethod.invoke(cvu, argumentNodeList);

			Method shStorageMethod = shStorageResultSetCls.getDeclaredMethod("getSharedStorage", argTypeNone);
			List<Object> storageList = (List<Object>) shStorageMethod.invoke(sResultSet, argumentNone);
			StringBuilder disksDiscoveredString = new StringBuilder();
			StringBuilder sharedPathDiscoveredString = new StringBuilder();
			// Sorts each shared storage path by type. NFS and FILESYSTEM paths go to the shared
			// path list, DISK and ISCSI paths go to the disk list, and any other type is ignored.
			for (Object storage : storageList) {
				Method getStorageMethod = shStorageInfoCls.getDeclaredMethod("getStoragePath", argTypeNone);
				String storagePath = (String) getStorageMethod.invoke(storage, argumentNone);
				Method getStorageType = shStorageInfoCls.getDeclaredMethod("getStorageType", argTypeNone);
				Enum stType = (Enum) getStorageType.invoke(storage, argumentNone);
				Class storageTypeCls = Class.forName("oracle.cluster.verification.StorageType");
				Enum NFS = Enum.valueOf(storageTypeCls, "NFS");
				Enum DISK = Enum.valueOf(storageTypeCls, "DISK");
				Enum ISCSI = Enum.valueOf(storageTypeCls, "ISCSI");
				Enum FILESYSTEM = Enum.valueOf(storageTypeCls, "FILESYSTEM");
				Trace ("Enum recieved is:" + stType.toString());

				if (NFS == stType) {
					sharedPathDiscoveredString.append(storagePath);
					sharedPathDiscoveredString.append(COMMA);	
				} else if (DISK == stType) {
					disksDiscoveredString.append(storagePath);
					disksDiscoveredString.append(COMMA);	
				} else if (ISCSI == stType) {
					disksDiscoveredString.append(storagePath);
					disksDiscoveredString.append(COMMA);	
				} else if (FILESYSTEM == stType) {
					sharedPathDiscoveredString.append(storagePath);
					sharedPathDiscoveredString.append(COMMA);	
					
				}
				Trace("The path recieved is:" + storagePath);
			}
			// Each path was followed by a comma, so the last character is removed. For example,
			// /dev/sdb, and /dev/sdc, become /dev/sdb,/dev/sdc. An empty list adds nothing to the
			// handler.
			if (disksDiscoveredString.length() != 0) {
				disksDiscoveredString.deleteCharAt(disksDiscoveredString.length() - 1);
				gihdl.addDiscoveredDisks(disksDiscoveredString.toString());
			}
			if (sharedPathDiscoveredString.length() != 0) {
				sharedPathDiscoveredString.deleteCharAt(sharedPathDiscoveredString.length() - 1);
				gihdl.addDiscoveredVoteDisksOCR(sharedPathDiscoveredString.toString());
			}

			Trace("Closing over here");
			Class nodeConnResSetCls = Class.forName("oracle.cluster.verification.NodeConnectivityResultSet");
			Class subnetInterfaceCls = Class.forName("oracle.cluster.verification.SubnetAndInterfaceInfo");
			Class networkInterfaceCls = Class.forName("oracle.cluster.verification.NetworkInterfaceInfo");
			Class intNetTypeCls = Class.forName("oracle.ops.verification.framework.network.NetworkConstants");
			// Network discovery uses the same node array as the framework check.
			Method checkNodeConnectivityMethod = m_clusterVerificationCls.getDeclaredMethod("checkNodeConnectivity", argTypesNodeList);
			Trace("Got the method checkNodeConnectivity");
			Object nResultSet = checkNodeConnectivityMethod.invoke(cvu, argumentNodeList);

			Method getSubnetMethod = nodeConnResSetCls.getDeclaredMethod("getAvailableSubnets", argTypeNone);
			List<Object> siInfoSubnet = (List<Object>) getSubnetMethod.invoke(nResultSet, argumentNone);
			Trace("Got available subnets");
			ArrayList<String> privateInf = new ArrayList<String>();
			ArrayList<String> publicInf = new ArrayList<String>();
			ArrayList<String> interfaceList = new ArrayList<String>();
			for (Object sIInfo: siInfoSubnet) {
				Method getInterfaceMethod = subnetInterfaceCls.getDeclaredMethod("getInterfaceInfo", argTypeNone);
				List<Object> nwInfList = (List<Object>)getInterfaceMethod.invoke(sIInfo, argumentNone);
				Trace("Got Interface info");
				for (Object nwinterface: nwInfList) {
					StringBuilder nwInterfaceDiscoveredString = new StringBuilder();
					StringBuilder interfaceString = new StringBuilder();
					Method getInfnameMethod = networkInterfaceCls.getDeclaredMethod("getInterfaceName", argTypeNone);
					String infName = (String)getInfnameMethod.invoke(nwinterface, argumentNone);
					Method getInetAddressMethod = networkInterfaceCls.getDeclaredMethod("getInetAddress", argTypeNone);
					InetAddress inAddress = (InetAddress)getInetAddressMethod.invoke(nwinterface, argumentNone);
					String infAddress = inAddress.getHostAddress();

					Method getSubnetTypeMethod = subnetInterfaceCls.getDeclaredMethod("getSubnetType", argTypeNone);
					// The subnet type and number belong to the subnet, so every interface on one
					// subnet gets the same values.
					int subnetType = (Integer)getSubnetTypeMethod.invoke(sIInfo, argumentNone);
					
					Method getSubnetNumberMethod = subnetInterfaceCls.getDeclaredMethod("getSubnetNumber", argTypeNone);
					byte[] subnetNumArr = (byte[])getSubnetNumberMethod.invoke(sIInfo, argumentNone);
					String subnetNum = null;
					try {
						// Turns the subnet's raw bytes into text. If InetAddress rejects the byte
						// array, subnetNum stays null and the entry gets the text null in that
						// field.
						subnetNum = InetAddress.getByAddress(subnetNumArr).getHostAddress();
					}
					catch (UnknownHostException uhe) {
						Trace("SubnetNumber: Unknown Host Exception" + uhe);
					}

					Integer NETTYPE_PUBLIC = (Integer)intNetTypeCls.getDeclaredField("NETTYPE_PUBLIC").get(null);
					Integer NETTYPE_PRIVATE = (Integer)intNetTypeCls.getDeclaredField("NETTYPE_PRIVATE").get(null);
					Trace ( "Recived the values for public interface type " + NETTYPE_PUBLIC.intValue());
					String pub = "PUBLIC";
					String pri = "PRIVATE";
					Trace("Inf Name :"+infName+ " infAddress :"+ infAddress + " Subnet type: " +  subnetType + 
					" SubnetNumber: "+ subnetNum);
					// Only public and private subnets produce entries. An entry has the form
					// name:subnet:code, and the interface list line has the form name address
					// PUBLIC or name address PRIVATE.
					if( (subnetType == NETTYPE_PUBLIC.intValue() || subnetType == NETTYPE_PRIVATE.intValue()  )) {
							nwInterfaceDiscoveredString.append(infName);
							nwInterfaceDiscoveredString.append(COLON);
							nwInterfaceDiscoveredString.append(subnetNum);
							nwInterfaceDiscoveredString.append(COLON);
							interfaceString.append(infName);
							interfaceString.append(SPACE);
							interfaceString.append(infAddress);
							interfaceString.append(SPACE);

							if (NETTYPE_PRIVATE.intValue() == subnetType) {
								Trace("Interface number is " + subnetType);
								nwInterfaceDiscoveredString.append(PRIVATEANDASM);
								privateInf.add(nwInterfaceDiscoveredString.toString());
								interfaceString.append(pri);
							} 
							else if ( NETTYPE_PUBLIC.intValue() == subnetType) {
								nwInterfaceDiscoveredString.append(PUBLIC);
								Trace("Interface number is " + subnetType);
								publicInf.add(nwInterfaceDiscoveredString.toString());
								interfaceString.append(pub);
							}
							interfaceList.add(interfaceString.toString());
					}
				}
			}
			// Pairs the entries. Public entries form the outer list unless there are none, in
			// which case private entries do.
			ArrayList<String> outerInfListVar = publicInf;
			ArrayList<String> innerInfListVar = privateInf;
			if (publicInf.isEmpty() ) {
				outerInfListVar = privateInf;
				innerInfListVar = publicInf;
			}
			// Each outer entry is paired with every inner entry as inner,outer. For example,
			// public P with private A and B gives A,P and B,P. If the inner list is empty, each
			// outer entry is added alone, and if both lists are empty, nothing is added.
			for (String outInf : outerInfListVar) {
				if (!innerInfListVar.isEmpty())	{  
					for (String inInf : innerInfListVar) {
						gihdl.addDiscoveredInterfaces(inInf + COMMA + outInf);
					}
				}
				else {
		    	 	gihdl.addDiscoveredInterfaces(outInf);
				}
			}
			// The handler collects all discovered values and generateResponseFile then writes them
			// to the path the response file was read from, replacing that file.
			gihdl.addDiscoveredInterfacesList(interfaceList);
			gihdl.addMandatoryTag();
			gihdl.generateResponseFile(responseFile);
		}
		catch (GIResponseFileHandlerException e){
			Trace(e.getMessage());
			displayErrorResult(e.getMessage(),3);
			return 0;
		}
		catch (ClassNotFoundException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP112_discover-01", 2);
			return 0;
		}
		catch (NoSuchMethodException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP112_discover-02", 2);
			return 0;
		}
		catch (NoSuchFieldException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP112_discover-03", 2);
			return 0;
		}
		catch (IllegalAccessException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP112_discover-04", 2);
			return 0;		
		}
		catch (InvocationTargetException e) {
			Trace(e.getCause().getMessage());
			displayErrorResult(e.getCause().getMessage(), 3);
			return 0;
		}
		Trace("Exit discover method");
		// errMsg is still the empty string set at the start, so this test is never true and the
		// method returns 0.
		if(errMsg.length()>0) {
			displayErrorResult(errMsg, 3);
			return 0;
		}
		return 0;
	}

}
