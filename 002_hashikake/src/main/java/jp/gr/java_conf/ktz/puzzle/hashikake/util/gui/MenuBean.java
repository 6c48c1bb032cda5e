/*
 * A named menu that holds an ordered list of child elements, either menus or menu items, and turns
 * them into an AWT Menu tree. createMenuItem looks up the label through PropertyBundle and builds
 * every child recursively through the MenuElementBean interface. It then registers the finished
 * menu with the MenuManager under its key. The name travels as the name attribute and the children
 * as element content; the index-4 access class reads and writes them, attributes first.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.Menu;
import java.awt.MenuItem;
import java.util.ArrayList;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.PropertyBundle;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_MungeAdapter;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 *	メニューアイテムを追加します。
 *	例
 * <menu name="MenuBar.File">
 * 		<menuitem name="MenuBar.file.new">
 * 		</menuitem>
 * 		：
 * </menu>
 * MenuBar.Fileは、リソースキーを示してます。
 */
public class MenuBean implements MenuElementBean, IUnmarshallable, IMarshallable
{

	/**
	 * The resource key; it also serves as the action command and the key for registering with the
	 * MenuManager.
	 */
	private String mName;
	/**
	 * MenuElementBean objects in document order; nested menus are allowed.
	 */
	private ArrayList mItemList = new ArrayList();

	/**
	 *	メニューを構成するアイテムを作成します。
	 */
	public MenuItem createMenuItem(MenuManager inManager)
	{
		String aI18NName = PropertyBundle.getInstance().getString(mName);
		// When the bundle returns empty text, the key itself becomes the visible label, so
		// MenuBar.File would be shown as "MenuBar.File".
		if (aI18NName.length() == 0) aI18NName = mName; 
		Menu aMenu = new Menu(aI18NName);
		aMenu.setActionCommand(mName);
		for (int i = 0; i < mItemList.size(); i++) {
			MenuElementBean aElem = (MenuElementBean)mItemList.get(i);
			// Each child builds its own item, so a nested MenuBean recurses and registers itself
			// before this menu does.
			MenuItem aItem = aElem.createMenuItem(inManager);
			aMenu.add(aItem);
		}
		// Registration comes after all the children have been added, so the manager receives the
		// complete menu.
		inManager.installMenuItem(mName, aMenu);
		return aMenu;
	}

	public void setName(String inName)
	{
		mName = inName;
	}
	public String getName()
	{
		return mName;
	}

	/**
	 *	@inheritDoc
	 */
	public String toString()
	{
		StringBuffer aBuf = new StringBuffer();

		aBuf.append("menu name = " + mName + ", item count = " + mItemList.size() + "\n");

		for (int i = 0; i < mItemList.size(); i++) {
			aBuf.append("\t").append(mItemList.get(i)).append("\n");
		}

		aBuf.append("\n");

		return new String(aBuf);
	}

// marshal
	public final void JiBX_menu_bind_marshalAttr_1_0(MarshallingContext ctx)
        throws JiBXException
	{
        ctx.pushObject(this);
		// Namespace index 0; the access class calls this between startTagAttributes and
		// closeStartContent.
		ctx.attribute(0, "name", mName);
        ctx.popObject();

	}
	public final void JiBX_menu_bind_marshal_1_0(MarshallingContext ctx)
        throws JiBXException
	{
        ctx.pushObject(this);
		JiBX_MungeAdapter.JiBX_menu_bind_marshal_1_1(mItemList, ctx);
        ctx.popObject();

	}
	public void marshal(IMarshallingContext ctx) throws JiBXException
	{
		IMarshaller aMarshaller = ctx.getMarshaller(4, "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBean");
		aMarshaller.marshal(this, ctx);
	}
	public int JiBX_getIndex()
	{
		return 4;
	}

// unmarshal
	public static MenuBean JiBX_menu_bind_newinstance_1_0(UnmarshallingContext ctx)
        throws JiBXException
	{
        return new MenuBean();
	}
	public final void JiBX_menu_bind_unmarshalAttr_1_0(UnmarshallingContext ctx)
        throws JiBXException
	{
        ctx.pushObject(this);
		// Must run before parsePastStartTag leaves the start tag, and the access class keeps that
		// order.
		mName= ctx.attributeText(null, "name");
        ctx.popObject();

	}
	public final void JiBX_menu_bind_unmarshal_1_0(UnmarshallingContext ctx)
        throws JiBXException
	{
        ctx.pushObject(this);
		ArrayList aMungedItemList = JiBX_MungeAdapter.JiBX_problem_bind_newinstance_1_0(ctx);
		JiBX_MungeAdapter.JiBX_menu_bind_unmarshal_1_1(aMungedItemList, ctx);
		// As in MenuBarBean, the field is replaced only after the list has been read without an
		// exception.
		mItemList = aMungedItemList;
        ctx.popObject();

	}
	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException
	{
		ctx.getUnmarshaller(4).unmarshal(this, ctx);
	}


// define
	public static final String JiBX_bindingList =
		"|jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindFactory|";
}
