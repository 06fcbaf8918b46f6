// Stands for Play Core review's ReviewException as RateUsDialog builds it (from a Status).
package app.review

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

class ReviewException(status: Status) : ApiException(status)
