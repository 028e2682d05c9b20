package app.errors

open class ClientException(message: String) : Exception(message)

typealias NotInitializedException = errors.InitializationException
