package com.ibm.eim.apis;

/**  
 * The EimRegistryGroupMember class represents a registry in a group registry.
 */
public abstract class EimRegistryGroupMember implements java.lang.Comparable 
{
    protected String m_sName = null;
    protected EimRegistry m_reg = null;
    protected EimDomainContext m_ctx = null;

    /**
     * Constructor.
     */
    protected EimRegistryGroupMember() 
    {
    }
    
    protected EimRegistryGroupMember(String name, EimDomainContext ctx)
    {
        m_sName = name;
        m_ctx = ctx;
    }
    
    /**
     * A null registry leaves the name and context null.
     */
    protected EimRegistryGroupMember(EimRegistry reg)
    {
        m_reg = reg;
        if ( m_reg != null )
        {
            m_ctx = m_reg.getDomainContext();
            m_sName = m_reg.getName();
        }
    }
    
    /**
     * Accessor  
     */    
    public String getName()
    {
        return m_sName;
    }
    
    
    /**
     * Sets the name of the registry for a GroupMember object
     * @param name The Name of the Registry.
     */
    // RegistryGroupMember name is not case sensitive
    public void setName(String name)
    {
        // This does not clear a cached registry, so getEimRegistry keeps returning the one found
        // for the earlier name.
        m_sName = name;
    }
    
    /**
     * Sets the DomainContext for GroupMember object
     * @param ctx The DomainContext
     */
    public void setDomainContext(EimDomainContext ctx)
    {
        // The context is used only for lookups while no registry is cached.
        m_ctx = ctx;
    }
    
    /**
     * Returns the EimRegistry associated with the name of this
     * object.
     * 
     * @return The EimRegistry object
     */
    public EimRegistry getEimRegistry()
    {
        // Looks the registry up by name and caches the first match. Without a context, it returns
        // whatever is cached, which may be null.
        if (( m_reg == null ) && ( m_ctx != null ))
        {
            try {
                EimIterator iter = m_ctx.getRegistriesByName(m_sName,EimRegistry.TYPE_ALL,EimRegistry.KIND_ALL_REGISTRIES);
                // When no registry matches, m_reg stays null, so the lookup is repeated on the
                // next call.
                if (( iter != null ) && (iter.hasNext()))
                    m_reg = (EimRegistry)iter.next();
            } catch ( EimException eime ) {
                // Lookup failures are logged and return null rather than propagating.
                EimTrace.log(2,"EimRegistryGroupMember","Exception occurred retrieving registry : " + m_sName,eime);
                m_reg = null;
            }        
            return m_reg;
        } else
            return m_reg;
    }
    
    /**
     * Sets the registry for a GroupMember object
     * @param reg The EimRegistry.
     */
    public void setEimRegistry(EimRegistry reg)
    {
        m_reg = reg;
        // A null registry keeps the previous name and context, so a later getEimRegistry looks the
        // registry up again by that name.
        if ( m_reg != null )
        {
            m_ctx = m_reg.getDomainContext();
            m_sName = m_reg.getName();
        }
    }
    
    /**
     * Compares a given object to this object to determine if 
     * they are equal.
     */
    public boolean equals(Object obj)
    {
    	if (!(obj instanceof EimRegistryGroupMember))
    	{
    	    return false;
    	}
    	else
    	{
    	    EimRegistryGroupMember aRegistryGroupMember = (EimRegistryGroupMember)obj;
    	    // This member's name must be non-null. Only the name is compared; the registry and
    	    // context are ignored.
    	    if (m_sName.equalsIgnoreCase(aRegistryGroupMember.m_sName))
                return true;
            else
                return false;
    	} // end if
    }
    
    /**
     * Returns a hash code consistent with the non case sensitive
     * comparison of the name used by equals.
     */
    public int hashCode()
    {
        // Uses the same case folding as EimRegistryAlias, so names that are equal ignoring case
        // hash alike.
        return EimRegistryAlias.foldHash(m_sName);
    }
    
    /**
     * Return a value indicating whether this object is 
     * equal to, less than or more than a given object.
     * Implements interface java.lang.Comparable.
     */
    public int compareTo(Object obj)
    {
        int returnValue = -99;
        if (!(obj instanceof EimRegistryGroupMember))
        {
            throw new ClassCastException();
        }
        else
        {
            EimRegistryGroupMember aRegistryGroupMember = (EimRegistryGroupMember)obj;
            
            if (aRegistryGroupMember.equals(this))
                returnValue = 0;

            //non case sensitive comparison of name
            else
            {
                // compareToIgnoreCase folds characters the same way equalsIgnoreCase does, so this
                // returns 0 only for equal members.
                returnValue = m_sName.compareToIgnoreCase(aRegistryGroupMember.m_sName);
  
            } 
        } // end if
        return returnValue;
    } // end method
}
