/*
 * Implements WalletDao2 on a Room StorageDatabase kept in the file "storage". Each call becomes an
 * RxJava Completable, Single or Maybe that hands one DAO call to Room and maps Room entities to
 * and from the domain types Asset, Erc20, Wallet, BtcAddress and WalletTransaction. Four
 * hand-written SQL migrations, 2→3 through 5→6, carry older files forward, and a version 1 file is
 * dropped and recreated instead. The migrations move single-wallet data under wallet id 1 and
 * split ERC-20 tokens into an erc20 table plus per-wallet links. They then re-key those links and
 * token transactions by contract address and tag Bitcoin addresses with an address format. The
 * fromAction and fromCallable wrappers run their DAO work only when subscribed, so the
 * subscriber's scheduler decides the thread.
 */
package com.garvetor.dmarketwallet.domain.database.room

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomAsset
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomBtcAddress
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransaction
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWallet
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWalletErc20
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The constructor parameter p2shDerivationPath is read only by the 5→6 migration, which writes it
 * into every existing wallet row. context is used only to build the Room database.
 */
class RoomDatabaseStorage(context: Context,
                          private val p2shDerivationPath: String
) : WalletDao2 {

    /**
     * DATABASE_NAME is the file name handed to Room.databaseBuilder. Changing it opens a
     * different, empty database rather than migrating the existing one.
     */
    companion object {
        private const val DATABASE_NAME = "storage"
    }

    /**
     * This property must stay declared above database. Kotlin runs property initializers in order,
     * and the database builder spreads this array, so moving it below would leave it unset when
     * read.
     */
    private val migrations = arrayOf(
            object : Migration(2, 3) {
                // Every migration follows one pattern. Its statements run inside a transaction
                // that is marked successful only after the last statement. A failing statement
                // skips setTransactionSuccessful, so endTransaction in finally rolls the whole
                // step back, and the error is rethrown with the version range in its message. Room
                // then checks the resulting schema against the StorageDatabase entities, so column
                // names, nullability and index names here must match them exactly.
                override fun migrate(database: SupportSQLiteDatabase) {
                    val message = "Executing database migration from $startVersion to $endVersion"
                    database.beginTransaction()
                    try {
                        // The not-null column needs a default so SQLite can add it to a table that
                        // already has rows. Every pre-existing token gets origin 'DEFAULT'.
                        database.execSQL("alter table erc20_asset add column origin text not null default 'DEFAULT'")
                        // The combined index is replaced by two separate unique indices, so name
                        // and contract_address must each be unique on their own. If existing rows
                        // repeat either value, creating the index fails and the migration rolls
                        // back.
                        database.execSQL("drop index index_erc20_asset_name_contract_address")
                        database.execSQL("create unique index index_erc20_asset_name on erc20_asset (name)")
                        database.execSQL("create unique index index_erc20_asset_contract_address on erc20_asset (contract_address)")
                        database.setTransactionSuccessful()
                    } catch (e: Throwable) {
                        throw IllegalStateException(message, e)
                    } finally {
                        database.endTransaction()
                    }
                }
            },
            object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adds nullable transaction columns and a first btc_address table. Rows that
                    // already exist get null in every new transaction column.
                    val message = "Executing database migration from $startVersion to $endVersion"
                    database.beginTransaction()
                    try {
                        // transaction table
                        database.execSQL("alter table 'transaction' add column nonce integer")
                        database.execSQL("alter table 'transaction' add column block_time integer")
                        database.execSQL("alter table 'transaction' add column confirmations integer")
                        database.execSQL("alter table 'transaction' add column tx_size integer")
                        // tx_fee_satoshi is stored as text, not integer, like the other amount and
                        // fee columns.
                        database.execSQL("alter table 'transaction' add column tx_fee_satoshi text")

                        // btc address table
                        database.execSQL("create table if not exists btc_address (`index` integer not null, address text not null, tx_count integer not null default 0, total_balance integer not null default 0, " +
                            "primary key(`index`))")
                        // In this first btc_address shape the primary key is the derivation index
                        // alone, and counts and balances default to 0.
                        database.setTransactionSuccessful()
                    } catch (e: Throwable) {
                        throw IllegalStateException(message, e)
                    } finally {
                        database.endTransaction()
                    }
                }
            },
            object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Introduces the wallet table and re-homes all existing asset, address and
                    // transaction rows under wallet id 1. Each table is rebuilt with rename,
                    // create, copy and drop, because SQLite's ALTER TABLE cannot add a foreign key
                    // column to an existing table.
                    val message = "Executing database migration from $startVersion to $endVersion"
                    database.beginTransaction()
                    try {
                        // wallet table
                        database.execSQL("create table if not exists wallet (`id` integer not null, name text, btc_derivation_path text, eth_derivation_path text, " +
                            "primary key(`id`))")
                        // A wallet row with id 1 is created only when the asset table has at least
                        // one row. For example, zero assets means no wallet row is inserted, while
                        // 3 assets means one wallet with all name and path columns null.
                        database.execSQL("insert into wallet (id, name, btc_derivation_path, eth_derivation_path) " +
                                "select 1 as id, null as name, null as btc_derivation_path, null as eth_derivation_path " +
                                "where (select count() from asset) > 0")

                        // asset table
                        database.execSQL("alter table asset rename to old_asset")
                        // wallet_id references wallet(id) with on delete cascade. Removing a
                        // wallet therefore takes its asset rows with it.
                        database.execSQL("create table if not exists asset (`_id` integer primary key autoincrement not null, wallet_id integer not null, " +
                                "name text not null, public_key text not null, active integer not null, " +
                                "foreign key(wallet_id) references wallet(`id`) on update no action on delete cascade)")
                        database.execSQL("create index index_asset_wallet_id on asset (wallet_id)")
                        // The unique (wallet_id, name) index allows the same asset name in
                        // different wallets but only once per wallet.
                        database.execSQL("create unique index index_asset_wallet_id_name on asset (wallet_id, name)")
                        // Every copied asset gets wallet_id 1, which is why the wallet row above
                        // has to exist first.
                        database.execSQL("insert into asset (wallet_id, name, public_key, active) " +
                                "select 1 as wallet_id, name as name, public_key as public_key, active as active from old_asset")
                        database.execSQL("drop table old_asset")

                        // btc address table
                        database.execSQL("alter table btc_address rename to old_btc_address")
                        // The primary key moves from `index` to a new autoincrement _id, so
                        // uniqueness now comes from the (wallet_id, index) index created below.
                        database.execSQL("create table if not exists btc_address (`_id` integer primary key autoincrement not null, wallet_id integer not null, " +
                                "`index` integer not null, address text not null, tx_count integer not null, total_balance integer not null, " +
                                "foreign key(wallet_id) references wallet(id) on update no action on delete cascade)")
                        database.execSQL("create index index_btc_address_wallet_id on btc_address (wallet_id)")
                        database.execSQL("create index index_btc_address_index on btc_address (`index`)")
                        database.execSQL("create unique index index_btc_address_wallet_id_index on btc_address (wallet_id, `index`)")
                        database.execSQL("insert into btc_address (wallet_id, `index`, address, tx_count, total_balance) " +
                                "select 1 as wallet_id, `index` as `index`, address as address, tx_count as tx_count, total_balance as total_balance " +
                                "from old_btc_address")
                        database.execSQL("drop table old_btc_address")

                        // transaction table
                        database.execSQL("alter table 'transaction' rename to old_transaction")
                        // The table name is quoted because transaction is an SQL keyword. The from
                        // and to columns are back-quoted for the same reason.
                        database.execSQL("create table if not exists 'transaction' (`_id` integer primary key autoincrement not null, wallet_id integer not null, " +
                                "tx_hash text not null, asset_name text not null, status text not null, tx_status text not null, date integer not null, " +
                                "amount text not null, item_count integer not null, block_height integer, contract_address text, `from` text, `to` text, " +
                                "tx_fee text, gas_limit text, gas_used text, gas_price_gwei text, nonce integer, block_time integer, confirmations integer, " +
                                "tx_size integer, tx_fee_satoshi text, foreign key(wallet_id) references wallet(id) on update no action on delete cascade)")
                        database.execSQL("create index index_transaction_wallet_id on 'transaction' (wallet_id)")
                        database.execSQL("create index index_transaction_asset_name on 'transaction' (asset_name)")
                        // Uniqueness of a transaction row is per wallet, hash and asset name, so
                        // one hash can appear once for each asset it touches.
                        database.execSQL("create unique index index_transaction_wallet_id_tx_hash_asset_name on 'transaction' (wallet_id, tx_hash, asset_name)")
                        // All columns, including the ones added in 3→4, are copied by name with
                        // wallet_id fixed to 1. The column list and select list must stay in the
                        // same order.
                        database.execSQL("insert into 'transaction' (wallet_id, tx_hash, asset_name, status, tx_status, date, amount, item_count, " +
                                "block_height, contract_address, `from`, `to`, tx_fee, gas_limit, gas_used, gas_price_gwei, nonce, block_time, " +
                                "confirmations, tx_size, tx_fee_satoshi) select 1 as wallet_id, tx_hash as tx_hash, asset_name as asset_name, " +
                                "status as status, tx_status as tx_status, date as date, amount as amount, item_count as item_count, " +
                                "block_height as block_height, contract_address as contract_address, `from` as `from`, `to` as `to`, " +
                                "tx_fee as tx_fee, gas_limit as gas_limit, gas_used as gas_used, gas_price_gwei as gas_price_gwei, " +
                                "nonce as nonce, block_time as block_time, confirmations as confirmations, tx_size as tx_size, " +
                                "tx_fee_satoshi as tx_fee_satoshi from old_transaction")
                        database.execSQL("drop table old_transaction")

                        // erc20 table
                        database.execSQL("create table if not exists erc20 (`_id` integer primary key autoincrement not null, name text not null, " +
                            "contract_address text not null, display_name text not null, ticker text not null, scale integer not null, origin text not null)")
                        database.execSQL("create unique index index_erc20_name on erc20 (name)")
                        database.execSQL("create unique index index_erc20_contract_address on erc20 (contract_address)")
                        database.execSQL("insert into erc20 (name, contract_address, display_name, ticker, scale, origin) " +
                                "select name as name, contract_address as contract_address, display_name as display_name, " +
                                "ticker as ticker, scale as scale, origin as origin from erc20_asset")

                        // wallet erc20 table
                        database.execSQL("create table if not exists wallet_erc20 (`_id` integer primary key autoincrement not null, wallet_id integer not null, erc20_name text not null, " +
                            "foreign key(wallet_id) references wallet(id) on update no action on delete cascade , " +
                            "foreign key(erc20_name) references erc20(name) on update no action on delete cascade)")
                        database.execSQL("create index index_wallet_erc20_wallet_id on wallet_erc20 (wallet_id)")
                        database.execSQL("create index index_wallet_erc20_erc20_name on wallet_erc20 (erc20_name)")
                        database.execSQL("create unique index index_wallet_erc20_wallet_id_erc20_name on wallet_erc20 (wallet_id, erc20_name)")
                        // Only tokens whose old active flag is above 0 become per-wallet links for
                        // wallet 1. This insert and the erc20 copy must both run before
                        // erc20_asset is dropped below.
                        database.execSQL("insert into wallet_erc20 (wallet_id, erc20_name) " +
                                "select 1 as wallet_id, name as erc20_name from erc20_asset where active > 0")

                        // old erc20 asset table
                        database.execSQL("drop table erc20_asset")

                        database.setTransactionSuccessful()
                    } catch (e: Throwable) {
                        throw IllegalStateException(message, e)
                    } finally {
                        database.endTransaction()
                    }
                }
            },
            object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Re-keys ERC-20 data by contract address, splits the Bitcoin derivation path
                    // into P2PKH and P2SH paths, and adds an address type to btc_address.
                    val message = "Executing database migration from $startVersion to $endVersion"
                    database.beginTransaction()
                    try {
                        // Transaction table
                        database.execSQL("update `transaction` set asset_name = contract_address " +
                            "where contract_address is not null and asset_name != 'ETH'")

                        // Erc20 table
                        database.execSQL("alter table erc20 rename to old_erc20")
                        database.execSQL("alter table wallet_erc20 rename to old_wallet_erc20")
                        // The new erc20 table drops the name column, so tokens are identified only
                        // by contract_address from here on.
                        database.execSQL("create table if not exists erc20 (`_id` integer primary key autoincrement not null, contract_address text not null, " +
                            "display_name text not null, ticker text not null, scale integer not null, origin text not null)")
                        // Only the columns that still exist are copied. The old _id values are not
                        // carried over, so the new table numbers its rows afresh.
                        database.execSQL("insert into erc20 (contract_address, display_name, ticker, scale, origin) " +
                                "select contract_address as contract_address, display_name as display_name, " +
                                "ticker as ticker, scale as scale, origin as origin from old_erc20")

                        // Wallet erc20 table
                        database.execSQL("create table if not exists wallet_erc20 (`_id` integer primary key autoincrement not null, wallet_id integer not null, " +
                            "erc20_contract text not null, " +
                            "foreign key(wallet_id) references wallet(`id`) on update no action on delete cascade, " +
                            "foreign key(erc20_contract) references erc20(contract_address) on update no action on delete cascade)")
                        // This index has a name that is new in this migration, so it can be
                        // created while the renamed old tables still exist.
                        database.execSQL("create index index_wallet_erc20_erc20_contract on wallet_erc20 (erc20_contract)")
                        database.execSQL("create unique index index_wallet_erc20_wallet_id_erc20_contract on wallet_erc20 (wallet_id, erc20_contract)")
                        // The left join turns each old erc20_name into that token's
                        // contract_address. An old link whose name has no matching token yields a
                        // null erc20_contract, which the not null column rejects, aborting and
                        // rolling back the migration.
                        database.execSQL("insert into wallet_erc20 (wallet_id, erc20_contract) " +
                                "select old_wallet_erc20.wallet_id as wallet_id, old_erc20.contract_address as erc20_contract " +
                                "from old_wallet_erc20 left join old_erc20 on old_wallet_erc20.erc20_name = old_erc20.name")

                        // The old tables are dropped before the two indices below are created. A
                        // renamed table keeps its index names, and index names are shared across
                        // the whole SQLite schema, so creating them earlier would clash.
                        database.execSQL("drop table old_erc20")
                        database.execSQL("drop table old_wallet_erc20")

                        database.execSQL("create unique index index_erc20_contract_address on erc20 (contract_address)")
                        database.execSQL("create index index_wallet_erc20_wallet_id on wallet_erc20 (wallet_id)")

                        // Wallet table
                        database.execSQL("alter table wallet rename to old_wallet")
                        // The single btc_derivation_path column is replaced by separate P2PKH and
                        // P2SH path columns.
                        database.execSQL("create table if not exists wallet (" +
                            "id INTEGER primary key not null, " +
                            "name text, btc_p2pkh_derivation_path text, btc_p2sh_derivation_path text, " +
                            "eth_derivation_path text)")
                        // eth_derivation_path is copied as it is. The
                        // old btc_derivation_path becomes the P2PKH path.
                        database.execSQL("insert into wallet (id, name, btc_p2pkh_derivation_path, btc_p2sh_derivation_path, eth_derivation_path) " +
                                "select old_wallet.id, old_wallet.name, old_wallet.btc_derivation_path, " +
                                "'${p2shDerivationPath.replace("'", "''")}', old_wallet.eth_derivation_path from old_wallet")
                        // Each existing wallet gets the constructor's p2shDerivationPath. Single
                        // quotes are doubled to keep the SQL literal valid; for example, a'b is
                        // written as 'a''b'.
                        database.execSQL("drop table old_wallet")

                        // Asset table
                        database.execSQL("alter table asset add column compatibility_public_key text")

                        // Btc address table
                        database.execSQL("alter table btc_address rename to old_btc_address")
                        // The rebuilt btc_address table adds a not null type column holding a
                        // BitcoinAddressFormat name.
                        database.execSQL("create table if not exists btc_address (_id integer primary key autoincrement not null, " +
                            "wallet_id integer not null, `index` integer not null, address text not null, type text not null, " +
                            "tx_count integer not null, total_balance integer not null, " +
                            "foreign key(wallet_id) references wallet(id) on update no action on delete cascade " +
                            ")")
                        // Every address stored before this version is tagged with the P2PKH enum
                        // name, because only that format existed earlier. Readers below pass the
                        // type as this same name string.
                        database.execSQL("insert into btc_address(wallet_id, `index`, address, type, tx_count, total_balance) " +
                                "select old_btc_address.wallet_id, old_btc_address.`index`, " +
                                "old_btc_address.address, '${BitcoinAddressFormat.P2PKH.name}', " +
                                "old_btc_address.tx_count, old_btc_address.total_balance " +
                                "from old_btc_address")
                        database.execSQL("drop table old_btc_address")
                        database.execSQL("create index index_btc_address_wallet_id on btc_address (wallet_id)")
                        database.execSQL("create index index_btc_address_index on btc_address (`index`)")
                        // Type joins the unique key, so one wallet can hold a P2PKH and a P2SH
                        // address at the same derivation index.
                        database.execSQL("create unique index index_btc_address_wallet_id_index_type on btc_address (wallet_id, `index`, type)")

                        // Delete BTC asset
                        database.execSQL("delete from asset where name = 'BTC'")

                        database.setTransactionSuccessful()
                    } catch (e: Throwable) {
                        throw IllegalStateException(message, e)
                    } finally {
                        database.endTransaction()
                    }
                }
            }
    )

    /**
     * Version 1 files have no migration path and are wiped and recreated by the destructive
     * fallback. Versions 2 to 5 walk the chained migrations up to the current version.
     */
    private val database: StorageDatabase = Room.databaseBuilder(context, StorageDatabase::class.java, DATABASE_NAME)
            .addMigrations(*migrations)
            .fallbackToDestructiveMigrationFrom(1)
            .build()

    /**
     * Resolves to true only when the DAO value equals 1. Any other value, 0 or 2 for example,
     * gives false.
     */
    override fun containsBtcAddress(walletId: Int, address: String): Single<Boolean> {
        return database.btcAddressDao()
                .getBtcAddressExistence(walletId, address)
                .map { it == 1 }
    }

    /**
     * This method and the other delete and insert wrappers below use Completable.fromAction, so
     * the DAO call runs only on subscription. An exception thrown by the DAO reaches the
     * subscriber as onError.
     */
    fun deleteAllAssets(walletId: Int): Completable = Completable.fromAction {
        database.assetDao().deleteAllAssets(walletId)
    }

    fun deleteAllBtcAddresses(): Completable = Completable.fromAction {
        database.btcAddressDao().deleteAllBtcAddresses()
    }

    fun deleteAllErc20s(): Completable = Completable.fromAction {
        database.erc20Dao().deleteAllErc20s()
    }

    fun deleteAllTransactions(): Completable = Completable.fromAction {
        database.transactionDao().deleteAllTransaction()
    }

    /**
     * The wallet schema declares on delete cascade from asset, btc_address, transaction and
     * wallet_erc20. Deleting wallets therefore also removes their rows in those tables.
     */
    override fun deleteAllWallets(): Completable = Completable.fromAction {
        database.walletDao().deleteAllWallets()
    }

    fun deleteAllWalletsErc20Assets(): Completable = Completable.fromAction {
        database.walletErc20Dao().deleteAllWalletsErc20s()
    }

    /**
     * The wallet_erc20 schema from the 5→6 migration cascades deletes from erc20.contract_address.
     * Removing a token here therefore also removes its per-wallet links.
     */
    override fun deleteErc20ByContractAddress(contractAddress: String): Completable = Completable.fromAction {
        database.erc20Dao().deleteErc20ByContractAddress(contractAddress)
    }

    override fun deleteErc20sByOrigin(origin: String): Completable = Completable.fromAction {
        database.erc20Dao().deleteErc20sByOrigin(origin)
    }

    /**
     * Passes origin and the list of contract addresses to keep straight to the DAO, which decides
     * which tokens of that origin are deleted.
     */
    override fun deleteErc20sWithOriginExceptContracts(origin: String,
                                                       exceptContractList: List<String>): Completable = Completable.fromAction {
        database.erc20Dao().deleteErc20sWithOriginExceptContracts(origin, exceptContractList)
    }

    fun deleteTransactionByHash(walletId: Int, txHash: String): Completable = Completable.fromAction {
        database.transactionDao().deleteTransactionByHash(walletId, txHash)
    }

    /**
     * Since the 5→6 migration, token transactions are stored with their contract address as
     * asset_name. Removing token history therefore means passing the contract address, not a
     * display name.
     */
    override fun deleteTransactionsByAssetName(assetName: String): Completable {
        return Completable.fromAction {
            database.transactionDao().deleteTransactionByAssetName(assetName)
        }
    }

    fun deleteTransactionsByHash(walletId: Int, txHashList: List<String>): Completable {
        return Completable.fromAction { database.transactionDao().deleteTransactionsByHash(walletId, txHashList) }
    }

    /**
     * Deletes by wallet id. The cascades declared in the schema carry the delete to that wallet's
     * child rows.
     */
    override fun deleteWallet(walletId: Int): Completable {
        return Completable.fromAction {
            database.walletDao().deleteWallet(walletId)
        }
    }

    fun deleteWalletBtcAddresses(walletId: Int): Completable = Completable.fromAction {
        database.btcAddressDao().deleteWalletBtcAddresses(walletId)
    }

    override fun deleteWalletErc20AssetByContract(walletId: Int, erc20Contract: String): Completable {
        return Completable.fromAction {
            database.walletErc20Dao().deleteWalletErc20ByErc20Contract(walletId, erc20Contract)
        }
    }

    fun deleteWalletErc20Assets(walletId: Int): Completable = Completable.fromAction {
        database.walletErc20Dao().deleteWalletErc20s(walletId)
    }

    fun deleteWalletTransactions(walletId: Int): Completable = Completable.fromAction {
        database.transactionDao().deleteWalletTransactions(walletId)
    }

    /**
     * Each Room row is converted with toAsset inside the Single's map, so an empty query result
     * gives an empty list, not an error.
     */
    override fun getActiveAssets(walletId: Int): Single<List<Asset>> {
        return database.assetDao()
                .getActiveAssets(walletId)
                .map { it.map { asset -> asset.toAsset() } }
    }

    override fun getActiveErc20Assets(walletId: Int): Single<List<Erc20Asset>> {
        return database.walletErc20Dao()
                .getActiveErc20Assets(walletId)
                .map { it.map { asset -> asset.toErc20Asset() } }
    }

    fun getAllAssets(walletId: Int): Single<List<Asset>> = database.assetDao()
            .getAllAssets(walletId)
            .map { it.map { asset -> asset.toAsset() } }

    fun getAllErc20s(): Single<List<Erc20>> = database.erc20Dao().getAllErc20s().map {
        it.map { erc20 -> erc20.toErc20() }
    }

    override fun getAllWallets(): Single<List<Wallet>> = database.walletDao()
            .getAllWallets()
            .map { it.map { wallet -> wallet.toWallet() } }

    override fun getAssetByName(name: String): Maybe<Asset> = database.assetDao()
            .getAssetByName(name)
            .map { it.toAsset() }

    /**
     * Status is matched as the enum's name string, which is how transaction status is passed to
     * the DAO.
     */
    override fun getAssetProgressTransactions(walletId: Int, assetName: String): Single<List<WalletTransaction>> {
        return database.transactionDao()
                .getTransactionsByAssetAndStatus(walletId, assetName, TransactionStatus.IN_PROGRESS.name)
                .map { it.map { transaction -> transaction.toWalletTransaction() } }
    }

    /**
     * Unpaged overload. The four-argument overload below takes limit before offset.
     */
    fun getAssetTransactions(walletId: Int, assetName: String): Single<List<WalletTransaction>> = database.transactionDao()
            .getTransactionsByAsset(walletId, assetName)
            .map { it.map { transaction -> transaction.toWalletTransaction() } }

    override fun getAssetTransactions(walletId: Int, assetName: String, limit: Int, offset: Int): Single<List<WalletTransaction>> {
        return database.transactionDao()
                .getTransactionsByAsset(walletId, assetName, limit, offset)
                .map { it.map { transaction -> transaction.toWalletTransaction() } }
    }

    /**
     * Rows are looked up by wallet, BitcoinAddressFormat name and index. Map keeps only the
     * address string, and when no row matches the Maybe completes empty instead of emitting.
     */
    override fun getBtcAddress(walletId: Int, addressType: String, index: Long): Maybe<String> {
        return database.btcAddressDao()
                .getBtcAddress(walletId, addressType, index)
                .map { it.address }
    }

    /**
     * Takes offset before limit, the reverse order of the paged getAssetTransactions.
     */
    override fun getBtcAddresses(walletId: Int, addressType: String, offset: Long, limit: Long): Single<List<BtcAddress>> {
        return database.btcAddressDao()
                .getBtcAddresses(walletId, addressType, offset, limit)
                .map { it.map { btcAddress -> btcAddress.toBtcAddress() } }
    }

    override fun getBtcAddressesWithPositiveBalance(walletId: Int): Single<List<BtcAddress>> {
        return database.btcAddressDao()
                .getBtcAddressesWithPositiveBalance(walletId)
                .map { it.map { roomBtcAddress -> roomBtcAddress.toBtcAddress() } }
    }

    /**
     * The origin filter is the name string of a TransactionType value, compared against the erc20
     * origin text column.
     */
    override fun getErc20AssetsByPartNameExceptOrigin(walletId: Int, partName: String, origin: TransactionType): Single<List<Erc20Asset>> {
        return database.walletErc20Dao()
                .getErc20AssetsByPartNameExceptOrigin(walletId, partName, origin.name)
                .map { it.map { erc20Asset -> erc20Asset.toErc20Asset() } }
    }

    /**
     * Takes offset before limit. exceptOrigin is passed as its enum name.
     */
    override fun getErc20AssetsExceptOrigin(walletId: Int, offset: Int, limit: Int, exceptOrigin: TransactionType): Single<List<Erc20Asset>> {
        return database.walletErc20Dao()
                .getErc20AssetsExceptOrigin(walletId, offset, limit, exceptOrigin.name)
                .map { it.map { erc20Asset -> erc20Asset.toErc20Asset() } }
    }

    override fun getErc20ByContractAddress(contractAddress: String): Maybe<Erc20> {
        return database.erc20Dao()
                .getErc20ByContractAddress(contractAddress)
                .map { it.toErc20() }
    }

    /**
     * The DAO Maybe is returned unchanged, with no mapping.
     */
    override fun getFirstMissingWalletId(): Maybe<Int> {
        return database.walletDao().getFirstMissingWalletId()
    }

    /**
     * Pairs each transaction hash with its nullable confirmations count, so a transaction with no
     * recorded confirmations pairs with null. Transactions whose status is IN_PROGRESS are passed
     * to the DAO as the status to exclude.
     */
    override fun getHashConfirmationsNonProgressTransactions(walletId: Int, assetName: String): Single<List<Pair<String, Long?>>> {
        return database.transactionDao()
                .getHashConfirmationsTransactionsExceptStatus(walletId, assetName, TransactionStatus.IN_PROGRESS.name)
                .map { it.map { partialWalletTransaction -> Pair(partialWalletTransaction.txHash, partialWalletTransaction.confirmations) } }
    }

    /**
     * Returns the DAO Maybe unchanged, so a wallet and type with no matching rows yields an empty
     * Maybe.
     */
    override fun getLastBtcAddressIndexWithTransactions(walletId: Int,
                                                        addressType: String): Maybe<Long> {
        return database.btcAddressDao().getLastIndexWithTransactions(walletId, addressType)
    }

    fun getTransactionByHash(walletId: Int, txHash: String): Maybe<WalletTransaction> {
        return database.transactionDao()
                .getTransactionByHash(walletId, txHash)
                .map { it.toWalletTransaction() }
    }

    fun getWallet(walletId: Int): Maybe<Wallet> {
        return database.walletDao()
                .getWallet(walletId)
                .map { it.toWallet() }
    }

    override fun getWalletIdsByErc20Contract(erc20Contract: String): Single<List<Int>> {
        return database.walletErc20Dao().getWalletIdsByErc20Contract(erc20Contract)
    }

    /**
     * Each domain asset is tagged with walletId while being converted, so a whole list is stored
     * under one wallet.
     */
    override fun insertAllAssets(walletId: Int, assetList: List<Asset>): Completable = Completable.fromAction {
        database.assetDao().insertAllAssets(assetList.map { asset ->
            RoomAsset.fromAsset(walletId, asset)
        })
    }

    override fun insertAllErc20s(erc20List: List<Erc20>): Completable = Completable.fromAction {
        database.erc20Dao().insertAllErc20s(erc20List.map { RoomErc20.fromErc20(it) })
    }

    /**
     * Converts the tokens the same way as insertAllErc20s but hands them to a separate DAO insert.
     */
    override fun insertAllMissingErc20(erc20List: List<Erc20>): Completable {
        return Completable.fromAction {
            database.erc20Dao().insertAllMissingErc20s(erc20List.map { RoomErc20.fromErc20(it) })
        }
    }

    /**
     * walletId comes from the argument, not from btcAddress, so the row belongs to the given
     * wallet. The type is stored as its enum name, matching the P2PKH name the 5→6 migration
     * writes.
     */
    fun insertBtcAddress(walletId: Int, btcAddress: BtcAddress): Completable {
        return Completable.fromAction {
            database.btcAddressDao().insertBtcAddress(
                    RoomBtcAddress(
                            0,
                            walletId,
                            btcAddress.indexValue,
                            btcAddress.addressValue,
                            btcAddress.type.name
                    )
            )
        }
    }

    /**
     * Builds one RoomBtcAddress per input address with the same fields as insertBtcAddress and
     * hands the whole list to a single DAO call.
     */
    override fun insertBtcAddresses(walletId: Int, btcAddressList: List<BtcAddress>): Completable {
        return Completable.fromAction {
            database.btcAddressDao().insertBtcAddresses(
                    btcAddressList.map {
                        RoomBtcAddress(
                                0,
                                walletId,
                                it.indexValue,
                                it.addressValue,
                                it.type.name
                        )
                    }
            )
        }
    }

    override fun insertErc20(erc20: Erc20): Completable = Completable.fromAction {
        database.erc20Dao().insertErc20(RoomErc20.fromErc20(erc20))
    }

    override fun insertTransaction(walletId: Int, transaction: WalletTransaction): Completable = Completable.fromAction {
        database.transactionDao().insertTransaction(RoomTransaction.fromWalletTransaction(walletId, transaction))
    }

    /**
     * Uses fromCallable rather than fromAction so it can emit a value. The emitted Int is the size
     * of the list the DAO insert returns.
     */
    override fun insertTransactions(walletId: Int, transactions: List<WalletTransaction>): Single<Int> {
        return Single.fromCallable {
            database.transactionDao()
                    .insertTransactions(transactions.map { RoomTransaction.fromWalletTransaction(walletId, it) })
                    .size
        }
    }

    override fun insertWallet(wallet: Wallet): Completable {
        return Completable.fromAction {
            database.walletDao().insertWallet(RoomWallet.fromWallet(wallet))
        }
    }

    /**
     * The string fills the third field of RoomWalletErc20. Since 5→6, that column is
     * erc20_contract, which references erc20.contract_address.
     */
    override fun insertWalletErc20Asset(walletId: Int, erc20AssetName: String): Completable {
        return Completable.fromAction {
            database.walletErc20Dao().insertWalletErc20(
                    RoomWalletErc20(
                            0,
                            walletId,
                            erc20AssetName
                    )
            )
        }
    }

    /**
     * Creates one link row per string in the list, all for the same walletId, in a single DAO
     * call.
     */
    override fun insertWalletErc20Assets(walletId: Int, erc20AssetNameList: List<String>): Completable {
        return Completable.fromAction {
            database.walletErc20Dao().insertAllWalletErc20(
                    erc20AssetNameList.map {
                        RoomWalletErc20(
                                0,
                                walletId,
                                it
                        )
                    }
            )
        }
    }

    /**
     * The row is found by wallet and address string, not by derivation index.
     */
    override fun updateBtcAddressesTxCountAndBalance(walletId: Int, address: String, txCount: Long,
                                                     totalBalance: Long): Completable {
        return Completable.fromAction {
            database.btcAddressDao().updateTxCountAndBalance(walletId, address, txCount, totalBalance)
        }
    }

    /**
     * Only the display fields and scale change; the contract address is the lookup key and stays
     * the same.
     */
    override fun updateErc20ByContractAddress(contractAddress: String, displayName: String, ticker: String, scale: Int): Completable {
        return Completable.fromAction {
            database.erc20Dao().updateErc20ByContractAddress(contractAddress, displayName, ticker, scale)
        }
    }

    /**
     * walletName may be null, matching the nullable name column in the wallet table.
     */
    override fun updateWalletName(walletId: Int, walletName: String?): Completable {
        return Completable.fromAction {
            database.walletDao().updateWalletName(walletId, walletName)
        }
    }
}
