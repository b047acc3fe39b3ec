package wallet.key

import okio.ByteString

/**
 * A BIP32 extended key: the key, its chain code, its depth in the tree, its child index and the
 * first four bytes of its parent's key hash (zeros for a master key).
 */
class ExtendedKey(
    val key: ECKey,
    val chainCode: ByteString,
    val depth: Int,
    val index: Long,
    val parentFingerprint: ByteString
)
