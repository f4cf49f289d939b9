package com.ibm.eim.apis;

import com.ibm.ui.framework.IllegalUserDataException;

/**
 * The EimPolicyFilter interface represents a policy filter in
 * which the source can be:  
 * (1) All registries that are defined in the domain and 
 *     associated with the target registry.
 * (2) All certificates from a particular Certificate Authority 
 *     that issued the certification.
 */
public interface EimPolicyFilter
{  

    public static final int POLICY_FILTER_TYPE_ALL          = 0;
    public static final int POLICY_FILTER_TYPE_CERT_FILTER  = 1;
    
    public void setSourceRegistry (EimRegistry sourceRegistry);
    public EimRegistry  getSourceRegistry ();

    public void      setSourceRegistryName (String registryName);
    public String    getSourceRegistryName (); 
    
    public void setType(int type);
    public int getType();

    public void setFilterValue(String filterValue) 
        throws IllegalUserDataException;
    public String getFilterValue();
    
    public void add() throws EimException;
    public void remove() throws EimException;
}
