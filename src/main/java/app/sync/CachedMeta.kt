/*
 * Holds a Meta with its expiry time in epoch milliseconds; isExpired is true from that millisecond
 * on.
 */
package app.sync

import com.sysalin.tv.domain.model.Meta

data class CachedMeta(val meta: Meta, val expiresAtMs: Long) {
   fun isExpired(): Boolean {
      return System.currentTimeMillis() >= this.expiresAtMs
   }
}
