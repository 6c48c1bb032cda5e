/*
 * Single callback through which a model change event is handed on for processing.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

public interface ModelChangeDispatcher {
	public abstract void processModelChange(ModelChangeEvent inEvent);
}
