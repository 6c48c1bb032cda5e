package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;

/**
 * コマンドを処理するコンテナのインターフェース。
 *
 */
public interface CommandContainer {

	/**
	 * コマンドを処理する。
	 * @param inCommand 処理するコマンド
	 */
	void processCommand(Command inCommand);
}
