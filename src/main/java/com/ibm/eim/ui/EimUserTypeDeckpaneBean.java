/*
 * Declares what a swing DataBean must offer to serve as one user-type page of a deck pane. That
 * covers loading against a DeckPaneManager, applying changes that may be rejected, taking over
 * state from the previously shown bean, and saving or restoring connection preferences.
 */
package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;

/**
 *  EimUserTypeDeckpaneBean
 *  Abstract methods for DataBeans used in user deckPane switching
 **/

public interface EimUserTypeDeckpaneBean extends DataBean {
	
	
	public void 	applyChanges()       throws IllegalUserDataException;
	public void 	enablePanelComponents(boolean opStatus);
	public String   getUserName();
	public String   userTypeToString();
	
	public boolean  isUpdateRequired();
	
	public void     display(boolean htmlSwap);
	public void     load(DeckPaneManager dpm);
	public void     updateBean(EimUserTypeDeckpaneBean lastBean);
	public void     refreshPanel();
	public void     setDeckPaneNotDisplayed();
	
	public void     saveCnnPreferences(EimDomainPreferences domainPref);
	public void     loadFromPreferences(EimDomainPreferences domainPref);

}
