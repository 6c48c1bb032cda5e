/*
 * A single check that decides whether a given text is acceptable.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

interface Formatter {
    boolean validate(String inText);
}
