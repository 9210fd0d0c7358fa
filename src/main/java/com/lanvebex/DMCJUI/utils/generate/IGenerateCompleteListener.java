package com.lanvebex.DMCJUI.utils.generate;

/**
 * Listens to the progress of a generation.
 */
public interface IGenerateCompleteListener {

    /**
     * The generation starts
     */
    void generateStarted();

    /**
     * @param subTaskName the sub-task that starts
     */
    void generateSubTaskStarted(String subTaskName);

    /**
     * @param line a line of the generation's output
     */
    void newStdOutLine(String line);

    /**
     * @param line an error of the generation
     */
    void newErrOutLine(String line);

    /**
     * @param subTaskName the sub-task that ends
     * @param bSuccess true when it succeeded
     */
    void generateSubTaskEnded(String subTaskName, boolean bSuccess);

    /**
     * @param bSuccess true when the generation succeeded
     */
    void generateEnded(boolean bSuccess);
}
