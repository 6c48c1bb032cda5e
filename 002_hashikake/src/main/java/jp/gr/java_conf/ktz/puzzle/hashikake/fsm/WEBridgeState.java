package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 * 東西方向の橋を表わす
 */
public class WEBridgeState extends AbstractState {
}
