/*
 * Callback contract that LogManager forwards each log call to.
 */
package app.log.core;

public interface LogPrinter
{

    void print(int priority, String tag, String msg, Throwable tr);
}
