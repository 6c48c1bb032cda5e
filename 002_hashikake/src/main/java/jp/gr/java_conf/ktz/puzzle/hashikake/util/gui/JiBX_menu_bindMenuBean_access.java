/*
 * Reads and writes the menu element for MenuBean, at factory index 4. Attributes are handled as a
 * separate step, so the name is read while the parser still sits on the start tag and is written
 * before the start tag is closed.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_menu_bindMenuBean_access implements IUnmarshaller, IMarshaller
{

    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        return ictx.isAt(null, "menu");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {
        MenuBean inst;
        if (obj == null) {
            inst = MenuBean.JiBX_menu_bind_newinstance_1_0((UnmarshallingContext)ictx);
        } else {
            inst = (MenuBean)obj;
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, "menu");
        // Order matters: parseToStartTag stops on the start tag so the name attribute can still be
        // read, and only then does parsePastStartTag move into the child items.
        inst.JiBX_menu_bind_unmarshalAttr_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "menu");
        inst.JiBX_menu_bind_unmarshal_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, "menu");
        return inst;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        MenuBean inst = (MenuBean)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        MarshallingContext ictx2 = ctx.startTagAttributes(0, "menu");
        inst.JiBX_menu_bind_marshalAttr_1_0(ctx);
        // Closing the start content must follow every attribute write, and the children are
        // written only after it.
        ictx2 = ictx2.closeStartContent();
        inst.JiBX_menu_bind_marshal_1_0(ctx);
        ictx2.endTag(0, "menu");
    }
    public final boolean isExtension(int index) {
        // Returning true for 3 marks this mapping as an extension of the abstract MenuElementBean
        // mapping, which baseMarshal checks before it hands the object over.
        switch (index) {
            case 3:
                return true;
            default:
                return false;
        }
    }
}
