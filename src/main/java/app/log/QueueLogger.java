/*
 * Logs warn, error and info calls by adding a LogEntry to a queue, keeping only the level and
 * context and dropping messages and throwables. Levels are 2 for info, 4 for warn and 5 for error.
 */
package app.log;

import logcontext.LogContext;

import java.io.Serializable;
import java.util.Queue;

import logapi.Logger2;

public final class QueueLogger implements Logger2, Serializable {
  public Queue queue;
  public LogContext context;
  
  @Override
  public boolean isTraceEnabled() {
    return true;
  }
  
  @Override
  public boolean isDebugEnabled() {
    return true;
  }
  
  @Override
  public boolean isInfoEnabled() {
    return true;
  }
  
  @Override
  public boolean isWarnEnabled() {
    return true;
  }
  
  @Override
  public boolean isErrorEnabled() {
    return true;
  }
  
  /**
   * The queue must be set first, or add throws NullPointerException. The entry holds the context
   * reference current at call time, so reassigning the field later leaves queued entries
   * unchanged.
   */
  public final void enqueue(int level) {
    var entry = new LogEntry();
    entry.context = context;
    entry.level = level;
    // time and thread name are read but not stored in the entry
    System.currentTimeMillis();
    Thread.currentThread().getName();
    queue.add(entry);
  }
  
  @Override
  public void warn(String message) {
    enqueue(4);
  }
  
  @Override
  public void error(Throwable t) {
    enqueue(5);
  }
  
  @Override
  public void warn(String message, Throwable t) {
    enqueue(4);
  }
  
  @Override
  public void info(String message) {
    enqueue(2);
  }
  
  @Override
  public void error(String message) {
    enqueue(5);
  }
}
