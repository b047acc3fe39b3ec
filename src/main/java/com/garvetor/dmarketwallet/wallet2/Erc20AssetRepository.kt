package com.garvetor.dmarketwallet.wallet2

import android.net.Uri
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.SyncStage
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.wallet.WalletController
import f.b.b_2
import f.b.m_2
import f.b.s

class Erc20AssetRepository(
    private val walletManager: WalletController,
    private val assetManager: AssetRepository
) : AssetSource {
    /**
     * The selected index is read when this is called, so a later selection change does not affect
     * an already-built query.
     */
    override fun observeAssets(partName: String): s<List<Erc20Asset>> {
        return assetManager
          .getErc20AssetsByName(walletManager.getSelectedIndex(), partName, TransactionType.DEFAULT)
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }

    override fun observeNetwork(): m_2<SyncStage> {
        return assetManager.observeErc20Changes()
            .T(f.b.e0.a_2.c())
            .K(f.b.x.b.a_2.b())
    }

    /**
     * add is passed on as the enabled flag for this contract in the currently selected wallet.
     */
    override fun selectAsset(contractAddress: String, add: Boolean): b_2 {
        return assetManager.updateErc20Enabled(walletManager.getSelectedIndex(), contractAddress, add)
            .A(f.b.e0.a_2.c())
            .t(f.b.x.b.a_2.b())
    }

    /**
     * Builds the URI synchronously from the asset converted by toErc20.
     */
    override fun buildUri(erc20Asset: Erc20Asset): Uri {
        return assetManager.getReceiveUri(erc20Asset.toErc20())
    }

    /**
     * currentPage and step are passed on unchanged.
     */
    override fun observePage(currentPage: Int, step: Int): s<List<Erc20Asset>> {
        return assetManager.getErc20AssetsPaged(walletManager.getSelectedIndex(), currentPage, step)
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }
}
