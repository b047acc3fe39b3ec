package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.Callable

/**
 * Bitcoin keys generator manager
 */
class BitcoinKeysManager{

    /**
     * Collector step that stores each derived key pair in the map under its index.
     */
    private object IndexedKeyConsumer : BiConsumer<b.d.d_2<DerivedAssetKeys>, Pair<Long, Pair<String, String>>> {
        override fun accept(keyMap: b.d.d_2<DerivedAssetKeys>, t2: Pair<Long, Pair<String, String>>) {
            putKeyPair(keyMap, t2)
        }

        private fun putKeyPair(keyMap: b.d.d_2<DerivedAssetKeys>, keyPair: Pair<Long, Pair<String, String>>) {
            val address = keyPair.second
            keyMap.m(keyPair.first, DerivedAssetKeys(address.first, address.second))
        }

    }

    /**
     * Both inputs are (public, secret) pairs: the first elements form PublicKeys and the second
     * elements form SecretKeys, keeping t1 before t2.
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
 * Nothing is computed until call(), so the work runs on whichever thread subscribes.
 */
private class MasterNodeCallable(
       private val seed: String,
       private val path: String
        ) : Callable<l.a.a.a_2> {
            override fun call(): l.a.a.a_2 {
                return l.a.a.b_2.a
                    .a(j.h_2.e2.c(*l.a.g.a_2.e(seed)))
                    .a(path)
            }
    }


    /**
     * Derives the path from an existing node rather than rebuilding it from the seed.
     */
    private class MasterNodeFromSeedCallable internal constructor(
        private val hdNode: l.a.a.a_2,
        private val path: String
    ) : Callable<l.a.a.a_2> {
        override fun call(): l.a.a.a_2 {
            return (hdNode.a(path))
        }
    }

    private class SeedToHdNodeMapper internal constructor(private val seed: String) : Function<String, l.a.a.a_2> {
        override fun apply(s: String): l.a.a.a_2 {
            val network = j.h_2.e2
            return l.a.a.a_2(
                l.a.a.c_2.e2.e(l.a.g.a_2.e(seed)),
                network.a(s),
                0,
                0L,
                              network.c(0, 0, 0, 0)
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
         * The asset service is asked first for the address at this index; any error switches to
         * local derivation.
         */
        override fun apply(index: Long): Single<String> {
            return manager.assetService().getBtcAddress(
                walletId,
                addressFormat.name,
                index
            ).l().A(
                AddressErrorFallback(
                    this,
                    index
                )
            )
        }

        class AddressErrorFallback(private val mapper: BtcAddressMapper, private val index: Long) : Function<Throwable, SingleSource<out String>> {
            override fun apply(t: Throwable): Single<String> {
                // The error itself is never inspected: every failure leads to deriving the account
                // node and then the address at the same index.
                return mapper.manager.deriveAccountNode(mapper.addressFormat, mapper.walletId, mapper.derivationPath).q(AddressFromNodeMapper(this))
            }

            private class AddressFromNodeMapper internal constructor(private val fallback: AddressErrorFallback) : Function<l.a.a.a_2, Single<String>> {
                override fun apply(hdNode: l.a.a.a_2): Single<String> {
                    return fallback.mapper.manager.deriveAddress(fallback.mapper.addressFormat, hdNode, fallback.index).x(AddressExtractor)
                }

                object AddressExtractor : Function<BtcAddress, String> {
                    override fun apply(it: BtcAddress): String {
                        return it.addressValue
                    }

                }
            }
        }
    }


    private class MergeAddressesMapper(private val existList: List<BtcAddress>) : Function<List<BtcAddress>, List<String>> {
        override fun apply(newList: List<BtcAddress>): List<String> {
            // Sorting by index interleaves new and existing entries; sortedWith is stable, so at
            // an equal index the new entry comes first and duplicates are kept.
            val wholeList = newList.plus(existList)
            return wholeList.sortedWith(AssetNameComparator()).map { address -> address.address }
        }
        class AssetNameComparator : Comparator<BtcAddress> {
            override fun compare(o1: BtcAddress, o2: BtcAddress): Int {
                return compareValues(o1.index, o2.index)
            }

        }
    }

    /**
     * Long addition is unchecked, so Long.MAX_VALUE wraps to Long.MIN_VALUE.
     */
    private object IndexIncrementer : Function<Long, Long> {
        override fun apply(index: Long): Long {
            return incrementIndex(index)
        }
        fun incrementIndex(index: Long): Long {
            return index + 1L
        }
    }
    class HdNodeDeriveMapper(private val manager: BitcoinKeysManager, private val indexes: List<Long>, private val addressFormat: BitcoinAddressFormat
    ) : Function<l.a.a.a_2, Single<List<BtcAddress>>> {

        class IndexedHdNodeDeriver(private val mapper:HdNodeDeriveMapper, private val hdNode: l.a.a.a_2)
         : Function<Long, f.b.m_2<BtcAddress>>{
            /**
             * Every index is derived from the same node and address format.
             */
            override fun apply(index: Long): f.b.m_2<BtcAddress> {
                return mapper.manager.deriveAddress(
                    mapper.addressFormat,
                    hdNode,
                    index
                ).J()
            }
        }

        override fun apply(hdNode: l.a.a.a_2): Single<List<BtcAddress>>  {
            return f.b.m_2.G(indexes).x(IndexedHdNodeDeriver(this, hdNode)).V()
        }
    }

    private fun assetService() : ASServ {
        return ASServ
    }
}
