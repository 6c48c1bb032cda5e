/*
 * Starts the puzzle creator. A static initializer loads a localized property resource before main
 * runs. main then installs the state manager chain, loads the menu bar description and shows the
 * root board. The state manager is set up first so that anything calling
 * StateManager.getInstance() later, such as board cells creating their default state, finds it
 * ready.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator;

import java.net.URL;

import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.model.HashiCreStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.model.SelectStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.HashiCreatorRoot;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Bundle;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.PropertyBundle;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.ResourceLoader;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;

public class Main {
	
	// ///////////////////////////////////////////////////////
	// --- Constants ---
	
	private static final String MENU_RESOURCE_KEY = "menu_info_resource";
	private static final String LOCALIZE_RESOURCE_KEY = "localize_resource";
	
	
	// ///////////////////////////////////////////////////////
	// --- Life Cycle ---
	
	static{
		// This block runs when Main is loaded, before main, so PropertyBundle is ready before any
		// other code can read localized text.
		String aPath = Bundle.getString(LOCALIZE_RESOURCE_KEY);
		URL aResource = ResourceLoader.loadProperty(Main.class, aPath);
		PropertyBundle.initialize(aResource);
	}
	
	public static void main(String[] inArgs){
		
		// The selection manager is built around the creator's space/number manager, which it is
		// given as the manager it decorates.
		StateManager.initialize(new SelectStateManagerImpl(new HashiCreStateManagerImpl()));
		
		// --- System Initialization ---
		
		String aPath = Bundle.getString(MENU_RESOURCE_KEY);
		// Menu data is fetched with loadResource, while the localization file above uses
		// loadProperty.
		URL aResource = ResourceLoader.loadResource(Main.class, aPath);
		MenuManager.initMenuBarInfo(aResource);
		
		
		// --- Application Life Cycle ---
		
		HashiCreatorRoot.showRootBoard();
	}
	
}
