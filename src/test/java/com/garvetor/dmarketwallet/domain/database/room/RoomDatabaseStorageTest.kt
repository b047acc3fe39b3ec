/*
 * Exercises RoomDatabaseStorage on Robolectric's SQLite in two ways. The first test inserts a
 * wallet with assets, a token link and Bitcoin addresses, checks each query, and then checks the
 * cascade when the wallet is deleted. The second writes a version-5 database file by hand under
 * the name the storage opens, and checks that opening the storage migrates it while keeping its
 * rows. Every call blocks on the io scheduler, so the steps run strictly in order.
 */
package com.garvetor.dmarketwallet.domain.database.room

import android.database.sqlite.SQLiteDatabase
import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress
import io.reactivex.schedulers.Schedulers.io
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomDatabaseStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storesWalletWithAssetsTokensAndAddresses() {
        // The second argument is a BIP49 path. The migration test shows it becomes the new third
        // path of wallets that had none.
        val storage = RoomDatabaseStorage(context, "m/49'/0'/0'/0")
        // The three paths are stored as given, and getAllWallets must return an equal Wallet.
        val wallet = Wallet(1, "Main", "m/44'/0'/0'/0", "m/49'/0'/0'/0", "m/44'/60'/0'/0")
        storage.insertWallet(wallet).subscribeOn(io()).blockingAwait()
        // The last Asset field is the active flag: ETH is active and DMC is not, so
        // getActiveAssets(1) returns only ETH.
        storage.insertAllAssets(1, listOf(
            Asset("ETH", "0xabc", null, true),
            Asset("DMC", "dmc-key", null, false))).subscribeOn(io()).blockingAwait()
        // The token has to exist before the wallet link to its contract address is inserted.
        storage.insertErc20(Erc20("0xcontract", "Token", "TKN", 18, TransactionType.USER)).subscribeOn(io()).blockingAwait()
        storage.insertWalletErc20Asset(1, "0xcontract").subscribeOn(io()).blockingAwait()
        // Both addresses start with zero transactions and zero balance. Only 1Addr is then
        // updated, to 2 transactions and a balance of 500.
        storage.insertBtcAddresses(1, listOf(BtcAddress(0, "1Addr", BitcoinAddressFormat.P2PKH, 0, 0),
            BtcAddress(1, "1Empty", BitcoinAddressFormat.P2PKH, 0, 0))).subscribeOn(io()).blockingAwait()
        // After this update, 1Addr is the only address with a positive balance, so
        // getBtcAddressesWithPositiveBalance returns just it.
        storage.updateBtcAddressesTxCountAndBalance(1, "1Addr", 2, 500).subscribeOn(io()).blockingAwait()

        // Reading back proves the wallet round-trips field for field.
        assertEquals(listOf(wallet), storage.getAllWallets().subscribeOn(io()).blockingGet())
        assertEquals(listOf(Asset("ETH", "0xabc", null, true)), storage.getActiveAssets(1).subscribeOn(io()).blockingGet())
        // The link is found through the token's contract address, not its name.
        assertEquals(listOf("0xcontract"), storage.getActiveErc20Assets(1).subscribeOn(io()).blockingGet().map { it.contractAddress })
        assertEquals(listOf(1), storage.getWalletIdsByErc20Contract("0xcontract").subscribeOn(io()).blockingGet())
        assertEquals(listOf("1Addr"), storage.getBtcAddressesWithPositiveBalance(1).subscribeOn(io()).blockingGet().map { it.addressValue })
        // With only id 1 taken, the first missing wallet id is 2.
        assertEquals(2, storage.getFirstMissingWalletId().subscribeOn(io()).blockingGet())

        // Deleting the wallet cascades to its assets and token links.
        storage.deleteWallet(1).subscribeOn(io()).blockingAwait()
        // The asset rows go with the wallet, so the active-asset query is now empty.
        assertEquals(emptyList<Asset>(), storage.getActiveAssets(1).subscribeOn(io()).blockingGet())
        // The token's wallet links are gone as well, so no wallet id is found for the contract.
        assertEquals(emptyList<Int>(), storage.getWalletIdsByErc20Contract("0xcontract").subscribeOn(io()).blockingGet())
    }

    @Test
    fun migratesVersionFiveDatabaseKeepingItsRows() {
        // A database as version 5 of the app left it (the schema the 4→5 migration builds).
        val file = context.getDatabasePath("storage")
        // The databases directory may not exist yet in a fresh Robolectric sandbox, and
        // openOrCreateDatabase does not create it.
        file.parentFile!!.mkdirs()
        // Plain SQLiteDatabase is used, so Room sees a file it did not write and has to migrate
        // it.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // In version 5 the wallet has only a Bitcoin and an Ethereum path. The migration has
            // to add the third column.
            execSQL("create table wallet (`id` integer not null, name text, btc_derivation_path text, eth_derivation_path text, primary key(`id`))")
            execSQL("create table asset (`_id` integer primary key autoincrement not null, wallet_id integer not null, name text not null, public_key text not null, active integer not null, foreign key(wallet_id) references wallet(`id`) on update no action on delete cascade)")
            execSQL("create index index_asset_wallet_id on asset (wallet_id)")
            execSQL("create unique index index_asset_wallet_id_name on asset (wallet_id, name)")
            execSQL("create table btc_address (`_id` integer primary key autoincrement not null, wallet_id integer not null, `index` integer not null, address text not null, tx_count integer not null, total_balance integer not null, foreign key(wallet_id) references wallet(id) on update no action on delete cascade)")
            execSQL("create index index_btc_address_wallet_id on btc_address (wallet_id)")
            execSQL("create index index_btc_address_index on btc_address (`index`)")
            execSQL("create unique index index_btc_address_wallet_id_index on btc_address (wallet_id, `index`)")
            // The table name is quoted because transaction is an SQL keyword.
            execSQL("create table 'transaction' (`_id` integer primary key autoincrement not null, wallet_id integer not null, tx_hash text not null, asset_name text not null, status text not null, tx_status text not null, date integer not null, amount text not null, item_count integer not null, block_height integer, contract_address text, `from` text, `to` text, tx_fee text, gas_limit text, gas_used text, gas_price_gwei text, nonce integer, block_time integer, confirmations integer, tx_size integer, tx_fee_satoshi text, foreign key(wallet_id) references wallet(id) on update no action on delete cascade)")
            execSQL("create index index_transaction_wallet_id on 'transaction' (wallet_id)")
            execSQL("create index index_transaction_asset_name on 'transaction' (asset_name)")
            execSQL("create unique index index_transaction_wallet_id_tx_hash_asset_name on 'transaction' (wallet_id, tx_hash, asset_name)")
            execSQL("create table erc20 (`_id` integer primary key autoincrement not null, name text not null, contract_address text not null, display_name text not null, ticker text not null, scale integer not null, origin text not null)")
            execSQL("create unique index index_erc20_name on erc20 (name)")
            execSQL("create unique index index_erc20_contract_address on erc20 (contract_address)")
            execSQL("create table wallet_erc20 (`_id` integer primary key autoincrement not null, wallet_id integer not null, erc20_name text not null, foreign key(wallet_id) references wallet(id) on update no action on delete cascade , foreign key(erc20_name) references erc20(name) on update no action on delete cascade)")
            execSQL("create index index_wallet_erc20_wallet_id on wallet_erc20 (wallet_id)")
            execSQL("create index index_wallet_erc20_erc20_name on wallet_erc20 (erc20_name)")
            execSQL("create unique index index_wallet_erc20_wallet_id_erc20_name on wallet_erc20 (wallet_id, erc20_name)")
            // Doubled single quotes escape the apostrophes, so the paths read back as
            // m/44'/0'/0'/0 and m/44'/60'/0'/7.
            execSQL("insert into wallet values (1, 'Old', 'm/44''/0''/0''/0', 'm/44''/60''/0''/7')")
            // Two assets, both active: the ETH asset and the BTC asset, which the migration should
            // drop.
            execSQL("insert into asset (wallet_id, name, public_key, active) values (1, 'ETH', '0xabc', 1), (1, 'BTC', 'xpub', 1)")
            execSQL("insert into btc_address (wallet_id, `index`, address, tx_count, total_balance) values (1, 0, '1Old', 1, 700)")
            execSQL("insert into erc20 (name, contract_address, display_name, ticker, scale, origin) values ('TKN', '0xcontract', 'Token', 'TKN', 18, 'USER')")
            execSQL("insert into wallet_erc20 (wallet_id, erc20_name) values (1, 'TKN')")
            // Setting the user_version to 5 makes Room start migrating from 5. Closing the file
            // lets Room open it next.
            version = 5
            close()
        }

        // Opening the storage runs the migrations on the hand-made file.
        val storage = RoomDatabaseStorage(context, "m/49'/0'/0'/0")

        // The old paths are kept, and the new middle path equals the constructor's BIP49 argument.
        assertEquals(listOf(Wallet(1, "Old", "m/44'/0'/0'/0", "m/49'/0'/0'/0", "m/44'/60'/0'/7")), storage.getAllWallets().subscribeOn(io()).blockingGet())
        // The BTC asset is dropped by the 5→6 step; the others stay.
        assertEquals(listOf("ETH"), storage.getActiveAssets(1).subscribeOn(io()).blockingGet().map { it.name })
        // The token link, which references the token by name in version 5, still resolves by
        // contract address after migration.
        assertEquals(listOf(1), storage.getWalletIdsByErc20Contract("0xcontract").subscribeOn(io()).blockingGet())
        // single() fails unless exactly one positive-balance address survives, with its
        // transaction count of 1 and balance of 700 intact.
        assertEquals(BtcAddress(0, "1Old", BitcoinAddressFormat.P2PKH, 1, 700),
            storage.getBtcAddressesWithPositiveBalance(1).subscribeOn(io()).blockingGet().single())
    }
}
