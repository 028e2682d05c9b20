// Stand-in for Play services Tasks' OnSuccessListener, OnFailureListener and OnCanceledListener (renamed).
package tasks

fun interface SuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface FailureListener {
    fun onFailure(e: Exception)
}

fun interface CancelListener {
    fun onCanceled()
}
