/*
 * Describes one menu entry: a display name, a shortcut key and an action class name, read from and
 * written to XML through the JiBX methods below. createMenuItem turns the entry into an AWT
 * MenuItem and registers it with a MenuManager. The name does three jobs: it is the resource key
 * for the label, it is the item's action command, and it is the key for both registrations with
 * the manager. The public unmarshal and marshal entry points pass this object to the context's
 * handler at index 5, the same number JiBX_getIndex returns.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.MenuItem;
import java.awt.MenuShortcut;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.PropertyBundle;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * メニューアイテムを構築するためのBeanクラス
 */
class MenuItemBean implements MenuElementBean, IUnmarshallable, IMarshallable
{
//      _________________________________________________________________

    // 表示名
    private String mName;

    // ショートカットキー
    private String mShortcut = "";

    // ショートカットの修飾キー
    private String mShortCutModifier = "";

    // アクションクラス名
    private String mClassName = "";

//      _________________________________________________________________
//
//      public method
//      _________________________________________________________________

    /**
     * コンストラクタ
     */
    public MenuItemBean()
    {

    }

    /**
     * MenuItemインスタンス生成
     *
     * @param[in] inManager メニュー管理インスタンス
     * @return MenuItemインスタンス
     */
    public MenuItem createMenuItem(MenuManager inManager)
    {
        // The name is looked up as a resource key. An empty result is treated as "no translation",
        // so the label falls back to the raw name. For example, a missing key "Open" gives a menu
        // labelled "Open".
        String aI18NName = PropertyBundle.getInstance().getString(mName);
        if (aI18NName.length() == 0) {
            aI18NName = mName;
        }
        MenuItem aItem = new MenuItem(aI18NName);
        // The untranslated name is used as the action command, so the command string does not
        // depend on the current language.
        aItem.setActionCommand(mName);

        if (0 != mShortcut.length()) {
            // Only the first byte of the key string, in the platform default encoding, becomes the
            // key code. For example, key "N" gives byte 78, so the shortcut is MenuShortcut(78).
            byte[] aKey = mShortcut.getBytes();
            MenuShortcut aShortcut = new MenuShortcut(aKey[0]);
            aItem.setShortcut(aShortcut);
        }

        // Every item shares the manager's dispatcher as its listener. The item and its action
        // class are then installed under mName, the same string set as the action command.
        aItem.addActionListener(inManager.getActionDispatcher());
        inManager.installMenuItem(mName, aItem);
        inManager.installDelegateAction(mName, mClassName);

        return aItem;
    }

    /**
     * 表示名設定
     *
     * @param[in] inName 表示名
     */
    public void setName(String inName) {
        mName = inName;
    }

    /**
     * 表示名取得
     *
     * @return 表示名
     */
    public String getName() {
        return mName;
    }

    /**
     * ショートカットキー設定
     *
     * @param[in] inShortcut ショートカットキー
     */
    public void setShortCut(String inShortcut) {
        mShortcut = inShortcut;
    }

    /**
     * ショートカットキー取得
     *
     * @return ショートカットキー
     */
    public String getShortCut() {
        return mShortcut;
    }

    /**
     * ショートカットの修飾キー設定
     *
     * @param[in] inModifier ショートカットの修飾キー
     */
    public void setShortCutModifier(String inModifier) {
        mShortCutModifier = inModifier;
    }

    /**
     * ショートカットの修飾キー取得
     *
     * @return ショートカットの修飾キー
     */
    public String getShortCutModifier() {
        return mShortCutModifier;
    }

    /**
     * String取得
     */
    public String toString()
    {
        String aShortcut = "";
        // Modifier text is only shown when a shortcut key exists. For example, name "open", key
        // "O", modifier "SHIFT" and class "A" give "item name : open, shortcut : CTRL + SHIFT + O,
        // action class : A". With an empty key, the shortcut part is dropped entirely.
        if (mShortcut.length() != 0) {
            aShortcut = ", shortcut : CTRL + ";
            if (mShortCutModifier.length() != 0) {
                aShortcut = new StringBuffer().append(aShortcut).append(mShortCutModifier).append(" + ").toString();
            }
            aShortcut = new StringBuffer().append(aShortcut).append(mShortcut).toString();
        }
        return new StringBuffer().append("item name : ").append(mName)
                .append(aShortcut).append(", action class : ")
                .append(mClassName).toString();
    }

//      _________________________________________________________________
//
//      unmarshalling method
//      _________________________________________________________________

    /** autogenerated JiBX code */
    public static MenuItemBean JiBX_menu_bind_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
        return new MenuItemBean();
    }

    /** autogenerated JiBX code */
    public final void JiBX_menu_bind_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A null default means a missing name attribute leaves mName null. The marshal side then
        // omits the attribute.
        mName = ctx.attributeText(null, "name", null);
        ctx.popObject();
    }

    /** autogenerated JiBX code */
    public final void JiBX_menu_bind_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Content must be an empty-bodied shortcut element followed by an action element, in that
        // order, since each parseTo/parsePast call expects its tag next. A missing key attribute
        // yields "".
        ctx.parseToStartTag(null, "shortcut");
        mShortcut = ctx.attributeText(null, "key", "");
        ctx.parsePastStartTag(null, "shortcut");
        ctx.parsePastEndTag(null, "shortcut");
        ctx.parseToStartTag(null, "action");
        // The two-argument attributeText has no default, so a missing class attribute makes
        // unmarshalling fail with a JiBXException.
        mClassName = ctx.attributeText(null, "class");
        ctx.parsePastStartTag(null, "action");
        ctx.parsePastEndTag(null, "action");
        ctx.popObject();
    }

    /** autogenerated JiBX code */
    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        // Handler 5 creates nothing here because this object is passed in, so the fields are
        // filled in place.
        ctx.getUnmarshaller(5).unmarshal(this, ctx);
    }

//      _________________________________________________________________
//
//      marshalling method
//      _________________________________________________________________

    /** autogenerated JiBX code */
    public final void JiBX_menu_bind_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Skipped when the name is null, matching an XML element that had no name attribute.
        if (mName != null) {
            ctx.attribute(0, "name", mName);
        }
        ctx.popObject();
    }

    /** autogenerated JiBX code */
    public final void JiBX_menu_bind_marshal_1_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The shortcut element is always written, even with no key, because the reader requires it
        // before the action element.
        ctx.startTagAttributes(0, "shortcut");
        if (mShortcut != null) {
            // 既定値(空文字)の場合はkey属性を出力しない
            if (!Utility.isEqual(mShortcut, "")) {
                ctx.attribute(0, "key", mShortcut);
            }
        }
        ctx.closeStartEmpty();
        ctx.startTagAttributes(0, "action");
        // The class attribute is always written. An unset class produces class="".
        ctx.attribute(0, "class", mClassName).closeStartEmpty();
        ctx.popObject();
    }

    /** autogenerated JiBX code */
    public void marshal(IMarshallingContext ctx) throws JiBXException {
        ctx.getMarshaller(5, "jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuItemBean").marshal(this, ctx);
    }

    /**
     * Must match the 5 used by unmarshal and marshal so that both sides pick the same handler
     * slot.
     */
    public int JiBX_getIndex() { return 5; }

    public static final String JiBX_bindingList =
        "|jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindFactory|"
    ;
}
