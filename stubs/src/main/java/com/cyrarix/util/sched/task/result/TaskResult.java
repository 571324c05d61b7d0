/*
 * Stand-in for the absent host framework: the stored result of a scheduled task.
 */
package com.cyrarix.util.sched.task.result;

public interface TaskResult {
}
