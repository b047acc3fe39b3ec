/*
 * Holds the send-currency screen's display state and passes it through an Android Parcel so it can
 * be saved and restored. The outer state carries input error ids, toggle flags, notice text and
 * one Fee, a sealed family whose variants share four ticker/value fields and add their own
 * chain-specific inputs. Writing goes through each writeToParcel, and reading goes through the
 * matching Creator classes at the end, reached from each type's static CREATOR field. Each Creator
 * must read fields in exactly the order its writeToParcel writes them, because a Parcel is an
 * unnamed sequence of values.
 */
package com.garvetor.dmarketwallet.sendcurrency

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.util.emptyString

/**
 * Immutable snapshot of the screen; the ...ResourceId Ints are passed through unchanged, and every
 * Boolean travels through the parcel as the Int 1 or 0.
 */
data class SendCurrencyViewState(
    val assetTicker: String,
    val receiverErrorResourceId: Int,
    val isPasteEnabled: Boolean,
    val isMaxEnabled: Boolean,
    val amountErrorResourceId: Int,
    val isErc20NoticeShown: Boolean,
    val erc20NoticeBalance: String?,
    val erc20NoticeBalanceTicker: String?,
    val fee: Fee,
    val isSendEnabled: Boolean
) : ViewState, Parcelable {

    /**
     * Sealed, so a fee is always one of the six variants below; each variant has its own CREATOR,
     * which lets the outer writeParcelable/readParcelable pair restore the right concrete
     * subclass.
     */
    sealed class Fee : Parcelable {

        abstract val feeAssetTicker: String
        /**
         * Nullable, unlike the tickers; writeString and readString both carry null, so null
         * survives the round trip.
         */
        abstract val feeValue: String?
        abstract val feeRateAssetTicker: String
        abstract val feeRateValue: String?

        data class NoneFee(
            override val feeAssetTicker: String = String.emptyString(),
            override val feeValue: String? = null,
            override val feeRateAssetTicker: String = String.emptyString(),
            override val feeRateValue: String? = null
        ) : Fee(), Parcelable {

            // Zero because no file descriptors are written; the same holds for every variant and
            // for the outer state.
            override fun describeContents(): Int = 0

            // Writes the four shared fields in the order NoneFeeCreator reads them; a NoneFee
            // built from its defaults writes two empty tickers and two nulls.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
            }

            // Written out by hand in the same shape a data class generates, so a new field must be
            // added here as well.
            override fun toString(): String =
                "NoneFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NoneFee> = NoneFeeCreator()
            }
        }

        /**
         * Only the four shared fields; its wire layout matches NoneFee, but its own creator is
         * chosen by the class name that writeParcelable records.
         */
        data class SimpleFee(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Four strings in the order SimpleFeeCreator reads them.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
            }

            override fun toString(): String =
                "SimpleFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SimpleFee> = SimpleFeeCreator()
            }
        }

        /**
         * Adds the satoshi-per-byte input as text, so partial or empty user input can be held,
         * plus a warning resource id.
         */
        data class BitcoinAdvancedFee(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val satoshiPerByte: String?,
            val satoshiPerByteWarningResourceId: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Four shared strings, then satoshiPerByte, then the warning id as an Int;
             * BitcoinAdvancedFeeCreator reads in this order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                dest.writeString(satoshiPerByte)
                dest.writeInt(satoshiPerByteWarningResourceId)
            }

            override fun toString(): String =
                "BitcoinAdvancedFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, satoshiPerByte=$satoshiPerByte, satoshiPerByteWarningResourceId=$satoshiPerByteWarningResourceId)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BitcoinAdvancedFee> = BitcoinAdvancedFeeCreator()
            }
        }

        /**
         * Adds satoshiMax as a plain Int.
         */
        data class BitcoinSimpleFee(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val satoshiMax: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            /**
             * satoshiMax is written last, after the four shared strings.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                dest.writeInt(satoshiMax)
            }

            override fun toString(): String =
                "BitcoinSimpleFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, satoshiMax=$satoshiMax)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BitcoinSimpleFee> = BitcoinSimpleFeeCreator()
            }
        }

        /**
         * Adds separate error and warning ids for gas limit and gas price, and a flag for showing
         * data.
         */
        data class GasAdvancedFee(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val gasLimitErrorResourceId: Int,
            val gasLimitWarningResourceId: Int,
            val gasPriceErrorResourceId: Int,
            val gasPriceWarningResourceId: Int,
            val isDataShown: Boolean
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Four shared strings, then four Ints in limit-error, limit-warning, price-error,
             * price-warning order, then the flag; GasAdvancedFeeCreator mirrors this exactly.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                dest.writeInt(gasLimitErrorResourceId)
                dest.writeInt(gasLimitWarningResourceId)
                dest.writeInt(gasPriceErrorResourceId)
                dest.writeInt(gasPriceWarningResourceId)
                // true is written as 1 and false as 0; the creator maps any non-zero value back to
                // true.
                dest.writeInt(if (isDataShown) 1 else 0)
            }

            override fun toString(): String =
                "GasAdvancedFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, gasLimitErrorResourceId=$gasLimitErrorResourceId, gasLimitWarningResourceId=$gasLimitWarningResourceId, gasPriceErrorResourceId=$gasPriceErrorResourceId, gasPriceWarningResourceId=$gasPriceWarningResourceId, isDataShown=$isDataShown)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GasAdvancedFee> = GasAdvancedFeeCreator()
            }
        }

        /**
         * Adds gasGweiMax as a plain Int.
         */
        data class GasSimpleFee(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val gasGweiMax: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            /**
             * gasGweiMax is written last, after the four shared strings.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                dest.writeInt(gasGweiMax)
            }

            override fun toString(): String =
                "GasSimpleFee(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, gasGweiMax=$gasGweiMax)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GasSimpleFee> = GasSimpleFeeCreator()
            }
        }
    }

    @Suppress("MagicNumber")
    override fun describeContents(): Int = 0

    /**
     * This order defines the layout that SendCurrencyViewStateCreator reads. Inserting, removing
     * or reordering a write without the same change there shifts every later read onto the wrong
     * value.
     */
    @Suppress("MagicNumber")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetTicker)
        dest.writeInt(receiverErrorResourceId)
        // For example, isPasteEnabled = true writes 1, and the reader's readInt() != 0 turns it
        // back into true.
        dest.writeInt(if (isPasteEnabled) 1 else 0)
        dest.writeInt(if (isMaxEnabled) 1 else 0)
        dest.writeInt(amountErrorResourceId)
        dest.writeInt(if (isErc20NoticeShown) 1 else 0)
        // Both notice strings are nullable, and null is preserved.
        dest.writeString(erc20NoticeBalance)
        dest.writeString(erc20NoticeBalanceTicker)
        // writeParcelable records the concrete Fee class name and then calls that variant's
        // writeToParcel, so the reader can pick the matching CREATOR.
        dest.writeParcelable(fee, flags)
        // Written after the fee, so the reader must consume the whole fee payload before this
        // flag.
        dest.writeInt(if (isSendEnabled) 1 else 0)
    }

    @Suppress("MagicNumber")
    companion object {
        /**
         * Static entry point Android uses to rebuild SendCurrencyViewState from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SendCurrencyViewState> = SendCurrencyViewStateCreator()
    }

    /**
     * Rebuilds the state from the layout produced by writeToParcel above.
     */
    class SendCurrencyViewStateCreator : Parcelable.Creator<SendCurrencyViewState> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): SendCurrencyViewState {
            // Kotlin evaluates arguments in the order they appear, so these reads happen top to
            // bottom and match the writes. readString() as String throws if it meets null, which
            // writeToParcel never writes for assetTicker. The fee is read with this class's class
            // loader so the Fee subclass named in the stream can be loaded, and the result is cast
            // to Fee.
            return SendCurrencyViewState(
                assetTicker = parcel.readString() as String,
                receiverErrorResourceId = parcel.readInt(),
                isPasteEnabled = parcel.readInt() != 0,
                isMaxEnabled = parcel.readInt() != 0,
                amountErrorResourceId = parcel.readInt(),
                isErc20NoticeShown = parcel.readInt() != 0,
                erc20NoticeBalance = parcel.readString(),
                erc20NoticeBalanceTicker = parcel.readString(),
                fee = parcel.readParcelable(SendCurrencyViewState::class.java.classLoader) as Fee,
                isSendEnabled = parcel.readInt() != 0
            )
        }

        /**
         * Lets Parcel build typed arrays of this state.
         */
        override fun newArray(size: Int): Array<SendCurrencyViewState?> {
            // For example, size 3 gives three null slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }

    /**
     * Rebuilds NoneFee; every field is read explicitly, so the constructor defaults play no part
     * here.
     */
    class NoneFeeCreator : Parcelable.Creator<Fee.NoneFee> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.NoneFee {
            // Tickers are cast to non-null String and values stay nullable, which mirrors the
            // property types.
            return Fee.NoneFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size, as every creator here does.
         */
        override fun newArray(size: Int): Array<Fee.NoneFee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the four strings SimpleFee.writeToParcel wrote.
     */
    class SimpleFeeCreator : Parcelable.Creator<Fee.SimpleFee> {

        override fun createFromParcel(parcel: Parcel): Fee.SimpleFee {
            return Fee.SimpleFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Fee.SimpleFee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the six values BitcoinAdvancedFee writes: four strings, satoshiPerByte, then the
     * warning id.
     */
    class BitcoinAdvancedFeeCreator : Parcelable.Creator<Fee.BitcoinAdvancedFee> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.BitcoinAdvancedFee {
            // satoshiPerByte stays nullable, while the warning id is read as an Int.
            return Fee.BitcoinAdvancedFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                satoshiPerByte = parcel.readString(),
                satoshiPerByteWarningResourceId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Fee.BitcoinAdvancedFee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads four strings and then satoshiMax.
     */
    class BitcoinSimpleFeeCreator : Parcelable.Creator<Fee.BitcoinSimpleFee> {

        override fun createFromParcel(parcel: Parcel): Fee.BitcoinSimpleFee {
            return Fee.BitcoinSimpleFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                satoshiMax = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Fee.BitcoinSimpleFee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads four strings, four resource-id Ints and the data flag.
     */
    class GasAdvancedFeeCreator : Parcelable.Creator<Fee.GasAdvancedFee> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.GasAdvancedFee {
            // The four id reads must stay in the limit-error, limit-warning, price-error,
            // price-warning order used by GasAdvancedFee.writeToParcel.
            return Fee.GasAdvancedFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                gasLimitErrorResourceId = parcel.readInt(),
                gasLimitWarningResourceId = parcel.readInt(),
                gasPriceErrorResourceId = parcel.readInt(),
                gasPriceWarningResourceId = parcel.readInt(),
                isDataShown = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Fee.GasAdvancedFee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads four strings and then gasGweiMax, the last creator for the sealed Fee family.
     */
    class GasSimpleFeeCreator : Parcelable.Creator<Fee.GasSimpleFee> {

        override fun createFromParcel(parcel: Parcel): Fee.GasSimpleFee {
            return Fee.GasSimpleFee(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                gasGweiMax = parcel.readInt()
            )
        }

        /**
         * Null-filled array of the requested size for GasSimpleFee.
         */
        override fun newArray(size: Int): Array<Fee.GasSimpleFee?> {
            return arrayOfNulls(size)
        }
    }
}
