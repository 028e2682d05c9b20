package app.delegate

import names.QualifiedName

/** A Java class as the Kotlin reflection resolver sees it; nested names are joined with '.'. */
class RuntimeJavaClass(val klass: Class<*>) {
    fun fqName() = QualifiedName(klass.name.replace('$', '.'))
}
