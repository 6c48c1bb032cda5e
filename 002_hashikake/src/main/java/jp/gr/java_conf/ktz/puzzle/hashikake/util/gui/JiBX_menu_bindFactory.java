/*
 * Describes the menu binding to the JiBX runtime as parallel per-class tables, indexed 0 to 5,
 * which the contexts use to find each class's access class and element name. The positions form a
 * contract: MenuBarBean is 2, MenuElementBean 3, MenuBean 4 and MenuItemBean 5. Those numbers are
 * hard-coded in the beans and access classes, so reordering any table breaks them. getInstance
 * creates one instance lazily and returns it from then on.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_menu_bindFactory implements IBindingFactory
{
    private static IBindingFactory m_inst;
    private String[] m_origClasses;
    private String[] m_mungedClasses;
    private String[] m_uris;
    private String[] m_globalNames;
    private String[] m_globalUris;
    private String[] m_idNames;

    private JiBX_menu_bindFactory() {
        m_origClasses = new String[] {
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBarBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuElementBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuItemBean"
        };
        // A null entry means this binding has no access class for that type; the problem types at
        // 0 and 1 are only listed.
        m_mungedClasses = new String[] {
            null,
            null,
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindMenuBarBean_access",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindMenuElementBean_access",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindMenuBean_access",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindMenuItemBean_access"
        };
        m_uris = new String[] {
            "",
            "http://www.w3.org/XML/1998/namespace"
        };
        // Only the concrete element mappings have a root element name; MenuElementBean at 3 is
        // abstract and has none.
        m_globalNames = new String[] {
            null,
            null,
            "menubar",
            null,
            "menu",
            "menuitem"
        };
        m_globalUris = new String[] {
            null,
            null,
            null,
            null,
            null,
            null
        };
        // This binding has no ID-referenced types.
        m_idNames = null;
    }

    public IMarshallingContext createMarshallingContext() {
        return new MarshallingContext(m_origClasses, m_mungedClasses, m_uris, this);
    }
    public IUnmarshallingContext createUnmarshallingContext() {
        // 6 is the number of entries in each per-class table.
        return new UnmarshallingContext(6, m_mungedClasses, m_globalUris, m_globalNames, m_idNames, this);
    }
    public int getCompilerVersion() {
        return IBindingFactory.CURRENT_VERSION_NUMBER;
    }
    public String getCompilerDistribution() {
        return "jibx-run 1.1.6a";
    }
    public String[] getNamespaces() {
        return m_uris;
    }
    public String[] getPrefixes() {
        return null;
    }
    public String[] getMappedClasses() {
        return m_origClasses;
    }
    public String[] getElementNamespaces() {
        return m_globalUris;
    }
    public String[] getElementNames() {
        return m_globalNames;
    }
    public int getTypeIndex(String inName) {
        return java.util.Arrays.asList(m_origClasses).indexOf(inName);
    }
    public static IBindingFactory getInstance() {
        if (m_inst == null) {
            m_inst = new JiBX_menu_bindFactory();
        }
        return m_inst;
    }
}
