package com.ibm.eim.apis;

/**  
 * The EimRegistryAlias class represents an alias for a registry.
 */
public abstract class EimRegistryAlias implements java.lang.Comparable 
{
    protected String m_type = null;
    protected String m_value = null;
    
    protected static final String TYPE_PRE = "<aliasType>";
    protected static final String TYPE_POST = "</aliasType>";
    protected static final String VALUE_PRE = "<aliasValue>";
    protected static final String VALUE_POST = "</aliasValue>";
    
    // Types of aliases supported.
    public static final String TYPE_DNS_HOST_NAME           = "DnsHostName";
    public static final String TYPE_KERBEROS                = "KerberosRealm";
    public static final String TYPE_ISSUER                  = "IssuerDN";
    public static final String TYPE_ROOT                    = "RootDN";
    public static final String TYPE_TCPIP                   = "TCPIPAddress";
    public static final String TYPE_LDAP_DNS_HOST_NAME      = "LdapDnsHostName";
    public static final String TYPE_OTHER                   = "Other";


    /**
     * Constructor.
     */
    protected EimRegistryAlias() 
    {
    }
    
    /**
     * Constructor.
     * 
     * @param type The type of the RegistryAlias.
     * @param value The value of the RegistryAlias.
     */
    protected EimRegistryAlias(String type, String value)
    {
        m_type = type;
        m_value = value;
    }
    
    protected EimRegistryAlias(String sAlias)
    {
        set(sAlias);
    }
    
    /**
     * Accessor  
     */    
    public String getType()
    {
        return m_type;
    }
    /**
     * Accessor  
     */    
    public String getValue()
    {
        return m_value;
    }
    
    /**
     * Sets the type of the RegistryAlias
     * @param type The Type to set
     */
    public void setType(String type)
    {
        this.m_type = type;
    }
    
    /**
     * Sets the value of the RegistryAlias
     * @param v The value to set
     */
    public void setValue(String v)
    {
        this.m_value = v;
    }
    
    /** 
     * Sets the entire RegistryAlias.  The string must be of the form
     * "<aliasType>TYPE</aliasType><aliasValue>VALUE</aliasValue>".
     * @throws IllegalArgumentException If the string is not of that form.
     */
    public void set(String sAlias)
    {
        // A null argument throws NullPointerException here. The type tag must start at index 0, so
        // leading whitespace is rejected.
        if (!sAlias.startsWith(TYPE_PRE))
        {
            throw new IllegalArgumentException();
        }
        else
        {
            int typeStart = TYPE_PRE.length();
            // The first closing type tag ends the type, so a type cannot contain "</aliasType>".
            int typeEnd = sAlias.indexOf(TYPE_POST, typeStart);
            if (typeEnd == -1)
                throw new IllegalArgumentException();
            
            String type = sAlias.substring(typeStart, typeEnd);
            String theRest = sAlias.substring(typeEnd + TYPE_POST.length());

            // The value tag must follow the closing type tag directly.
            if (!theRest.startsWith(VALUE_PRE))
            {
                throw new IllegalArgumentException();
            }
            else
            {
                int valueStart = VALUE_PRE.length();
                int valueEnd = theRest.indexOf(VALUE_POST, valueStart);
                if (valueEnd == -1)
                    throw new IllegalArgumentException();

                String value = theRest.substring(valueStart, valueEnd);

                // Nothing may follow the closing value tag. For example,
                // "<aliasType>A</aliasType><aliasValue>B</aliasValue>" gives type "A" and value
                // "B".
                if ((valueEnd + VALUE_POST.length()) != theRest.length())
                {
                    throw new IllegalArgumentException();
                }
                else
                {
                    // The fields are assigned only after every check passes, so a rejected string
                    // leaves the alias unchanged.
                    m_type = type;
                    m_value = value;
                }
            } // end value if        
        } // end type if
    }
    
    /**
     * Returns a String representation of this object.
     * @return String representation
     */
    public String toString()
    {
        // This produces the form set() accepts, so it round-trips when neither field contains a
        // closing tag. Null fields print as "null".
        return TYPE_PRE + m_type + TYPE_POST + 
               VALUE_PRE + m_value + VALUE_POST;
    }
    
    
    /**
     * Compares a given object to this object to determine if 
     * they are equal.
     * @param obj The other EimRegistryAlias object
     */
    public boolean equals(Object obj)
    {
    	if (!(obj instanceof EimRegistryAlias))
    	{
    	    return false;
    	}
    	else
    	{
    	    EimRegistryAlias aRegistryAlias = (EimRegistryAlias)obj;
    	    // This alias's type and value must be non-null, or NullPointerException is thrown.
    	    if ((m_type.equalsIgnoreCase(aRegistryAlias.m_type)) &&
    	        (m_value.equalsIgnoreCase(aRegistryAlias.m_value)))
                return true;
            else
                return false;
    	} // end if
    }
    
    /**
     * Returns a hash code consistent with the case insensitive equals.
     * @return hash code
     */
    public int hashCode()
    {
        // Folding case keeps this consistent with equals, so aliases that differ only in case
        // produce the same hash.
        return 31 * foldHash(m_type) + foldHash(m_value);
    }
    
    // Hash of a string, alike for strings that are equal ignoring case
    static int foldHash(String s)
    {
        // A null field hashes to 0 rather than throwing.
        if (s == null)
            return 0;
        int h = 0;
        for (int i = 0; i < s.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        return h;
    }
    
    /**
     * Return a value indicating whether this object is 
     * equal to, less than or more than a given object.
     * Implements interface java.lang.Comparable.
     */
    public int compareTo(Object obj)
    {
        int returnValue = -99;
        // A null argument also fails instanceof and throws ClassCastException.
        if (!(obj instanceof EimRegistryAlias))
        {
            throw new ClassCastException();
        }
        else
        {
            EimRegistryAlias aRegistryAlias = (EimRegistryAlias)obj;
            
            // Checking equals first makes compareTo return 0 for aliases that are equal ignoring
            // case.
            if (aRegistryAlias.equals(this))
                returnValue = 0;

            //non case sensitive comparison of name
            else
            {
                //compare object name first
                String thisName = m_value.toUpperCase();
                String otherName = aRegistryAlias.m_value.toUpperCase();
                // Orders by value first, and the type only breaks ties. Both are compared in upper
                // case.
                returnValue = thisName.compareTo(otherName);
  
                //if names are the same then compare type
                if (returnValue == 0)
                {
                    String thisType = m_type.toUpperCase();
                    String otherType = aRegistryAlias.m_type.toUpperCase();
                    returnValue = thisType.compareTo(otherType);
                    
                }
            } 
        } // end if
        return returnValue;
    } // end method
}
