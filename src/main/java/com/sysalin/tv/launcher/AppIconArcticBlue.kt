/*
 * Subclasses MainActivity with no added members, so it runs exactly as MainActivity.
 */
package com.sysalin.tv.launcher

import com.sysalin.tv.MainActivity

class AppIconArcticBlue : MainActivity()
