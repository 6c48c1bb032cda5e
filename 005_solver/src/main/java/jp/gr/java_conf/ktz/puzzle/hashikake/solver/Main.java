/*
 * Starts the hashikake solver by registering the hashikake state manager and then showing the root
 * board.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver;

import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.HashikakeStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.HashiSolverRoot;

/**
 * hashikake solver のメインクラス.
 */
public class Main {

  /**
   * 開始メソッド
   */
  public static void main(String[] inArgs)
  {
    // Registration comes first so that later StateManager.getInstance() lookups, such as the
    // solver's number parsing, find this manager.
    StateManager.initialize(new HashikakeStateManagerImpl());
    HashiSolverRoot.showRootBoard();
  }
}
