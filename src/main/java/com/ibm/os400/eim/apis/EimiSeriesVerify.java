package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.eim.apis.EimException;

public class EimiSeriesVerify
    extends EimiSeriesConnectionInfo
        implements  com.ibm.eim.apis.EimVerify {

    private AS400 as400 = null;

    /**
     * Constructor.
     */
    public EimiSeriesVerify(AS400 as400) {
        this.as400 = as400;
    }


    /**
    Returns a controller context built from the connection
    information of this object.

    @return     The controller context.
    */
    public com.ibm.eim.apis.EimControllerContext
        getEimControllerContext()
    throws com.ibm.eim.apis.EimException {

        EimiSeriesControllerContext connObj =
                      new EimiSeriesControllerContext(as400);
        copyTo(connObj);

        return connObj;
    }




    /**
    Returns a connected domain context built from the connection
    information of this object.
    If the LDAP URL names no domain, then null is returned.

    @return     The domain context or null.
    */
    public com.ibm.eim.apis.EimDomainContext
        getEimDomainContext()
    throws com.ibm.eim.apis.EimException {

		EimiSeriesDomainContext connObj =
            new EimiSeriesDomainContext(as400);
        copyTo(connObj);

        String url = getLdapUrl();

		try {
            com.ibm.eim.apis.EimUrl eimUrl = new com.ibm.eim.apis.EimUrl(url);
            String domainName = eimUrl.getDomainName();

            if (domainName == null || domainName.trim().length() == 0) {   // safety checks
                connObj = null;
            }
			else
				connObj.ConnectToEim();

        }
        catch(EimException ee) {
            throw ee;
        }


        return connObj;
    }




    /**
    Returns true if the
    connection information used by this implementation is valid and
    sufficient to connect to an EIM Domain Controller.   The connection
    information is obtained from data used by the constructor.

    @return     true if the connection information is sufficient
    to connect to an EIM Domain Controller.

    @exception com.ibm.eim.apis.EimException
    If a directory service error occurs or the connection
    information is insufficient to define the requested object.

    */
    public boolean verifyConnection()
    throws com.ibm.eim.apis.EimException {

        // get a handle and connect, then free the handle
        setCurrentHandle(EimiSeriesUtilityClass.getHandle(this, this.as400));
		try {
           EimiSeriesUtilityClass.ConnectToEim(this, this.as400, this.isConnectToMaster());
		}
		finally { // if it fails, still free the handle
           EimiSeriesUtilityClass.freeHandle(this, this.as400);
		}

        return true;
    }




    /**
    Returns true if the domains of the controller described by
    the connection information of this object can be retrieved,
    false if they are not found.

    @return    true if the domains can be retrieved.

    @exception com.ibm.eim.apis.EimException
    If a directory service error occurs or the connection
    information is insufficient to define the requested object.
*/
    public boolean verifyDomain()
    throws com.ibm.eim.apis.EimException {

		boolean found=false;

        EimiSeriesControllerContext connObj =
            new EimiSeriesControllerContext(as400);

        copyTo(connObj);


        try {
		connObj.getDomains();
		found = true;
		}
		catch(com.ibm.eim.apis.EimObjectNotFoundException enf) {
			found = false;
		}


        return found;
    }



    /**
    Verify if the given registry is
    configured in EIM.  The connection information is obtained from data
        used by the constructor.

    @param registryName  The unique EIM name of the registry.
     @param registryType The type of the registry.
     @param registryKind The registry kind value.

    @return    true if the registry exists.

    @exception com.ibm.eim.apis.EimException
    If a directory service error occurs or the connection
    information is insufficient to define the requested object.
    */
    public boolean verifyRegistry(String registryName,
                               String registryType,
                               int registryKind)
    throws com.ibm.eim.apis.EimException {

		boolean found = true;
		EimiSeriesDomainContext domainObj =
				new EimiSeriesDomainContext(as400);
		copyTo(domainObj);

		try {
            domainObj.ConnectToEim();
            if (!domainObj.getRegistriesByName(registryName, registryType, registryKind).hasNext())
                found = false;
		}
        finally {
            domainObj.close();
        }

        return found;
    }


    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
