/*
 * Manages the `wallet_erc20` link table, which pairs a wallet id with an ERC-20 contract address,
 * and reads `erc20` token rows joined against it. Inserts and deletes run synchronously, each
 * inside one transaction. The fixed delete statements are shared and acquired and released around
 * each call. Query methods bind their arguments when the Single is built and run on subscription.
 * Each joined row maps to a RoomErc20Asset holding a RoomErc20 and the wallet id found in the link
 * table, which is null when the token is not linked to the requested wallet. Three asset queries
 * offer a paged list excluding one origin with linked tokens first, a name or ticker search
 * excluding one origin, and linked tokens only.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20;
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20Asset;
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWalletErc20;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WalletErc20Dao_Impl implements WalletErc20Dao {
  private final RoomDatabase __db;

  /**
   * The adapter's SQL uses INSERT OR IGNORE, so a row that breaks a constraint is skipped silently
   * instead of failing. nullif turns an `_id` of 0 into NULL rather than storing 0 as the key.
   */
  private final EntityInsertionAdapter<RoomWalletErc20> __insertionAdapterOfRoomWalletErc20;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWalletErc20ByErc20Contract;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWalletErc20s;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWalletsErc20s;

  public WalletErc20Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomWalletErc20 = new EntityInsertionAdapter<RoomWalletErc20>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `wallet_erc20`(`_id`,`wallet_id`,`erc20_contract`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, RoomWalletErc20 value) {
        // The entity id goes to `nullif(?, 0)`, so 0 here means no id is written.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getWalletId());
        if (value.getErc20Contract() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getErc20Contract());
        }
      }
    };
    this.__preparedStmtOfDeleteWalletErc20ByErc20Contract = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from wallet_erc20 where wallet_id = ? and erc20_contract = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWalletErc20s = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from wallet_erc20 where wallet_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWalletsErc20s = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from wallet_erc20";
        return _query;
      }
    };
  }

  @Override
  public void insertWalletErc20(final RoomWalletErc20 walletErc20) {
    __db.beginTransaction();
    try {
      // A conflict skipped by OR IGNORE does not throw, so the transaction still commits; the call
      // succeeds even when no row was added.
      __insertionAdapterOfRoomWalletErc20.insert(walletErc20);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllWalletErc20(final List<RoomWalletErc20> list) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. Conflicting rows are skipped one by one,
      // while any other exception rolls back every row of the batch.
      __insertionAdapterOfRoomWalletErc20.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWalletErc20ByErc20Contract(final int walletId, final String erc20Contract) {
    // The statement is released in finally after endTransaction, so it returns to the shared slot
    // even on failure.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWalletErc20ByErc20Contract.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, walletId);
      _argIndex = 2;
      // A null contract is bound as NULL, and `erc20_contract = NULL` is never true in SQL. A null
      // argument therefore deletes nothing.
      if (erc20Contract == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, erc20Contract);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWalletErc20ByErc20Contract.release(_stmt);
    }
  }

  @Override
  public void deleteWalletErc20s(final int walletId) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWalletErc20s.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // This removes every contract link of one wallet, but no `erc20` token rows.
      _stmt.bindLong(_argIndex, walletId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWalletErc20s.release(_stmt);
    }
  }

  @Override
  public void deleteAllWalletsErc20s() {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWalletsErc20s.acquire();
    __db.beginTransaction();
    try {
      // This clears the links of all wallets, leaving `erc20` untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWalletsErc20s.release(_stmt);
    }
  }

  @Override
  public Single<List<Integer>> getWalletIdsByErc20Contract(final String erc20Contract) {
    final String _sql = "select wallet_id from wallet_erc20 where erc20_contract = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contract compares as `= NULL`, which matches no row, so the Single emits an empty
    // list.
    if (erc20Contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, erc20Contract);
    }
    return Single.fromCallable(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each link row yields one element, with no DISTINCT, so a wallet linked twice to the
          // same contract appears twice.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // Column 0 is the only selected column, wallet_id; a NULL there is kept as a null list
            // element.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected; until then,
      // each subscription reruns it with the same bound contract.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomErc20Asset>> getErc20AssetsExceptOrigin(final int walletId, final int skip,
      final int take, final String origin) {
    // The left join keeps every `erc20` row. The wallet id test sits in the ON clause, not WHERE,
    // so tokens unlinked to that wallet still appear with a NULL wallet_id. `wallet_id is null`
    // sorts as 0 for linked and 1 for unlinked, putting linked tokens first, then by display name.
    // `origin <> ?` also drops rows whose origin is NULL, and a null origin argument drops every
    // row.
    final String _sql = "select erc20.*, wallet_erc20.wallet_id from erc20 left join wallet_erc20 on erc20.contract_address = wallet_erc20.erc20_contract and wallet_erc20.wallet_id = ? where erc20.origin <> ? order by wallet_erc20.wallet_id is null asc, erc20.display_name asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 3;
    // In the SQL, LIMIT comes before OFFSET, so take binds placeholder 3 and skip binds 4.
    // Example: skip 20, take 10 returns rows 21 to 30 of the ordering.
    _statement.bindLong(_argIndex, take);
    _argIndex = 4;
    _statement.bindLong(_argIndex, skip);
    return Single.fromCallable(new Callable<List<RoomErc20Asset>>() {
      @Override
      public List<RoomErc20Asset> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // The join projects `erc20.*` plus wallet_id, and each column position is resolved by
          // name.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
          final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
          final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final List<RoomErc20Asset> _result = new ArrayList<RoomErc20Asset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomErc20Asset _item;
            final RoomErc20 _tmpRoomErc20;
            // A RoomErc20 is built unless all six erc20 columns are NULL, in which case it is
            // null. Because the join starts from `erc20`, these columns come from a real token
            // row.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfContractAddress) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfTicker) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfOrigin))) {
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
              _tmpRoomErc20 = new RoomErc20(_tmpId,_tmpContractAddress,_tmpDisplayName,_tmpTicker,_tmpScale,_tmpOrigin);
            } else {
              _tmpRoomErc20 = null;
            }
            final Integer _tmpWalletId;
            // A NULL wallet_id means the left join found no link between this token and the
            // requested wallet.
            if (_cursor.isNull(_cursorIndexOfWalletId)) {
              _tmpWalletId = null;
            } else {
              _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            }
            // Each row pairs the token with the requested wallet id when linked, or with null when
            // not.
            _item = new RoomErc20Asset(_tmpRoomErc20,_tmpWalletId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same release-on-finalize rule applies: the bound walletId, origin, take and skip stay
      // fixed for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RoomErc20Asset>> getErc20AssetsByPartNameExceptOrigin(final int walletId,
      final String partName, final String origin) {
    // Matches tokens whose display name or ticker contains partName anywhere. SQLite LIKE ignores
    // case for ASCII letters, and `%` or `_` inside partName act as wildcards. Example: "ab"
    // matches a display name "Fab Token". Unlike the paged query, there is no ORDER BY and no
    // LIMIT, so all matches come back in the order SQLite produces.
    final String _sql = "select erc20.*, wallet_erc20.wallet_id from erc20 left join wallet_erc20 on erc20.contract_address = wallet_erc20.erc20_contract and wallet_erc20.wallet_id = ? where erc20.origin <> ? and (erc20.display_name like '%' || ? || '%' or erc20.ticker like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    _argIndex = 2;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 3;
    // partName is bound twice, to placeholders 3 and 4, because the name test and the ticker test
    // each have their own placeholder. A null partName makes both LIKE tests NULL, and the query
    // returns nothing.
    if (partName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partName);
    }
    _argIndex = 4;
    if (partName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partName);
    }
    return Single.fromCallable(new Callable<List<RoomErc20Asset>>() {
      @Override
      public List<RoomErc20Asset> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
          final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
          final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final List<RoomErc20Asset> _result = new ArrayList<RoomErc20Asset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomErc20Asset _item;
            final RoomErc20 _tmpRoomErc20;
            // The mapping is the same as in the paged query: an all-NULL token part becomes null,
            // and a NULL wallet_id becomes null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfContractAddress) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfTicker) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfOrigin))) {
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
              _tmpRoomErc20 = new RoomErc20(_tmpId,_tmpContractAddress,_tmpDisplayName,_tmpTicker,_tmpScale,_tmpOrigin);
            } else {
              _tmpRoomErc20 = null;
            }
            final Integer _tmpWalletId;
            if (_cursor.isNull(_cursorIndexOfWalletId)) {
              _tmpWalletId = null;
            } else {
              _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            }
            _item = new RoomErc20Asset(_tmpRoomErc20,_tmpWalletId);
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
  public Single<List<RoomErc20Asset>> getActiveErc20Assets(final int walletId) {
    // The inner join returns only tokens linked to this wallet, ordered by display name, with no
    // origin filter. Because the join condition requires the wallet id, wallet_id in each row
    // equals walletId.
    final String _sql = "select erc20.*, wallet_erc20.wallet_id from erc20 inner join wallet_erc20 on erc20.contract_address = wallet_erc20.erc20_contract and wallet_erc20.wallet_id = ? order by erc20.display_name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walletId);
    return Single.fromCallable(new Callable<List<RoomErc20Asset>>() {
      @Override
      public List<RoomErc20Asset> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contract_address");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
          final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
          final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
          final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
          final List<RoomErc20Asset> _result = new ArrayList<RoomErc20Asset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomErc20Asset _item;
            final RoomErc20 _tmpRoomErc20;
            // The null checks repeat the shared row mapping; with an inner join, both the token
            // part and wallet_id come from existing rows.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfContractAddress) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfTicker) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfOrigin))) {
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
              _tmpRoomErc20 = new RoomErc20(_tmpId,_tmpContractAddress,_tmpDisplayName,_tmpTicker,_tmpScale,_tmpOrigin);
            } else {
              _tmpRoomErc20 = null;
            }
            final Integer _tmpWalletId;
            if (_cursor.isNull(_cursorIndexOfWalletId)) {
              _tmpWalletId = null;
            } else {
              _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
            }
            _item = new RoomErc20Asset(_tmpRoomErc20,_tmpWalletId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query with the bound walletId is released when the callable is garbage
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
