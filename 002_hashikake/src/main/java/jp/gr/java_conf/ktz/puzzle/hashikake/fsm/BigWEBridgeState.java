package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 * 「大きな」東西方向の橋を表わす
 * Indicates a big east-west bridge
 */
public class BigWEBridgeState extends AbstractState {

}
