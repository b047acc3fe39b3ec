/*
 * Stores and reads per-wallet Bitcoin address rows in the btc_address SQLite table through Room,
 * mapping each row to a RoomBtcAddress built from seven columns. Every write (the two inserts, the
 * tx_count/total_balance update and the two deletes) runs synchronously on the calling thread
 * inside its own transaction, which commits only if the statement finishes without throwing. Reads
 * bind their arguments immediately but defer the query into an RxJava Maybe or Single, so the SQL
 * runs on whichever thread subscribes, once per subscription. All methods share the one
 * RoomDatabase handle and the statement holders built in the constructor.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomBtcAddress;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements BtcAddressDao with fixed SQL; its only state is the database handle and the reusable
 * statements created once in the constructor.
 */
public final class BtcAddressDao_Impl implements BtcAddressDao {
  /**
   * Database that every statement is compiled against and every transaction and query runs on.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter that binds all seven entity fields into one INSERT OR REPLACE; both the single
   * and the list insert go through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomBtcAddress;

  /**
   * Holds one compiled UPDATE that acquire() hands out and release() takes back, so repeated calls
   * skip recompiling the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTxCountAndBalance;

  /**
   * Reusable compiled delete scoped to one wallet, handed out and returned the same way as the
   * update above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWalletBtcAddresses;

  /**
   * Reusable compiled delete with no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBtcAddresses;

  public BtcAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBtcAddress = new EntityInsertionAdapter<RoomBtcAddress>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity not yet saved lets SQLite choose
        // the id when _id is an integer primary key, while a non-zero id targets that row; OR
        // REPLACE first deletes any row clashing on a unique or primary key, e.g. re-inserting id
        // 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `btc_address`(`_id`,`wallet_id`,`index`,`address`,`type`,`tx_count`,`total_balance`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RoomBtcAddress value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWalletId());
        stmt.bindLong(3, value.getIndex());
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getTxCount());
        stmt.bindLong(7, value.getTotalBalance());
      }
    };
    this.__preparedStmtOfUpdateTxCountAndBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches wallet and address together, so the same address under another wallet is
        // untouched; a null address matches no row because NULL = NULL is not true in SQL.
        final String _query = "update btc_address set tx_count = ?, total_balance = ? where wallet_id = ? and address = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWalletBtcAddresses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every address row of one wallet, of any type.
        final String _query = "delete from btc_address where wallet_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBtcAddresses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table across all wallets.
        final String _query = "delete from btc_address";
        return _query;
      }
    };
  }

  @Override
  public void insertBtcAddress(RoomBtcAddress btcAddress) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBtcAddress.insert(btcAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBtcAddresses(List<RoomBtcAddress> btcAddresses) {
    // One transaction wraps the whole list, so a failure on any element also undoes the elements
    // already inserted; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBtcAddress.insert(btcAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTxCountAndBalance(int walletId, String address, final long txCount,
      final long totalBalance) {
    // The shared statement is taken before the transaction and returned in finally, even when
    // execution throws, so the next caller can reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTxCountAndBalance.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding order mirrors the SQL, SET values first and then WHERE values: tx_count,
      // total_balance, wallet_id, address.
      _stmt.bindLong(_argIndex, txCount);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, totalBalance);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, walletId);
      _argIndex = 4;
      if (address == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, address);
      }
      // The changed-row count is discarded, so an address not stored for this wallet silently
      // updates nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTxCountAndBalance.release(_stmt);
    }
  }

  @Override
  public void deleteWalletBtcAddresses(int walletId) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWalletBtcAddresses.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, walletId);
      // Runs inside a transaction, so the delete is either applied whole or rolled back if it
      // throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWalletBtcAddresses.release(_stmt);
    }
  }

  @Override
  public void deleteAllBtcAddresses() {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBtcAddresses.acquire();
    __db.beginTransaction();
    try {
      // There are no arguments to bind because this statement has no placeholders.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBtcAddresses.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Maybe<RoomBtcAddress> getBtcAddress(int walletId, String type, long index) {
    // `index` is backquoted because INDEX is an SQL keyword; a null type binds NULL and so matches
    // no row.
    final String _sql = "select * from btc_address where type = ? and wallet_id = ? and `index` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, index);
    // The query is bound now but runs only when the Maybe is subscribed; each subscription reruns
    // it with these same arguments.
    return io.reactivex.Maybe.fromCallable(new Callable<RoomBtcAddress>() {
      @Override
      public RoomBtcAddress call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTxCount = _cursor.getColumnIndexOrThrow("tx_count");
          final int _cursorIndexOfTotalBalance = _cursor.getColumnIndexOrThrow("total_balance");
          final RoomBtcAddress _result;
          // Only the first row is read; with no row the callable returns null, which
          // Maybe.fromCallable turns into completion without a value.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTxCount;
            _tmpTxCount = _cursor.getLong(_cursorIndexOfTxCount);
            final long _tmpTotalBalance;
            _tmpTotalBalance = _cursor.getLong(_cursorIndexOfTotalBalance);
            _result = new RoomBtcAddress(_tmpId,_tmpWalletId,_tmpIndex,_tmpAddress,_tmpType,_tmpTxCount,_tmpTotalBalance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned to Room only when this callable is finalized, because every
        // later subscription still needs it bound.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getBtcAddressExistence(int walletId, String address) {
    // EXISTS always yields exactly one row holding 1 or 0, so the Single emits 0 for a missing
    // address rather than reaching the empty-result error below.
    final String _sql = "select exists(select 1 from btc_address where wallet_id = ? and address = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row or NULL value becomes an
          // EmptyResultSetException that carries the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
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
  public Single<List<RoomBtcAddress>> getBtcAddresses(int walletId, String type, long fromIndex,
      long count) {
    // The range is inclusive at both ends: fromIndex 20 with count 5 covers index 20 to 24; count
    // 0 makes the upper bound 19, below the lower one, so the list is empty; fromIndex is bound
    // twice because it appears twice.
    final String _sql = "select * from btc_address where type = ? and wallet_id = ? and `index` between ? and (? + ? - 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fromIndex);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fromIndex);
    _argIndex = 5;
    _statement.bindLong(_argIndex, count);
    return Single.fromCallable(new Callable<List<RoomBtcAddress>>() {
      @Override
      public List<RoomBtcAddress> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTxCount = _cursor.getColumnIndexOrThrow("tx_count");
          final int _cursorIndexOfTotalBalance = _cursor.getColumnIndexOrThrow("total_balance");
          // Presized to the row count; rows come in whatever order SQLite returns, since the SQL
          // has no ORDER BY.
          final List<RoomBtcAddress> _result = new ArrayList<RoomBtcAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomBtcAddress _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTxCount;
            _tmpTxCount = _cursor.getLong(_cursorIndexOfTxCount);
            final long _tmpTotalBalance;
            _tmpTotalBalance = _cursor.getLong(_cursorIndexOfTotalBalance);
            _item = new RoomBtcAddress(_tmpId,_tmpWalletId,_tmpIndex,_tmpAddress,_tmpType,_tmpTxCount,_tmpTotalBalance);
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public io.reactivex.Maybe<Long> getLastIndexWithTransactions(int walletId, String type) {
    // MAX over no matching rows still returns one row holding NULL, e.g. for a wallet whose
    // addresses of this type all have tx_count 0, and that NULL becomes an empty Maybe below.
    final String _sql = "select max(`index`) from btc_address where type = ? and wallet_id = ? and tx_count > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, walletId);
    return io.reactivex.Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            // A NULL aggregate is mapped to null so that Maybe.fromCallable completes empty
            // instead of emitting 0.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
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
  public Single<List<RoomBtcAddress>> getBtcAddressesWithPositiveBalance(int walletId) {
    // Not filtered by type, so every address of the wallet with total_balance above 0 is returned;
    // zero and negative balances are left out.
    final String _sql = "select * from btc_address where wallet_id = ? and total_balance > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    return Single.fromCallable(new Callable<List<RoomBtcAddress>>() {
      @Override
      public List<RoomBtcAddress> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTxCount = _cursor.getColumnIndexOrThrow("tx_count");
          final int _cursorIndexOfTotalBalance = _cursor.getColumnIndexOrThrow("total_balance");
          final List<RoomBtcAddress> _result = new ArrayList<RoomBtcAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomBtcAddress _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWalletId;
            _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpTxCount;
            _tmpTxCount = _cursor.getLong(_cursorIndexOfTxCount);
            final long _tmpTotalBalance;
            _tmpTotalBalance = _cursor.getLong(_cursorIndexOfTotalBalance);
            _item = new RoomBtcAddress(_tmpId,_tmpWalletId,_tmpIndex,_tmpAddress,_tmpType,_tmpTxCount,_tmpTotalBalance);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
