/*
 * Derives Bitcoin keys for a wallet, stores what later steps need, and signs with those keys, in
 * two address formats, P2PKH and P2SH, each on its own derivation path. deriveAssetKeys derives
 * both account nodes from the hex seed, returns their key pairs and saves each chain code in the
 * secure storage. deriveAddresses and getReceiveAddress later rebuild a public-only account node
 * from the public key and that saved chain code, so they depend on deriveAssetKeys having run for
 * the wallet and format. deriveAddresses also stores the addresses it derives through the wallet
 * DAO. The nested RxJava functions carry the manager, wallet id and format through these chains.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import androidx.collection.LongSparseArray
import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress
import com.garvetor.dmarketwallet.util.addressFromEcsdaPublicKey
import com.garvetor.dmarketwallet.util.derivePublicChild
import com.garvetor.dmarketwallet.util.ecdsaPrivateKeyToWif
import com.garvetor.dmarketwallet.util.p2shAddressFromEcsdaPublicKey
import com.garvetor.dmarketwallet.util.toExtendedPublicKey
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import org.bitcoinj.core.ECKey
import org.bitcoinj.core.Sha256Hash
import pm.gnosis.crypto.HDNode
import pm.gnosis.crypto.KeyGenerator
import pm.gnosis.crypto.KeyPair
import pm.gnosis.crypto.utils.Curves
import pm.gnosis.utils.hexStringToByteArray
import pm.gnosis.utils.toHexString

/**
 * Bitcoin keys generator manager
 */
class BitcoinKeysManager(
    private val secureStorage: SettingsStore,
    private val walletDao: WalletDao2,
    private val btcP2pkhOriginPath: String,
    private val btcP2shOriginPath: String,
    private val btcAddressPrefix: Int,
    private val btcP2shAddressPrefix: Int,
    private val btcWifPrefix: Int,
    private val btcBech32AddressPrefix: String,
    private val btcPublicVersion: Int
) : BaseKeysManager() {

    /**
     * Addresses are derived from the account public key and its chain code.
     */
    override val usesPublicKeyAsAddress = false
    /**
     * Overrides the base default of false; this class overrides every open derivation method of
     * the base class.
     */
    override val derivationEnabled = true

    /**
     * Collects the (index, (address, WIF key)) pairs of deriveIndexedKeys into the map keyed by
     * index; a repeated index overwrites the earlier entry.
     */
    private object IndexedKeyConsumer : BiConsumer<LongSparseArray<DerivedAssetKeys>, Pair<Long, Pair<String, String>>> {
        override fun accept(keyMap: LongSparseArray<DerivedAssetKeys>, t2: Pair<Long, Pair<String, String>>) {
            putKeyPair(keyMap, t2)
        }

        private fun putKeyPair(keyMap: LongSparseArray<DerivedAssetKeys>, keyPair: Pair<Long, Pair<String, String>>) {
            val address = keyPair.second
            keyMap.put(keyPair.first, DerivedAssetKeys(address.first, address.second))
        }

    }

    /**
     * Builds AssetKeys from the P2PKH pair (t1) and the P2SH pair (t2). In each pair the first
     * element is a public key hex and the second a private key hex, so the argument order of the
     * zip in deriveAssetKeys decides which slot holds which format.
     */
    private object AssetKeysZipper : BiFunction<Pair<String, String>, Pair<String, String>, AssetKeys> {
        override fun apply(t1: Pair<String, String>, t2: Pair<String, String>): AssetKeys {
            return zip(t1, t2)
        }

        private fun zip(t1: Pair<String, String>, t2: Pair<String, String>): AssetKeys {
            return AssetKeys(
                PublicKeys(
                    t1.first,
                    t2.first
                ),
                SecretKeys(
                    t1.second,
                    t2.second
                )
            )
        }
    }

/**
 * Builds the master node from the hex-decoded seed and derives the given path from it. Running
 * inside a Callable means the work happens on subscription, and an exception thrown while deriving
 * becomes an error of the Single.
 */
private class MasterNodeCallable(
       private val seed: String,
       private val path: String
        ) : Callable<HDNode> {
            override fun call(): HDNode {
                return KeyGenerator
                    .masterNode(ByteString.of(*seed.hexStringToByteArray()))
                    .derive(path)
            }
    }


    /**
     * Derives the path from a master node that is already built, which lets deriveAssetKeys build
     * the master node once and use it for both formats.
     */
    private class MasterNodeFromSeedCallable internal constructor(
        private val hdNode: HDNode,
        private val path: String
    ) : Callable<HDNode> {
        override fun call(): HDNode {
            return (hdNode.derive(path))
        }
    }

    private class SeedToHdNodeMapper internal constructor(private val seed: String) : Function<String, HDNode> {
        override fun apply(s: String): HDNode {
            val network = ByteString
            return HDNode(
                KeyPair.fromPrivate(seed.hexStringToByteArray()),
                s.decodeHex(),
                0,
                0L,
                              network.of(0, 0, 0, 0)
            )
        }
    }


    /**
     * BTC address mapper
     */
    private class BtcAddressMapper internal constructor(
        private val manager: BitcoinKeysManager,
        private val walletId: Int,
        private val addressFormat: BitcoinAddressFormat,
        private val derivationPath: String
    ) : Function<Long, Single<String>> {
        /**
         * Looks up the stored address for the index. A missing or failed lookup falls through to
         * AddressErrorFallback, which derives the address instead.
         */
        override fun apply(index: Long): Single<String> {
            return manager.assetService().getBtcAddress(
                walletId,
                addressFormat.name,
                index
            ).toSingle().onErrorResumeNext(
                AddressErrorFallback(
                    this,
                    index
                )
            )
        }

        /**
         * Rebuilds the public-only account node and derives the address at the index. The
         * derivationPath field is passed where deriveAccountNode expects the account public key
         * hex, and getReceiveAddress fills it with the public key. The derived address is returned
         * without being stored.
         */
        class AddressErrorFallback(private val mapper: BtcAddressMapper, private val index: Long) : Function<Throwable, SingleSource<out String>> {
            override fun apply(t: Throwable): Single<String> {
                return mapper.manager.deriveAccountNode(mapper.addressFormat, mapper.walletId, mapper.derivationPath).flatMap(AddressFromNodeMapper(this))
            }

            private class AddressFromNodeMapper internal constructor(private val fallback: AddressErrorFallback) : Function<HDNode, Single<String>> {
                override fun apply(hdNode: HDNode): Single<String> {
                    return fallback.mapper.manager.deriveAddress(fallback.mapper.addressFormat, hdNode, fallback.index).map(AddressExtractor)
                }

                object AddressExtractor : Function<BtcAddress, String> {
                    override fun apply(it: BtcAddress): String {
                        return it.addressValue
                    }

                }
            }
        }
    }


    /**
     * Merges the newly derived and the stored addresses, orders them by index ascending and keeps
     * only the address strings. Example: stored indexes 0 and 1 plus new index 2 give [a0, a1,
     * a2], whatever order the new ones arrived in.
     */
    private class MergeAddressesMapper(private val existList: List<BtcAddress>) : Function<List<BtcAddress>, List<String>> {
        override fun apply(newList: List<BtcAddress>): List<String> {
            val wholeList = newList.plus(existList)
            return wholeList.sortedWith(AssetNameComparator()).map { address -> address.addressValue }
        }
        class AssetNameComparator : Comparator<BtcAddress> {
            override fun compare(o1: BtcAddress, o2: BtcAddress): Int {
                return compareValues(o1.indexValue, o2.indexValue)
            }

        }
    }

    /**
     * Turns the last index with transactions into the next receive index, e.g. 4 becomes 5.
     */
    private object IndexIncrementer : Function<Long, Long> {
        override fun apply(index: Long): Long {
            return incrementIndex(index)
        }
        fun incrementIndex(index: Long): Long {
            return index + 1L
        }
    }
    /**
     * Derives one BtcAddress per index from the account node and gathers them into a list. flatMap
     * may emit them in any order, and MergeAddressesMapper later sorts them by index.
     */
    class HdNodeDeriveMapper(private val manager: BitcoinKeysManager, private val indexes: List<Long>, private val addressFormat: BitcoinAddressFormat
    ) : Function<HDNode, Single<List<BtcAddress>>> {

        class IndexedHdNodeDeriver(private val mapper:HdNodeDeriveMapper, private val hdNode: HDNode)
         : Function<Long, Observable<BtcAddress>>{
            override fun apply(index: Long): Observable<BtcAddress> {
                return mapper.manager.deriveAddress(
                    mapper.addressFormat,
                    hdNode,
                    index
                ).toObservable()
            }
        }

        override fun apply(hdNode: HDNode): Single<List<BtcAddress>>  {
            return Observable.fromIterable(indexes).flatMap(IndexedHdNodeDeriver(this, hdNode)).toList()
        }
    }

    private fun assetService() : WalletDao2 {
        return walletDao
    }

    /**
     * Default path used when deriveIndexedKeys gets no derivation path.
     */
    private fun originPath(addressFormat: BitcoinAddressFormat): String = when (addressFormat) {
        BitcoinAddressFormat.P2PKH -> btcP2pkhOriginPath
        BitcoinAddressFormat.P2SH -> btcP2shOriginPath
    }

    /**
     * Hashes the same public key bytes into a P2PKH or a P2SH address, each with its own version
     * prefix from the config.
     */
    private fun addressOf(addressFormat: BitcoinAddressFormat, publicKey: ByteArray): String = when (addressFormat) {
        BitcoinAddressFormat.P2PKH -> publicKey.addressFromEcsdaPublicKey(btcAddressPrefix)
        BitcoinAddressFormat.P2SH -> publicKey.p2shAddressFromEcsdaPublicKey(btcP2shAddressPrefix)
    }

    /**
     * The account node of one address format: its public key hex is the public key, its private
     * key hex the secret key, and its chain code is kept in the secure storage so that addresses
     * can later be derived from the public key alone.
     */
    private fun deriveAccountKeys(walletId: Int, masterNode: HDNode, addressFormat: BitcoinAddressFormat, path: String): Single<Pair<String, String>> {
        // The Completable that saves the chain code must finish before the pair is emitted, so a
        // storage failure fails the whole derivation. privKeyBytes!! throws if the node carries no
        // private key.
        return Single.fromCallable(MasterNodeFromSeedCallable(masterNode, path))
            .flatMap { accountNode ->
                secureStorage.saveChainCodeForType(walletId, addressFormat.name, accountNode.chainCode.hex())
                    .toSingleDefault(
                        Pair(
                            accountNode.publicKey().hex(),
                            accountNode.keyPair.privKeyBytes!!.toHexString()
                        )
                    )
            }
    }

    /**
     * Legacy keys are P2PKH keys and compatibility keys P2SH keys, each on its own derivation path.
     */
    override fun deriveAssetKeys(id: Int, seed: String, derivations: Derivation?): Single<AssetKeys> {
        // Building the master node inside fromCallable turns a malformed hex seed into an error of
        // the Single; that one master node feeds both account derivations.
        return Single.fromCallable { KeyGenerator.masterNode(ByteString.of(*seed.hexStringToByteArray())) }
            .flatMap { masterNode ->
                Single.zip(
                    deriveAccountKeys(id, masterNode, BitcoinAddressFormat.P2PKH, derivations?.legacyDerivationPath ?: btcP2pkhOriginPath),
                    deriveAccountKeys(id, masterNode, BitcoinAddressFormat.P2SH, derivations?.compatibilityDerivationPath ?: btcP2shOriginPath),
                    AssetKeysZipper
                )
            }
    }

    /**
     * The extended public key (xpub) of the account node on the path.
     */
    override fun deriveMasterPublicKey(seedPublicKey: String, derivationPath: String?): Single<String> {
        // The string is decoded as a hex seed, not as a public key, and a null path falls back to
        // the P2PKH origin path. The account node is then serialised with btcPublicVersion as its
        // version.
        return Single.fromCallable(MasterNodeCallable(seedPublicKey, derivationPath ?: btcP2pkhOriginPath))
            .map { accountNode -> accountNode.toExtendedPublicKey(btcPublicVersion) }
    }

    /**
     * Addresses from start (inclusive) to endExclusive; the ones not yet stored are derived and
     * stored.
     */
    override fun deriveAddresses(id: Int, addressType: SyncMode, publicKey: String, start: Long, endExclusive: Long): Single<List<String>> {
        val addressFormat = BitcoinAddressFormat.fromAddressType(addressType)
        // The DAO query takes a start and a count, so endExclusive - start asks for the whole
        // range; for example, start 0 and endExclusive 20 give a count of 20.
        return walletDao.getBtcAddresses(id, addressFormat.name, start, endExclusive - start)
            .flatMap { existList ->
                val storedIndexes = existList.map { it.indexValue }.toSet()
                // Only indexes the DAO did not return are derived. With indexes 0 to 9 stored and
                // the range 0 until 20, indexes 10 to 19 are derived.
                val missingIndexes = (start until endExclusive).filter { it !in storedIndexes }
                // When nothing is missing, no account node is built, so no chain code is needed.
                // This also covers start >= endExclusive, where the range is empty.
                val newAddresses = if (missingIndexes.isEmpty()) {
                    Single.just(emptyList())
                } else {
                    // Derives from the public-only account node, then inserts the new addresses
                    // and emits them once the insert completes, so a failed insert fails the call.
                    deriveAccountNode(addressFormat, id, publicKey)
                        .flatMap(HdNodeDeriveMapper(this, missingIndexes, addressFormat))
                        .flatMap { newList -> walletDao.insertBtcAddresses(id, newList).toSingleDefault(newList) }
                }
                // The result holds the existing and the new addresses together.
                newAddresses.map(MergeAddressesMapper(existList))
            }
    }

    /**
     * The address after the last one that has transactions, or the first address.
     */
    override fun getReceiveAddress(id: Int, addressType: SyncMode, publicKey: String): Single<String> {
        val addressFormat = BitcoinAddressFormat.fromAddressType(addressType)
        // When no address has transactions, toSingle(0L) supplies index 0, so the first receive
        // address is index 0. Otherwise the index after the last used one is taken.
        return walletDao.getLastBtcAddressIndexWithTransactions(id, addressFormat.name)
            .map(IndexIncrementer)
            .toSingle(0L)
            .flatMap(BtcAddressMapper(this, id, addressFormat, publicKey))
    }

    /**
     * For each index the address and the private key in WIF, keyed by index.
     */
    override fun deriveIndexedKeys(id: Int, addressType: SyncMode, seed: String, indexes: Iterable<Long>, derivationPath: String?): Single<LongSparseArray<DerivedAssetKeys>> {
        val addressFormat = BitcoinAddressFormat.fromAddressType(addressType)
        // Unlike deriveAddresses, this builds a private account node from the seed, so each child
        // carries a private key for the WIF encoding. A null path falls back to the format's
        // origin path.
        return Single.fromCallable(MasterNodeCallable(seed, derivationPath ?: originPath(addressFormat)))
            .flatMapObservable { accountNode ->
                Observable.fromIterable(indexes).map { index ->
                    val childKeys = accountNode.deriveChild(index).keyPair
                    // Each index maps to (index, (address, WIF private key)); an empty index list
                    // gives an empty array.
                    Pair(
                        index,
                        Pair(
                            addressOf(addressFormat, childKeys.pubKey),
                            childKeys.privKeyBytes!!.ecdsaPrivateKeyToWif(btcWifPrefix)
                        )
                    )
                }
            }
            .collect(Callable { LongSparseArray<DerivedAssetKeys>() }, IndexedKeyConsumer)
    }

    /**
     * Signs a 32-byte hash, given as hex, with the private key; the signature comes back as DER hex.
     */
    override fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String> {
        return Single.fromCallable {
            // The data must be a String of 64 hex characters, a hash that is signed as given
            // without hashing it again. Sha256Hash.wrap throws on any other length, and data that
            // is not a String throws ClassCastException; both surface as errors of the Single.
            val hash = Sha256Hash.wrap(unsignedData.data as String)
            ECKey.fromPrivate(secretKey.hexStringToByteArray()).sign(hash).encodeToDER().toHexString()
        }
    }

    /**
     * A public-only account node from the account public key and the chain code stored for it.
     */
    private fun deriveAccountNode(addressFormat: BitcoinAddressFormat, walletId: Int, publicKey: String): Single<HDNode> {
        // Fails when no chain code is stored for this wallet and format, since only
        // deriveAccountKeys saves one. The public key hex is decoded as a secp256k1 point.
        return secureStorage.getChainCodeForType(walletId, addressFormat.name)
            .toSingle()
            .map { chainCode ->
                HDNode(
                    KeyPair.fromPublicOnly(Curves.SECP256K1.curve.decodePoint(publicKey.hexStringToByteArray())),
                    chainCode.decodeHex(),
                    0,
                    0L,
                    ByteString.of(0, 0, 0, 0)
                )
            }
    }

    private fun deriveAddress(addressFormat: BitcoinAddressFormat, hdNode: HDNode, index: Long): Single<BtcAddress> {
        // Uses public child derivation because the node from deriveAccountNode holds no private
        // key.
        return Single.fromCallable {
            val child = hdNode.derivePublicChild(index)
            BtcAddress(index, addressOf(addressFormat, child.keyPair.pubKey), addressFormat, 0L, 0L)
        }
    }
}
