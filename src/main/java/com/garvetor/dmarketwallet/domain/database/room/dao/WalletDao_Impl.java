/*
 * Stores and reads rows of the `wallet` SQLite table through Room. Each write (insert, rename,
 * delete one, delete all) runs synchronously on the calling thread inside its own transaction. The
 * fixed write statements are built once in the constructor and are acquired and released around
 * each call. Reads return RxJava Maybe or Single values whose callables run the query only on
 * subscription, map cursor columns into RoomWallet and close the cursor. The pooled query object
 * is released when the callable is finalized. A separate query finds the smallest id that follows
 * an existing id but is itself unused.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWallet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WalletDao_Impl implements WalletDao {
  /**
   * The one database that every statement, query and transaction in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT makes an insert whose id collides with an existing row fail with a constraint
   * error instead of replacing that row.
   */
  private final EntityInsertionAdapter<RoomWallet> __insertionAdapterOfRoomWallet;

  /**
   * The three shared statements hold SQL that never changes, so one compiled statement can be
   * reused across calls between acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWalletName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWallet;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWallets;

  public WalletDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomWallet = new EntityInsertionAdapter<RoomWallet>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `wallet`(`id`,`name`,`btc_p2pkh_derivation_path`,`btc_p2sh_derivation_path`,`eth_derivation_path`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RoomWallet value) {
        statement.bindLong(1, value.getId());
        // bindString rejects null, so each nullable text field is sent as SQL NULL through this
        // branch; the same pattern repeats for placeholders 3 to 5.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        // The value from getBtcDerivationPath fills the btc_p2pkh_derivation_path column, third in
        // the column list.
        if (value.getBtcDerivationPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getBtcDerivationPath());
        }
        if (value.getBtcP2SHDerivationPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getBtcP2SHDerivationPath());
        }
        if (value.getEthDerivationPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEthDerivationPath());
        }
      }
    };
    this.__preparedStmtOfUpdateWalletName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update wallet set name = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWallet = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from wallet where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWallets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from wallet";
        return _query;
      }
    };
  }

  @Override
  public void insertWallet(final RoomWallet wallet) {
    // If insert throws, for example on a duplicate id, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomWallet.insert(wallet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWalletName(final int walletId, final String name) {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to the shared slot even when the update throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWalletName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      // The id goes to the second placeholder because `name = ?` comes first in the SQL; an id
      // with no row updates zero rows and raises no error.
      _stmt.bindLong(_argIndex, walletId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWalletName.release(_stmt);
    }
  }

  @Override
  public void deleteWallet(final int walletId) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWallet.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, walletId);
      // Deleting an id that has no row changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWallet.release(_stmt);
    }
  }

  @Override
  public void deleteAllWallets() {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWallets.acquire();
    __db.beginTransaction();
    try {
      // The statement has no placeholders, so nothing is bound before it clears the whole table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWallets.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Maybe<Integer> getFirstMissingWalletId() {
    // For each id whose successor is not in the table, the query takes id + 1 and returns the
    // smallest. Example: ids 1, 2, 4 give candidates 3 and 5, so the result is 3. Ids 2, 3 give 4,
    // because gaps below the smallest id are never considered. An empty table still yields one
    // row, holding NULL.
    final String _sql = "select distinct min(id + 1) from wallet where id + 1 not in (select distinct id from wallet)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable completes empty, not with an error, when the callable returns null. This
    // makes the empty-table case an empty Maybe.
    return io.reactivex.Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // An aggregate returns one row, so the NULL branch is the empty-table case rather than
          // the missing-row branch.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled RoomSQLiteQuery is returned only when this callable is garbage collected. Until
      // then, every subscription reruns the same query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomWallet>> getAllWallets() {
    final String _sql = "select * from wallet";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<RoomWallet>>() {
      @Override
      public List<RoomWallet> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // the table lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBtcDerivationPath = _cursor.getColumnIndexOrThrow("btc_p2pkh_derivation_path");
          final int _cursorIndexOfBtcP2SHDerivationPath = _cursor.getColumnIndexOrThrow("btc_p2sh_derivation_path");
          final int _cursorIndexOfEthDerivationPath = _cursor.getColumnIndexOrThrow("eth_derivation_path");
          // The list is sized to the row count, so an empty table yields an empty list rather than
          // an error.
          final List<RoomWallet> _result = new ArrayList<RoomWallet>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomWallet _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBtcDerivationPath;
            _tmpBtcDerivationPath = _cursor.getString(_cursorIndexOfBtcDerivationPath);
            final String _tmpBtcP2SHDerivationPath;
            _tmpBtcP2SHDerivationPath = _cursor.getString(_cursorIndexOfBtcP2SHDerivationPath);
            final String _tmpEthDerivationPath;
            _tmpEthDerivationPath = _cursor.getString(_cursorIndexOfEthDerivationPath);
            // The RoomWallet constructor arguments follow the table's column order: id, name,
            // p2pkh path, p2sh path, eth path.
            _item = new RoomWallet(_tmpId,_tmpName,_tmpBtcDerivationPath,_tmpBtcP2SHDerivationPath,_tmpEthDerivationPath);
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
  public io.reactivex.Maybe<RoomWallet> getWallet(final int walletId) {
    final String _sql = "select * from wallet where id = ?";
    // walletId is bound when getWallet is called, not on subscription, so every subscription
    // queries that same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    return io.reactivex.Maybe.fromCallable(new Callable<RoomWallet>() {
      @Override
      public RoomWallet call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBtcDerivationPath = _cursor.getColumnIndexOrThrow("btc_p2pkh_derivation_path");
          final int _cursorIndexOfBtcP2SHDerivationPath = _cursor.getColumnIndexOrThrow("btc_p2sh_derivation_path");
          final int _cursorIndexOfEthDerivationPath = _cursor.getColumnIndexOrThrow("eth_derivation_path");
          final RoomWallet _result;
          // Only the first matching row is read; with no match the callable returns null and the
          // Maybe completes empty.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBtcDerivationPath;
            _tmpBtcDerivationPath = _cursor.getString(_cursorIndexOfBtcDerivationPath);
            final String _tmpBtcP2SHDerivationPath;
            _tmpBtcP2SHDerivationPath = _cursor.getString(_cursorIndexOfBtcP2SHDerivationPath);
            final String _tmpEthDerivationPath;
            _tmpEthDerivationPath = _cursor.getString(_cursorIndexOfEthDerivationPath);
            _result = new RoomWallet(_tmpId,_tmpName,_tmpBtcDerivationPath,_tmpBtcP2SHDerivationPath,_tmpEthDerivationPath);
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
}
