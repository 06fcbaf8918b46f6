package content.type

/**
 * Result of a repository call: [ApiSuccess] with the data, or [CategoryResultEmpty] with the failure
 * that left nothing to show.
 */
sealed class ResultType<out T>

/** Another name the code uses for [ResultType]. */
typealias ApiResult<T> = ResultType<T>

class ApiSuccess<out T>(val data: T) : ResultType<T>() {
    override fun toString(): String = "ApiSuccess(data=$data)"
}

class CategoryResultEmpty(val exception: Exception) : ResultType<Nothing>() {
    override fun toString(): String = "CategoryResultEmpty(exception=$exception)"
}
