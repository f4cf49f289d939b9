package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.eim.apis.EimNameFormatter;
import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.IllegalUserDataException;

 /**
   This is the Bean for the Specify a Local Domain
   dialog page of the wizard.
*/
public class
WizLclDmnPanelDataBean
extends EimWizardPanelDataBean
{
   // Local Domain Controller
   private String                  m_sDomainName;
   private String                  m_sDomainDescription;

   private EimWizardStateMachine   m_wsm = null;

   /**
     Constructor - creates a new instance of WizLclDmnPanelDataBean, passing it its parent
     state machine.

     @param wsm The state machine object that this data bean belongs to.
   **/
   public
   WizLclDmnPanelDataBean(EimWizardStateMachine wsm)
   {
      super(wsm);
      m_wsm = wsm;
   }

   // Local Controller Name Input Field

   /**
     Gets the Eim domain name throught the data bean instance.

     @return The String instance containing eim domain name text.
   **/
    public String
    getDomainName()
    {
        return m_sDomainName;
    }

  /**
     Sets the Eim domain name throught the data bean instance.

     @param s The string instance containing eim domain name text.
   **/
   public void
   setDomainName(String s)
   {
      // A null, empty or all-blank name is rejected before any formatting.
      if((s == null) || (s.trim().length() == 0))
      {
         throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"), EimAdminRes.getString("sy.str.ErrorTitle"));         //$NON-NLS-1$ //$NON-NLS-2$
      }
       else
       {
           try {
                EimNameFormatter formatter = new EimNameFormatter();
                // The stored name is the formatter's output, not the raw text the user typed.
                s = (String)formatter.parse(s);
           } catch (IllegalUserDataException e) {
                // The error message joins the invalid-domain text to the parser's own message,
                // separated by two spaces.
                String sErr = EimiSeriesUtilityClass.getString("msg.charInvalid.Domain") + "  " + e.getMessage();  //$NON-NLS-1$ //$NON-NLS-2$
                throw new IllegalUserDataException(sErr, EimAdminRes.getString("sy.str.ErrorTitle"));   //$NON-NLS-1$
           }

           // This is reached only after parsing succeeds, so a rejected name leaves the previous
           // value in place.
           m_sDomainName = s;
       }
   }

          // Description Input Field
   /**
     Gets the description for the specified domain throught the data bean instance.
     @return The String instance containing description for the specified directory name.
   **/
   public String
   getDomainDescription()
   {
      return m_sDomainDescription;
   }
   /**
     Sets the specified domain description information throught the data bean instance.

     @param s The string instance containing the specified domain description.
   **/
   public void
   setDomainDescription(String s)
   {
      m_sDomainDescription = s;
   }

   public Capabilities
   getCapabilities()
   {
      return null;
   }

   public void
   verifyChanges()
   {
   }

   public void
   save()
   {
   }

    /**
    Initializes the data bean instance's contents with default settings.
     **/
    public void
    load()
    {
        // default domain name
        m_sDomainName = "EIM";  //$NON-NLS-1$

        // default description
        m_sDomainDescription = EimAdminRes.getString("sy.str.CreatedByWiz");  //$NON-NLS-1$

    }

    /**
     Returns the index to the next page given where the wizard is currently,
     after storing the domain name in the state machine.
     @param  currentPage Identifies the current page.
     @param  nextPage Identifies the next page.
     @return  Index to the next page.
     **/
    public int
    getNextPage(int currentPage, int nextPage)
    {
        // Only the domain name is passed to the state machine. The description is not, and it
        // appears only in the summary.
        m_wsm.setDomainName(m_sDomainName);

        return EimWizardStateMachine.EIMWIZ_LCLDMNPARENTDN_PANEL;
    }


    /**
     Configure the panel before it is displayed. Does nothing here.
   */

   public void
   setPanelInfo()
   {
   }


   public void
   refreshPanel()
   {
   }

   /**
     Returns the summary information to be displayed at the confirmation page.

     @return The summary information.
    **/
    public WizSummaryItem[]
    getSummaryPanelInfo()
    {
        WizSummaryItem[] summary_info = null;

        String sLabel = EimAdminRes.getString("sy.str.Domain") + EimAdminRes.getString("sy.str.Delimiter");         //$NON-NLS-1$ //$NON-NLS-2$
        String sDescription = EimAdminRes.getString("sy.str.DmnDesc") + EimAdminRes.getString("sy.str.Delimiter");  //$NON-NLS-1$ //$NON-NLS-2$


        String sValue = m_sDomainName;
        String sDesc = m_sDomainDescription;

        // A blank or missing description leaves out the description summary item. The domain name
        // item is always present.
        if    ((sDesc == null) ||(sDesc.trim().length() == 0))
        {
            summary_info = new WizSummaryItem[]
            {
            new WizSummaryItem(sLabel, sValue)
            };
        } else {
            summary_info = new WizSummaryItem[]
            {
            new WizSummaryItem(sLabel, sValue),
            new WizSummaryItem(sDescription, sDesc)
            };
        }

      return summary_info;
   }

   private static String getCopyright()
   {
      return "(C)Copyright Example Corp. 2001, 2005";
   }
}
