package wallet.core.key.error

/**
 * Thrown when a key that holds only its public point is asked for its private part.
 */
class MissingPrivateKeyException : RuntimeException("The key holds no private key")
