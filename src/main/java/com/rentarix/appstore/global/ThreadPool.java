/*
 * Lazily created shared pool of six threads for background work; execute and execute2 both queue a
 * Runnable on it.
 */
package com.rentarix.appstore.global;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */

public final class ThreadPool {

    private static ExecutorService executor;

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    // At most six tasks run at once, and the others wait in the pool's unbounded
                    // queue.
                    executor = Executors.newFixedThreadPool(6);
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void execute2(Runnable runnable) {
        execute(runnable);
    }

}
