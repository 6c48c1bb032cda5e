package jp.gr.java_conf.ktz.puzzle.hashikake.util;

/**
 * Interface that represents a command
 */

public interface Command
{
    boolean isConsumed();

    void consume();
}               // End of Command interface
