/*
 * Holds one shared t_2, built once at class load from DefaultsLambdas.content.
 */
package app.core.defaults;

import q1.t_2;

public abstract class AppDefaults {
   public static final t_2 defaultConfig;

   static {
      defaultConfig = new t_2(697710124, DefaultsLambdas.content, false);
   }
}
