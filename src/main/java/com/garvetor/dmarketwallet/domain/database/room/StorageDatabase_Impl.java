/*
 * Implements the Room database for wallets, ERC-20 tokens, assets, wallet–token links,
 * transactions and BTC addresses. createOpenHelper hands the framework a callback that creates the
 * schema at version 6 and drops it. That callback also enables foreign keys and starts change
 * tracking on every open, and after a migration it checks each table against the expected layout.
 * createInvalidationTracker names the same six tables, so observers get notified when they change.
 * clearAllTables empties them in one transaction and then compacts the file. The six DAO accessors
 * each build their implementation once, on first use, and every DAO shares this instance as its
 * database.
 */
package com.garvetor.dmarketwallet.domain.database.room;

import android.os.Build;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garvetor.dmarketwallet.domain.database.room.dao.AssetDao;
import com.garvetor.dmarketwallet.domain.database.room.dao.AssetDao_Impl;
import com.garvetor.dmarketwallet.domain.database.room.dao.BtcAddressDao;
import com.garvetor.dmarketwallet.domain.database.room.dao.BtcAddressDao_Impl;
import com.garvetor.dmarketwallet.domain.database.room.dao.Erc20Dao;
import com.garvetor.dmarketwallet.domain.database.room.dao.Erc20Dao_Impl;
import com.garvetor.dmarketwallet.domain.database.room.dao.TransactionDao;
import com.garvetor.dmarketwallet.domain.database.room.dao.TransactionDao_Impl;
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletDao;
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletDao_Impl;
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletErc20Dao;
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletErc20Dao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class; every DAO it hands out is bound to this instance, and all open, close
 * and transaction state lives in the RoomDatabase base class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StorageDatabase_Impl extends StorageDatabase {
  // Cached DAO, null until walletDao() first runs; volatile so the unsynchronized fast-path read
  // in the accessor sees a fully constructed object written by another thread. The other five DAO
  // fields follow the same rule.
  private volatile WalletDao _walletDao;

  private volatile Erc20Dao _erc20Dao;

  private volatile AssetDao _assetDao;

  private volatile WalletErc20Dao _walletErc20Dao;

  private volatile TransactionDao _transactionDao;

  private volatile BtcAddressDao _btcAddressDao;

  // Builds the SQLite open helper. Schema creation, per-open setup and post-migration checks all
  // run through the callback built here; this method itself touches no tables.
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 6 passed to the delegate is the schema version. When a device holds a lower version,
    // RoomOpenHelper runs the configured migrations and then validateMigration; bumping the schema
    // needs this number and the hashes below to change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs only when the database file is first created, before onCreate. Each statement is run
      // in order, and parents come before children: wallet and erc20 exist before the tables whose
      // foreign keys point at them.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The wallet id is a plain INTEGER primary key without AUTOINCREMENT, so callers supply or
        // reuse ids and the other tables join on it through wallet_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet` (`id` INTEGER NOT NULL, `name` TEXT, `btc_p2pkh_derivation_path` TEXT, `btc_p2sh_derivation_path` TEXT, `eth_derivation_path` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `erc20` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contract_address` TEXT NOT NULL, `display_name` TEXT NOT NULL, `ticker` TEXT NOT NULL, `scale` INTEGER NOT NULL, `origin` TEXT NOT NULL)");
        // The unique index on contract_address lets wallet_erc20 declare a foreign key to this
        // column, because SQLite requires the parent key to be a primary key or to carry a unique
        // index. It also means inserting two tokens with the same contract is rejected.
        _db.execSQL("CREATE UNIQUE INDEX `index_erc20_contract_address` ON `erc20` (`contract_address`)");
        // ON DELETE CASCADE means deleting a wallet row also deletes its assets. This only takes
        // effect because onOpen turns on foreign_keys for every connection.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `asset` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallet_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `public_key` TEXT NOT NULL, `compatibility_public_key` TEXT, `active` INTEGER NOT NULL, FOREIGN KEY(`wallet_id`) REFERENCES `wallet`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_asset_wallet_id` ON `asset` (`wallet_id`)");
        // One asset name per wallet: wallet 1 may hold both "BTC" and "ETH", but a second "BTC"
        // row for wallet 1 violates this index while "BTC" for wallet 2 is fine.
        _db.execSQL("CREATE UNIQUE INDEX `index_asset_wallet_id_name` ON `asset` (`wallet_id`, `name`)");
        // Link table between wallets and tokens with two cascades: removing a wallet or removing
        // the erc20 row with that contract_address deletes the matching links.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_erc20` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallet_id` INTEGER NOT NULL, `erc20_contract` TEXT NOT NULL, FOREIGN KEY(`wallet_id`) REFERENCES `wallet`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`erc20_contract`) REFERENCES `erc20`(`contract_address`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_wallet_erc20_wallet_id` ON `wallet_erc20` (`wallet_id`)");
        _db.execSQL("CREATE  INDEX `index_wallet_erc20_erc20_contract` ON `wallet_erc20` (`erc20_contract`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_wallet_erc20_wallet_id_erc20_contract` ON `wallet_erc20` (`wallet_id`, `erc20_contract`)");
        // The table and the from and to columns are SQL keywords, so every statement that touches
        // them must keep the backticks. Amounts, fees and gas values are kept as TEXT, so
        // precision depends on how the DAOs format them, not on SQLite numeric types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallet_id` INTEGER NOT NULL, `tx_hash` TEXT NOT NULL, `asset_name` TEXT NOT NULL, `status` TEXT NOT NULL, `tx_status` TEXT NOT NULL, `date` INTEGER NOT NULL, `amount` TEXT NOT NULL, `item_count` INTEGER NOT NULL, `block_height` INTEGER, `contract_address` TEXT, `from` TEXT, `to` TEXT, `tx_fee` TEXT, `gas_limit` TEXT, `gas_used` TEXT, `gas_price_gwei` TEXT, `nonce` INTEGER, `block_time` INTEGER, `confirmations` INTEGER, `tx_size` INTEGER, `tx_fee_satoshi` TEXT, FOREIGN KEY(`wallet_id`) REFERENCES `wallet`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_transaction_wallet_id` ON `transaction` (`wallet_id`)");
        _db.execSQL("CREATE  INDEX `index_transaction_asset_name` ON `transaction` (`asset_name`)");
        // One row per wallet, hash and asset: the same tx_hash may appear once per asset_name in a
        // wallet, for example a token transfer recorded under both the token and the fee asset.
        _db.execSQL("CREATE UNIQUE INDEX `index_transaction_wallet_id_tx_hash_asset_name` ON `transaction` (`wallet_id`, `tx_hash`, `asset_name`)");
        // The index column name is also a keyword, hence the backticks here and in the indices
        // below; total_balance is an INTEGER, unlike the TEXT amounts in transaction.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `btc_address` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallet_id` INTEGER NOT NULL, `index` INTEGER NOT NULL, `address` TEXT NOT NULL, `type` TEXT NOT NULL, `tx_count` INTEGER NOT NULL, `total_balance` INTEGER NOT NULL, FOREIGN KEY(`wallet_id`) REFERENCES `wallet`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_btc_address_wallet_id` ON `btc_address` (`wallet_id`)");
        _db.execSQL("CREATE  INDEX `index_btc_address_index` ON `btc_address` (`index`)");
        // A wallet may have only one address per (index, type) pair, so address 0 can exist once
        // as each address type.
        _db.execSQL("CREATE UNIQUE INDEX `index_btc_address_wallet_id_index_type` ON `btc_address` (`wallet_id`, `index`, `type`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed key 42. It must equal the first hash string
        // passed to RoomOpenHelper at the end of this call; if a stored hash differs from the
        // expected one, opening the database fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"350d4e40adac2970c91f2c087d42444c\")");
      }

      // Drops the six entity tables but leaves room_master_table in place. This runs when Room
      // recreates the schema instead of migrating it, and createAllTables is then run again.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `wallet`");
        _db.execSQL("DROP TABLE IF EXISTS `erc20`");
        _db.execSQL("DROP TABLE IF EXISTS `asset`");
        _db.execSQL("DROP TABLE IF EXISTS `wallet_erc20`");
        _db.execSQL("DROP TABLE IF EXISTS `transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `btc_address`");
      }

      // Fires only after createAllTables, on first creation of the file, so user callbacks
      // registered on the builder can seed data into the freshly built tables.
      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs on every open, in this order: the connection is stored first so later code uses it,
      // then foreign keys are enabled, then the invalidation tracker is set up, and only then do
      // user callbacks run, so they see a fully prepared database.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Called after migrations finish. For each table it builds the expected TableInfo and reads
      // the actual one from the database. The first mismatch throws IllegalStateException with
      // both descriptions, so a migration that forgets a column, index or foreign key fails at
      // open time rather than later in a query.
      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsWallet = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // Column arguments are name, declared type, notNull, and position in the primary key. A
        // value of 1 marks the first key column and 0 means the column is not part of the key.
        _columnsWallet.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWallet.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsWallet.put("btc_p2pkh_derivation_path", new androidx.room.util.TableInfo.Column("btc_p2pkh_derivation_path", "TEXT", false, 0));
        _columnsWallet.put("btc_p2sh_derivation_path", new androidx.room.util.TableInfo.Column("btc_p2sh_derivation_path", "TEXT", false, 0));
        _columnsWallet.put("eth_derivation_path", new androidx.room.util.TableInfo.Column("eth_derivation_path", "TEXT", false, 0));
        // Wallet declares no foreign keys or indices, so the comparison requires the live table to
        // have none either.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWallet = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesWallet = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoWallet = new androidx.room.util.TableInfo("wallet", _columnsWallet, _foreignKeysWallet, _indicesWallet);
        final androidx.room.util.TableInfo _existingWallet = androidx.room.util.TableInfo.read(_db, "wallet");
        if (!_infoWallet.equals(_existingWallet)) {
          throw new IllegalStateException("Migration didn't properly handle wallet(com.garvetor.dmarketwallet.domain.database.room.entity.RoomWallet).\n"
                  + " Expected:\n" + _infoWallet + "\n"
                  + " Found:\n" + _existingWallet);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsErc20 = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsErc20.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsErc20.put("contract_address", new androidx.room.util.TableInfo.Column("contract_address", "TEXT", true, 0));
        _columnsErc20.put("display_name", new androidx.room.util.TableInfo.Column("display_name", "TEXT", true, 0));
        _columnsErc20.put("ticker", new androidx.room.util.TableInfo.Column("ticker", "TEXT", true, 0));
        _columnsErc20.put("scale", new androidx.room.util.TableInfo.Column("scale", "INTEGER", true, 0));
        _columnsErc20.put("origin", new androidx.room.util.TableInfo.Column("origin", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysErc20 = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesErc20 = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Index arguments are name, unique flag, and column list; the name is compared too, so a
        // migration must create the index under exactly this name.
        _indicesErc20.add(new androidx.room.util.TableInfo.Index("index_erc20_contract_address", true, Arrays.asList("contract_address")));
        final androidx.room.util.TableInfo _infoErc20 = new androidx.room.util.TableInfo("erc20", _columnsErc20, _foreignKeysErc20, _indicesErc20);
        final androidx.room.util.TableInfo _existingErc20 = androidx.room.util.TableInfo.read(_db, "erc20");
        if (!_infoErc20.equals(_existingErc20)) {
          throw new IllegalStateException("Migration didn't properly handle erc20(com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20).\n"
                  + " Expected:\n" + _infoErc20 + "\n"
                  + " Found:\n" + _existingErc20);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAsset = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsAsset.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsAsset.put("wallet_id", new androidx.room.util.TableInfo.Column("wallet_id", "INTEGER", true, 0));
        _columnsAsset.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsAsset.put("public_key", new androidx.room.util.TableInfo.Column("public_key", "TEXT", true, 0));
        _columnsAsset.put("compatibility_public_key", new androidx.room.util.TableInfo.Column("compatibility_public_key", "TEXT", false, 0));
        _columnsAsset.put("active", new androidx.room.util.TableInfo.Column("active", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAsset = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns, then parent columns; here asset.wallet_id refers to wallet.id with cascade on
        // delete.
        _foreignKeysAsset.add(new androidx.room.util.TableInfo.ForeignKey("wallet", "CASCADE", "NO ACTION",Arrays.asList("wallet_id"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAsset = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesAsset.add(new androidx.room.util.TableInfo.Index("index_asset_wallet_id", false, Arrays.asList("wallet_id")));
        _indicesAsset.add(new androidx.room.util.TableInfo.Index("index_asset_wallet_id_name", true, Arrays.asList("wallet_id", "name")));
        final androidx.room.util.TableInfo _infoAsset = new androidx.room.util.TableInfo("asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        final androidx.room.util.TableInfo _existingAsset = androidx.room.util.TableInfo.read(_db, "asset");
        if (!_infoAsset.equals(_existingAsset)) {
          throw new IllegalStateException("Migration didn't properly handle asset(com.garvetor.dmarketwallet.domain.database.room.entity.RoomAsset).\n"
                  + " Expected:\n" + _infoAsset + "\n"
                  + " Found:\n" + _existingAsset);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsWalletErc20 = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsWalletErc20.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsWalletErc20.put("wallet_id", new androidx.room.util.TableInfo.Column("wallet_id", "INTEGER", true, 0));
        _columnsWalletErc20.put("erc20_contract", new androidx.room.util.TableInfo.Column("erc20_contract", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWalletErc20 = new HashSet<androidx.room.util.TableInfo.ForeignKey>(2);
        _foreignKeysWalletErc20.add(new androidx.room.util.TableInfo.ForeignKey("wallet", "CASCADE", "NO ACTION",Arrays.asList("wallet_id"), Arrays.asList("id")));
        // The second key ties erc20_contract to erc20.contract_address, which is why the unique
        // index on that parent column must also survive every migration.
        _foreignKeysWalletErc20.add(new androidx.room.util.TableInfo.ForeignKey("erc20", "CASCADE", "NO ACTION",Arrays.asList("erc20_contract"), Arrays.asList("contract_address")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesWalletErc20 = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesWalletErc20.add(new androidx.room.util.TableInfo.Index("index_wallet_erc20_wallet_id", false, Arrays.asList("wallet_id")));
        _indicesWalletErc20.add(new androidx.room.util.TableInfo.Index("index_wallet_erc20_erc20_contract", false, Arrays.asList("erc20_contract")));
        _indicesWalletErc20.add(new androidx.room.util.TableInfo.Index("index_wallet_erc20_wallet_id_erc20_contract", true, Arrays.asList("wallet_id", "erc20_contract")));
        final androidx.room.util.TableInfo _infoWalletErc20 = new androidx.room.util.TableInfo("wallet_erc20", _columnsWalletErc20, _foreignKeysWalletErc20, _indicesWalletErc20);
        final androidx.room.util.TableInfo _existingWalletErc20 = androidx.room.util.TableInfo.read(_db, "wallet_erc20");
        if (!_infoWalletErc20.equals(_existingWalletErc20)) {
          throw new IllegalStateException("Migration didn't properly handle wallet_erc20(com.garvetor.dmarketwallet.domain.database.room.entity.RoomWalletErc20).\n"
                  + " Expected:\n" + _infoWalletErc20 + "\n"
                  + " Found:\n" + _existingWalletErc20);
        }
        // Capacity 22 matches the number of columns put below; nullable columns such as
        // block_height or nonce are recorded with notNull false.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTransaction = new HashMap<String, androidx.room.util.TableInfo.Column>(22);
        _columnsTransaction.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTransaction.put("wallet_id", new androidx.room.util.TableInfo.Column("wallet_id", "INTEGER", true, 0));
        _columnsTransaction.put("tx_hash", new androidx.room.util.TableInfo.Column("tx_hash", "TEXT", true, 0));
        _columnsTransaction.put("asset_name", new androidx.room.util.TableInfo.Column("asset_name", "TEXT", true, 0));
        _columnsTransaction.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0));
        _columnsTransaction.put("tx_status", new androidx.room.util.TableInfo.Column("tx_status", "TEXT", true, 0));
        _columnsTransaction.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", true, 0));
        _columnsTransaction.put("amount", new androidx.room.util.TableInfo.Column("amount", "TEXT", true, 0));
        _columnsTransaction.put("item_count", new androidx.room.util.TableInfo.Column("item_count", "INTEGER", true, 0));
        _columnsTransaction.put("block_height", new androidx.room.util.TableInfo.Column("block_height", "INTEGER", false, 0));
        _columnsTransaction.put("contract_address", new androidx.room.util.TableInfo.Column("contract_address", "TEXT", false, 0));
        _columnsTransaction.put("from", new androidx.room.util.TableInfo.Column("from", "TEXT", false, 0));
        _columnsTransaction.put("to", new androidx.room.util.TableInfo.Column("to", "TEXT", false, 0));
        _columnsTransaction.put("tx_fee", new androidx.room.util.TableInfo.Column("tx_fee", "TEXT", false, 0));
        _columnsTransaction.put("gas_limit", new androidx.room.util.TableInfo.Column("gas_limit", "TEXT", false, 0));
        _columnsTransaction.put("gas_used", new androidx.room.util.TableInfo.Column("gas_used", "TEXT", false, 0));
        _columnsTransaction.put("gas_price_gwei", new androidx.room.util.TableInfo.Column("gas_price_gwei", "TEXT", false, 0));
        _columnsTransaction.put("nonce", new androidx.room.util.TableInfo.Column("nonce", "INTEGER", false, 0));
        _columnsTransaction.put("block_time", new androidx.room.util.TableInfo.Column("block_time", "INTEGER", false, 0));
        _columnsTransaction.put("confirmations", new androidx.room.util.TableInfo.Column("confirmations", "INTEGER", false, 0));
        _columnsTransaction.put("tx_size", new androidx.room.util.TableInfo.Column("tx_size", "INTEGER", false, 0));
        _columnsTransaction.put("tx_fee_satoshi", new androidx.room.util.TableInfo.Column("tx_fee_satoshi", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTransaction = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysTransaction.add(new androidx.room.util.TableInfo.ForeignKey("wallet", "CASCADE", "NO ACTION",Arrays.asList("wallet_id"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTransaction = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesTransaction.add(new androidx.room.util.TableInfo.Index("index_transaction_wallet_id", false, Arrays.asList("wallet_id")));
        _indicesTransaction.add(new androidx.room.util.TableInfo.Index("index_transaction_asset_name", false, Arrays.asList("asset_name")));
        _indicesTransaction.add(new androidx.room.util.TableInfo.Index("index_transaction_wallet_id_tx_hash_asset_name", true, Arrays.asList("wallet_id", "tx_hash", "asset_name")));
        final androidx.room.util.TableInfo _infoTransaction = new androidx.room.util.TableInfo("transaction", _columnsTransaction, _foreignKeysTransaction, _indicesTransaction);
        final androidx.room.util.TableInfo _existingTransaction = androidx.room.util.TableInfo.read(_db, "transaction");
        if (!_infoTransaction.equals(_existingTransaction)) {
          throw new IllegalStateException("Migration didn't properly handle transaction(com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransaction).\n"
                  + " Expected:\n" + _infoTransaction + "\n"
                  + " Found:\n" + _existingTransaction);
        }
        // The btc_address check is the last one; if it passes, the migration is accepted and
        // opening continues.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBtcAddress = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsBtcAddress.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsBtcAddress.put("wallet_id", new androidx.room.util.TableInfo.Column("wallet_id", "INTEGER", true, 0));
        _columnsBtcAddress.put("index", new androidx.room.util.TableInfo.Column("index", "INTEGER", true, 0));
        _columnsBtcAddress.put("address", new androidx.room.util.TableInfo.Column("address", "TEXT", true, 0));
        _columnsBtcAddress.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsBtcAddress.put("tx_count", new androidx.room.util.TableInfo.Column("tx_count", "INTEGER", true, 0));
        _columnsBtcAddress.put("total_balance", new androidx.room.util.TableInfo.Column("total_balance", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBtcAddress = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysBtcAddress.add(new androidx.room.util.TableInfo.ForeignKey("wallet", "CASCADE", "NO ACTION",Arrays.asList("wallet_id"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBtcAddress = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesBtcAddress.add(new androidx.room.util.TableInfo.Index("index_btc_address_wallet_id", false, Arrays.asList("wallet_id")));
        _indicesBtcAddress.add(new androidx.room.util.TableInfo.Index("index_btc_address_index", false, Arrays.asList("index")));
        _indicesBtcAddress.add(new androidx.room.util.TableInfo.Index("index_btc_address_wallet_id_index_type", true, Arrays.asList("wallet_id", "index", "type")));
        final androidx.room.util.TableInfo _infoBtcAddress = new androidx.room.util.TableInfo("btc_address", _columnsBtcAddress, _foreignKeysBtcAddress, _indicesBtcAddress);
        final androidx.room.util.TableInfo _existingBtcAddress = androidx.room.util.TableInfo.read(_db, "btc_address");
        if (!_infoBtcAddress.equals(_existingBtcAddress)) {
          throw new IllegalStateException("Migration didn't properly handle btc_address(com.garvetor.dmarketwallet.domain.database.room.entity.RoomBtcAddress).\n"
                  + " Expected:\n" + _infoBtcAddress + "\n"
                  + " Found:\n" + _existingBtcAddress);
        }
      }
    }, "350d4e40adac2970c91f2c087d42444c", "eb4ad41ed8e3a58d416ef3db7dff763c");
    // The SQLite helper gets the context and file name from Room's configuration and uses the
    // callback above, so every create, open and upgrade goes through the delegate.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory from the configuration builds the actual helper, so a custom factory set on the
    // builder is used here instead of the framework default.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches these six tables by name. The list must match the tables created above, or
  // observers of a missing table would never be told of changes.
  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    return new androidx.room.InvalidationTracker(this, "wallet","erc20","asset","wallet_erc20","transaction","btc_address");
  }

  // Deletes every row from all six tables but keeps the schema. It asserts it is not on the main
  // thread, because the deletes and the VACUUM below can take a long time.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so a failure part way leaves every table as it was.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves foreign-key checks to commit time, so deleting parent rows before child
        // rows cannot fail midway; by commit every table is empty and no reference is left
        // dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting wallet first also triggers the cascades into asset, wallet_erc20, transaction and
      // btc_address. The later deletes then clear anything left, including all erc20 rows.
      _db.execSQL("DELETE FROM `wallet`");
      _db.execSQL("DELETE FROM `erc20`");
      _db.execSQL("DELETE FROM `asset`");
      _db.execSQL("DELETE FROM `wallet_erc20`");
      _db.execSQL("DELETE FROM `transaction`");
      _db.execSQL("DELETE FROM `btc_address`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, and on old versions it turns foreign keys
      // back on, even when a delete throws; otherwise the connection would stay without
      // enforcement.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the deleted pages back into the main file before compacting.
      // The returned cursor is closed immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller is still inside
      // an outer transaction; in that case the data is still cleared but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the first call builds WalletDao_Impl bound to this database, and
  // every later call returns the same object.
  @Override
  public WalletDao walletDao() {
    // Fast path without locking; the volatile field makes this read safe once another thread has
    // set it.
    if (_walletDao != null) {
      return _walletDao;
    } else {
      // Two threads may both miss the fast path, so the null check repeats under the lock and only
      // the first creates the DAO.
      synchronized(this) {
        if(_walletDao == null) {
          _walletDao = new WalletDao_Impl(this);
        }
        return _walletDao;
      }
    }
  }

  // Same lazy, once-per-instance creation as walletDao, for the token DAO.
  @Override
  public Erc20Dao erc20Dao() {
    if (_erc20Dao != null) {
      return _erc20Dao;
    } else {
      synchronized(this) {
        if(_erc20Dao == null) {
          _erc20Dao = new Erc20Dao_Impl(this);
        }
        return _erc20Dao;
      }
    }
  }

  // Same lazy pattern; the returned AssetDao_Impl is shared by all callers of this database.
  @Override
  public AssetDao assetDao() {
    if (_assetDao != null) {
      return _assetDao;
    } else {
      synchronized(this) {
        if(_assetDao == null) {
          _assetDao = new AssetDao_Impl(this);
        }
        return _assetDao;
      }
    }
  }

  // Same lazy pattern for the wallet–token link DAO.
  @Override
  public WalletErc20Dao walletErc20Dao() {
    if (_walletErc20Dao != null) {
      return _walletErc20Dao;
    } else {
      synchronized(this) {
        if(_walletErc20Dao == null) {
          _walletErc20Dao = new WalletErc20Dao_Impl(this);
        }
        return _walletErc20Dao;
      }
    }
  }

  // Same lazy pattern for the transaction DAO; the instance lives as long as this database object.
  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    } else {
      synchronized(this) {
        if(_transactionDao == null) {
          _transactionDao = new TransactionDao_Impl(this);
        }
        return _transactionDao;
      }
    }
  }

  // Same lazy pattern for the BTC address DAO, created on first call under the instance lock.
  @Override
  public BtcAddressDao btcAddressDao() {
    if (_btcAddressDao != null) {
      return _btcAddressDao;
    } else {
      synchronized(this) {
        if(_btcAddressDao == null) {
          _btcAddressDao = new BtcAddressDao_Impl(this);
        }
        return _btcAddressDao;
      }
    }
  }
}
