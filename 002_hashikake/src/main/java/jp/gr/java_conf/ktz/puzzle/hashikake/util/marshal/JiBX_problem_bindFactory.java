/*
 * Holds the problem binding's lookup tables and builds JiBX marshalling and unmarshalling contexts
 * from them. The arrays are parallel by index. Slot 0 is ProblemCollection with root element
 * "problems", and slot 1 is ProblemInfoBean with "problem". Slots 2 to 5 name menu classes but
 * have no handler or global name here. getInstance lazily creates one shared factory.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_problem_bindFactory implements IBindingFactory {

    /**
     * Shared factory, created on the first getInstance call and reused afterwards.
     */
    private static IBindingFactory m_inst;

    private String[] m_marshallers;
    private String[] m_unmarshallers;
    private String[] m_classes;
    private String[] m_uris;
    private String[] m_globalNames;
    private String[] m_globalUris;
    private String[] m_idNames;

    private JiBX_problem_bindFactory() {
        // Positions must match the indexes the beans use. ProblemCollection asks for handler 0 and
        // JiBX_MungeAdapter asks for handler 1.
        m_marshallers = new String[] {
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_problem_bindProblemCollection_access",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_problem_bindProblemInfoBean_access",
            null,
            null,
            null,
            null
        };
        m_unmarshallers = new String[] {
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_problem_bindProblemCollection_access",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_problem_bindProblemInfoBean_access",
            null,
            null,
            null,
            null
        };
        m_classes = new String[] {
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBarBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuElementBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBean",
            "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuItemBean"
        };
        // Namespace index 0 is the empty, default namespace. The access classes pass 0 when they
        // start and end tags.
        m_uris = new String[] {
            "",
            "http://www.w3.org/XML/1998/namespace"
        };
        // Only slots 0 and 1 have element names, so only "problems" and "problem" can be
        // recognised as top-level elements.
        m_globalNames = new String[] {
            "problems",
            "problem",
            null,
            null,
            null,
            null
        };
        m_globalUris = new String[] {
            null,
            null,
            null,
            null,
            null,
            null
        };
        m_idNames = null;
    }

    public IMarshallingContext createMarshallingContext() {
        return new MarshallingContext(m_classes, m_marshallers, m_uris, this);
    }

    public IUnmarshallingContext createUnmarshallingContext() {
        // 6 is the number of class slots in the tables above.
        return new UnmarshallingContext(6, m_unmarshallers, m_globalUris, m_globalNames, m_idNames, this);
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
        return m_classes;
    }
    public String[] getElementNamespaces() {
        return m_globalUris;
    }
    public String[] getElementNames() {
        return m_globalNames;
    }
    public int getTypeIndex(String inName) {
        return java.util.Arrays.asList(m_classes).indexOf(inName);
    }
    public static IBindingFactory getInstance() {
        if (m_inst == null) {
            m_inst = new JiBX_problem_bindFactory();
        }
        return m_inst;
    }

}
