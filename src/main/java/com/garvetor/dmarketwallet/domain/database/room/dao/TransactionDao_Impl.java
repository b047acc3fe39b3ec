/*
 * Stores, finds and deletes RoomTransaction rows in the `transaction` table for TransactionDao
 * callers, using Room on top of SQLite. Every write goes through either one insert adapter that
 * binds all 22 columns, one of four reusable delete statements, or a delete compiled on each call
 * for a list of hashes. Each write runs at once inside a database transaction, which is rolled
 * back if the statement throws. The read methods bind their arguments as soon as they are called,
 * but they run the query only later, inside RxJava Maybe or Single callables. On each subscription
 * these callables open a cursor, decode columns by name and close the cursor. One
 * TransactionConverter is shared by both directions, turning the status enum and the big-number
 * fields into strings and back.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvetor.dmarketwallet.asset.TransactionStatus;
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransaction;
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransactionHashConfirmations;
import com.garvetor.dmarketwallet.domain.database.room.typeconverter.TransactionConverter;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked warning is suppressed for the whole class, which includes the anonymous adapter,
 * statements and callables below.
 */
@SuppressWarnings("unchecked")
public final class TransactionDao_Impl implements TransactionDao {
  /**
   * Database handle used by every method here: it opens and ends transactions, compiles the list
   * delete and runs the deferred read queries.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and used by both the single and the batch insert. It holds the
   * INSERT statement and binds one RoomTransaction each time that statement runs.
   */
  private final EntityInsertionAdapter<RoomTransaction> __insertionAdapterOfRoomTransaction;

  /**
   * One converter instance is used for every write binding and every cursor read. Status and
   * number text written here is therefore read back through the same object.
   */
  private final TransactionConverter __transactionConverter = new TransactionConverter();

  /**
   * Reusable delete keyed by wallet id and hash. Callers acquire() it before binding and release()
   * it after the transaction ends, so the compiled statement can be used again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionByHash;

  /**
   * Reusable delete keyed only by asset name. It follows the same acquire, bind, execute and
   * release cycle as the other shared deletes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionByAssetName;

  /**
   * Reusable delete keyed only by wallet id. It removes that wallet's rows for every asset.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWalletTransactions;

  /**
   * Reusable delete with no parameters. It removes every row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTransaction;

  /**
   * Runs no SQL. It only defines query text and binders, and the shared statements compile their
   * SQL when they are first acquired.
   */
  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the insert text with bind(). The order of the placeholders in
    // createQuery must match the bind indexes 1 to 22 exactly.
    this.__insertionAdapterOfRoomTransaction = new EntityInsertionAdapter<RoomTransaction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database chooses the key for a new row;
        // any other id is stored as given. OR REPLACE means that a row clashing with an existing
        // one on a unique or primary key removes the old row before this one is written.
        return "INSERT OR REPLACE INTO `transaction`(`_id`,`wallet_id`,`tx_hash`,`asset_name`,`status`,`tx_status`,`date`,`amount`,`item_count`,`block_height`,`contract_address`,`from`,`to`,`tx_fee`,`gas_limit`,`gas_used`,`gas_price_gwei`,`nonce`,`block_time`,`confirmations`,`tx_size`,`tx_fee_satoshi`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTransaction value) {
        // The id, wallet id, date and item count are bound here with no null check. Every
        // reference-typed field below gets an explicit bindNull when absent, because a null Long
        // passed to bindLong would fail when it is unboxed.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWalletId());
        // A missing hash is stored as NULL. Lookups and deletes that compare tx_hash with = can
        // never match NULL, so such a row can only be removed by a wallet, asset or full-table
        // delete.
        if (value.getTxHash() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTxHash());
        }
        if (value.getAssetName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssetName());
        }
        // The status enum is stored as whatever string the converter returns. If the converter
        // returns null, the column is NULL, and both status filters in the reads below (= ? and <>
        // ?) then skip the row.
        final String _tmp = __transactionConverter.fromTransactionStatusToString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getTxStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTxStatus());
        }
        // The date is bound as a plain long, so the date ordering in the read queries sorts
        // numerically on this value.
        stmt.bindLong(7, value.getDateMs());
        // The amount is bound as the converter's string form and not as a floating-point value, so
        // no rounding to double happens when binding. Reads decode it with fromStringToBigDecimal.
        final String _tmp_1 = __transactionConverter.fromBigDecimalToString(value.getAmount());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // The item count is bound straight as a number, like the id and the date, with no null
        // branch.
        stmt.bindLong(9, value.getItemCount());
        // The block height is optional. A null getter result becomes SQL NULL here and is read
        // back as a null Long, not 0.
        if (value.getBlockHeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getBlockHeight());
        }
        if (value.getContractAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContractAddress());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFrom());
        }
        if (value.getTo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTo());
        }
        // The transaction fee takes the same text path as the amount, so both decimal columns
        // round-trip through the same converter pair.
        final String _tmp_2 = __transactionConverter.fromBigDecimalToString(value.getTxFee());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // The gas limit, gas used and gas price are BigInteger values stored as strings. Values
        // above the signed 64-bit bindLong range, for example 18446744073709551616 (2^64) against
        // a maximum of 9223372036854775807, can still be stored.
        final String _tmp_3 = __transactionConverter.fromBigIntegerToString(value.getGasLimit());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
        final String _tmp_4 = __transactionConverter.fromBigIntegerToString(value.getGasUsed());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        final String _tmp_5 = __transactionConverter.fromBigIntegerToString(value.getGasPriceGwei());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        // The nonce, block time and confirmations are optional Long values. Each one is either
        // bound as a long or written as NULL.
        if (value.getNonce() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNonce());
        }
        if (value.getBlockTimeMs() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getBlockTimeMs());
        }
        if (value.getConfirmations() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getConfirmations());
        }
        // The transaction size is optional. When present it is bound through bindLong, so the
        // value is widened to long.
        if (value.getTxSize() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTxSize());
        }
        // The satoshi fee is the last of the five BigInteger-or-BigDecimal columns that go through
        // the converter. It fills placeholder 22, the final one in the INSERT.
        final String _tmp_6 = __transactionConverter.fromBigIntegerToString(value.getTxFeeSatoshi());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
      }
    };
    this.__preparedStmtOfDeleteTransactionByHash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL hash bound here makes tx_hash = ? unknown for every row, so
        // deleteTransactionByHash with a null hash deletes nothing.
        final String _query = "delete from `transaction` where wallet_id = ? and tx_hash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTransactionByAssetName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no wallet filter, so this removes rows for the asset name in every wallet at
        // once.
        final String _query = "delete from `transaction` where asset_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWalletTransactions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every asset's rows for one wallet. A wallet id with no rows simply affects zero
        // rows.
        final String _query = "delete from `transaction` where wallet_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTransaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause: each execution empties the whole table.
        final String _query = "delete from `transaction`";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction. If insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back, so no partial row is left.
   */
  @Override
  public void insertTransaction(final RoomTransaction tx) {
    __db.beginTransaction();
    try {
      // The adapter binds the entity through bind() and runs the INSERT OR REPLACE, so an id of 0
      // adds a row and a clashing key replaces an existing one.
      __insertionAdapterOfRoomTransaction.insert(tx);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole batch is inserted in one transaction, so a failure on any row also rolls back the
   * rows written before it. The returned list holds the row id of each entity in input order, and
   * an empty input list inserts nothing.
   */
  @Override
  public List<Long> insertTransactions(final List<RoomTransaction> txs) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomTransaction.insertAndReturnIdsList(txs);
      __db.setTransactionSuccessful();
      // The result is captured before the finally block ends the transaction. The ids are returned
      // only once the transaction has been marked successful.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row or rows that match both the wallet id and the hash. Because the condition uses
   * =, a null hash matches no row.
   */
  @Override
  public void deleteTransactionByHash(final int walletId, final String txHash) {
    // acquire() returns the shared compiled statement when it is free, or a new one while another
    // call holds it. Each acquire is paired with the release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionByHash.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (txHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, txHash);
    }
    // Binding happens before the transaction starts; only the execution is inside it, so an
    // exception while binding never leaves a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction and inside finally, so it goes back to the
      // shared slot even when the delete throws.
      __preparedStmtOfDeleteTransactionByHash.release(_stmt);
    }
  }

  /**
   * Deletes several hashes of one wallet in a single statement. The SQL is built on each call
   * because the number of IN placeholders depends on the list size.
   */
  @Override
  public void deleteTransactionsByHash(final int walletId, final List<String> txHashes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The resulting text has one placeholder per hash. For three hashes it reads "delete from
    // `transaction` where wallet_id = ? and tx_hash in (?,?,?)".
    _stringBuilder.append("delete from `transaction` where wallet_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tx_hash in (");
    // A null list throws NullPointerException here before any SQL runs. An empty list produces "in
    // ()", which SQLite accepts, and the statement matches nothing.
    final int _inputSize = txHashes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call from the built text rather than taken from a shared statement, because
    // no fixed query can cover every list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, walletId);
    // The wallet id takes index 1, so hashes start at 2. With three hashes they occupy indexes 2,
    // 3 and 4, matching the placeholders built above.
    _argIndex = 2;
    // A null entry is bound as NULL and matches no row, while the other entries still delete.
    // Duplicate hashes are harmless, because IN matches a row only once.
    for (String _item : txHashes) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in one transaction, so either every listed hash for the wallet is removed
    // or, if it throws, none is.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTransactionByAssetName(final String assetName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionByAssetName.acquire();
    int _argIndex = 1;
    if (assetName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assetName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTransactionByAssetName.release(_stmt);
    }
  }

  /**
   * Removes every row of the given wallet, whatever the asset or status.
   */
  @Override
  public void deleteWalletTransactions(final int walletId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWalletTransactions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, walletId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWalletTransactions.release(_stmt);
    }
  }

  /**
   * Clears the table through the shared parameterless statement, inside a transaction like the
   * other deletes.
   */
  @Override
  public void deleteAllTransaction() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTransaction.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTransaction.release(_stmt);
    }
  }

  @Override
  public Maybe<RoomTransaction> getTransactionByHash(final int walletId, final String txHash) {
    final String _sql = "select * from `transaction` where wallet_id = ? and tx_hash = ? limit 1";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for two arguments. It stays held
    // until finalize below returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (txHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, txHash);
    }
    // With Maybe.fromCallable, a null return ends the Maybe as empty instead of with an error.
    // This is how "no such transaction" reaches callers.
    return Maybe.fromCallable(new Callable<RoomTransaction>() {
      @Override
      public RoomTransaction call() throws Exception {
        // The query runs on whatever thread subscribes, because no scheduler is applied here.
        // Callers decide where the database work happens.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name, and getColumnIndexOrThrow throws
          // IllegalArgumentException if a name is missing from the select * result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfTxHash = _cursor.getColumnIndexOrThrow("tx_hash");
          final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("asset_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTxStatus = _cursor.getColumnIndexOrThrow("tx_status");
          final int _cursorIndexOfDateMs = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("item_count");
          final int _cursorIndexOfBlockHeight = _cursor.getColumnIndexOrThrow("block_height");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfTxFee = _cursor.getColumnIndexOrThrow("tx_fee");
          final int _cursorIndexOfGasLimit = _cursor.getColumnIndexOrThrow("gas_limit");
          final int _cursorIndexOfGasUsed = _cursor.getColumnIndexOrThrow("gas_used");
          final int _cursorIndexOfGasPriceGwei = _cursor.getColumnIndexOrThrow("gas_price_gwei");
          final int _cursorIndexOfNonce = _cursor.getColumnIndexOrThrow("nonce");
          final int _cursorIndexOfBlockTimeMs = _cursor.getColumnIndexOrThrow("block_time");
          final int _cursorIndexOfConfirmations = _cursor.getColumnIndexOrThrow("confirmations");
          final int _cursorIndexOfTxSize = _cursor.getColumnIndexOrThrow("tx_size");
          final int _cursorIndexOfTxFeeSatoshi = _cursor.getColumnIndexOrThrow("tx_fee_satoshi");
          final RoomTransaction _result;
          // Only the first row is decoded, and the query's limit 1 keeps the cursor to one row. If
          // the same wallet and hash were stored twice, SQLite's scan order picks which row is
          // returned, since there is no order by.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final String _tmpTxHash;
            // Each nullable text column is tested with isNull first, so NULL becomes a Java null
            // and is never read as text.
            if (_cursor.isNull(_cursorIndexOfTxHash)) {
              _tmpTxHash = null;
            } else {
              _tmpTxHash = _cursor.getString(_cursorIndexOfTxHash);
            }
            final String _tmpAssetName;
            if (_cursor.isNull(_cursorIndexOfAssetName)) {
              _tmpAssetName = null;
            } else {
              _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
            }
            final TransactionStatus _tmpStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStatus);
            }
            // The raw status string, or null for a NULL column, goes through the converter to
            // produce the enum, mirroring fromTransactionStatusToString on the write side.
            _tmpStatus = __transactionConverter.fromStringToTransactionStatus(_tmp);
            final String _tmpTxStatus;
            if (_cursor.isNull(_cursorIndexOfTxStatus)) {
              _tmpTxStatus = null;
            } else {
              _tmpTxStatus = _cursor.getString(_cursorIndexOfTxStatus);
            }
            final long _tmpDateMs;
            // The date is read with getLong with no null check, matching the unconditional
            // bindLong on the write side.
            _tmpDateMs = _cursor.getLong(_cursorIndexOfDateMs);
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            }
            // The amount comes back as text and is turned into BigDecimal by the converter. A NULL
            // column passes null into that call.
            _tmpAmount = __transactionConverter.fromStringToBigDecimal(_tmp_1);
            final int _tmpItemCount;
            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final Long _tmpBlockHeight;
            if (_cursor.isNull(_cursorIndexOfBlockHeight)) {
              _tmpBlockHeight = null;
            } else {
              // Nullable numeric columns are read into boxed Long values, so an absent block
              // height stays null instead of becoming 0.
              _tmpBlockHeight = _cursor.getLong(_cursorIndexOfBlockHeight);
            }
            final String _tmpContractAddress;
            if (_cursor.isNull(_cursorIndexOfContractAddress)) {
              _tmpContractAddress = null;
            } else {
              _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final BigDecimal _tmpTxFee;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTxFee)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTxFee);
            }
            // The fee uses the same string-to-BigDecimal path as the amount.
            _tmpTxFee = __transactionConverter.fromStringToBigDecimal(_tmp_2);
            final BigInteger _tmpGasLimit;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGasLimit)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGasLimit);
            }
            // The gas limit, gas used and gas price below are decoded from text into BigInteger,
            // mirroring how they were bound as strings.
            _tmpGasLimit = __transactionConverter.fromStringToBigInteger(_tmp_3);
            final BigInteger _tmpGasUsed;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGasUsed)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGasUsed);
            }
            _tmpGasUsed = __transactionConverter.fromStringToBigInteger(_tmp_4);
            final BigInteger _tmpGasPriceGwei;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGasPriceGwei)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGasPriceGwei);
            }
            _tmpGasPriceGwei = __transactionConverter.fromStringToBigInteger(_tmp_5);
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final Long _tmpBlockTimeMs;
            if (_cursor.isNull(_cursorIndexOfBlockTimeMs)) {
              _tmpBlockTimeMs = null;
            } else {
              _tmpBlockTimeMs = _cursor.getLong(_cursorIndexOfBlockTimeMs);
            }
            final Long _tmpConfirmations;
            if (_cursor.isNull(_cursorIndexOfConfirmations)) {
              _tmpConfirmations = null;
            } else {
              _tmpConfirmations = _cursor.getLong(_cursorIndexOfConfirmations);
            }
            final Integer _tmpTxSize;
            if (_cursor.isNull(_cursorIndexOfTxSize)) {
              _tmpTxSize = null;
            } else {
              // The size is read with getInt into an Integer, the reverse of the widening bindLong
              // used when it was written.
              _tmpTxSize = _cursor.getInt(_cursorIndexOfTxSize);
            }
            final BigInteger _tmpTxFeeSatoshi;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTxFeeSatoshi)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTxFeeSatoshi);
            }
            _tmpTxFeeSatoshi = __transactionConverter.fromStringToBigInteger(_tmp_6);
            // The arguments follow the same order as the insert's columns. Reordering
            // RoomTransaction's constructor parameters would swap fields here without a compile
            // error wherever two neighbours share a type.
            _result = new RoomTransaction(_tmpId,_tmpWalletId,_tmpTxHash,_tmpAssetName,_tmpStatus,_tmpTxStatus,_tmpDateMs,_tmpAmount,_tmpItemCount,_tmpBlockHeight,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpTxFee,_tmpGasLimit,_tmpGasUsed,_tmpGasPriceGwei,_tmpNonce,_tmpBlockTimeMs,_tmpConfirmations,_tmpTxSize,_tmpTxFeeSatoshi);
          } else {
            // When no row matched, the callable returns null and the Maybe completes empty.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is freed even if a converter throws while
          // decoding.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, not after each
      // query. That keeps its bindings valid for every resubscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns only hash and confirmation pairs, newest date first, for one wallet and asset, leaving
   * out rows whose status equals the given text.
   */
  @Override
  public Single<List<RoomTransactionHashConfirmations>> getHashConfirmationsTransactionsExceptStatus(
      final int walletId, final String assetName, final String status) {
    // status <> ? also leaves out rows whose status is NULL. Passing a null status makes every
    // comparison unknown, so the list is empty.
    final String _sql = "select tx_hash, confirmations from 'transaction' where wallet_id = ? and asset_name = ? and status <> ? order by date desc";
    // Three argument slots are reserved, for the wallet id, the asset name and the excluded
    // status, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (assetName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetName);
    }
    _argIndex = 3;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Single.fromCallable emits the list built below. That list is never null, so the Single
    // succeeds with an empty list when nothing matches.
    return Single.fromCallable(new Callable<List<RoomTransactionHashConfirmations>>() {
      @Override
      public List<RoomTransactionHashConfirmations> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTxHash = _cursor.getColumnIndexOrThrow("tx_hash");
          final int _cursorIndexOfConfirmations = _cursor.getColumnIndexOrThrow("confirmations");
          // The list is given the cursor's row count as its capacity, so adding every row never
          // triggers a resize.
          final List<RoomTransactionHashConfirmations> _result = new ArrayList<RoomTransactionHashConfirmations>(_cursor.getCount());
          // moveToNext starts before the first row, so this loop visits each row once and does
          // nothing for an empty cursor.
          while(_cursor.moveToNext()) {
            final RoomTransactionHashConfirmations _item;
            final String _tmpTxHash;
            if (_cursor.isNull(_cursorIndexOfTxHash)) {
              _tmpTxHash = null;
            } else {
              _tmpTxHash = _cursor.getString(_cursorIndexOfTxHash);
            }
            // An absent confirmation count stays null in the pair, which keeps "unknown" apart
            // from zero confirmations.
            final Long _tmpConfirmations;
            if (_cursor.isNull(_cursorIndexOfConfirmations)) {
              _tmpConfirmations = null;
            } else {
              _tmpConfirmations = _cursor.getLong(_cursorIndexOfConfirmations);
            }
            _item = new RoomTransactionHashConfirmations(_tmpTxHash,_tmpConfirmations);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other reads, the query object goes back to the pool only when this callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomTransaction>> getTransactionsByAssetAndStatus(
      final int walletId, final String assetName, final String status) {
    // There is no order by, so the order of the returned rows is whatever SQLite produces and
    // should not be relied on.
    final String _sql = "select * from `transaction` where wallet_id = ? and asset_name = ? and status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (assetName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetName);
    }
    _argIndex = 3;
    // A null status binds NULL, and status = NULL is never true, so the result is an empty list,
    // not the rows with NULL status.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    return Single.fromCallable(new Callable<List<RoomTransaction>>() {
      @Override
      public List<RoomTransaction> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfTxHash = _cursor.getColumnIndexOrThrow("tx_hash");
          final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("asset_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTxStatus = _cursor.getColumnIndexOrThrow("tx_status");
          final int _cursorIndexOfDateMs = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("item_count");
          final int _cursorIndexOfBlockHeight = _cursor.getColumnIndexOrThrow("block_height");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfTxFee = _cursor.getColumnIndexOrThrow("tx_fee");
          final int _cursorIndexOfGasLimit = _cursor.getColumnIndexOrThrow("gas_limit");
          final int _cursorIndexOfGasUsed = _cursor.getColumnIndexOrThrow("gas_used");
          final int _cursorIndexOfGasPriceGwei = _cursor.getColumnIndexOrThrow("gas_price_gwei");
          final int _cursorIndexOfNonce = _cursor.getColumnIndexOrThrow("nonce");
          final int _cursorIndexOfBlockTimeMs = _cursor.getColumnIndexOrThrow("block_time");
          final int _cursorIndexOfConfirmations = _cursor.getColumnIndexOrThrow("confirmations");
          final int _cursorIndexOfTxSize = _cursor.getColumnIndexOrThrow("tx_size");
          final int _cursorIndexOfTxFeeSatoshi = _cursor.getColumnIndexOrThrow("tx_fee_satoshi");
          // Rows are collected into a list presized to the cursor count, one RoomTransaction per
          // row.
          final List<RoomTransaction> _result = new ArrayList<RoomTransaction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomTransaction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final String _tmpTxHash;
            if (_cursor.isNull(_cursorIndexOfTxHash)) {
              _tmpTxHash = null;
            } else {
              _tmpTxHash = _cursor.getString(_cursorIndexOfTxHash);
            }
            final String _tmpAssetName;
            if (_cursor.isNull(_cursorIndexOfAssetName)) {
              _tmpAssetName = null;
            } else {
              _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
            }
            final TransactionStatus _tmpStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStatus);
            }
            // Each row's status is decoded again through the converter, so the enum in the result
            // comes from the same mapping used when the row was written.
            _tmpStatus = __transactionConverter.fromStringToTransactionStatus(_tmp);
            final String _tmpTxStatus;
            if (_cursor.isNull(_cursorIndexOfTxStatus)) {
              _tmpTxStatus = null;
            } else {
              _tmpTxStatus = _cursor.getString(_cursorIndexOfTxStatus);
            }
            final long _tmpDateMs;
            _tmpDateMs = _cursor.getLong(_cursorIndexOfDateMs);
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            }
            // Each row's amount is read as text and rebuilt as BigDecimal, giving each entity its
            // own value.
            _tmpAmount = __transactionConverter.fromStringToBigDecimal(_tmp_1);
            final int _tmpItemCount;
            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final Long _tmpBlockHeight;
            if (_cursor.isNull(_cursorIndexOfBlockHeight)) {
              _tmpBlockHeight = null;
            } else {
              _tmpBlockHeight = _cursor.getLong(_cursorIndexOfBlockHeight);
            }
            final String _tmpContractAddress;
            if (_cursor.isNull(_cursorIndexOfContractAddress)) {
              _tmpContractAddress = null;
            } else {
              _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final BigDecimal _tmpTxFee;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTxFee)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTxFee);
            }
            _tmpTxFee = __transactionConverter.fromStringToBigDecimal(_tmp_2);
            final BigInteger _tmpGasLimit;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGasLimit)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGasLimit);
            }
            // The three gas fields are rebuilt as BigInteger from their stored strings, row by
            // row.
            _tmpGasLimit = __transactionConverter.fromStringToBigInteger(_tmp_3);
            final BigInteger _tmpGasUsed;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGasUsed)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGasUsed);
            }
            _tmpGasUsed = __transactionConverter.fromStringToBigInteger(_tmp_4);
            final BigInteger _tmpGasPriceGwei;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGasPriceGwei)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGasPriceGwei);
            }
            _tmpGasPriceGwei = __transactionConverter.fromStringToBigInteger(_tmp_5);
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final Long _tmpBlockTimeMs;
            if (_cursor.isNull(_cursorIndexOfBlockTimeMs)) {
              _tmpBlockTimeMs = null;
            } else {
              _tmpBlockTimeMs = _cursor.getLong(_cursorIndexOfBlockTimeMs);
            }
            final Long _tmpConfirmations;
            if (_cursor.isNull(_cursorIndexOfConfirmations)) {
              _tmpConfirmations = null;
            } else {
              _tmpConfirmations = _cursor.getLong(_cursorIndexOfConfirmations);
            }
            final Integer _tmpTxSize;
            if (_cursor.isNull(_cursorIndexOfTxSize)) {
              _tmpTxSize = null;
            } else {
              _tmpTxSize = _cursor.getInt(_cursorIndexOfTxSize);
            }
            final BigInteger _tmpTxFeeSatoshi;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTxFeeSatoshi)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTxFeeSatoshi);
            }
            _tmpTxFeeSatoshi = __transactionConverter.fromStringToBigInteger(_tmp_6);
            // Field order in the constructor matches the column order of the single-row lookup
            // above.
            _item = new RoomTransaction(_tmpId,_tmpWalletId,_tmpTxHash,_tmpAssetName,_tmpStatus,_tmpTxStatus,_tmpDateMs,_tmpAmount,_tmpItemCount,_tmpBlockHeight,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpTxFee,_tmpGasLimit,_tmpGasUsed,_tmpGasPriceGwei,_tmpNonce,_tmpBlockTimeMs,_tmpConfirmations,_tmpTxSize,_tmpTxFeeSatoshi);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether the loop finishes or throws partway through, so no cursor
          // is left open after an error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomTransaction>> getTransactionsByAsset(final int walletId,
      final String assetName) {
    // Rows with the same date have no defined order between them.
    final String _sql = "select * from `transaction` where wallet_id = ? and asset_name = ? order by date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (assetName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetName);
    }
    return Single.fromCallable(new Callable<List<RoomTransaction>>() {
      @Override
      public List<RoomTransaction> call() throws Exception {
        // The query runs when the Single is subscribed, not when this method is called, so rows
        // inserted in between are included.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfTxHash = _cursor.getColumnIndexOrThrow("tx_hash");
          final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("asset_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTxStatus = _cursor.getColumnIndexOrThrow("tx_status");
          final int _cursorIndexOfDateMs = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("item_count");
          final int _cursorIndexOfBlockHeight = _cursor.getColumnIndexOrThrow("block_height");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfTxFee = _cursor.getColumnIndexOrThrow("tx_fee");
          final int _cursorIndexOfGasLimit = _cursor.getColumnIndexOrThrow("gas_limit");
          final int _cursorIndexOfGasUsed = _cursor.getColumnIndexOrThrow("gas_used");
          final int _cursorIndexOfGasPriceGwei = _cursor.getColumnIndexOrThrow("gas_price_gwei");
          final int _cursorIndexOfNonce = _cursor.getColumnIndexOrThrow("nonce");
          final int _cursorIndexOfBlockTimeMs = _cursor.getColumnIndexOrThrow("block_time");
          final int _cursorIndexOfConfirmations = _cursor.getColumnIndexOrThrow("confirmations");
          final int _cursorIndexOfTxSize = _cursor.getColumnIndexOrThrow("tx_size");
          final int _cursorIndexOfTxFeeSatoshi = _cursor.getColumnIndexOrThrow("tx_fee_satoshi");
          // An empty result gives an empty list, never null, so subscribers always receive
          // success.
          final List<RoomTransaction> _result = new ArrayList<RoomTransaction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomTransaction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final String _tmpTxHash;
            if (_cursor.isNull(_cursorIndexOfTxHash)) {
              _tmpTxHash = null;
            } else {
              _tmpTxHash = _cursor.getString(_cursorIndexOfTxHash);
            }
            final String _tmpAssetName;
            if (_cursor.isNull(_cursorIndexOfAssetName)) {
              _tmpAssetName = null;
            } else {
              _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
            }
            final TransactionStatus _tmpStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStatus);
            }
            // The enum status is produced by the converter for each row in the loop.
            _tmpStatus = __transactionConverter.fromStringToTransactionStatus(_tmp);
            final String _tmpTxStatus;
            if (_cursor.isNull(_cursorIndexOfTxStatus)) {
              _tmpTxStatus = null;
            } else {
              _tmpTxStatus = _cursor.getString(_cursorIndexOfTxStatus);
            }
            final long _tmpDateMs;
            _tmpDateMs = _cursor.getLong(_cursorIndexOfDateMs);
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            }
            _tmpAmount = __transactionConverter.fromStringToBigDecimal(_tmp_1);
            final int _tmpItemCount;
            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final Long _tmpBlockHeight;
            if (_cursor.isNull(_cursorIndexOfBlockHeight)) {
              _tmpBlockHeight = null;
            } else {
              _tmpBlockHeight = _cursor.getLong(_cursorIndexOfBlockHeight);
            }
            final String _tmpContractAddress;
            if (_cursor.isNull(_cursorIndexOfContractAddress)) {
              _tmpContractAddress = null;
            } else {
              _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final BigDecimal _tmpTxFee;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTxFee)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTxFee);
            }
            // The fee is decoded from its string form as on every other read path.
            _tmpTxFee = __transactionConverter.fromStringToBigDecimal(_tmp_2);
            final BigInteger _tmpGasLimit;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGasLimit)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGasLimit);
            }
            _tmpGasLimit = __transactionConverter.fromStringToBigInteger(_tmp_3);
            final BigInteger _tmpGasUsed;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGasUsed)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGasUsed);
            }
            _tmpGasUsed = __transactionConverter.fromStringToBigInteger(_tmp_4);
            final BigInteger _tmpGasPriceGwei;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGasPriceGwei)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGasPriceGwei);
            }
            _tmpGasPriceGwei = __transactionConverter.fromStringToBigInteger(_tmp_5);
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final Long _tmpBlockTimeMs;
            if (_cursor.isNull(_cursorIndexOfBlockTimeMs)) {
              _tmpBlockTimeMs = null;
            } else {
              _tmpBlockTimeMs = _cursor.getLong(_cursorIndexOfBlockTimeMs);
            }
            final Long _tmpConfirmations;
            if (_cursor.isNull(_cursorIndexOfConfirmations)) {
              _tmpConfirmations = null;
            } else {
              _tmpConfirmations = _cursor.getLong(_cursorIndexOfConfirmations);
            }
            final Integer _tmpTxSize;
            if (_cursor.isNull(_cursorIndexOfTxSize)) {
              _tmpTxSize = null;
            } else {
              _tmpTxSize = _cursor.getInt(_cursorIndexOfTxSize);
            }
            final BigInteger _tmpTxFeeSatoshi;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTxFeeSatoshi)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTxFeeSatoshi);
            }
            _tmpTxFeeSatoshi = __transactionConverter.fromStringToBigInteger(_tmp_6);
            // Each row becomes a full entity, nullable columns included, before it is added in
            // cursor order.
            _item = new RoomTransaction(_tmpId,_tmpWalletId,_tmpTxHash,_tmpAssetName,_tmpStatus,_tmpTxStatus,_tmpDateMs,_tmpAmount,_tmpItemCount,_tmpBlockHeight,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpTxFee,_tmpGasLimit,_tmpGasUsed,_tmpGasPriceGwei,_tmpNonce,_tmpBlockTimeMs,_tmpConfirmations,_tmpTxSize,_tmpTxFeeSatoshi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query stays held until this callable is collected, like the other Single reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomTransaction>> getTransactionsByAsset(final int walletId,
      final String assetName, final int limit, final int offset) {
    // With limit 20 and offset 40, the 40 newest rows are skipped and rows 41 to 60 are returned.
    // In SQLite a negative limit means no upper bound.
    final String _sql = "select * from `transaction` where wallet_id = ? and asset_name = ? order by date desc limit ? offset ?";
    // Four argument slots are reserved, for the wallet id, the asset name, the limit and the
    // offset, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (assetName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetName);
    }
    _argIndex = 3;
    // The limit and offset are bound as numbers at indexes 3 and 4, after the two filter values.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    return Single.fromCallable(new Callable<List<RoomTransaction>>() {
      @Override
      public List<RoomTransaction> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfTxHash = _cursor.getColumnIndexOrThrow("tx_hash");
          final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("asset_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTxStatus = _cursor.getColumnIndexOrThrow("tx_status");
          final int _cursorIndexOfDateMs = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("item_count");
          final int _cursorIndexOfBlockHeight = _cursor.getColumnIndexOrThrow("block_height");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfTxFee = _cursor.getColumnIndexOrThrow("tx_fee");
          final int _cursorIndexOfGasLimit = _cursor.getColumnIndexOrThrow("gas_limit");
          final int _cursorIndexOfGasUsed = _cursor.getColumnIndexOrThrow("gas_used");
          final int _cursorIndexOfGasPriceGwei = _cursor.getColumnIndexOrThrow("gas_price_gwei");
          final int _cursorIndexOfNonce = _cursor.getColumnIndexOrThrow("nonce");
          final int _cursorIndexOfBlockTimeMs = _cursor.getColumnIndexOrThrow("block_time");
          final int _cursorIndexOfConfirmations = _cursor.getColumnIndexOrThrow("confirmations");
          final int _cursorIndexOfTxSize = _cursor.getColumnIndexOrThrow("tx_size");
          final int _cursorIndexOfTxFeeSatoshi = _cursor.getColumnIndexOrThrow("tx_fee_satoshi");
          // The list holds at most limit entries, because the cursor itself is already cut to the
          // page.
          final List<RoomTransaction> _result = new ArrayList<RoomTransaction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomTransaction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final String _tmpTxHash;
            if (_cursor.isNull(_cursorIndexOfTxHash)) {
              _tmpTxHash = null;
            } else {
              _tmpTxHash = _cursor.getString(_cursorIndexOfTxHash);
            }
            final String _tmpAssetName;
            if (_cursor.isNull(_cursorIndexOfAssetName)) {
              _tmpAssetName = null;
            } else {
              _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
            }
            final TransactionStatus _tmpStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStatus);
            }
            // The status of each page row is converted back to the enum before the entity is
            // built.
            _tmpStatus = __transactionConverter.fromStringToTransactionStatus(_tmp);
            final String _tmpTxStatus;
            if (_cursor.isNull(_cursorIndexOfTxStatus)) {
              _tmpTxStatus = null;
            } else {
              _tmpTxStatus = _cursor.getString(_cursorIndexOfTxStatus);
            }
            final long _tmpDateMs;
            _tmpDateMs = _cursor.getLong(_cursorIndexOfDateMs);
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            }
            _tmpAmount = __transactionConverter.fromStringToBigDecimal(_tmp_1);
            final int _tmpItemCount;
            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final Long _tmpBlockHeight;
            if (_cursor.isNull(_cursorIndexOfBlockHeight)) {
              _tmpBlockHeight = null;
            } else {
              _tmpBlockHeight = _cursor.getLong(_cursorIndexOfBlockHeight);
            }
            final String _tmpContractAddress;
            if (_cursor.isNull(_cursorIndexOfContractAddress)) {
              _tmpContractAddress = null;
            } else {
              _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final BigDecimal _tmpTxFee;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTxFee)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTxFee);
            }
            // The fee is decoded to BigDecimal from its stored text within the page loop.
            _tmpTxFee = __transactionConverter.fromStringToBigDecimal(_tmp_2);
            final BigInteger _tmpGasLimit;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGasLimit)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGasLimit);
            }
            _tmpGasLimit = __transactionConverter.fromStringToBigInteger(_tmp_3);
            final BigInteger _tmpGasUsed;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGasUsed)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGasUsed);
            }
            _tmpGasUsed = __transactionConverter.fromStringToBigInteger(_tmp_4);
            final BigInteger _tmpGasPriceGwei;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGasPriceGwei)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGasPriceGwei);
            }
            _tmpGasPriceGwei = __transactionConverter.fromStringToBigInteger(_tmp_5);
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final Long _tmpBlockTimeMs;
            if (_cursor.isNull(_cursorIndexOfBlockTimeMs)) {
              _tmpBlockTimeMs = null;
            } else {
              _tmpBlockTimeMs = _cursor.getLong(_cursorIndexOfBlockTimeMs);
            }
            final Long _tmpConfirmations;
            if (_cursor.isNull(_cursorIndexOfConfirmations)) {
              _tmpConfirmations = null;
            } else {
              _tmpConfirmations = _cursor.getLong(_cursorIndexOfConfirmations);
            }
            final Integer _tmpTxSize;
            if (_cursor.isNull(_cursorIndexOfTxSize)) {
              _tmpTxSize = null;
            } else {
              _tmpTxSize = _cursor.getInt(_cursorIndexOfTxSize);
            }
            final BigInteger _tmpTxFeeSatoshi;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTxFeeSatoshi)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTxFeeSatoshi);
            }
            // The satoshi fee is the last converted column, decoded from text into BigInteger.
            _tmpTxFeeSatoshi = __transactionConverter.fromStringToBigInteger(_tmp_6);
            // The entity gets all 22 values in insert-column order, with nullable fields left as
            // null where the column was NULL.
            _item = new RoomTransaction(_tmpId,_tmpWalletId,_tmpTxHash,_tmpAssetName,_tmpStatus,_tmpTxStatus,_tmpDateMs,_tmpAmount,_tmpItemCount,_tmpBlockHeight,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpTxFee,_tmpGasLimit,_tmpGasUsed,_tmpGasPriceGwei,_tmpNonce,_tmpBlockTimeMs,_tmpConfirmations,_tmpTxSize,_tmpTxFeeSatoshi);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so decoding errors in a page do not leave it open.
          _cursor.close();
        }
      }

      // The pooled query is returned only on collection, so the page's limit and offset bindings
      // stay in place for resubscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
