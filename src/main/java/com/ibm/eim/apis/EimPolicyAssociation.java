package com.ibm.eim.apis;

/**
 * The EimPolicyAssociation interface represents a policy association.
 * The EimPolicyAssociation interface is an admin type of assocaition 
 * that allows you to retrieve the policy associations (source and
 * target mapping) related to a domain, as well as to add or remove the
 * policy association.  
 */
public interface EimPolicyAssociation extends EimAssociation
{

    public static final int POLICY_ASSOC_STATUS_DISABLED = 0;
    public static final int POLICY_ASSOC_STATUS_ENABLED  = 1;
    
    
    public void setSourceRegistry (EimRegistry sourceRegistry);
    public EimRegistry  getSourceRegistry ();

    public void      setSourceRegistryName (String registryName);
    public String    getSourceRegistryName (); 
    
    public void setTargetRegistry (EimRegistry targetRegistry);
    public EimRegistry  getTargetRegistry ();

    public void      setTargetRegistryName (String registryName);
    public String    getTargetRegistryName (); 
    
    public void      setTargetUserName (String userName);
    public String    getTargetUserName (); 
    
    public void setTargetRegistryUser (EimRegistryUser targetRegistryUser);
    public EimRegistryUser getTargetRegistryUser ();
    public void updateTargetRegistryUser() throws EimException;
    
    public void setPolicyFilter(EimPolicyFilter filter);
    public EimPolicyFilter getPolicyFilter();
    
    public void setDomainPolicyAssociationStatus(int status);
    public boolean isDomainPolicyAssociationEnabled();
    
    public void setSourceMappingLookupStatus(int status);
    public boolean isSourceMappingLookupEnabled();
    
    public void setTargetMappingLookupStatus(int status);
    public boolean isTargetMappingLookupEnabled();
    
    public void setTargetRegistryPolicyAssociationStatus(int status);
    public boolean isTargetRegistryPolicyAssociationEnabled();
    
    public void add() throws EimException;
    public void remove() throws EimException;
}
