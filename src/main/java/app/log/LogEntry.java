/*
 * Holds one queued log record: the numeric level and the logger's context.
 */
package app.log;

import logcontext.LogContext;

import lombok.Getter;

public final class LogEntry {
  @Getter
  public int level;
  
  @Getter
  public LogContext context;
}
