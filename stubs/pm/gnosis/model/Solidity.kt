// Stand-in for pm.gnosis.model.Solidity (gnosis svalinn-kotlin "models", not served by a registry):
// the Solidity types the app uses (address, uint256) and their ABI decoders.
package pm.gnosis.model

import java.math.BigInteger

object Solidity {

    data class Address(val value: BigInteger) {
        init {
            require(value.signum() >= 0 && value.bitLength() <= 160) { "Value does not fit into an address" }
        }

        companion object {
            val DECODER = object : SolidityBase.TypeDecoder<Address> {
                override fun decode(source: SolidityBase.PartitionData): Address = Address(BigInteger(source.consume(), 16))
            }
        }
    }

    data class UInt256(val value: BigInteger) {
        init {
            require(value.signum() >= 0 && value.bitLength() <= 256) { "Value does not fit into uint256" }
        }

        companion object {
            val DECODER = object : SolidityBase.TypeDecoder<UInt256> {
                override fun decode(source: SolidityBase.PartitionData): UInt256 = UInt256(BigInteger(source.consume(), 16))
            }
        }
    }
}
