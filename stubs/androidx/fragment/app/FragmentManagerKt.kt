// Stands in for androidx.fragment:fragment-ktx (not served by Maven Central): FragmentManager.commit.
package androidx.fragment.app

/**
 * Runs [body] in a new transaction and commits it, allowing state loss when [allowStateLoss].
 */
inline fun FragmentManager.commit(
    allowStateLoss: Boolean = false,
    body: FragmentTransaction.() -> Unit
) {
    val transaction = beginTransaction()
    transaction.body()
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
