// Stand-in for kotlin-reflect's FunctionClassKind, under the app's renamed names.
package reflect

import names.QualifiedName

enum class FunctionKind(val packageFqName: QualifiedName, val classNamePrefix: String) {
    Function(QualifiedName("kotlin"), "Function"),
    SuspendFunction(QualifiedName("kotlin.coroutines"), "SuspendFunction"),
    KFunction(QualifiedName("kotlin.reflect"), "KFunction"),
    KSuspendFunction(QualifiedName("kotlin.reflect"), "KSuspendFunction"),
}

data class FunctionKindWithArity(val kind: FunctionKind, val arity: Int)
