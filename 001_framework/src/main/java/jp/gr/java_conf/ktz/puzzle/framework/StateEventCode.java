/*
 * Event identifier that exposes its value as a string.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public interface StateEventCode
{
    String getValue();
}
