// Stand-in for a dependency-injection wrapper of the application Context (renamed).
package appcontext

import android.content.Context

class ContextResource(val context: Context)
