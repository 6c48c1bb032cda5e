package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 *  「南北方向の橋」に対応する状態
 */
public class NSBridgeState extends AbstractState {

}
