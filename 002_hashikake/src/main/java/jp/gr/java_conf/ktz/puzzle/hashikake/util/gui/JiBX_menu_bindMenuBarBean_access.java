/*
 * Reads and writes the menubar element for MenuBarBean, at factory index 2, and leaves the child
 * content to the bean's own bind methods. Because menubar carries no attributes, the start tag is
 * passed or written in a single step.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_menu_bindMenuBarBean_access implements IUnmarshaller, IMarshaller
{

    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        return ictx.isAt(null, "menubar");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {
        MenuBarBean inst;
        // When the caller passes an existing bean, as MenuBarBean.unmarshal does with this, that
        // bean is filled in place instead of a new one being created.
        if (obj == null) {
            inst = MenuBarBean.JiBX_menu_bind_newinstance_1_0((UnmarshallingContext)ictx);
        } else {
            inst = (MenuBarBean)obj;
        }
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "menubar");
        inst.JiBX_menu_bind_unmarshal_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, "menubar");
        return inst;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        MenuBarBean inst = (MenuBarBean)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // Namespace index 0 selects the first m_uris entry, and the returned context writes the
        // closing tag once the content is done.
        MarshallingContext ictx2 = ctx.startTag(0, "menubar");
        inst.JiBX_menu_bind_marshal_1_0(ctx);
        ictx2.endTag(0, "menubar");
    }
    public final boolean isExtension(int index) {
        return false;
    }
}
