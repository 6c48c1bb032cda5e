package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

/**
 * 案内係の動作を受けるオブジェクトのインターフェース
 */
public interface Usherable
{
//      _________________________________________________________________
//
//      public method
//      _________________________________________________________________

    /**
     * フォーカス状態の設定
     * @param[in] inFocus true:フォーカスを取得する false:フォーカスを失う
     */
    public void setFocus(boolean inFocus);
}
