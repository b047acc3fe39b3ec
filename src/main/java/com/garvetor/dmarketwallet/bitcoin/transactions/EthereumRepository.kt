package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.core.rpc.parseTokenTransfer
import com.garvetor.dmarketwallet.core.rpc.requestToEthereumRpcRepo
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.getTransactionCount
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.runOrDefault
import com.garvetor.dmarketwallet.util.toSolidityAddress
import com.garvetor.dmarketwallet.util.zeroAmount
import f.b.j_2
import f.b.m_2
import f.b.s
import java.math.BigDecimal
import java.math.BigInteger
import k.c.a.r
import k.d.b.f_2

class EthereumRepository(
    private val walletManager: WalletController,
    private val assetExchangeRateManager: CoinRateSource,
    private val etherscanRestApi: EtherscanRestApi,
    rpcConnectorJavaSet: Set<l.a.b.o.a_2>,
    private val remoteConfiguration: AccountInfo
) : AssetOperator {

    /**
     * Each entry of the injected set is wrapped into its own RPC connector.
     */
    private val rpcConnectors: List<l.a.b.o.b_2> = rpcConnectorJavaSet.toSet().map { l.a.b.o.b_2(it) }

    /**
     * @return true if enabled or false otherwise
     */
    private var loaded: Boolean = false

    override val isEnabled: Boolean get() = loaded

    /**
     * This is true only while two-factor authentication is disabled in the account info.
     */
    override val isSynced: Boolean get() = !remoteConfiguration.isTwoFactorEnabled

    override fun getBalance(address: String): s<BigDecimal> {
        return s.i {
            val solidityAddress = address.toSolidityAddress()
            // The RPC query uses the solidity form of the address, while Etherscan receives the
            // address string as passed.
            fetchRpcBalance(solidityAddress).z(fetchEtherscanBalance(address))
        }
    }

    private fun fetchEtherscanBalance(address: String): s<BigDecimal> {
        return etherscanRestApi
            .getBalance(remoteConfiguration.lastName, address)
            .x { b -> l.a.f.b_2(BigInteger(b.result)).d().removeTrailingZeros() }
    }

    private fun fetchRpcBalance(address: l.a.e.a_2): s<BigDecimal> {
        return requestToEthereumRpcRepo(rpcConnectors, address, l.a.b.o.b_2::b)
            .x { b -> b.d().removeTrailingZeros() }
    }

    override val exchangeRate: s<AssetExchangeRate>
        get() = assetExchangeRateManager.fetchRate("ETH")

    override fun getTransactions(address: String, page: Int, pageSize: Int): s<Pair<List<WalletTransaction>, Int>> {
        return s.i {
            // The list is fetched from offset 0 with a size of 10000, and the Int in the result
            // equals the list length. Only entries with no input, or whose input does not parse as
            // a token transfer, are kept.
            etherscanRestApi
                .getTransactionList(remoteConfiguration.lastName, address, 0, 10000)
                .t { m_2.G(it.result) }
                .u { transaction ->
                    transaction.input == null || transaction.input.parseTokenTransfer() == null
                }
                .J { transaction ->
                    val status = when {
                        // A missing receipt status counts as 0, and this check runs before the
                        // sender check, so a failed outgoing transfer is reported as FAILED rather
                        // than SENT.
                        runOrDefault(0) { transaction.txReceiptStatus?.toInt() ?: 0 } == 0 -> TransactionStatus.FAILED
                        // Addresses are compared ignoring case because the same hex address can
                        // appear in lowercase or mixed-case form.
                        address.equals(transaction.from, ignoreCase = true) -> TransactionStatus.SENT
                        else -> TransactionStatus.RECEIVED
                    }

                    // A missing value becomes zeroAmount.
                    val value = when (transaction.value) {
                        null -> zeroAmount
                        else -> l.a.f.b_2(BigInteger(transaction.value)).d().removeTrailingZeros() ?: zeroAmount
                    }

                    // A missing or non-numeric block number becomes height 0. Gas fields that do
                    // not parse as integers become null.
                    WalletTransaction(
                        assetName = AssetType.EthereumAssetType.name,
                        status = status,
                        transactionId = transaction.hash,
                        // "1" when successfully executed, "0" otherwise
                        txReceiptStatus = transaction.txReceiptStatus ?: String.emptyString(),
                        sentAt = k.c.a.f_2.q0(transaction.timeStamp.toLong()).I(r.K()).h0().B0(),
                        amount = value,
                        blockHeight = transaction.blockNumber?.toLongOrNull() ?: 0L,
                        senderAddress = transaction.from,
                        receiverAddress = transaction.to,
                        gasLeft = transaction.gas?.toBigIntegerOrNull(),
                        gasUsed = transaction.gasUsed?.toBigIntegerOrNull(),
                        gasPrice = transaction.gasPrice?.toBigIntegerOrNull(),
                        inputNonce = transaction.nonce
                    )
                }
                .V()
                .x { list -> Pair(list, list.size) }
        }
    }

    /**
     * Ethereum uses account balances, so these methods defer to the AssetOperator defaults.
     */
    override fun getUnspentOutputs2(): s<List<UnspentOutput>> {
        return super.getUnspentOutputs2()
    }

    override fun selectOutputs(
        unspentOutputs: List<UnspentOutput>,
        satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ): s<Pair<BigDecimal, List<UnspentOutput>>> {
        return super.selectOutputs(
            unspentOutputs,
            satoshiAmount,
            satoshiPerByte
        )
    }

    override fun sendTransaction2(
        address: String,
        receiverAddress: String,
        amount: BigDecimal,
        contractAddress: String?,
        gas: BigInteger?,
        gasPrice: BigInteger?,
        inputs: List<UnspentOutput>?,
        fee: BigInteger?,
        data: String?
    ): j_2<WalletTransaction> {
        return j_2.c {
            // Gas and gas price must both be given. If either is null, the result is an
            // IllegalArgumentException and nothing is fetched, signed or broadcast.
            if (gas == null || gasPrice == null) j_2.e(IllegalArgumentException("Gas limit and/or gas price are/is not passed"))
            else {
                // The nonce is the sender's transaction count and must be read before the
                // transaction is built. The same value is recorded as inputNonce.
                requestToEthereumRpcRepo(rpcConnectors, address.toSolidityAddress(), l.a.b.o.b_2::getTransactionCount)
                    .q { nonce ->
                        val value = l.a.f.b_2.c.a(amount.toPlainString()).b()

                        // A null data value becomes an empty string, so a plain transfer carries
                        // no input. The resulting record is IN_PROGRESS with an empty receipt
                        // status, and it uses the local clock in milliseconds for sentAt.
                        val transaction = f_2.a(
                            nonce, gasPrice, gas, receiverAddress, value,
                            data ?: String.emptyString()
                        )

                        // the wallet signs the raw transaction, the signed hex is then broadcast over RPC
                        walletManager
                            .fetchAssetBalance(AssetType.EthereumAssetType, SyncMode.LEGACY, UnsignedData(transaction))
                            .q { signedTransactionHex ->
                                requestToEthereumRpcRepo(rpcConnectors, signedTransactionHex, l.a.b.o.b_2::d)
                            }
                            .x { txHash ->
                                WalletTransaction(
                                    assetName = AssetType.EthereumAssetType.name,
                                    status = TransactionStatus.IN_PROGRESS,
                                    transactionId = txHash,
                                    txReceiptStatus = String.emptyString(),
                                    sentAt = System.currentTimeMillis(),
                                    amount = amount,
                                    senderAddress = address,
                                    receiverAddress = receiverAddress,
                                    gasLeft = gas,
                                    gasPrice = gasPrice,
                                    inputNonce = nonce.toLong()
                                )
                            }
                    }
                    .I()
            }
        }
    }
}
