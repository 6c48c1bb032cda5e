/*
 * Callbacks for a change of selection and for a determined selection.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

public interface ModelChangeListener {
	public abstract void selectionChanged(ModelChangeEvent inEvent);
	public abstract void selectionDetermined(ModelChangeEvent inEvent);
}
