/*
 * Root of the menu description: it holds the ordered top-level menu elements read from a menubar
 * element and offers index access and a debug text. The bind methods move that list between the
 * bean and the XML context through JiBX_MungeAdapter. marshal and unmarshal go through the access
 * class the factory registers at index 2.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.util.ArrayList;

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
 *	メニューを追加します。
 */
class MenuBarBean implements IUnmarshallable, IMarshallable
{
	/**
	 * Holds MenuElementBean objects in document order; unmarshalling replaces the whole list.
	 */
	private ArrayList mMenuList = new ArrayList();

	public MenuBarBean()
	{
	}

	/**
	 *	メニュー要素を返す。
	 */
	public MenuElementBean getMenuElementAt(int inIndex)
	{
		// ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to
		// getMenuCount()-1.
		return (MenuElementBean)mMenuList.get(inIndex);
	}
	/**
	 *	@link{MenuElementBean}の数を返す。
	 */
	public int getMenuCount()
	{
		return mMenuList.size();
	}

	/**
	 *	@inheritDoc
	 */
	public String toString()
	{
		StringBuffer aBuf = new StringBuffer();

		aBuf.append("count menu : " + mMenuList.size() + "\n");
		for (int i = 0; i < mMenuList.size(); i++) {
			aBuf.append(mMenuList.get(i));
		}

		return new String(aBuf);
	}



// marshal

	public final void JiBX_menu_bind_marshal_1_0(MarshallingContext ctx)
        throws JiBXException
	{
        // pushObject and popObject bracket the list output so the context's object stack stays
        // balanced.
        ctx.pushObject(this);
		JiBX_MungeAdapter.JiBX_menu_bind_marshal_1_0(mMenuList, ctx);
        ctx.popObject();

	}

	public void marshal(IMarshallingContext ctx) throws JiBXException
	{
		// Index 2 must match JiBX_getIndex and MenuBarBean's position in the factory tables.
		IMarshaller aMarshaller = ctx.getMarshaller(2, "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuBarBean");
        aMarshaller.marshal(this,ctx);
	}
	public int JiBX_getIndex()
	{
		return 2;
	}

// unmarshal

	public static MenuBarBean JiBX_menu_bind_newinstance_1_0(UnmarshallingContext ctx)
        throws JiBXException
	{
        return new MenuBarBean();
	}
	public final void JiBX_menu_bind_unmarshal_1_0(UnmarshallingContext ctx)
        throws JiBXException
	{
        // The list is read into a local variable and assigned afterwards, so mMenuList changes
        // only if reading finishes without an exception.
        ctx.pushObject(this);
		// 値バインディングを追加
		ArrayList aMungedMenuList = JiBX_MungeAdapter.JiBX_problem_bind_newinstance_1_0(ctx);
        JiBX_MungeAdapter.JiBX_menu_bind_unmarshal_1_0(aMungedMenuList, ctx);
		// アンマングした変数を代入。
        mMenuList = aMungedMenuList;

        ctx.popObject();
	}
	public void unmarshal( IUnmarshallingContext ctx) throws JiBXException
	{
		// Passing this makes the access class fill this bean instead of creating a new one.
		ctx.getUnmarshaller(2).unmarshal(this, ctx);
	}


	public static final String JiBX_bindingList =
		"|jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindFactory|";
}
