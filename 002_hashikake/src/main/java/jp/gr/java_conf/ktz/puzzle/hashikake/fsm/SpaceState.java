package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 * 「空白」を表わす
 */
public class SpaceState extends AbstractState {
}
