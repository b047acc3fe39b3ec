/*
 * Keeps the erc20 token table in SQLite through Room; each row carries a contract address, display
 * name, ticker, scale and origin and maps to a RoomErc20. Every write runs synchronously in its
 * own transaction. Lookups, updates and deletes by contract address compare with collate nocase,
 * so letter case in an address does not matter. The two insert paths differ only in how they
 * handle a clashing row: one replaces it, the other keeps it. Reads bind their arguments at call
 * time and run the SQL when the returned Single or Maybe is subscribed.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements Erc20Dao with fixed SQL, plus one statement whose text is built per call from a list
 * of addresses.
 */
public final class Erc20Dao_Impl implements Erc20Dao {
  private final RoomDatabase __db;

  /**
   * Insert adapter that overwrites clashing rows, used by the single and bulk inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomErc20;

  /**
   * Insert adapter with the same column binding as the one above, but it skips clashing rows
   * instead of replacing them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomErc20_1;

  /**
   * Reusable compiled update keyed by contract address, handed out by acquire() and returned by
   * release().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateErc20ByContractAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteErc20ByContractAddress;

  /**
   * Reusable compiled delete keyed by the origin value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteErc20sByOrigin;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllErc20s;

  public Erc20Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomErc20 = new EntityInsertionAdapter<RoomErc20>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so SQLite can choose one when _id is an integer
        // primary key; OR REPLACE deletes any row clashing on a unique or primary key before
        // inserting the new one.
        return "INSERT OR REPLACE INTO `erc20`(`_id`,`contract_address`,`display_name`,`ticker`,`scale`,`origin`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RoomErc20 value) {
        stmt.bindLong(1, value.getId());
        if (value.getContractAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContractAddress());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getTicker() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicker());
        }
        stmt.bindLong(5, value.getScale());
        if (value.getOrigin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrigin());
        }
      }
    };
    this.__insertionAdapterOfRoomErc20_1 = new EntityInsertionAdapter<RoomErc20>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves a clashing row exactly as stored and drops the new one without raising
        // an error.
        return "INSERT OR IGNORE INTO `erc20`(`_id`,`contract_address`,`display_name`,`ticker`,`scale`,`origin`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RoomErc20 value) {
        stmt.bindLong(1, value.getId());
        if (value.getContractAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContractAddress());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getTicker() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicker());
        }
        stmt.bindLong(5, value.getScale());
        if (value.getOrigin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrigin());
        }
      }
    };
    this.__preparedStmtOfUpdateErc20ByContractAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // collate nocase ignores ASCII letter case, e.g. 0xABC matches a stored 0xabc; _id and
        // origin keep their stored values.
        final String _query = "update erc20 set display_name = ?, ticker = ?, scale = ? where contract_address = ? collate nocase";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteErc20ByContractAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose address equals this one ignoring case, so casing variants of one
        // address all go.
        final String _query = "delete from erc20 where contract_address == ? collate nocase";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteErc20sByOrigin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Origin is compared with the default collation, so here letter case matters.
        final String _query = "delete from erc20 where origin == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllErc20s = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from erc20";
        return _query;
      }
    };
  }

  @Override
  public void insertErc20(RoomErc20 erc20) {
    __db.beginTransaction();
    try {
      // A throw skips setTransactionSuccessful, so endTransaction rolls the write back.
      __insertionAdapterOfRoomErc20.insert(erc20);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllErc20s(List<RoomErc20> erc20s) {
    __db.beginTransaction();
    try {
      // The whole list commits or rolls back together, with clashing rows replaced.
      __insertionAdapterOfRoomErc20.insert(erc20s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllMissingErc20s(List<RoomErc20> erc20s) {
    __db.beginTransaction();
    try {
      // Unlike insertAllErc20s, an element that would break a uniqueness constraint is skipped and
      // the stored row kept, while the rest still insert.
      __insertionAdapterOfRoomErc20_1.insert(erc20s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateErc20ByContractAddress(String contractAddress, String displayName,
      String ticker, int scale) {
    // Taken from the shared holder before the transaction and returned in finally, even if
    // execution throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateErc20ByContractAddress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding order follows the SQL: display_name, ticker, scale, then the contract address of
      // the WHERE clause.
      if (displayName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, displayName);
      }
      _argIndex = 2;
      if (ticker == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ticker);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, scale);
      _argIndex = 4;
      if (contractAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contractAddress);
      }
      // The changed-row count is ignored, so an address with no stored row updates nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateErc20ByContractAddress.release(_stmt);
    }
  }

  @Override
  public void deleteErc20ByContractAddress(String contractAddress) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteErc20ByContractAddress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (contractAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contractAddress);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteErc20ByContractAddress.release(_stmt);
    }
  }

  @Override
  public void deleteErc20sByOrigin(String origin) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteErc20sByOrigin.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (origin == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, origin);
      }
      // A null origin binds NULL, which matches no row under ==, so nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteErc20sByOrigin.release(_stmt);
    }
  }

  @Override
  public void deleteAllErc20s() {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllErc20s.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllErc20s.release(_stmt);
    }
  }

  @Override
  public void deleteErc20sWithOriginExceptContracts(String origin, List<String> contractAddresses) {
    // The SQL is built per call because the number of placeholders equals the list size: origin
    // takes placeholder 1 and the addresses follow, e.g. three addresses give (?,?,?) bound at 2,
    // 3 and 4.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from erc20 where origin == ");
    _stringBuilder.append("?");
    // The exclusion compares ignoring case, so a stored address kept under different casing still
    // survives.
    _stringBuilder.append(" and contract_address collate nocase not in (");
    final int _inputSize = contractAddresses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than from a shared holder, since its text changes with the list
    // size; all binding is done before the transaction begins.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    _argIndex = 2;
    for (String _item : contractAddresses) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Rows of other origins are never touched, whatever the list holds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<RoomErc20>> getAllErc20s() {
    // Ordered by display_name ascending; SQLite sorts NULL names first.
    final String _sql = "select * from erc20 order by display_name asc";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<RoomErc20>>() {
      @Override
      public List<RoomErc20> call() throws Exception {
        // Runs on the subscribing thread; every subscription rereads the table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
          final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
          final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
          final List<RoomErc20> _result = new ArrayList<RoomErc20>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomErc20 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpTicker;
            _tmpTicker = _cursor.getString(_cursorIndexOfTicker);
            final int _tmpScale;
            _tmpScale = _cursor.getInt(_cursorIndexOfScale);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            // Fields are read by column name, so the SELECT * column order does not matter.
            _item = new RoomErc20(_tmpId,_tmpContractAddress,_tmpDisplayName,_tmpTicker,_tmpScale,_tmpOrigin);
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
  public io.reactivex.Maybe<RoomErc20> getErc20ByContractAddress(String contractAddress) {
    // Matching ignores case, so addresses differing only in case would all match; only the first
    // row read is returned, and no match gives an empty Maybe.
    final String _sql = "select * from erc20 where contract_address = ? collate nocase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    return io.reactivex.Maybe.fromCallable(new Callable<RoomErc20>() {
      @Override
      public RoomErc20 call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
          final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
          final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
          final RoomErc20 _result;
          // With no row the callable returns null, which Maybe.fromCallable turns into completion
          // without a value.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpTicker;
            _tmpTicker = _cursor.getString(_cursorIndexOfTicker);
            final int _tmpScale;
            _tmpScale = _cursor.getInt(_cursorIndexOfScale);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _result = new RoomErc20(_tmpId,_tmpContractAddress,_tmpDisplayName,_tmpTicker,_tmpScale,_tmpOrigin);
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
        // The pooled query is released only on finalize, because every later subscription reuses
        // the bound arguments.
        _statement.release();
      }
    });
  }
}
