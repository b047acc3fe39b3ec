package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.Erc20
import f.b.s

class Erc20TokenRepository(
    private val assetManager: AssetRepository
) : ItemSource {
    /**
     * The contract address is passed on unchanged, with no case or prefix normalising here.
     */
    override fun fetchItem(erc20Contract: String): s<Erc20> {
        return assetManager
            .getErc20ByContractAddress(erc20Contract)
            .l()
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }
}
