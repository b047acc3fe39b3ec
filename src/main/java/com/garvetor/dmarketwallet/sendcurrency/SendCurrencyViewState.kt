package com.garvetor.dmarketwallet.sendcurrency

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.util.emptyString

/**
 * Screen state parcelled by hand. writeToParcel and SendCurrencyViewStateCreator must list fields
 * in the same order and with the same types, since one swapped pair shifts every value after it.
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
     * Every subclass writes the four shared fields first, in the order declared below, then its
     * own extras. Its creator reads them back in that same sequence.
     */
    sealed class Fee : Parcelable {

        abstract val feeAssetTicker: String
        abstract val feeValue: String?
        abstract val feeRateAssetTicker: String
        abstract val feeRateValue: String?

        data class None(
            override val feeAssetTicker: String = String.emptyString(),
            override val feeValue: String? = null,
            override val feeRateAssetTicker: String = String.emptyString(),
            override val feeRateValue: String? = null
        ) : Fee(), Parcelable {

            // Zero means no file descriptors are among the written fields.
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
            }

            // This replaces the generated data-class toString, so a field added to the constructor
            // must be added here too or it won't appear in the string.
            override fun toString(): String =
                "None(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<None> = NoneFeeCreator()
            }
        }

        data class Simple(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
            }

            override fun toString(): String =
                "Simple(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Simple> = SimpleFeeCreator()
            }
        }

        data class BitcoinAdvanced(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val satoshiPerByte: String?,
            val satoshiPerByteWarningResourceId: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                // satoshiPerByte stays nullable through writeString/readString. The warning id
                // follows as an int and must be read last.
                dest.writeString(satoshiPerByte)
                dest.writeInt(satoshiPerByteWarningResourceId)
            }

            override fun toString(): String =
                "BitcoinAdvanced(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, satoshiPerByte=$satoshiPerByte, satoshiPerByteWarningResourceId=$satoshiPerByteWarningResourceId)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BitcoinAdvanced> = BitcoinAdvancedFeeCreator()
            }
        }

        data class BitcoinSimple(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val satoshiMax: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                // satoshiMax is written after the shared fields and must be read after them.
                dest.writeInt(satoshiMax)
            }

            override fun toString(): String =
                "BitcoinSimple(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, satoshiMax=$satoshiMax)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BitcoinSimple> = BitcoinSimpleFeeCreator()
            }
        }

        data class GasAdvanced(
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

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                dest.writeInt(gasLimitErrorResourceId)
                dest.writeInt(gasLimitWarningResourceId)
                dest.writeInt(gasPriceErrorResourceId)
                dest.writeInt(gasPriceWarningResourceId)
                // Booleans travel as 1 or 0, and the creator treats any non-zero int as true.
                dest.writeInt(if (isDataShown) 1 else 0)
            }

            override fun toString(): String =
                "GasAdvanced(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, gasLimitErrorResourceId=$gasLimitErrorResourceId, gasLimitWarningResourceId=$gasLimitWarningResourceId, gasPriceErrorResourceId=$gasPriceErrorResourceId, gasPriceWarningResourceId=$gasPriceWarningResourceId, isDataShown=$isDataShown)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GasAdvanced> = GasAdvancedFeeCreator()
            }
        }

        data class GasSimple(
            override val feeAssetTicker: String,
            override val feeValue: String?,
            override val feeRateAssetTicker: String,
            override val feeRateValue: String?,
            val gasGweiMax: Int
        ) : Fee(), Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(feeAssetTicker)
                dest.writeString(feeValue)
                dest.writeString(feeRateAssetTicker)
                dest.writeString(feeRateValue)
                // gasGweiMax is written after the shared fields and must be read after them.
                dest.writeInt(gasGweiMax)
            }

            override fun toString(): String =
                "GasSimple(feeAssetTicker=$feeAssetTicker, feeValue=$feeValue, feeRateAssetTicker=$feeRateAssetTicker, feeRateValue=$feeRateValue, gasGweiMax=$gasGweiMax)"

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GasSimple> = GasSimpleFeeCreator()
            }
        }
    }

    @Suppress("MagicNumber")
    override fun describeContents(): Int = 0

    @Suppress("MagicNumber")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetTicker)
        dest.writeInt(receiverErrorResourceId)
        // Each flag is stored as 1 or 0 and decoded with != 0 in SendCurrencyViewStateCreator.
        dest.writeInt(if (isPasteEnabled) 1 else 0)
        dest.writeInt(if (isMaxEnabled) 1 else 0)
        dest.writeInt(amountErrorResourceId)
        dest.writeInt(if (isErc20NoticeShown) 1 else 0)
        // Both notice fields may be null. writeString and readString carry null through unchanged.
        dest.writeString(erc20NoticeBalance)
        dest.writeString(erc20NoticeBalanceTicker)
        // writeParcelable records the concrete Fee class name before its fields. That lets the
        // reader pick the matching subclass CREATOR, so a new Fee subclass that lacks its own
        // CREATOR fails on restore.
        dest.writeParcelable(fee, flags)
        // isSendEnabled is written after the fee, so its read must also come after readParcelable.
        dest.writeInt(if (isSendEnabled) 1 else 0)
    }

    @Suppress("MagicNumber")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendCurrencyViewState> = SendCurrencyViewStateCreator()
    }

    class SendCurrencyViewStateCreator : Parcelable.Creator<SendCurrencyViewState> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): SendCurrencyViewState {
            // Reads must follow the exact order of writeToParcel, because a Parcel carries no
            // field names. fee is read with this class's loader because app classes can't be
            // resolved without it. assetTicker is cast with `as String`, so a null arriving there
            // throws rather than passing through.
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
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<SendCurrencyViewState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the four shared fields in write order. The two ticker casts throw if a null arrives.
     */
    class NoneFeeCreator : Parcelable.Creator<Fee.None> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.None {
            return Fee.None(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Fee.None?> {
            return arrayOfNulls(size)
        }
    }

    class SimpleFeeCreator : Parcelable.Creator<Fee.Simple> {

        override fun createFromParcel(parcel: Parcel): Fee.Simple {
            return Fee.Simple(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Fee.Simple?> {
            return arrayOfNulls(size)
        }
    }

    class BitcoinAdvancedFeeCreator : Parcelable.Creator<Fee.BitcoinAdvanced> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.BitcoinAdvanced {
            return Fee.BitcoinAdvanced(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                satoshiPerByte = parcel.readString(),
                satoshiPerByteWarningResourceId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Fee.BitcoinAdvanced?> {
            return arrayOfNulls(size)
        }
    }

    class BitcoinSimpleFeeCreator : Parcelable.Creator<Fee.BitcoinSimple> {

        override fun createFromParcel(parcel: Parcel): Fee.BitcoinSimple {
            return Fee.BitcoinSimple(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                satoshiMax = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Fee.BitcoinSimple?> {
            return arrayOfNulls(size)
        }
    }

    class GasAdvancedFeeCreator : Parcelable.Creator<Fee.GasAdvanced> {

        @Suppress("MagicNumber")
        override fun createFromParcel(parcel: Parcel): Fee.GasAdvanced {
            // The four resource ids share a type, so reading them in a different order would still
            // compile but put each message on the wrong field. The order must stay: limit error,
            // limit warning, price error, price warning, then isDataShown.
            return Fee.GasAdvanced(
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

        override fun newArray(size: Int): Array<Fee.GasAdvanced?> {
            return arrayOfNulls(size)
        }
    }

    class GasSimpleFeeCreator : Parcelable.Creator<Fee.GasSimple> {

        override fun createFromParcel(parcel: Parcel): Fee.GasSimple {
            return Fee.GasSimple(
                feeAssetTicker = parcel.readString() as String,
                feeValue = parcel.readString(),
                feeRateAssetTicker = parcel.readString() as String,
                feeRateValue = parcel.readString(),
                gasGweiMax = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Fee.GasSimple?> {
            return arrayOfNulls(size)
        }
    }
}
