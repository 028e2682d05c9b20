// Stand-in for kotlin-reflect's KotlinReflectionInternalError (renamed).
package errors

class ReflectionError(message: String, val code: Int) : Error(message)
