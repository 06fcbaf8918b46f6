// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): a download as the
// listeners see it; the app casts it to database.DownloadInfo.
package com.tonyodev.fetch2

interface Download
