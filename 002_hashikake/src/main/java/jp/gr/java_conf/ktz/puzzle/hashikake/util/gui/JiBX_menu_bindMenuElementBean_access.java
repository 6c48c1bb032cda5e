/*
 * Handles the abstract MenuElementBean type at index 3, which appears in XML either as a menu
 * element or as a menuitem element. Reading hands off to whichever concrete unmarshaller
 * recognises the current element: 4 for menu, 5 for menuitem. Writing looks up the object's own
 * marshaller by its index and class name and lets that marshaller write the element.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_menu_bindMenuElementBean_access implements IUnmarshaller, IMarshaller, IAbstractMarshaller
{

    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        if (ictx.getUnmarshaller(4).isPresent(ictx) || ictx.getUnmarshaller(5).isPresent(ictx)) {
            return true;
        }
        return false;
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {
        IUnmarshaller xunm;
        // An existing object is returned as it is, and no XML is consumed.
        if (obj != null) {
            return (MenuElementBean)obj;
        }
        xunm = ictx.getUnmarshaller(4);
        // Menu is tried first, then menuitem; any other element raises a JiBXException that names
        // the element.
        if (!xunm.isPresent(ictx)) {
            xunm = ictx.getUnmarshaller(5);
            if (!xunm.isPresent(ictx)) {
                throw new JiBXException("Element " + ((UnmarshallingContext)ictx).currentNameString() + " has no mapping that extends jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuElementBean");
            }
        }
        return xunm.unmarshal(null, ictx);
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
    }

    public final boolean isExtension(int index) {
        return false;
    }

    public final void baseMarshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        IMarshaller xmar = ictx.getMarshaller(((IMarshallable)obj).JiBX_getIndex(), obj.getClass().getName());
        // Example: a MenuItemBean reports index 5, and that marshaller answers true for 3, so it
        // writes itself; an object whose mapping does not extend index 3 is rejected with an
        // exception.
        if (xmar.isExtension(3)) {
            xmar.marshal(obj, ictx);
        } else {
            throw new JiBXException("Mapping for type " + obj.getClass().getName() + " must extend abstract mapping for type jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuElementBean");
        }
    }
}
