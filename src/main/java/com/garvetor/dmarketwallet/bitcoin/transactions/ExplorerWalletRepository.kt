/*
 * Sends coins and items for the DMC asset through an explorer REST API and turns that API's
 * wallet, transaction and asset responses into the app's WalletTransaction and AssetItem models.
 * Every outgoing transfer runs through sendTransfer in a fixed order: the explorer builds a hash
 * for the request, the wallet controller signs that hex, and the same request is resubmitted
 * carrying the signature. History entries get their direction and counterparties from the message
 * id through the resolve helpers. Asset pages are filled by one detail call per asset, and the
 * page size stands in for a missing total.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.ethereum.EthereumUtils
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.dmc.ExplorerRestApi
import com.garvetor.dmarketwallet.domain.rest.dmc.model.TransactionBody
import com.garvetor.dmarketwallet.domain.rest.dmc.model.TransferRequest
import com.garvetor.dmarketwallet.domain.rest.dmc.model.WalletAssetsResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.WalletTransactionsResponse
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.toGarvetorBalance
import com.garvetor.dmarketwallet.util.toExplorerRestApiAmount
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Holds no mutable state of its own, so every call depends only on its arguments, the injected
 * services and the clock.
 */
class ExplorerWalletRepository(
    private val assetRateManager: CoinRateSource,
    private val explorerApi: ExplorerRestApi,
    private val walletManager: WalletController,
    private val remoteConfig: AccountInfo
) : AssetOperator, TransactionApi {

    override val isEnabled: Boolean = true

    /**
     * The custom getter reads the remote config flag on each access, so availability can change
     * while the app runs.
     */
    override val isAvailable get() = !remoteConfig.isDmcDisabled

    override fun sendTransaction(
        address: String,
        receiverAddress: String,
        amount: BigDecimal,
        token: String?,
        gasLimit: BigInteger?,
        gasPrice: BigInteger?,
        data: List<UnspentOutput>?,
        nonce: BigInteger?,
        message: String?
    ): Maybe<WalletTransaction> {
        // Deferring builds the request, with a fresh random numeric id, on each subscription, so
        // every resubscription starts a separate transfer.
        return Maybe.defer<String> {
            // Only the coin amount goes into the request, with an empty asset list; token, data,
            // nonce and message are not sent, and the gas values are only copied into the returned
            // record.
            sendTransfer(
                TransferRequest(
                    TransferRequest.Body(
                        from = address,
                        to = receiverAddress,
                        amount = amount.toExplorerRestApiAmount(),
                        assetList = emptyList(),
                        id = EthereumUtils.generateRandomNumericId()
                    )
                )
            )
                .toMaybe()
        }.map { transactionHash ->
            WalletTransaction(
                assetName = AssetType.DmcAssetType.name,
                status = TransactionStatus.IN_PROGRESS,
                txHash = transactionHash,
                txStatus = String.emptyString(),
                dateMs = System.currentTimeMillis(),
                amount = amount,
                from = address,
                to = receiverAddress,
                gasLimit = gasLimit,
                gasPriceGwei = gasPrice
            )
        }
    }

    /**
     * The rate is always requested under the fixed "DMT" ticker.
     */
    override fun getExchangeRate() = assetRateManager.fetchRate("DMT")

    override fun fetchTransactions(
        address: String,
        receiverAddress: String,
        itemMap: Map<String, Int>
    ) = Single.defer {
        // Items are sent with a zero coin amount, and each map entry becomes one asset with its
        // count as a string, so {"a": 3} becomes Asset("a", "3"); itemCount in the result is the
        // number of entries (1 here), not the sum of counts.
        sendTransfer(
            TransferRequest(
                TransferRequest.Body(
                    from = address,
                    to = receiverAddress,
                    amount = AppInfo.zeroAmount.toExplorerRestApiAmount(),
                    assetList = itemMap.map { assetList ->
                        TransferRequest.Body.Asset(assetList.key, assetList.value.toString())
                    },
                    id = EthereumUtils.generateRandomNumericId()
                )
            )
        )
    }.map { transactionHash ->
        WalletTransaction(
            assetName = AssetType.DmcAssetType.name,
            status = TransactionStatus.IN_PROGRESS,
            txHash = transactionHash,
            txStatus = TransactionStatus.IN_PROGRESS.name,
            dateMs = System.currentTimeMillis(),
            amount = BigDecimal.ZERO,
            itemCount = itemMap.size,
            from = address,
            to = receiverAddress
        )
    }

    /**
     * The explorer balance is converted with toGarvetorBalance before it is emitted.
     */
    override fun getBalance(
        address: String
    ) = explorerApi
        .getWalletBalance(address)
        .map { it.balance.toGarvetorBalance() }

    /**
     * Emits the mapped page paired with the server's totalCount, so callers can page without
     * counting entries.
     */
    override fun getTransactions(
        address: String,
        page: Int,
        pageSize: Int
    ) = explorerApi
        .getWalletTransactions(address, page, pageSize)
        .map { response ->
            response.objectList
                .map { it.toTransaction(address) } to response.totalCount
        }

    override fun fetchPage(
        address: String,
        page: Int,
        pageSize: Int
    ) = explorerApi
        .getWalletAssets(address, page, pageSize)
        .flatMap { walletAssetsResponse ->
            when {
                // An empty page returns an empty list with count 0 and makes no detail calls,
                // whatever total the server reported.
                walletAssetsResponse.assetList.isEmpty() -> Single.just(emptyList<AssetItem>() to 0)
                else -> {
                    // A non-positive total falls back to the size of this page, so total 0 with 5
                    // assets gives 5.
                    val totalAssetCount = if (walletAssetsResponse.total > 0) {
                        walletAssetsResponse.total
                    } else {
                        walletAssetsResponse.assetList.size
                    }
                    fetchAssets(walletAssetsResponse.assetList).map { assetList ->
                        assetList to totalAssetCount
                    }
                }
            }
        }

    /**
     * createdAt must be an ISO-8601 instant, because Instant.parse throws on other text and that
     * error fails the whole mapped page; a missing amount becomes zero and a missing asset list
     * gives itemCount 0.
     */
    private fun WalletTransactionsResponse.Object.toTransaction(
        wallet: String
    ) = WalletTransaction(
        assetName = AssetType.DmcAssetType.name,
        status = this.resolveStatus(messageId, body, wallet),
        txHash = this.txHash,
        txStatus = this.txStatus,
        dateMs = DateTimeUtils.toDate(Instant.parse(this.createdAt)).time,
        amount = this.body.amount?.toGarvetorBalance() ?: AppInfo.zeroAmount,
        itemCount = this.body.assetList?.size ?: 0,
        blockHeight = this.blockHeight,
        from = this.resolveSender(messageId, this.body),
        to = this.resolveRecipient(messageId, this.body),
        txFee = AppInfo.zeroAmount
    )

    /**
     * The returned id falls back to the requested id when the details have a null or blank
     * assetId.
     */
    private fun fetchAsset(
        asset: WalletAssetsResponse.Asset
    ) = explorerApi.getAsset(asset.id).map {
        AssetItem(
            id = it.assetId?.takeUnless { assetId -> assetId.isBlank() } ?: asset.id,
            imageUrl = it.imageUrl,
            title = it.title,
            gameTitle = it.gameTitle,
            amount = asset.amount
        )
    }.toObservable()

    // Results keep the order of the given list; an asset whose details fail to load keeps only its id and amount.
    private fun fetchAssets(
        assetList: List<WalletAssetsResponse.Asset>
    ): Single<List<AssetItem>> {
        // Items are matched back by id, so details whose non-blank assetId differs from the
        // requested id are dropped, and repeated ids in the input all receive the first match.
        return Observable.fromIterable(assetList)
            .flatMap { walletAsset ->
                fetchAsset(walletAsset)
                    .onErrorReturn { AssetItem(walletAsset.id, null, null, null, walletAsset.amount) }
            }
            .toList()
            .map { assetItemsList ->
                assetList.mapNotNull { asset ->
                    assetItemsList.firstOrNull { it.id == asset.id }
                }
            }
    }

    /**
     * Message ids 1, 300 and 7 use pubKey as both recipient and sender; any id not listed gives an
     * empty string.
     */
    private fun WalletTransactionsResponse.Object.resolveRecipient(messageId: Int, body: TransactionBody): String? {
        return when {
            listOf(1, 300, 7).contains(messageId) -> body.pubKey
            messageId == 200 -> body.to
            messageId == 501 -> body.buyer
            messageId == 601 -> body.recipient
            else -> String.emptyString()
        }
    }

    private fun WalletTransactionsResponse.Object.resolveSender(messageId: Int, body: TransactionBody): String? {
        return when {
            listOf(1, 300, 7).contains(messageId) -> body.pubKey
            messageId == 200 -> body.from
            // For 501 the sender is the offer's seller, which is null when the body has no offer.
            messageId == 501 -> body.offer?.seller
            messageId == 601 -> body.offer?.sender
            else -> String.emptyString()
        }
    }

    private fun WalletTransactionsResponse.Object.resolveStatus(
        messageId: Int,
        body: TransactionBody,
        wallet: String
    ): TransactionStatus {
        // The server status wins first, so a failed or pending outgoing transfer is never marked
        // SENT. Otherwise the direction comes from comparing the wallet with the resolved sender;
        // with ids 1, 300 and 7 a matching pubKey counts as SENT.
        return when {
            "Fail" == txStatus -> TransactionStatus.FAILED
            "Pending" == txStatus -> TransactionStatus.IN_PROGRESS
            wallet == resolveSender(messageId, body) -> TransactionStatus.SENT
            else -> TransactionStatus.RECEIVED
        }
    }

    private fun sendTransfer(
        transferRequest: TransferRequest
    ): Single<String> {
        // The hex from createHash is signed in LEGACY sync mode, then the original request is
        // copied with the signature and submitted. A response without a txHash yields an empty
        // string instead of an error.
        return explorerApi.createHash(transferRequest)
            .flatMap { response ->
                walletManager.signData(
                    AssetType.DmcAssetType,
                    SyncMode.LEGACY,
                    UnsignedData(response.ok.hex)
                )
            }
            .flatMap { explorerApi.sendTransaction(transferRequest.copy(signedTransaction = it)) }
            .map { it.ok?.okContent?.txHash ?: String.emptyString() }
    }
}
