/*
 * Holds one Scope in a final field set by the constructor.
 */
package unnamed;

public final class TaskHolder {
   public final Scope scope;

   public TaskHolder(Scope scope) {
      this.scope = scope;
   }
}
