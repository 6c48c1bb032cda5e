package jp.gr.java_conf.ktz.puzzle.hashikake.util;

/**
 * Class that represents the command queue
 */

public interface CommandQueue
{
    /**
     * Method to post the specified command
     *
     * @param  inCommand  Command posted
     */
    void post(Command inCommand);

}               // End of CommandQueue interface
