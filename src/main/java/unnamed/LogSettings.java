/*
 * Holds a logging Level, a set of logger names and a LogFormatter in final fields, set once by the
 * constructor without checks.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LogSettings {
   public final Level level;
   public final Set loggerNames;
   public final LogFormatter formatter;

   public LogSettings(Level level, Set loggerNames, LogFormatter formatter) {
      this.level = level;
      this.loggerNames = loggerNames;
      this.formatter = formatter;
   }
}
