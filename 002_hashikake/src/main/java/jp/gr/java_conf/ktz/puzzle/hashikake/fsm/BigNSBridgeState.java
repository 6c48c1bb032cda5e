package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 * 大きな南北方向の橋を表わす
 * Indicates a big north-south bridge
 */
public class BigNSBridgeState extends AbstractState {

}
