/*
 * Mutable pair of an int position and a String label; only position has a setter.
 */
package app.home;

public final class PageIndexHolder {
   public int position;
   public String label;

   public PageIndexHolder() {
      super();
   }

   public final void setPosition(int position) {
      this.position = position;
   }
}
