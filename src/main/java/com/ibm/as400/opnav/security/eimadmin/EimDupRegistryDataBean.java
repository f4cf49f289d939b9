package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.IllegalUserDataException;

public class EimDupRegistryDataBean implements DataBean
{

   // Panel field values

    private String              m_sYesNoButtonGroup;
    private String              m_sRegistry;
    private String              m_sType;
    private boolean             m_bRegistryChanged = false;
    private boolean             m_bIsLoaded = false;     

    private static final String YES_RADIO = "Yes_RadioGroup";
    private static final String NO_RADIO = "No_RadioGroup";

 
   /**
    * Accessor for the Yes/No button group selection
    * @return     Yes/No button group selection
    */

    public String getYesNoButtonGroup()
    {
        return m_sYesNoButtonGroup;
    }

	
   /**
    * Mutator for the Yes/No button group selection
    * @param      value Yes/No button group selection
    * @exception  IllegalUserDataException
    * The value is Yes_RadioGroup if Yes button is selected.
    * The value is No_RadioGroup if No button is selected.
    */

   public void setYesNoButtonGroup (String        value)
        throws IllegalUserDataException
   {
        m_sYesNoButtonGroup = value;
   }

   /**
    * Accessor for Registry
    * @return     Registry
    */
    public String getRegistry()
    {
        return m_sRegistry;
    }

  /**
    * Mutator for Registry
    * @param      associatedName Registry
    * @exception  IllegalUserDataException
    */
    public void setRegistry(String     associatedName)
                    throws IllegalUserDataException
    {
         m_sRegistry = associatedName;
    }

   /**
    * Accessor for Registry Type 
    * @return     Registry Type
    */

    public String getType()
    {
        return m_sType;
    }
    
   /**
    * Mutator for Registry Type 
    * @param      registryType Registry Type
    * @exception  IllegalUserDataException
    */

    public void setType(String             registryType)
        throws IllegalUserDataException
    {
        m_sType = registryType;
    }
    
    /**
     * Returns capabilities; none are provided.
     */
    public Capabilities getCapabilities()
    {
         return null;
    }
    
    /**
     * Cross check fields when user clicks OK.
     */
    public void verifyChanges() throws IllegalUserDataException
    {
    }

    /**
     * Called when property page is to be saved.
     */
    public void save()
    {
        if (m_sYesNoButtonGroup.equals(YES_RADIO))
        {
            m_bRegistryChanged = true;
        }                     
    }

    /**
     * Called when property page is to be loaded.
     */
    @Override
    public void load()
    {
        if (m_bIsLoaded)
        {
            return;
        }
        m_sYesNoButtonGroup = YES_RADIO;
        m_sRegistry = "";
        m_sType = "";
        m_bIsLoaded = true;      
    }
    
    /**
     * 
     * @return true if the Yes button was selected when the page was saved
     */ 
    public boolean isRegistryChanged()
    {
        return m_bRegistryChanged;
    }

    
    /**
     * @return The copyright notice.
     */
    private static String getCopyright()
    {
        return "(C)Copyright Example Vendor 2001, 2005";
    }   
}
