// Placeholder stand-in for androidx.activity.ComponentActivity (owned by the lead; replaced on merge).
package androidx.activity

open class ComponentActivity : android.app.Activity()
