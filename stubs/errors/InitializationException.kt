// Stand-in for the proxy SDK's exception for a client used before or against its initialization.
package errors

class InitializationException(message: String = "Client is not initialized") : IllegalStateException(message)
