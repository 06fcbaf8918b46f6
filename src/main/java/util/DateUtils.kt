package util

// The install / first-open times under the util spelling.
typealias DateUtils = utils.DateUtils
