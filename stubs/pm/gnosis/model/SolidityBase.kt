// Stand-in for pm.gnosis.model.SolidityBase (gnosis svalinn-kotlin "models", not served by a registry):
// ABI-encoded data cut into 32-byte words, and the decoder interface that reads them.
package pm.gnosis.model

object SolidityBase {

    interface TypeDecoder<out T> {
        fun decode(source: PartitionData): T
    }

    /** The 64-hex-character words of ABI data, read front to back. */
    class PartitionData(private val words: List<String>) {
        private var position = 0

        fun consume(): String {
            check(position < words.size) { "No more ABI words to read" }
            return words[position++]
        }

        companion object {
            /** Splits hex data (with or without "0x") into words; the length must be a multiple of 64. */
            fun of(data: String): PartitionData {
                val hex = data.removePrefix("0x")
                require(hex.length % 64 == 0) { "ABI data must be whole 32-byte words" }
                return PartitionData(hex.chunked(64))
            }
        }
    }
}
