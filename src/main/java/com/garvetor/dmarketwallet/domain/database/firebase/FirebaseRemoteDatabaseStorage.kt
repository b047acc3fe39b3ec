/*
 * Reads ERC-20 token metadata, its last-modified stamp and token icons from a Firebase Realtime
 * Database, and writes transaction hashes to it, exposing each operation as an RxJava Single or
 * Completable for the AssetDao2 interface. Each read registers a one-shot value listener and,
 * inside that callback, moves the work onto the IO scheduler through AppInfo.runAsync before
 * emitting. Writes first ensure a signed-in session, then set the value. The companion init
 * configures the shared database instance when the class loads, before any instance property takes
 * a reference.
 */
package com.garvetor.dmarketwallet.domain.database.firebase

import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.db.AssetDao2
import com.garvetor.dmarketwallet.domain.database.firebase.entity.Hash
import com.garvetor.dmarketwallet.domain.database.firebase.entity.TokenItem
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.FirebaseSetValueCompletable
import com.garvetor.dmarketwallet.util.FirebaseValueSingle
import com.garvetor.dmarketwallet.util.signInAnonymouslyAsync
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.google.firebase.database.ValueEventListener
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.spongycastle.util.encoders.Hex

internal class FirebaseRemoteDatabaseStorage : AssetDao2 {

    companion object {

        private const val OBJECT_TOKENS = "tokens"
        private const val OBJECT_ITEMS = "items"
        private const val OBJECT_ICONS = "icons"
        private const val OBJECT_LAST_MODIFIED = "lastModified"
        private const val OBJECT_TX_HASHES = "android_hashes"

        // Logging only in debug builds; local persistence stays off
        init {
            with(FirebaseDatabase.getInstance()) {
                setLogLevel(if (AppInfo.debug) Logger.Level.DEBUG else Logger.Level.NONE)
                setPersistenceEnabled(false)
            }
        }
    }

    private val database: DatabaseReference = FirebaseDatabase.getInstance().reference
    /**
     * References are built on first access; the first three all sit under the same "tokens" node.
     */
    private val lastModifiedReference: DatabaseReference by kotlin.lazy { database.child(OBJECT_TOKENS).child(OBJECT_LAST_MODIFIED) }
    private val itemsReference: DatabaseReference by kotlin.lazy { database.child(OBJECT_TOKENS).child(OBJECT_ITEMS) }
    private val iconsReference: DatabaseReference by kotlin.lazy { database.child(OBJECT_TOKENS).child(OBJECT_ICONS) }
    private val txHashesReference: DatabaseReference by kotlin.lazy { database.child(OBJECT_TX_HASHES) }

    // Signs in anonymously unless a user is already signed in
    private fun signIn(): Completable = Completable.defer {
        // Because this runs inside defer, the current-user check happens on each subscription
        // rather than when signIn() is called.
        with(FirebaseAuth.getInstance()) {
            if (currentUser != null) Completable.complete()
            else signInAnonymouslyAsync()
        }
    }

    override fun putTransactionHash(timestamp: Long, txHash: String, currencyType: String): Completable {
        // The timestamp is stored as its decimal string, for example 1700 becomes "1700".
        val value = Hash(timestamp.toString(), txHash, currencyType)
        // andThen starts the write only after sign-in completes, so a failed sign-in ends the
        // Completable with that error and nothing is written.
        return signIn().andThen(Completable.create(FirebaseSetValueCompletable(txHashesReference, value)))
    }

    override fun getErc20AssetsLastModified(): Single<Double> {
        // One scheduler is captured per call, so both listener callbacks emit on the same IO
        // scheduler.
        val scheduler = Schedulers.io()
        return Single.create<Double>({ emitter ->
            lastModifiedReference.addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onCancelled(databaseError: DatabaseError) {
                    // tryOnError is used so that an error arriving after the subscriber has
                    // disposed is dropped instead of being sent to the global RxJava error
                    // handler.
                    AppInfo.runAsync(scheduler) { emitter.tryOnError(databaseError.toException()) }
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    AppInfo.runAsync(scheduler) {
                        try {
                            // The boxed Double type lets a missing node come back as null, which
                            // the elvis branch turns into an error.
                            dataSnapshot.getValue(Double::class.javaObjectType)?.let(emitter::onSuccess)
                                    ?: emitter.tryOnError(Exception("There is no data at provided location"))
                        } catch (throwable: Throwable) {
                            emitter.tryOnError(throwable)
                        }
                    }
                }
            })
        })
    }

    override fun getAvailableErc20(): Single<List<Erc20>> {
        val scheduler = Schedulers.io()
        return Single.create<List<TokenItem>>({ emitter ->
            itemsReference.addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onCancelled(databaseError: DatabaseError) {
                    AppInfo.runAsync(scheduler) { emitter.tryOnError(databaseError.toException()) }
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    AppInfo.runAsync(scheduler) {
                        try {
                            // Every child must map to a TokenItem. One unmappable child fails the
                            // whole list, while an empty node yields an empty list.
                            emitter.onSuccess(dataSnapshot.children.map { item ->
                                item.getValue(TokenItem::class.java)
                                        ?: throw Exception("Value data is invalid")
                            })
                        } catch (throwable: Throwable) {
                            emitter.tryOnError(throwable)
                        }
                    }
                }
            })
        })
                .map { items -> items.map(TokenItem::toErc20) }
    }

    override fun getAvailableErc20AssetIcons(): Single<Map<String, ByteArray>> {
        val scheduler = Schedulers.io()
        // Each hex string value is decoded to bytes under the same key. For example, "ff00"
        // becomes two bytes, 0xFF and 0x00, and any value that does not decode ends the Single
        // with an error.
        return Single.create(FirebaseValueSingle<String>(iconsReference, scheduler))
                .map { icons ->
                    icons.asSequence()
                            .map { (key, value) -> key to Hex.decode(value) }
                            .toMap()
                }
    }
}
