/*
 * Reads and writes the menuitem element for MenuItemBean, at factory index 5, in the same order as
 * the menu mapping. The attributes are read while the parser is on the start tag, then the
 * content, then the end tag.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_menu_bindMenuItemBean_access implements IUnmarshaller, IMarshaller
{

    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        return ictx.isAt(null, "menuitem");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {
        MenuItemBean inst;
        if (obj == null) {
            // With no target object, a new bean comes from MenuItemBean's static creation method;
            // otherwise the object passed in is filled.
            inst = MenuItemBean.JiBX_menu_bind_newinstance_1_0((UnmarshallingContext)ictx);
        } else {
            inst = (MenuItemBean)obj;
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, "menuitem");
        inst.JiBX_menu_bind_unmarshalAttr_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "menuitem");
        inst.JiBX_menu_bind_unmarshal_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, "menuitem");
        return inst;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        MenuItemBean inst = (MenuItemBean)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // Attribute output must come before closeStartContent, because that call ends the start
        // tag.
        MarshallingContext ictx2 = ctx.startTagAttributes(0, "menuitem");
        inst.JiBX_menu_bind_marshalAttr_1_0(ctx);
        ictx2 = ictx2.closeStartContent();
        inst.JiBX_menu_bind_marshal_1_0(ctx);
        ictx2.endTag(0, "menuitem");
    }
    public final boolean isExtension(int index) {
        // Returns true only for 3, which marks menuitem as a concrete form of MenuElementBean so
        // the abstract mapping accepts it.
        switch (index) {
            case 3:
                return true;
            default:
                return false;
        }
    }
}
