// Stands in for the activity base class Hilt's generated activity extends (androidx.activity's
// ComponentActivity under the name the code uses).
package activity

import androidx.activity.ComponentActivity

abstract class HostActivity : ComponentActivity()
