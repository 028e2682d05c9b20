/*
 * A ThreadPoolExecutor subclass that adds no behavior. Its only constructor passes core and
 * maximum pool sizes, keep-alive time with its unit, and the work queue straight to the
 * superclass.
 */
package analytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkerExecutor extends ThreadPoolExecutor {
    //==============================================================================================
    //ThreadPool constructor
    //==============================================================================================
    public WorkerExecutor(final int corePoolSize, final int maximumPoolSize, final long keepAliveTime, final TimeUnit unit, final BlockingQueue workQueue){ super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue); }
}
