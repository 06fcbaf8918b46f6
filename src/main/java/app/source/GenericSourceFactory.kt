package app.source

import com.prisanex.app.model.SourceBriefPagingSource

/** The repository's paging source under the name SourceRepository builds it by. */
typealias GenericSourceFactory = SourceBriefPagingSource
